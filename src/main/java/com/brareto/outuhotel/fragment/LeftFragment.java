/*
 * Shows a menu of text items and reports a tap on tv1 to tv5 to the host activity as a number from
 * 1 to 5 through ToRightFragment. onAttach casts the attaching Context to that interface, so a
 * host that does not implement it makes attachment throw ClassCastException. onClick then calls
 * the stored listener directly.
 */
package com.brareto.outuhotel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareto.outuhotel.R;

public class LeftFragment extends Fragment implements View.OnClickListener {
    TextView tv1,tv2,tv3,tv4,tv5,tv0;
    ToRightFragment listener;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v_left = inflater.inflate(R.layout.f_left, null, false);
         // tv0 is looked up but never gets a click listener, so tapping it reports nothing.
         tv0 = (TextView) v_left.findViewById(R.id.tv0);
        tv1 = (TextView) v_left.findViewById(R.id.tv1);
        tv2 = (TextView) v_left.findViewById(R.id.tv2);
        tv3 = (TextView) v_left.findViewById(R.id.tv3);
        tv4 = (TextView) v_left.findViewById(R.id.tv4);
        tv5 = (TextView) v_left.findViewById(R.id.tv5);


        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        return v_left;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Only tv1 to tv5 are registered, so the default branch is
        // reached only for other ids and does nothing.
        switch (v.getId()){
            case R.id.tv1:
                listener.onToRightListener(1);
                Log.i("left click","品牌 which = 1");
                break;
            case R.id.tv2:
                listener.onToRightListener(2);
                Log.i("left click","距离 which = 2");
                break;
            case R.id.tv3:
                listener.onToRightListener(3);
                Log.i("left click","设施服务 which = 3");
                break;
            case R.id.tv4:
                listener.onToRightListener(4);
                Log.i("left click","床型 which = 4");
                break;
            case R.id.tv5:
                listener.onToRightListener(5);
                Log.i("left click","早餐 which = 5");
                break;
            default:
                break;
        }
    }
    /**
     * The host activity implements this; which runs from 1 to 5, matching tv1 to tv5 in order.
     */
    public interface ToRightFragment {
        public void onToRightListener(int which);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set before onCreateView runs in the fragment lifecycle, so onClick can use it without a
        // null check.
        listener = (ToRightFragment) context;
    }
}
