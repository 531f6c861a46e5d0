/*
 * Runs the login screen. onCreate binds the views, caps the phone and password lengths, keeps the
 * password to ASCII letters and digits, and reads the optional "type" extra. The login button
 * checks the input locally, then posts phone and password to the login URL. On status 1 it saves
 * uid and key under the "uidkey" preferences and opens either the hotel info screen or the main
 * screen, depending on type. The register and forgot-password controls only start other
 * activities.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.UidKey;
import com.brareto.outuhotel.callback.UidKeyCallback;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.brareto.outuhotel.view.ChooseAlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class LoginA extends Activity implements View.OnClickListener {

	private EditText phoneEt;
	@Bind(R.id.passwordEt)
	EditText passwordEt;
	@Bind(R.id.loginBtn)
	Button loginBtn;
	@Bind(R.id.regisBtn)
	Button regisBtn;
	@Bind(R.id.forgetTv)
	TextView forgetTv;
	String phoneStr="";
	String passwordStr="";

	/**
	 * Holds the status of the latest login response and is overwritten on each reply.
	 */
	public int status ;
	private UidKey uidKey;
	private UidKey.DataEntity data;
	private String uid;
	private String key;
	/**
	 * The full endpoint is the base URL joined with the login path.
	 */
	private String login_url = Url.BASIC_URL+Url.LOGIN_URL;
	private String idNum;
	/**
	 * Set only by hasID, from the stored ID card number.
	 */
	private boolean withID = false;
	//RelativeLayout 背景用的
	RelativeLayout wholeRl;
	LinearLayout otherll;
	View line1;

	/**
	 * Both MaxTextLengthFilter instances write this field when they are built, so the second one
	 * replaces the first; both carry the same text and position.
	 */
	private Toast toast = null;

	/**
	 * Stays null when the launching intent has no "type" extra, and that null sends a successful
	 * login to MainActivity.
	 */
	private String type = "";//获得从别的页面跳过来的type


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Binding must come before initView, because initView sets filters and a watcher on the
		// bound passwordEt.
		ButterKnife.bind(this);

		initView();

		//获得从别的页面传过来的type
		type = getIntent().getStringExtra("type");

		setOnClickListener();

    }

    private void setOnClickListener() {
		loginBtn.setOnClickListener(this);
		regisBtn.setOnClickListener(this);
		forgetTv.setOnClickListener(this);
	}

	private void initView() {

		phoneEt = (EditText) findViewById(R.id.phoneEt);
		// The filter keeps one less than its argument, so the phone field takes 11 characters and
		// the password field takes 20.
		phoneEt.setFilters(new InputFilter[] { new MaxTextLengthFilter(12) });// 设置最大长度
		passwordEt.setFilters(new InputFilter[] { new MaxTextLengthFilter(21) });
		passwordEt.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		passwordEt.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			//密码只允许输入数字和字母，删除其他字符
			@Override
			public void afterTextChanged(Editable s) {
				try{
					String temp = s.toString();
					// Every character is tested and the first disallowed one deleted. Deleting it
					// changes the text, so afterTextChanged runs again for the rest.
					for (int i = 0; i < temp.length(); i++) {
						int ch = temp.charAt(i);
						// Codes 48–57, 65–90 and 97–122 are the ASCII digits, upper-case letters
						// and lower-case letters; any other character gets deleted.
						if((ch<48||ch>57)&&(ch<65||ch>90)&&(ch<97||ch>122)) {
							s.delete(i, i + 1);
							break;
						}
					}
				}catch (Exception e){

				}
			}
		});
		wholeRl = (RelativeLayout) findViewById(R.id.wholeRl);
		otherll = (LinearLayout) findViewById(R.id.otherll);
		line1 = findViewById(R.id.line1);
		//设置背景透明度
		wholeRl.getBackground().setAlpha(40);
		line1.getBackground().setAlpha(40);
	}

	/*判断是否用证件登记过*/
	private void hasID(){
		// withID becomes true only when the stored idCardNum has two or more characters; the
		// default "" and a single character both lead to the binding dialog.
		idNum = MySP.getStringShare(this,"personInfo","idCardNum","");
		if(idNum.length()>1){
			withID = true;
		}
		else{
			withID = false;
			final ChooseAlertDialog dialog = new ChooseAlertDialog(this);
			dialog.setTitle("提示");
			dialog.setMessage("您还未绑定身份信息,请立即绑定以免影响正常入住");
			// The positive button opens ChangeIdA without dismissing the dialog; only the negative
			// button dismisses it.
			dialog.setPositiveButton("立即绑定",new View.OnClickListener(){

				@Override
				public void onClick(View v) {

					Intent intent_id = new Intent(LoginA.this,ChangeIdA.class);
					startActivity(intent_id);

				}
			});
			dialog.setNegativeButton("暂不绑定",new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginBtn:	//登录按钮
			Log.i("---LoginA---","登录按钮被点击！！！！！");
			phoneStr = phoneEt.getText().toString();
			/*手机号码判断*/
			boolean startsWithOne = phoneStr.startsWith("1");
			passwordStr = passwordEt.getText().toString();
			Log.i("---LoginA---","phoneStr = "+phoneStr);
			// The checks run in order and only the first failure shows a toast: empty fields, then
			// a phone length other than 11, then a password under 6, then a phone not starting
			// with "1". For example, "21234567890" with "abc123" passes the first three checks and
			// fails on the leading digit.
			if(phoneStr.length() == 0 || passwordStr.length() == 0){
				Toast toast_null = Toast.makeText(this,"请完整填写用户名和密码",Toast.LENGTH_SHORT);
				toast_null.setGravity(Gravity.CENTER,0,600);
				toast_null.show();
			}else if(phoneStr.length() != 11){
				Toast toast_null = Toast.makeText(this,"请输入正确手机号",Toast.LENGTH_SHORT);
				toast_null.setGravity(Gravity.CENTER,0,600);
				toast_null.show();
				/*密码长度判断*/
			}else if(passwordStr.length()<6){
				Toast toast_null = Toast.makeText(this,"密码长度太短",Toast.LENGTH_SHORT);
				toast_null.setGravity(Gravity.CENTER,0,600);
				toast_null.show();
			}else if (startsWithOne == false){
				Toast toast_null = Toast.makeText(this,"请输入正确手机号",Toast.LENGTH_SHORT);
				toast_null.setGravity(Gravity.CENTER,0,600);
				toast_null.show();
			}else {

				Log.i("---LoginA---","开始请求登录！！！！！");
				// The request goes out only when every local check passes. Failures show "网络错误" in
				// onError.
				OkHttpUtils
						.post()
						.url(login_url)
						.addParams("phone",phoneStr)
						.addParams("password",passwordStr)
						.build()
						.execute(new UidKeyCallback() {

							@Override
							public void onError(Call call, Exception e) {
								Log.i("---LoginA---", "onError = " + e);
								Toast.makeText(LoginA.this, "网络错误", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onResponse(UidKey response) {

								Log.i("---LoginA---","response = "+response);

								status = response.getStatus();
								// Only 1 and -1 are handled. Other statuses just log.
								if(status == 1 ) {
									data = response.getData();
									uid = data.getUid();
									key = data.getKey();

									MySP.putStringShare(LoginA.this, "uidkey", "uid", uid);
									MySP.putStringShare(LoginA.this, "uidkey", "key", key);

									Log.i("LoginA", "uid = " + uid);
									Log.i("LoginA", "type = " + type);
									Log.i("登录11status", "status  = " + status);

									// A type other than "fromHotelInfoA" stores uid and key but
									// only shows a toast and leaves the screen open.
									if (type != null) {
										if (type.equals("fromHotelInfoA")) {
											//从酒店信息页面跳转过来的则回到酒店信息页面
											Intent intent_hotelInfo = new Intent(LoginA.this, HotelInfoA.class);
											// Passes HotelInfoA's static hotelID, so the hotel
											// page reopens on whatever that field holds at this
											// moment.
											intent_hotelInfo.putExtra("hotelID", HotelInfoA.hotelID);
											startActivity(intent_hotelInfo);
										} else {
											Toast.makeText(LoginA.this, "type为空", Toast.LENGTH_SHORT).show();
										}
									} else {
										//从登录按钮跳转而来则回到首页
										Intent intent_main = new Intent(LoginA.this, MainActivity.class);
										startActivity(intent_main);
									}
								}
								else if(status == -1){
									Toast.makeText(LoginA.this,"用户名或密码错误",Toast.LENGTH_SHORT).show();
								}
							}

						});
			}

			break;
		case R.id.regisBtn:	//注册按钮
			Intent intent_toRig = new Intent(this,RegisterA1.class);
			startActivity(intent_toRig);
			break;
		case R.id.forgetTv:	 //忘记密码
			Intent intent_replace = new Intent(this,ReplaceA1.class);
			startActivity(intent_replace);
			break;
		}

	}

	/**
	 * 最大输入长度控制
	 */
	private class MaxTextLengthFilter implements InputFilter {
		private int mMaxLength;
		public MaxTextLengthFilter(int max) {
			// mMaxLength is one less than the requested limit.
			mMaxLength = max - 1;
			toast = Toast.makeText(LoginA.this,"超过限定长度",Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 600);
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// keep is the room left after the selected range [dstart, dend) is replaced. Example:
			// with a limit of 11, 10 characters present and 3 pasted, keep = 11 − 10 = 1. The
			// toast shows and only the first pasted character is accepted.
			int keep = mMaxLength - (dest.length() - (dend - dstart));
			if (keep < end - start) {
				toast.show();
			}

			// An empty string rejects the whole input, a null return accepts it unchanged under
			// the InputFilter contract, and otherwise the source is cut to keep characters.
			if (keep <= 0) {
				return "";
			} else if (keep >= end - start) {
				return null;
			} else {
				return source.subSequence(start, start + keep);
			}
		}
	}
	
}
