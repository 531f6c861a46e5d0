/*
 * Connects CommentA's four annotated view fields to their layout ids through ButterKnife. Each
 * field is found with findRequiredView, which fails with the quoted field name if the id is
 * missing, and is then cast to the field's type with castView. unbind sets all four fields back to
 * null.
 */
package com.brareto.outuhotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brareto.outuhotel.R;

public class CommentA$$ViewBinder<T extends CommentA> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scoreTv, "field 'scoreTv'");
    target.scoreTv = finder.castView(view, R.id.scoreTv, "field 'scoreTv'");
    view = finder.findRequiredView(source, R.id.commentNum, "field 'commentNum'");
    target.commentNum = finder.castView(view, R.id.commentNum, "field 'commentNum'");
    view = finder.findRequiredView(source, R.id.commentList, "field 'commentList'");
    target.commentList = finder.castView(view, R.id.commentList, "field 'commentList'");
    view = finder.findRequiredView(source, R.id.iv_comment_back, "field 'iv_comment_back'");
    target.iv_comment_back = finder.castView(view, R.id.iv_comment_back, "field 'iv_comment_back'");
  }

  @Override public void unbind(T target) {
    target.scoreTv = null;
    target.commentNum = null;
    target.commentList = null;
    target.iv_comment_back = null;
  }
}
