/*
 * Connects four MoreAddressA edit fields to their views: name1 to nameEt, phone1 to phoneEt,
 * detailAddress to addressEt and zip to zipEt. bind looks each view up as required and casts it
 * into the field, and unbind sets the same fields to null.
 */
package com.brareto.outuhotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brareto.outuhotel.R;

public class MoreAddressA$$ViewBinder<T extends MoreAddressA> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name1, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.name1, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.phone1, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.phone1, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.detailAddress, "field 'addressEt'");
    target.addressEt = finder.castView(view, R.id.detailAddress, "field 'addressEt'");
    view = finder.findRequiredView(source, R.id.zip, "field 'zipEt'");
    target.zipEt = finder.castView(view, R.id.zip, "field 'zipEt'");
  }

  /**
   * Clears each field that bind set.
   */
  @Override
  public void unbind(T target) {
    target.nameEt = null;
    target.phoneEt = null;
    target.addressEt = null;
    target.zipEt = null;
  }
}
