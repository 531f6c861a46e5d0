// Stand-in for the PullToRefresh library's PullToRefreshListView (handmark): a ListView with a loading header (always
// at position 0, as in the library) and a loading footer. Scrolling down to the last row also starts a pull-up refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private TextView headerText;
    private TextView footerText;
    private boolean lastRowShown;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context, attrs);
        lv.setId(View.NO_ID);
        headerText = loadingText(context);
        footerText = loadingText(context);
        lv.addHeaderView(wrap(context, headerText), null, false);
        lv.addFooterView(wrap(context, footerText), null, false);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // The last row of the adapter (the one before the footer) is on screen after a scroll.
                boolean shown = visible > 0 && first > 0 && first + visible >= total - 1;
                if (shown && !lastRowShown) {
                    startRefresh(false);
                }
                lastRowShown = shown;
            }
        });
        return lv;
    }

    private static TextView loadingText(Context context) {
        TextView tv = new TextView(context);
        tv.setText("正在加载...");
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setVisibility(View.GONE);
        return tv;
    }

    private static View wrap(Context context, View v) {
        FrameLayout frame = new FrameLayout(context);
        frame.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return frame;
    }

    @Override
    protected void showLoading(boolean atStart, boolean show) {
        (atStart ? headerText : footerText).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        return lv.getChildCount() == 0 || (lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        int count = lv.getChildCount();
        return count == 0 || (lv.getLastVisiblePosition() >= lv.getCount() - 2
                && lv.getChildAt(count - 1).getBottom() <= lv.getHeight() - lv.getPaddingBottom());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
