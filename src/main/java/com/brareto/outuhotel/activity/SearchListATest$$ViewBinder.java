/*
 * Finds five views for the search list screen and stores each in its field on the target; unbind
 * sets those same fields back to null.
 */
package com.brareto.outuhotel.activity;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brareto.outuhotel.R;
import com.yyydjk.library.DropDownMenu;

public class SearchListATest$$ViewBinder<T extends com.brareto.outuhotel.activity.SearchListATest> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws if its id is absent and names the field in the message, so a layout without
   * one of these five views stops binding there; castView casts the found view to the field's
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchEt, "field 'searchEt'");
    target.searchEt = finder.castView(view, R.id.searchEt, "field 'searchEt'");
    view = finder.findRequiredView(source, R.id.showMap, "field 'showMap'");
    target.showMap = finder.castView(view, R.id.showMap, "field 'showMap'");
    view = finder.findRequiredView(source, R.id.dropDownMenu, "field 'mDropDownMenu'");
    target.mDropDownMenu = finder.castView(view, R.id.dropDownMenu, "field 'mDropDownMenu'");
    view = finder.findRequiredView(source, R.id.iv_back_arrow, "field 'iv_back_arrow'");
    target.iv_back_arrow = finder.castView(view, R.id.iv_back_arrow, "field 'iv_back_arrow'");
    view = finder.findRequiredView(source, R.id.tv_no_hotel, "field 'tvNoHotel'");
    target.tvNoHotel = finder.castView(view, R.id.tv_no_hotel, "field 'tvNoHotel'");
  }

  /**
   * Clears every field that bind set, so the target holds no view after unbinding.
   */
  @Override public void unbind(T target) {
    target.searchEt = null;
    target.showMap = null;
    target.mDropDownMenu = null;
    target.iv_back_arrow = null;
    target.tvNoHotel = null;
  }
}
