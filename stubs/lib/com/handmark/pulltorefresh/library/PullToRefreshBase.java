// Stand-in for the PullToRefresh library's PullToRefreshBase (handmark), written from the app's calls: a plain
// LinearLayout around the refreshable view. A pull gesture at the allowed end, or a scroll that reaches it, starts a
// refresh; onRefreshComplete ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Shows or hides the loading indicator at the start (true) or the end (false). */
    protected abstract void showLoading(boolean atStart, boolean show);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        showLoading(true, false);
        showLoading(false, false);
    }

    /** Starts a refresh at the given end if the mode allows it and none is running. */
    protected final void startRefresh(boolean atStart) {
        boolean allowed = mode == Mode.BOTH || mode == (atStart ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
        if (!allowed || refreshing) {
            return;
        }
        refreshing = true;
        showLoading(atStart, true);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            float threshold = 48 * getResources().getDisplayMetrics().density;
            if (dy < -threshold && isReadyForPullEnd()) {
                startRefresh(false);
            } else if (dy > threshold && isReadyForPullStart()) {
                startRefresh(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
