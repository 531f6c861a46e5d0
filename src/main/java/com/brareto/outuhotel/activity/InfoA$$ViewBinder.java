/*
 * Binds the profile screen's views to their fields on an InfoA target and clears them again. bind
 * finds each required view by resource id inside source, casts it to the declared field type, and
 * assigns it to the matching field on target. unbind nulls the same thirteen fields, so InfoA has
 * to call bind before it touches any of them. nicknameTv and savePersonBtn are not covered here;
 * InfoA.initView looks those up itself.
 */
package com.brareto.outuhotel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.utils.CircleImageView;

public class InfoA$$ViewBinder<T extends InfoA> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups run in field order, and none of them is optional. The first id missing from the
   * layout makes findRequiredView throw, and every field after it stays unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the exception message when the view cannot be
    // found or cast.
    view = finder.findRequiredView(source, R.id.headRoundPic, "field 'headRoundPic'");
    target.headRoundPic = finder.castView(view, R.id.headRoundPic, "field 'headRoundPic'");
    view = finder.findRequiredView(source, R.id.changeHeadRl, "field 'changeHeadRl'");
    target.changeHeadRl = finder.castView(view, R.id.changeHeadRl, "field 'changeHeadRl'");
    view = finder.findRequiredView(source, R.id.nickNameRl, "field 'nickNameRl'");
    target.nickNameRl = finder.castView(view, R.id.nickNameRl, "field 'nickNameRl'");
    view = finder.findRequiredView(source, R.id.phoneNum, "field 'phoneNum'");
    target.phoneNum = finder.castView(view, R.id.phoneNum, "field 'phoneNum'");
    view = finder.findRequiredView(source, R.id.phoneNumRl, "field 'phoneNumRl'");
    target.phoneNumRl = finder.castView(view, R.id.phoneNumRl, "field 'phoneNumRl'");
    view = finder.findRequiredView(source, R.id.idNumTv, "field 'idNumTv'");
    target.idNumTv = finder.castView(view, R.id.idNumTv, "field 'idNumTv'");
    view = finder.findRequiredView(source, R.id.idRl, "field 'idRl'");
    target.idRl = finder.castView(view, R.id.idRl, "field 'idRl'");
    view = finder.findRequiredView(source, R.id.mailTv, "field 'mailTv'");
    target.mailTv = finder.castView(view, R.id.mailTv, "field 'mailTv'");
    view = finder.findRequiredView(source, R.id.mailRl, "field 'mailRl'");
    target.mailRl = finder.castView(view, R.id.mailRl, "field 'mailRl'");
    view = finder.findRequiredView(source, R.id.passwordTv, "field 'passwordTv'");
    target.passwordTv = finder.castView(view, R.id.passwordTv, "field 'passwordTv'");
    view = finder.findRequiredView(source, R.id.passwordRl, "field 'passwordRl'");
    target.passwordRl = finder.castView(view, R.id.passwordRl, "field 'passwordRl'");
    view = finder.findRequiredView(source, R.id.iv_myinfo_back, "field 'iv_myinfo_back'");
    target.iv_myinfo_back = finder.castView(view, R.id.iv_myinfo_back, "field 'iv_myinfo_back'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tv_gender'");
    target.tv_gender = finder.castView(view, R.id.tv_gender, "field 'tv_gender'");
  }

  /**
   * Sets exactly the fields that bind assigned back to null, so the target no longer holds on to
   * the views.
   */
  @Override public void unbind(T target) {
    target.headRoundPic = null;
    target.changeHeadRl = null;
    target.nickNameRl = null;
    target.phoneNum = null;
    target.phoneNumRl = null;
    target.idNumTv = null;
    target.idRl = null;
    target.mailTv = null;
    target.mailRl = null;
    target.passwordTv = null;
    target.passwordRl = null;
    target.iv_myinfo_back = null;
    target.tv_gender = null;
  }
}
