/*
 * Connects four views of a LoginA layout to that activity's fields. bind looks each view up by id
 * in the source, marked as required, and casts it into the field the message names. unbind sets
 * the same four fields back to null, so bind must run before LoginA reads them.
 */
package com.brareto.outuhotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brareto.outuhotel.R;

public class LoginA$$ViewBinder<T extends LoginA> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.passwordEt, "field 'passwordEt'");
    target.passwordEt = finder.castView(view, R.id.passwordEt, "field 'passwordEt'");
    view = finder.findRequiredView(source, R.id.loginBtn, "field 'loginBtn'");
    target.loginBtn = finder.castView(view, R.id.loginBtn, "field 'loginBtn'");
    view = finder.findRequiredView(source, R.id.regisBtn, "field 'regisBtn'");
    target.regisBtn = finder.castView(view, R.id.regisBtn, "field 'regisBtn'");
    view = finder.findRequiredView(source, R.id.forgetTv, "field 'forgetTv'");
    target.forgetTv = finder.castView(view, R.id.forgetTv, "field 'forgetTv'");
  }

  /**
   * Clears exactly the fields that bind filled, in the same order.
   */
  @Override
  public void unbind(T target) {
    target.passwordEt = null;
    target.loginBtn = null;
    target.regisBtn = null;
    target.forgetTv = null;
  }
}
