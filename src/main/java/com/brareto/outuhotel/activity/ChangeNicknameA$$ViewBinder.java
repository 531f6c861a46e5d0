/*
 * Connects ChangeNicknameA's nickname field, save button and back icon to the views of its layout.
 * bind finds each id in the given source and casts it to the field type, reporting the quoted
 * field name if an id is missing; unbind clears the same three fields to null.
 */
package com.brareto.outuhotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.brareto.outuhotel.R;

public class ChangeNicknameA$$ViewBinder<T extends com.brareto.outuhotel.activity.ChangeNicknameA> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nickNameEt, "field 'nickNameEt'");
    target.nickNameEt = finder.castView(view, R.id.nickNameEt, "field 'nickNameEt'");
    view = finder.findRequiredView(source, R.id.saveNicknameBtn, "field 'saveNicknameBtn'");
    target.saveNicknameBtn = finder.castView(view, R.id.saveNicknameBtn, "field 'saveNicknameBtn'");
    view = finder.findRequiredView(source, R.id.iv_changenickname_back, "field 'iv_changenickname_back'");
    target.iv_changenickname_back = finder.castView(view, R.id.iv_changenickname_back, "field 'iv_changenickname_back'");
  }

  @Override public void unbind(T target) {
    target.nickNameEt = null;
    target.saveNicknameBtn = null;
    target.iv_changenickname_back = null;
  }
}
