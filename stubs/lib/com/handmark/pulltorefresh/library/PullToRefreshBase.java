// Stand-in for the PullToRefresh library's PullToRefreshBase (handmark), written from the app's calls: a plain
// LinearLayout around the refreshable view. Every caller sets Mode.PULL_FROM_END, the one mode kept: a pull-up gesture
// at the end, or a scroll that reaches it, starts a refresh; onRefreshComplete ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_END
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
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

    protected abstract boolean isReadyForPullEnd();

    /** Shows or hides the loading indicator at the end. */
    protected abstract void showLoading(boolean show);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        showLoading(false);
    }

    /** Starts a refresh at the end unless one is running. */
    protected final void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        showLoading(true);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float threshold = 48 * getResources().getDisplayMetrics().density;
            if (ev.getY() - downY < -threshold && isReadyForPullEnd()) {
                startRefresh();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
