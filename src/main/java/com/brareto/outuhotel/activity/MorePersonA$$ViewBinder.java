/*
 * Looks up each of MorePersonA's four required views (name, ID and phone inputs and the save
 * button) in source and casts it into the matching target field. unbind sets the same four fields
 * back to null.
 */
package com.brareto.outuhotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brareto.outuhotel.R;

public class MorePersonA$$ViewBinder<T extends MorePersonA> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the quoted field when the layout lacks this
    // id, so a missing view stops binding at once rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.inputName, "field 'inputName'");
    target.inputName = finder.castView(view, R.id.inputName, "field 'inputName'");
    view = finder.findRequiredView(source, R.id.inputID, "field 'inputID'");
    target.inputID = finder.castView(view, R.id.inputID, "field 'inputID'");
    view = finder.findRequiredView(source, R.id.inputPhone, "field 'inputPhone'");
    target.inputPhone = finder.castView(view, R.id.inputPhone, "field 'inputPhone'");
    view = finder.findRequiredView(source, R.id.saveInfoBtn, "field 'saveInfoBtn'");
    target.saveInfoBtn = finder.castView(view, R.id.saveInfoBtn, "field 'saveInfoBtn'");
  }

  @Override public void unbind(T target) {
    target.inputName = null;
    target.inputID = null;
    target.inputPhone = null;
    target.saveInfoBtn = null;
  }
}
