/*
 * Binds seven views of a FillInBillA layout to its package-visible fields, then clears them again.
 * bind looks up each id in the source through the finder and casts it to the field's type. unbind
 * sets the same seven fields back to null, so a field added to one method needs a matching line in
 * the other.
 */
package com.brareto.outuhotel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brareto.outuhotel.R;

public class FillInBillA$$ViewBinder<T extends com.brareto.outuhotel.activity.FillInBillA> implements ButterKnife.ViewBinder<T> {
  /**
   * The last argument of each call is the text that describes the field, such as "field
   * 'fillName'", in the error ButterKnife raises when the view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fillName, "field 'fillName'");
    target.fillName = finder.castView(view, R.id.fillName, "field 'fillName'");
    view = finder.findRequiredView(source, R.id.fillInDate, "field 'fillInDate'");
    target.fillInDate = finder.castView(view, R.id.fillInDate, "field 'fillInDate'");
    view = finder.findRequiredView(source, R.id.fillOutDate, "field 'fillOutDate'");
    target.fillOutDate = finder.castView(view, R.id.fillOutDate, "field 'fillOutDate'");
    view = finder.findRequiredView(source, R.id.fillDuration, "field 'fillDuration'");
    target.fillDuration = finder.castView(view, R.id.fillDuration, "field 'fillDuration'");
    view = finder.findRequiredView(source, R.id.roomType, "field 'roomType'");
    target.roomType = finder.castView(view, R.id.roomType, "field 'roomType'");
    view = finder.findRequiredView(source, R.id.breakfast, "field 'breakfast'");
    target.breakfast = finder.castView(view, R.id.breakfast, "field 'breakfast'");
    view = finder.findRequiredView(source, R.id.iv_back_fill_bill, "field 'iv_back_fill_bill'");
    target.iv_back_fill_bill = finder.castView(view, R.id.iv_back_fill_bill, "field 'iv_back_fill_bill'");
  }

  @Override public void unbind(T target) {
    target.fillName = null;
    target.fillInDate = null;
    target.fillOutDate = null;
    target.fillDuration = null;
    target.roomType = null;
    target.breakfast = null;
    target.iv_back_fill_bill = null;
  }
}
