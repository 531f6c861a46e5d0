/*
 * Looks up the two password fields and the reset button that ReplaceA2 marks with @Bind, casting
 * each one to its field type, and clears all three fields on unbind.
 */
package com.brareto.outuhotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.brareto.outuhotel.R;

public class ReplaceA2$$ViewBinder<T extends ReplaceA2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of the wrong type makes the finder throw, and the quoted name appears
    // in the message.
    view = finder.findRequiredView(source, R.id.password1, "field 'password1'");
    target.password1 = finder.castView(view, R.id.password1, "field 'password1'");
    view = finder.findRequiredView(source, R.id.password2, "field 'password2'");
    target.password2 = finder.castView(view, R.id.password2, "field 'password2'");
    view = finder.findRequiredView(source, R.id.replaceBtn, "field 'replaceBtn'");
    target.replaceBtn = finder.castView(view, R.id.replaceBtn, "field 'replaceBtn'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the views be released after the activity is unbound.
    target.password1 = null;
    target.password2 = null;
    target.replaceBtn = null;
  }
}
