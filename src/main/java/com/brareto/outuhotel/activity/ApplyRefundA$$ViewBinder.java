/*
 * Connects ApplyRefundA's annotated fields and its click handler to the views in a given source.
 * bind looks up each required view by id, casts it into the matching field, and, for the three
 * reason buttons and the submit button, attaches a listener that forwards to target.onClick.
 * unbind clears the same five fields.
 */
package com.brareto.outuhotel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brareto.outuhotel.R;

public class ApplyRefundA$$ViewBinder<T extends com.brareto.outuhotel.activity.ApplyRefundA> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error if an id is absent from the layout; the description
   * string only names the field and method in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reason1, "field 'reason1Btn' and method 'onClick'");
    target.reason1Btn = finder.castView(view, R.id.reason1, "field 'reason1Btn'");
    // DebouncingOnClickListener drops a second tap that arrives before the first has been handled,
    // so quick double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reason2, "field 'reason2Btn' and method 'onClick'");
    target.reason2Btn = finder.castView(view, R.id.reason2, "field 'reason2Btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reason3, "field 'reason3Btn' and method 'onClick'");
    target.reason3Btn = finder.castView(view, R.id.reason3, "field 'reason3Btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The text field gets no listener because it only supplies text that is read on submit.
    view = finder.findRequiredView(source, R.id.addEt, "field 'addEt'");
    target.addEt = finder.castView(view, R.id.addEt, "field 'addEt'");
    view = finder.findRequiredView(source, R.id.commitBtn, "field 'commitBtn' and method 'onClick'");
    target.commitBtn = finder.castView(view, R.id.commitBtn, "field 'commitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling the fields lets the target stop holding view references after it is unbound.
   */
  @Override public void unbind(T target) {
    target.reason1Btn = null;
    target.reason2Btn = null;
    target.reason3Btn = null;
    target.addEt = null;
    target.commitBtn = null;
  }
}
