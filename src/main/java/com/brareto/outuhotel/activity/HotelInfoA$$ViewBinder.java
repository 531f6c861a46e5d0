/*
 * Connects the view fields of a HotelInfoA to the views in its layout by resource id, and clears
 * them again. bind looks up each view on source through the finder, casts it to the field's type
 * and stores it on the target. unbind nulls the same eleven fields.
 */
package com.brareto.outuhotel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.utils.CircleImageView;

/**
 * The type parameter accepts HotelInfoA or any subclass, so one binder serves both.
 */
public class HotelInfoA$$ViewBinder<T extends HotelInfoA> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when the id is missing from source, and
   * castView does the same when the view's class does not fit the field, so a layout change
   * surfaces here rather than as a later null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iHotelName, "field 'iHotelName'");
    target.iHotelName = finder.castView(view, R.id.iHotelName, "field 'iHotelName'");
    view = finder.findRequiredView(source, R.id.iHotelAddress, "field 'iHotelAddress'");
    target.iHotelAddress = finder.castView(view, R.id.iHotelAddress, "field 'iHotelAddress'");
    view = finder.findRequiredView(source, R.id.iHotelPhone, "field 'iHotelPhone'");
    target.iHotelPhone = finder.castView(view, R.id.iHotelPhone, "field 'iHotelPhone'");
    view = finder.findRequiredView(source, R.id.iCommentNum, "field 'iCommentNum'");
    target.iCommentNum = finder.castView(view, R.id.iCommentNum, "field 'iCommentNum'");
    view = finder.findRequiredView(source, R.id.iScore, "field 'iScore'");
    target.iScore = finder.castView(view, R.id.iScore, "field 'iScore'");
    view = finder.findRequiredView(source, R.id.dateRl, "field 'dateRl'");
    target.dateRl = finder.castView(view, R.id.dateRl, "field 'dateRl'");
    view = finder.findRequiredView(source, R.id.infoInDay, "field 'infoInDay'");
    target.infoInDay = finder.castView(view, R.id.infoInDay, "field 'infoInDay'");
    view = finder.findRequiredView(source, R.id.infoOutDay, "field 'infoOutDay'");
    target.infoOutDay = finder.castView(view, R.id.infoOutDay, "field 'infoOutDay'");
    view = finder.findRequiredView(source, R.id.civ_back, "field 'civBack'");
    target.civBack = finder.castView(view, R.id.civ_back, "field 'civBack'");
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect'");
    target.ivCollect = finder.castView(view, R.id.iv_collect, "field 'ivCollect'");
    // showView is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.showView, "field 'showView'");
    target.showView = view;
  }

  /**
   * Any field added to bind must also be nulled here, or the target keeps a reference to its old
   * view.
   */
  @Override public void unbind(T target) {
    target.iHotelName = null;
    target.iHotelAddress = null;
    target.iHotelPhone = null;
    target.iCommentNum = null;
    target.iScore = null;
    target.dateRl = null;
    target.infoInDay = null;
    target.infoOutDay = null;
    target.civBack = null;
    target.ivCollect = null;
    target.showView = null;
  }
}
