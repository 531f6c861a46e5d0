// Stand-in for the PullToRefresh library's PullToRefreshListView (handmark): a ListView with a header (always at
// position 0, as in the library; the app's row positions count it) and a loading footer. Scrolling down to the last row
// also starts a pull-up refresh.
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
        footerText = new TextView(context);
        footerText.setText("正在加载...");
        footerText.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerText.setPadding(0, pad, 0, pad);
        footerText.setVisibility(View.GONE);
        lv.addHeaderView(new FrameLayout(context), null, false);
        FrameLayout footer = new FrameLayout(context);
        footer.addView(footerText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        lv.addFooterView(footer, null, false);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // The last row of the adapter (the one before the footer) is on screen after a scroll.
                boolean shown = visible > 0 && first > 0 && first + visible >= total - 1;
                // The library starts a refresh only from a pull gesture and reports reaching the
                // end through a last-item listener. Here a refresh starts on the scroll that
                // brings the last row into view, and lastRowShown limits it to once until that row
                // leaves the screen.
                if (shown && !lastRowShown) {
                    startRefresh();
                }
                lastRowShown = shown;
            }
        });
        return lv;
    }

    @Override
    protected void showLoading(boolean show) {
        footerText.setVisibility(show ? View.VISIBLE : View.GONE);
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
