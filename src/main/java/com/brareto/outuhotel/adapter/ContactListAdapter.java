/*
 * Adapts a list of contacts to ListView rows that show each contact's name and identity number,
 * reusing row views through PersonHolder. The constructor sets the list reference once, and every
 * row reads from it by position.
 */
package com.brareto.outuhotel.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.Contact;

import java.util.List;

public class ContactListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Contact.DataEntity.ListEntity> data;

    /**
     * listEntity must not be null, because getCount calls size on it without a check.
     */
    public ContactListAdapter(Context mContext, List<Contact.DataEntity.ListEntity> listEntity){
        this.mContext=mContext;
        this.data=listEntity;
    }
    @Override
    public int getCount() {
        Log.i("adapter","size = "+data.size());
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PersonHolder holder;
        if(convertView==null){
            // Inflated with a null parent, so the layout root's parameters are ignored and the
            // list supplies defaults.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_list_common,null);
            holder=new PersonHolder();
            holder.contactName=(TextView)convertView.findViewById(R.id.itemName);
            holder.idNum=(TextView)convertView.findViewById(R.id.itemIdNum);
            holder.deleteTv=(TextView)convertView.findViewById(R.id.deleteTv);
            convertView.setTag(holder);
        }else{
            holder=(PersonHolder)convertView.getTag();
        }
        // Every bound value comes from data.get(position), so recycled rows are fully overwritten;
        // the delete view's listener is also replaced on each bind.
        holder.contactName.setText(data.get(position).getName());
        holder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Requires a non-null id number. An empty number clears the view.
        String idNumStr = data.get(position).getId_card_numer();
        if(idNumStr.length()>0)
            holder.idNum.setText(idNumStr);
        else
            holder.idNum.setText("");
        return convertView;
    }

    /**
     * Caches the three looked-up views in the row's tag, so recycled rows skip findViewById.
     */
    class PersonHolder{
        TextView contactName;
        TextView idNum;
        TextView deleteTv;

    }
}
