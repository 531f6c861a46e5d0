/*
 * Shows a row of pictures in a ViewPager, with a dot indicator laid over the bottom centre, and
 * turns one page every CYCLE_DELAY ms on the main thread. setImageResources rebuilds the page
 * views and dots from the infos, installs a fresh adapter and restarts the timer. The page
 * listener repaints the dots on each selection and pauses the timer during a drag, restarting it
 * when scrolling goes idle. The cycle runnable reposts itself before turning the page, and
 * startImageCycle and pauseImageCycle first remove any pending post, so no more than one turn is
 * queued at a time.
 */
package com.brareto.outuhotel.imageCycleView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brareto.outuhotel.R;

import java.util.ArrayList;

/**
 * 轮播图: a ViewPager of pictures with a row of dots, turning to the next picture every few
 * seconds. Each page is an ImageView with id R.id.image_cycle_image; the listener loads its
 * picture and hears its clicks, with the 0-based index into the list given to setImageResources.
 */
public class ImageCycleView extends FrameLayout {
    /**
     * Milliseconds between automatic turns, and also the wait before the first turn after each
     * start.
     */
    private static final long CYCLE_DELAY = 3000;
    /**
     * Bound to the main looper, so the cycle always touches the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewPager mViewPager;
    private LinearLayout mIndicator;
    /**
     * The page views in infos order; the adapter hands these same instances to the pager instead
     * of building new ones.
     */
    private ArrayList<ImageView> mImageViews = new ArrayList<ImageView>();

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(ADInfo info, int position, View imageView);
    }

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            int count = mImageViews.size();
            // With zero or one picture the runnable returns without reposting, so the cycle stops
            // until it is started again.
            if (count > 1) {
                // Posted first: a page change that settles at once restarts the cycle itself.
                handler.postDelayed(this, CYCLE_DELAY);
                // Wraps to the first page: with 3 pictures, from page 2 (2 + 1) % 3 gives 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Lifts the dots 8dp off the bottom edge; the indicator is added after the pager, so the
        // frame draws it on top.
        lp.bottomMargin = dp(8);
        addView(mIndicator, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A finger on the pictures holds the cycle; letting go starts it again.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    pauseImageCycle();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    startImageCycle();
                }
            }
        });
    }

    /** Shows the pictures of infos, loaded through listener.displayImage, and starts the cycle. */
    public void setImageResources(final ArrayList<ADInfo> infos, final ImageCycleViewListener listener) {
        // Stopping first keeps a pending turn from acting on the old page list while it is
        // rebuilt.
        pauseImageCycle();
        mImageViews.clear();
        mIndicator.removeAllViews();
        for (int i = 0; i < infos.size(); i++) {
            // Each click listener needs its own final copy of the index, because i keeps changing.
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setId(R.id.image_cycle_image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(infos.get(position), position, v);
                }
            });
            // The listener loads the picture into the view; this class only passes the URL on.
            listener.displayImage(infos.get(i).getUrl(), imageView);
            mImageViews.add(imageView);

            // One dot per picture, so dot i stays in step with page i; showIndicator paints it.
            View dot = new View(getContext());
            LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(dp(7), dp(7));
            dotLp.leftMargin = dotLp.rightMargin = dp(3);
            mIndicator.addView(dot, dotLp);
        }
        // A new adapter makes the pager drop the old pages and request the new ones.
        mViewPager.setAdapter(new CyclePagerAdapter());
        mViewPager.setCurrentItem(0);
        // Painted directly because the page listener may not fire when the pager is already on
        // page 0.
        showIndicator(0);
        startImageCycle();
    }

    /** 开始轮播 */
    public void startImageCycle() {
        // Removing first makes repeated starts, such as those from the idle callback, reset the
        // wait instead of queueing extra turns.
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, CYCLE_DELAY);
    }

    /** 暂停轮播 */
    public void pauseImageCycle() {
        handler.removeCallbacks(cycle);
    }

    private void showIndicator(int selected) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            // A new oval for each dot: white for the selected one and half-transparent white for
            // the others.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            mIndicator.getChildAt(i).setBackgroundDrawable(d);
        }
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 7dp at density 1.5 gives (int)(10.5 + 0.5) = 11.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class CyclePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Counts only the pages built by setImageResources; no extra wrap-around pages are
            // added.
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page objects are the views themselves, so an identity check matches them.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = mImageViews.get(position);
            // destroyItem removes the view again, so the same instance can be added back when its
            // page returns.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
