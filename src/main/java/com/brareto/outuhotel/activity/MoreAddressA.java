/*
 * Runs a form that adds a saved address or edits an existing one. Extras with from = "F_address"
 * switch it to edit mode and prefill the fields, the address id and province/city/area. Tapping
 * the region row opens ChooseProvinceA for a result, and a RESULT_OK reply stores the region parts
 * and shows its display text. Save calls readForm to fill the strings and IS_COMPLETE, then posts
 * either the update or the add request, using the uid and key that login stored under "uidkey". A
 * reply with status 1 closes the screen.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.Status;
import com.brareto.outuhotel.callback.StatusCallback;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class MoreAddressA extends Activity implements View.OnClickListener {
	@Bind(R.id.name1)
	EditText nameEt;
	@Bind(R.id.phone1)
	EditText phoneEt;
	@Bind(R.id.detailAddress)
	EditText addressEt;
	@Bind(R.id.zip)
	EditText zipEt;
	private RelativeLayout addressRl;
	private TextView address1;
	private TextView moreAddTv;
	private Button saveBtn;
	private String key;
	private String uid;

	private String nameStr;
	private String phoneStr;
	private String addressStr;
	private String zipStr;

	private String provinceStr;
	private String cityStr;
	private String areaStr;

	/**
	 * Sent as the request code when ChooseProvinceA is started; onActivityResult does not compare
	 * against it.
	 */
	public static int FROM_MORE_ADDRESS_CODE = 100;//更多地址和选择省份的页面间用于回调的code

	String MORE_ADDRESS_URL = Url.BASIC_URL+Url.MORE_ADDRESS;
	String UPDATE_ADDRESS_URL = Url.BASIC_URL+Url.UPDATE_ADDRESS;
	String addressIDStr;
	/**
	 * Decides whether save calls updateAddress (true) or addAddress (false); only the "F_address"
	 * extra sets it.
	 */
	public boolean FROM_ITEM = false;//判断是普通添加新地址，还是从item修改本地址
	/**
	 * Starts true but is recomputed by every readForm call, so save always judges the current
	 * field contents.
	 */
	public boolean IS_COMPLETE = true;//判断信息是否完整可以进行下一步查询

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more_address);
		ButterKnife.bind(this);

		addressRl = (RelativeLayout) findViewById(R.id.addressRl);
		address1 = (TextView) findViewById(R.id.address1);
		moreAddTv = (TextView) findViewById(R.id.moreAddTv);
		saveBtn = (Button) findViewById(R.id.saveAddressBtn);
		saveBtn.setOnClickListener(this);

		//如果是修改地址的话，那么name、phone、zip等显示用户原有信息
		Intent intent = getIntent();
		String from = intent.getStringExtra("from");

		if(from!=null) {
			if (from.equals("F_address")) {
				FROM_ITEM = true;
				moreAddTv.setText("编辑地址");
				saveBtn.setText("编辑");
				//获得原有信息并setText
				addressIDStr = intent.getStringExtra("addressId");
				nameEt.setText(intent.getStringExtra("nameStr"));
				Log.i("moreAddress","name = "+intent.getStringExtra("nameStr"));
				phoneEt.setText(intent.getStringExtra("phoneStr"));
				address1.setText(intent.getStringExtra("positionStr"));
				addressEt.setText(intent.getStringExtra("addressDetailStr"));
				zipEt.setText(intent.getStringExtra("zipStr"));
				//获得省市区地址
				provinceStr = intent.getStringExtra("provinceStr");
				cityStr = intent.getStringExtra("cityStr");
				areaStr = intent.getStringExtra("areaStr");
			}
		}
		addressRl.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// readForm here refreshes the stored strings and IS_COMPLETE each time the screen is
		// paused.
		readForm();
		Log.i("onpause","name = "+nameStr);
	}

	//添加新的地址
	private void addAddress(){
		// Both values fall back to "" when login has not stored them yet, and the request is still
		// sent.
		uid = MySP.getStringShare(MoreAddressA.this,"uidkey","uid","");
		key = MySP.getStringShare(MoreAddressA.this,"uidkey","key","");
		OkHttpUtils
				.post()
				.url(MORE_ADDRESS_URL)
				.addParams("uid",uid)
				.addParams("key",key)
				.addParams("addressee",nameStr)
				.addParams("province",provinceStr)
				.addParams("city",cityStr)
				.addParams("area",areaStr)
				.addParams("address",addressStr)
				.addParams("mobile",phoneStr)
				.addParams("zip",zipStr)
				.build()
				.execute(new StatusCallback() {
					@Override
					public void onError(Call call, Exception e) {

					}

					@Override
					public void onResponse(Status response) {
						int status = response.getStatus();
						Log.i("moreAddress","status = "+status);
						if(status==1){
							Toast.makeText(MoreAddressA.this,"常用地址添加成功",Toast.LENGTH_SHORT).show();
							//返回常用地址列表
							finish();
						}

					}
				});
	}

	//修改原地址
	private void updateAddress(){
		// addressIDStr comes only from the edit-mode extras, so this request relies on the
		// "F_address" launch.
		uid = MySP.getStringShare(MoreAddressA.this,"uidkey","uid","");
		key = MySP.getStringShare(MoreAddressA.this,"uidkey","key","");
		Log.i("getString","id = "+addressIDStr);
		Log.i("getString","provinceStr = "+provinceStr);
		Log.i("getString","cityStr = "+cityStr);
		Log.i("getString","areaStr = "+areaStr);

		OkHttpUtils
				.post()
				.url(UPDATE_ADDRESS_URL)
				.addParams("id", addressIDStr)
				.addParams("uid", uid)
				.addParams("key", key)
				.addParams("addressee", nameStr)
				.addParams("province", provinceStr)
				.addParams("city", cityStr)
				.addParams("area",areaStr)
				.addParams("address", addressStr)
				.addParams("mobile", phoneStr)
				.addParams("zip", zipStr)
				.build()
				.execute(new StatusCallback() {
					// Network failures are silent; both here and on a status other than 1 the form
					// stays open with its input.
					@Override
					public void onError(Call call, Exception e) {

					}

					@Override
					public void onResponse(Status response) {
						int status = response.getStatus();
						Log.i("moreAddress", " update status = " + status);
						if(status==1){
							Toast.makeText(MoreAddressA.this,"常用地址编辑成功",Toast.LENGTH_SHORT).show();
							//返回常用地址列表
							finish();
						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.addressRl:
				/*选择省市区*/
				readForm();
				Intent intent_province = new Intent(this,ChooseProvinceA.class);
				startActivityForResult(intent_province,FROM_MORE_ADDRESS_CODE);
				break;
			case R.id.saveAddressBtn:
				Log.i("moreAddress","click");
				// readForm must run before IS_COMPLETE is tested; otherwise the check would use
				// values from the previous read.
				readForm();
				//如果信息填写完整
				if(IS_COMPLETE) {
					if(FROM_ITEM){
						updateAddress();
					}
					else {
						addAddress();
					}
				}
				else{
					Toast.makeText(this,"请将信息填写完整",Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	/**
	 * The last region display text returned by ChooseProvinceA.
	 */
	String result;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("moreAddress","requestCode:"+requestCode+"   resultCode:"+resultCode);
		if (resultCode != RESULT_OK) return; // 未选择地区：保留原有地区
		// result is the display text for address1, which readForm also requires to be non-empty.
		result = data.getStringExtra("result");
		//获得省市区信息
		provinceStr = data.getStringExtra("province");
		cityStr = data.getStringExtra("city");
		areaStr = data.getStringExtra("area");
		// Filling address1 is what makes readForm's region check pass on the next save.
		address1.setText(result);


	}

	public void readForm(){
		//先获得name、phone、address、zip的信息
		nameStr = nameEt.getText().toString();
		phoneStr = phoneEt.getText().toString();
		addressStr = addressEt.getText().toString();
		zipStr = zipEt.getText().toString();
		Log.i("getString","name = "+nameStr);
		Log.i("getString","phone = "+phoneStr);
		Log.i("getString","address = "+addressStr);
		Log.i("getString","zip = "+zipStr);

		// Any empty field, including the region text in address1, marks the form incomplete. The
		// four typed strings still keep what was read, so they are sent unchanged if the user
		// completes the form later.
		if(nameStr.length()==0||phoneStr.length()==0||addressStr.length()==0||zipStr.length()==0||
				address1.getText().length()==0){
			IS_COMPLETE = false;
		}
		else{
			IS_COMPLETE = true;
		}
		Log.i("getString","is complete = "+IS_COMPLETE);
	}
}
