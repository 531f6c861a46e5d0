/*
 * Shows seven text items and reports a tap on tv00 to tv06 to the host activity as a number from 0
 * to 6 through pToRightFragment. onAttach casts the attaching Context to that interface, so a host
 * that does not implement it makes attachment throw ClassCastException. Each click handler
 * forwards the item's number straight to that listener, with no logging.
 */
package com.brareto.outuhotel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareto.outuhotel.R;

public class LeftFragmentP extends Fragment implements View.OnClickListener{
    TextView tv00,tv01,tv02,tv03,tv04,tv05,tv06;
    pToRightFragment listener;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so nothing is attached here and the layout's root layout
        // params are not applied against container.
        View v_left_p = inflater.inflate(R.layout.f_left_p,null);
        tv00 = (TextView) v_left_p.findViewById(R.id.tv00);
        tv01 = (TextView) v_left_p.findViewById(R.id.tv01);
        tv02 = (TextView) v_left_p.findViewById(R.id.tv02);
        tv03 = (TextView) v_left_p.findViewById(R.id.tv03);
        tv04 = (TextView) v_left_p.findViewById(R.id.tv04);
        tv05 = (TextView) v_left_p.findViewById(R.id.tv05);
        tv06 = (TextView) v_left_p.findViewById(R.id.tv06);

        // Every one of the seven items gets this fragment as its listener, tv00 included, so the
        // numbers start at 0.
        tv00.setOnClickListener(this);
        tv01.setOnClickListener(this);
        tv02.setOnClickListener(this);
        tv03.setOnClickListener(this);
        tv04.setOnClickListener(this);
        tv05.setOnClickListener(this);
        tv06.setOnClickListener(this);

        return v_left_p;
    }

    @Override
    public void onClick(View v) {
        // Maps each view id to its index: tv00 gives 0, tv03 gives 3, tv06 gives 6. Any other id
        // falls through to default and is ignored.
        switch (v.getId()){
            case R.id.tv00:
                listener.onToRightListenerP(0);
                break;
            case R.id.tv01:
                listener.onToRightListenerP(1);
                break;
            case R.id.tv02:
                listener.onToRightListenerP(2);
                break;
            case R.id.tv03:
                listener.onToRightListenerP(3);
                break;
            case R.id.tv04:
                listener.onToRightListenerP(4);
                break;
            case R.id.tv05:
                listener.onToRightListenerP(5);
                break;
            case R.id.tv06:
                listener.onToRightListenerP(6);
                break;
            default:
                break;
        }
    }
    /**
     * The host activity implements this; which is 0 to 6 in the order of tv00 to tv06.
     */
    public interface pToRightFragment {
        public void onToRightListenerP(int which);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assigned during attach, which comes before onCreateView, so the listener exists before
        // any item can be clicked.
        listener = (pToRightFragment) context;
    }
}
