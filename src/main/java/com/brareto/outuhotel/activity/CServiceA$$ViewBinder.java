/*
 * Assigns CServiceA's three row fields from a given source by id; a missing id makes
 * findRequiredView fail. No listeners are attached here, because CServiceA wires its own clicks
 * after binding. unbind clears the same fields.
 */
package com.brareto.outuhotel.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brareto.outuhotel.R;

public class CServiceA$$ViewBinder<T extends com.brareto.outuhotel.activity.CServiceA> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.questionsRl, "field 'questionsRl'");
    target.questionsRl = finder.castView(view, R.id.questionsRl, "field 'questionsRl'");
    view = finder.findRequiredView(source, R.id.callServiceRl, "field 'callServiceRl'");
    target.callServiceRl = finder.castView(view, R.id.callServiceRl, "field 'callServiceRl'");
    view = finder.findRequiredView(source, R.id.feedBackRl, "field 'feedBackRl'");
    target.feedBackRl = finder.castView(view, R.id.feedBackRl, "field 'feedBackRl'");
  }

  @Override public void unbind(T target) {
    target.questionsRl = null;
    target.callServiceRl = null;
    target.feedBackRl = null;
  }
}
