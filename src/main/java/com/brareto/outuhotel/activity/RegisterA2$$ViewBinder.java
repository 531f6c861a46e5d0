/*
 * Binds RegisterA2's four view fields, the two password fields, the nickname field and the
 * register button, to their layout views, and clears them on unbind. bind finds each required id
 * in the source, casts it and assigns it. unbind nulls the same four fields.
 */
package com.brareto.outuhotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.brareto.outuhotel.R;

public class RegisterA2$$ViewBinder<T extends com.brareto.outuhotel.activity.RegisterA2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here with an error that names the quoted field.
    view = finder.findRequiredView(source, R.id.passwordEt1, "field 'passwordEt1'");
    target.passwordEt1 = finder.castView(view, R.id.passwordEt1, "field 'passwordEt1'");
    view = finder.findRequiredView(source, R.id.passwordEt2, "field 'passwordEt2'");
    target.passwordEt2 = finder.castView(view, R.id.passwordEt2, "field 'passwordEt2'");
    view = finder.findRequiredView(source, R.id.rLoginBtn, "field 'rLoginBtn'");
    target.rLoginBtn = finder.castView(view, R.id.rLoginBtn, "field 'rLoginBtn'");
    view = finder.findRequiredView(source, R.id.nickEt, "field 'nickEt'");
    target.nickEt = finder.castView(view, R.id.nickEt, "field 'nickEt'");
  }

  @Override
  public void unbind(T target) {
    // After this, the activity's bound fields are null and must not be used.
    target.passwordEt1 = null;
    target.passwordEt2 = null;
    target.rLoginBtn = null;
    target.nickEt = null;
  }
}
