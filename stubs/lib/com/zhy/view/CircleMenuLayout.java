// Stand-in for the circle-menu library's CircleMenuLayout (com.zhy.view), written from the app's calls: lays the menu
// items (icon above text, built in code) on a circle around a centre view, the layout's child from XML. Tapping item i
// calls itemClick(view, i); tapping the centre calls itemCenterClick(view).
package com.zhy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Items stay where onLayout puts them, whereas in the library dragging or flinging rotates the
 * menu.
 */
public class CircleMenuLayout extends ViewGroup {

    public interface OnMenuItemClickListener {
        void itemClick(View view, int pos);

        void itemCenterClick(View view);
    }

    private View centerView;
    private OnMenuItemClickListener listener;

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The centre is taken as the first child from XML, where the library looks it up by its
        // own id, so a layout with no child fails here.
        centerView = getChildAt(0);
        centerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.itemCenterClick(v);
                }
            }
        });
    }

    public void setMenuItemIconsAndTexts(int[] icons, String[] texts) {
        removeAllViews();
        addView(centerView);
        // This needs icons and needs texts at least as long as icons, whereas the library accepts
        // either array as null.
        for (int i = 0; i < icons.length; i++) {
            final int pos = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(icons[i]);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            item.addView(iv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            TextView tv = new TextView(getContext());
            tv.setText(texts[i]);
            tv.setGravity(Gravity.CENTER);
            item.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.itemClick(v, pos);
                    }
                }
            });
            addView(item);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int screen = Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        int size = Math.min(resolveSize(screen, widthMeasureSpec), resolveSize(screen, heightMeasureSpec));
        setMeasuredDimension(size, size);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int s = MeasureSpec.makeMeasureSpec(child == centerView ? size / 3 : size / 4, MeasureSpec.EXACTLY);
            child.measure(s, s);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = getMeasuredWidth();
        float c = size / 2f;
        int items = getChildCount() - 1;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int s = child.getMeasuredWidth();
            float x = c, y = c;
            if (child != centerView) {
                double angle = Math.toRadians(-90 + 360.0 * index++ / items);
                float radius = c - s / 2f;
                x = c + (float) (radius * Math.cos(angle));
                y = c + (float) (radius * Math.sin(angle));
            }
            child.layout((int) (x - s / 2f), (int) (y - s / 2f), (int) (x + s / 2f), (int) (y + s / 2f));
        }
    }
}
