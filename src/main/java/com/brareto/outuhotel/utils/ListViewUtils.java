/*
 * Measures every item the adapter can build and writes the total height into the view's layout
 * params, adding dividers or spacing and padding, so the list needs no scrolling of its own. Items
 * are measured unconstrained, so call this after the adapter's data is set and again whenever it
 * changes.
 */
package com.brareto.outuhotel.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sets a list's or grid's height to the sum of its rows, so it shows in full inside a scrolling
 * parent.
 */
public class ListViewUtils {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) is UNSPECIFIED in both directions, so wrapped text measures as one
            // line and a row may come out shorter than it draws.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        // n rows have n - 1 dividers; an empty list gives 0, not -1.
        int dividers = listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        setHeight(listView, totalHeight + dividers + listView.getPaddingTop() + listView.getPaddingBottom());
    }

    /**
     * One row per numColumns items; the tallest cell of a row gives its height.
     */
    public static void setListViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) return;
        int columns = gridView.getNumColumns();
        // A non-positive count, such as AUTO_FIT (-1), falls back to 1; with 0 the row step would
        // never advance.
        if (columns <= 0) columns = 1;
        int count = adapter.getCount();
        int totalHeight = 0;
        int rows = 0;
        for (int i = 0; i < count; i += columns) {
            int rowHeight = 0;
            // For example, 7 items in 3 columns give rows of 3, 3 and 1 cells, each as tall as its
            // tallest cell.
            for (int j = i; j < i + columns && j < count; j++) {
                View item = adapter.getView(j, null, gridView);
                item.measure(0, 0);
                rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
            }
            totalHeight += rowHeight;
            rows++;
        }
        int spacing = gridView.getVerticalSpacing() * Math.max(rows - 1, 0);
        setHeight(gridView, totalHeight + spacing + gridView.getPaddingTop() + gridView.getPaddingBottom());
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // Without existing params, the width defaults to MATCH_PARENT.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        view.setLayoutParams(params);
    }
}
