/*
 * Connects ChangeMailA's email field, save button and back icon to its layout. bind finds each id
 * in the source and casts it to the field type, failing with the quoted field name if an id is
 * missing, and unbind sets the same three fields back to null.
 */
package com.brareto.outuhotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.brareto.outuhotel.R;

public class ChangeMailA$$ViewBinder<T extends com.brareto.outuhotel.activity.ChangeMailA> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mailEt, "field 'mailEt'");
    target.mailEt = finder.castView(view, R.id.mailEt, "field 'mailEt'");
    view = finder.findRequiredView(source, R.id.saveMailBtn, "field 'saveMailBtn'");
    target.saveMailBtn = finder.castView(view, R.id.saveMailBtn, "field 'saveMailBtn'");
    view = finder.findRequiredView(source, R.id.iv_changemail_back, "field 'iv_changemail_back'");
    target.iv_changemail_back = finder.castView(view, R.id.iv_changemail_back, "field 'iv_changemail_back'");
  }

  @Override public void unbind(T target) {
    target.mailEt = null;
    target.saveMailBtn = null;
    target.iv_changemail_back = null;
  }
}
