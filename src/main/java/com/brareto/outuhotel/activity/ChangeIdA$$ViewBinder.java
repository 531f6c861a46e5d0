/*
 * Connects ChangeIdA's four view fields to its layout: bind looks up each id in the given source
 * and casts it to the field's declared type, and unbind sets the same four fields back to null.
 * ChangeIdA.onCreate starts the binding through ButterKnife.bind(this) right after setContentView.
 */
package com.brareto.outuhotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.brareto.outuhotel.R;

public class ChangeIdA$$ViewBinder<T extends com.brareto.outuhotel.activity.ChangeIdA> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field name in its message, so
    // act_change_id must contain all four views.
    view = finder.findRequiredView(source, R.id.realName, "field 'realName'");
    target.realName = finder.castView(view, R.id.realName, "field 'realName'");
    view = finder.findRequiredView(source, R.id.idcardNum, "field 'idcardNum'");
    target.idcardNum = finder.castView(view, R.id.idcardNum, "field 'idcardNum'");
    view = finder.findRequiredView(source, R.id.saveIdBtn, "field 'saveIdBtn'");
    target.saveIdBtn = finder.castView(view, R.id.saveIdBtn, "field 'saveIdBtn'");
    view = finder.findRequiredView(source, R.id.iv_changeid_back, "field 'iv_changeid_back'");
    target.iv_changeid_back = finder.castView(view, R.id.iv_changeid_back, "field 'iv_changeid_back'");
  }

  @Override public void unbind(T target) {
    target.realName = null;
    target.idcardNum = null;
    target.saveIdBtn = null;
    target.iv_changeid_back = null;
  }
}
