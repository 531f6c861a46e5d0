/*
 * Lists the user's wallet income and expense records. onCreate binds the list and back button,
 * then getProfit posts the stored uid and key to the profit endpoint. On success the parsed
 * WalletProfit record list is kept in listEntities and shown through the inner IncomeAdapter. The
 * adapter reuses rows through ProfitHolder and labels and colours each amount by its record type;
 * the back image finishes the activity.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.WalletProfit;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.JsonUtils;
import com.brareto.outuhotel.utils.MySP;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class IncomeDetail extends Activity implements View.OnClickListener{
    public ListView incomeList ;
    public String uid ;
    public String key ;
    public WalletProfit profit;
    /**
     * Built once per instance by joining the base address and profit path constants.
     */
    public String GET_PROFIT_URL = Url.BASIC_URL+Url.GET_PROFIT;
    /**
     * Assigned by the response callback and read by IncomeAdapter on every call; the adapter is
     * only created after the assignment.
     */
    public List<WalletProfit.DataEntity.ListEntity> listEntities;
    private ImageView iv_income_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_income_detail);
        incomeList = ((ListView) findViewById(R.id.incomeList));
        iv_income_back = ((ImageView) findViewById(R.id.iv_income_back));
        // The views are bound first because the response callback sets the adapter on incomeList.
        getProfit();
        setOnClickListener();
    }

    private void setOnClickListener() {
        iv_income_back.setOnClickListener(this);
    }

    public void getProfit(){
        // Both values default to empty strings when nothing is stored under "uidkey".
        uid = MySP.getStringShare(this, "uidkey", "uid","");
        key = MySP.getStringShare(this, "uidkey", "key","");
        OkHttpUtils
                .post()
                .url(GET_PROFIT_URL)
                .addParams("uid", uid)
                .addParams("key", key)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed request only shows a toast; the list keeps no adapter.
                        Toast.makeText(IncomeDetail.this,"error",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("Income","response = "+response);
                        profit = JsonUtils.fromJson(response, WalletProfit.class);
                        // Only status 1 with data sets the adapter. Otherwise (also an empty or
                        // non-JSON body) a toast is shown and the list stays empty.
                        if (profit != null && profit.getStatus() == 1 && profit.getData() != null){
                            listEntities = profit.getData().getList();
                            // A new adapter is created for each successful response, after
                            // listEntities is assigned, so getCount sees the list.
                            incomeList.setAdapter(new IncomeAdapter());
                        }else {
                            Toast.makeText(IncomeDetail.this,"获取失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    class IncomeAdapter extends BaseAdapter {
        public IncomeAdapter() {
        }

        @Override
        public int getCount() {
            return listEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return listEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProfitHolder holder;

            // A new row is inflated and its four text views are looked up once; the holder then
            // rides on the row's tag, so recycled rows skip findViewById.
            if (convertView==null){
                convertView = LayoutInflater.from(IncomeDetail.this).inflate(R.layout.item_list_profit,null);
                holder = new ProfitHolder();
                holder.typeTv = ((TextView) convertView.findViewById(R.id.typeTv));
                holder.balanceTv = ((TextView) convertView.findViewById(R.id.balanceTv));
                holder.timeTv = ((TextView) convertView.findViewById(R.id.timeTv));
                holder.profitTv = ((TextView) convertView.findViewById(R.id.profitTv));
                // Taken from the freshly inflated layout before any red is applied, so it keeps
                // the layout's default colour that income rows restore.
                holder.profitColors = holder.profitTv.getTextColors();
                convertView.setTag(holder);
            }else {
                holder = (ProfitHolder) convertView.getTag();
            }
            // Type "1" is income and "-1" is expense in red; any other value sets neither label
            // nor colour, so a reused row keeps the previous record's.
            String typeStr = listEntities.get(position).getType();
            if (typeStr.equals("1")){
                holder.typeTv.setText("收入");
                // recycled rows may still carry the expense colour
                holder.profitTv.setTextColor(holder.profitColors);
            }else if (typeStr.equals("-1")){
                holder.typeTv.setText("支出");
                holder.profitTv.setTextColor(Color.parseColor("#FF0000"));
            }
            // Amount, balance and time are shown as the record's strings without formatting.
            holder.profitTv.setText(listEntities.get(position).getProfit());
            holder.balanceTv.setText(listEntities.get(position).getBalance());
            holder.timeTv.setText(listEntities.get(position).getTime());
            return convertView;
        }
    }

    /**
     * Per-row cache of views plus the default amount colour, stored in the row's tag.
     */
    class ProfitHolder {
        TextView typeTv;
        TextView balanceTv;
        TextView timeTv;
        TextView profitTv;
        ColorStateList profitColors;
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered in setOnClickListener, so this is the only id handled.
        switch (v.getId()){
            case R.id.iv_income_back:
                finish();
                break;
        }
    }
}
