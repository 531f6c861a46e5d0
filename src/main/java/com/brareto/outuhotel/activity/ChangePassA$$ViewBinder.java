/*
 * Binds the five views of the password-change screen to ChangePassA's fields and clears them
 * again. bind looks each view up by its id in source, casts it to the field's type and assigns it,
 * and unbind sets every one of those fields back to null.
 */
package com.brareto.outuhotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.brareto.outuhotel.R;

public class ChangePassA$$ViewBinder<T extends ChangePassA> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when no view with the id exists, and the quoted field name goes into
     * that message. A layout missing any of these ids therefore fails here rather than later with
     * a null field.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.password11, "field 'oldPasswordEt'");
        target.oldPasswordEt = finder.castView(view, R.id.password11, "field 'oldPasswordEt'");
        view = finder.findRequiredView(source, R.id.password22, "field 'newPasswordEt'");
        target.newPasswordEt = finder.castView(view, R.id.password22, "field 'newPasswordEt'");
        view = finder.findRequiredView(source, R.id.password33, "field 'confirmPasswordEt'");
        target.confirmPasswordEt = finder.castView(view, R.id.password33, "field 'confirmPasswordEt'");
        view = finder.findRequiredView(source, R.id.savePassBtn, "field 'savePassBtn'");
        target.savePassBtn = finder.castView(view, R.id.savePassBtn, "field 'savePassBtn'");
        view = finder.findRequiredView(source, R.id.iv_changepass_back, "field 'iv_changepass_back'");
        target.iv_changepass_back = finder.castView(view, R.id.iv_changepass_back, "field 'iv_changepass_back'");
    }

    @Override public void unbind(T target) {
        target.oldPasswordEt = null;
        target.newPasswordEt = null;
        target.confirmPasswordEt = null;
        target.savePassBtn = null;
        target.iv_changepass_back = null;
    }
}
