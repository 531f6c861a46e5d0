/*
 * Looks up each of the four views that ReplaceA1 marks with @Bind in the given source and stores
 * it in the matching field, cast to that field's type; unbind sets the same four fields back to
 * null.
 */
package com.brareto.outuhotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.brareto.outuhotel.R;

public class ReplaceA1$$ViewBinder<T extends ReplaceA1> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and castView fails when the
    // view has the wrong type; the quoted field name labels the error in both cases.
    view = finder.findRequiredView(source, R.id.pPhoneEt, "field 'pPhoneEt'");
    target.pPhoneEt = finder.castView(view, R.id.pPhoneEt, "field 'pPhoneEt'");
    view = finder.findRequiredView(source, R.id.pCodeEt, "field 'pCodeEt'");
    target.pCodeEt = finder.castView(view, R.id.pCodeEt, "field 'pCodeEt'");
    view = finder.findRequiredView(source, R.id.pNextReplace, "field 'pNextReplace'");
    target.pNextReplace = finder.castView(view, R.id.pNextReplace, "field 'pNextReplace'");
    view = finder.findRequiredView(source, R.id.pimgCodeEt, "field 'pimgCodeEt'");
    target.pimgCodeEt = finder.castView(view, R.id.pimgCodeEt, "field 'pimgCodeEt'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references means the activity no longer holds its views once it is unbound.
    target.pPhoneEt = null;
    target.pCodeEt = null;
    target.pNextReplace = null;
    target.pimgCodeEt = null;
  }
}
