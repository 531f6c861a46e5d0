/*
 * Copies six views of the wallet layout into MyPurseA's fields and clears them again. bind looks
 * up each id in the source through the finder, which treats every one as required, then casts the
 * view to the field's declared type; unbind sets the same six fields back to null.
 */
package com.brareto.outuhotel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brareto.outuhotel.R;

public class MyPurseA$$ViewBinder<T extends MyPurseA> implements ButterKnife.ViewBinder<T>{

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The last argument names the field, so a failure message can say which binding was
        // missing or of the wrong type.
        view = finder.findRequiredView(source, R.id.money, "field 'money'");
        target.money = finder.castView(view, R.id.money, "field 'money'");

        view = finder.findRequiredView(source, R.id.chargeMoneyRl, "field 'chargeMoneyRl'");
        target.chargeMoneyRl = finder.castView(view, R.id.chargeMoneyRl, "field 'chargeMoneyRl'");

        view = finder.findRequiredView(source, R.id.details, "field 'details'");
        target.details = finder.castView(view, R.id.details, "field 'details'");

        view = finder.findRequiredView(source, R.id.myCashRl, "field 'myCashRl'");
        target.myCashRl = finder.castView(view, R.id.myCashRl, "field 'myCashRl'");

        view = finder.findRequiredView(source, R.id.rl_take_money, "field 'rl_take_money'");
        target.rl_take_money = finder.castView(view, R.id.rl_take_money, "field 'rl_take_money'");

        view = finder.findRequiredView(source, R.id.iv_purse_back, "field 'iv_purse_back'");
        target.iv_purse_back= finder.castView(view, R.id.iv_purse_back, "field 'iv_purse_back'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields assigned in bind, so the activity no longer refers to these
        // views.
        target.money = null;
        target.chargeMoneyRl = null;
        target.details = null;
        target.myCashRl = null;
        target.rl_take_money =null;
        target.iv_purse_back =null;
    }
}
