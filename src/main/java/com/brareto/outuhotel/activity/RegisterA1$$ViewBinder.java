/*
 * Binds RegisterA1's six view fields to the views in its layout and clears them again. bind looks
 * up each id in the source, casts the view to the field's type and assigns it to the target.
 * unbind sets every one of those same fields back to null.
 */
package com.brareto.outuhotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.brareto.outuhotel.R;

public class RegisterA1$$ViewBinder<T extends com.brareto.outuhotel.activity.RegisterA1> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field if the id is absent, so a layout
    // without any of these six ids fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.rPhoneEt, "field 'rPhoneEt'");
    target.rPhoneEt = finder.castView(view, R.id.rPhoneEt, "field 'rPhoneEt'");
    view = finder.findRequiredView(source, R.id.rCodeEt, "field 'rCodeEt'");
    target.rCodeEt = finder.castView(view, R.id.rCodeEt, "field 'rCodeEt'");
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn'");
    target.nextBtn = finder.castView(view, R.id.nextBtn, "field 'nextBtn'");
    view = finder.findRequiredView(source, R.id.imgCode, "field 'imgCode'");
    target.imgCode = finder.castView(view, R.id.imgCode, "field 'imgCode'");
    view = finder.findRequiredView(source, R.id.imgCodeEt, "field 'imgCodeEt'");
    target.imgCodeEt = finder.castView(view, R.id.imgCodeEt, "field 'imgCodeEt'");
    view = finder.findRequiredView(source, R.id.iv_back_register, "field 'iv_back_register'");
    target.iv_back_register = finder.castView(view, R.id.iv_back_register, "field 'iv_back_register'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the target's references to its views, so the activity's fields must
    // not be used after unbind.
    target.rPhoneEt = null;
    target.rCodeEt = null;
    target.nextBtn = null;
    target.imgCode = null;
    target.imgCodeEt = null;
    target.iv_back_register = null;
  }
}
