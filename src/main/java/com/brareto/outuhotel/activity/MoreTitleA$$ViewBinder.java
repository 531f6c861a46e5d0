/*
 * Binds MoreTitleA's input, save button and title text, and routes the save button's clicks to
 * target.onClick() through a DebouncingOnClickListener. That listener drops a second click
 * arriving before the first has been handled. unbind clears the three fields.
 */
package com.brareto.outuhotel.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brareto.outuhotel.R;

public class MoreTitleA$$ViewBinder<T extends MoreTitleA> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.inputNameEt, "field 'inputNameEt'");
    target.inputNameEt = finder.castView(view, R.id.inputNameEt, "field 'inputNameEt'");
    view = finder.findRequiredView(source, R.id.saveTitleBtn, "field 'saveTitleBtn' and method 'onClick'");
    target.saveTitleBtn = finder.castView(view, R.id.saveTitleBtn, "field 'saveTitleBtn'");
    // Here view is still the save button; the listener must be set before view is reassigned to
    // titleTv below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
  }

  @Override public void unbind(T target) {
    target.inputNameEt = null;
    target.saveTitleBtn = null;
    target.titleTv = null;
  }
}
