/*
 * Binds the five views of the phone-change screen to ChangePhoneNumA's fields by id and nulls them
 * again in unbind.
 */
package com.brareto.outuhotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.brareto.outuhotel.R;

public class ChangePhoneNumA$$ViewBinder<T extends ChangePhoneNumA> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup throws if the id is missing from source, with the quoted field name in the
     * message, and the cast checks the view against the field's declared type. The picture view
     * and the code button are not bound here, because the activity finds them itself in initView.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.newPhoneNum, "field 'newPhoneNum'");
        target.newPhoneNum = finder.castView(view, R.id.newPhoneNum, "field 'newPhoneNum'");
        view = finder.findRequiredView(source, R.id.codeNum, "field 'codeNum'");
        target.codeNum = finder.castView(view, R.id.codeNum, "field 'codeNum'");
        view = finder.findRequiredView(source, R.id.phoneNumBtn, "field 'phoneNumBtn'");
        target.phoneNumBtn = finder.castView(view, R.id.phoneNumBtn, "field 'phoneNumBtn'");
        view = finder.findRequiredView(source, R.id.picCodeNum, "field 'picCodeNum'");
        target.picCodeNum = finder.castView(view, R.id.picCodeNum, "field 'picCodeNum'");
        view = finder.findRequiredView(source, R.id.iv_changephone_back, "field 'iv_changephone_back'");
        target.iv_changephone_back = finder.castView(view, R.id.iv_changephone_back, "field 'iv_changephone_back'");
    }

    @Override public void unbind(T target) {
        target.newPhoneNum = null;
        target.codeNum = null;
        target.phoneNumBtn = null;
        target.picCodeNum = null;
        target.iv_changephone_back = null;
    }
}
