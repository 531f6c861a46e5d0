/*
 * Copies the ten views of the payment result layout into PayDoneA's fields and clears them again.
 * For each field, bind asks the finder for the view with that id in the source, failing if it is
 * absent, then casts it to the field's declared type; the descriptive string names the field for
 * that failure message. unbind sets the same ten fields to null so the activity no longer refers
 * to the views. Each field bound in PayDoneA needs a matching lookup pair here and a null
 * assignment in unbind.
 */
package com.brareto.outuhotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brareto.outuhotel.R;

public class PayDoneA$$ViewBinder<T extends PayDoneA> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.tv_title_paydone, "field 'tv_title_paydone'");
        target.tv_title_paydone = finder.castView(view, R.id.tv_title_paydone, "field 'tv_title_paydone'");

        view = finder.findRequiredView(source, R.id.totalCost, "field 'totalCost'");
        target.totalCost = finder.castView(view, R.id.totalCost, "field 'totalCost'");

        view = finder.findRequiredView(source, R.id.implyTv, "field 'implyTv'");
        target.implyTv = finder.castView(view, R.id.implyTv, "field 'implyTv'");

        view = finder.findRequiredView(source, R.id.seeBillsBtn, "field 'seeBillsBtn'");
        target.seeBillsBtn = finder.castView(view, R.id.seeBillsBtn, "field 'seeBillsBtn'");

        view = finder.findRequiredView(source, R.id.toMainBtn, "field 'toMainBtn'");
        target.toMainBtn = finder.castView(view, R.id.toMainBtn, "field 'toMainBtn'");

        view = finder.findRequiredView(source, R.id.seeYueBtn, "field 'seeYueBtn'");
        target.seeYueBtn = finder.castView(view, R.id.seeYueBtn, "field 'seeYueBtn'");

        view = finder.findRequiredView(source, R.id.withIDBtn, "field 'withIDBtn'");
        target.withIDBtn = finder.castView(view, R.id.withIDBtn, "field 'withIDBtn'");

        // Bound as the back arrow; PayDoneA routes clicks on it by the payment type.
        view = finder.findRequiredView(source, R.id.iv_collect_back, "field 'iv_collect_back'");
        target.iv_collect_back = finder.castView(view, R.id.iv_collect_back, "field 'iv_collect_back'");

        view = finder.findRequiredView(source, R.id.tv_pay_done, "field 'tv_pay_done'");
        target.tv_pay_done = finder.castView(view, R.id.tv_pay_done, "field 'tv_pay_done'");

        view = finder.findRequiredView(source, R.id.tv_pay_result_status, "field 'tv_pay_result_status'");
        target.tv_pay_result_status = finder.castView(view, R.id.tv_pay_result_status, "field 'tv_pay_result_status'");
    }

    @Override
    public void unbind(T target) {

        // Nulls exactly the fields assigned in bind, in the same order.
        target.tv_title_paydone = null;
        target.totalCost = null;
        target.implyTv = null;
        target.seeBillsBtn = null;
        target.toMainBtn = null;
        target.seeYueBtn = null;
        target.withIDBtn = null;

        target.iv_collect_back = null;
        target.tv_pay_done = null;
        target.tv_pay_result_status = null;
    }
}
