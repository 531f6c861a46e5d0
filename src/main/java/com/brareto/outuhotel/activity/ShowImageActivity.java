/*
 * Full-screen image viewer that pages through the URL list passed in the "image_url_list" extra,
 * starting at the "click_position" extra. Each page inflates item_view_pager_image, loads its URL
 * with Picasso, and gives its download label a click action that only shows a toast. If the list
 * extra is missing, the activity shows a toast and sets no adapter, so the pager stays empty.
 */
package com.brareto.outuhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShowImageActivity extends AppCompatActivity {
    /**
     * Extra keys that callers use to pass the URL list and the starting index.
     */
    public static final String INTENT_IMAGE_URL_LIST = "image_url_list";
    public static final String INTENT_IAMGE_CLICK_POSITION = "click_position";
    private ViewPager mViewPager;
    List<String> mData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        Intent intent = getIntent();
        mData = intent.getStringArrayListExtra(INTENT_IMAGE_URL_LIST);
        // With no position extra, viewing starts at the first image.
        int clickPosition = intent.getIntExtra(INTENT_IAMGE_CLICK_POSITION, 0);
        // Returning early leaves the pager without an adapter, which would need mData.
        if (mData == null) {
            Toast.makeText(this, "当前url为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i("mtag", "onCreate: " + mData.size());
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        mViewPager.setAdapter(adapter);
        // ViewPager clamps an out-of-range position into 0..count-1; for example, 7 with three
        // URLs opens the last image.
        mViewPager.setCurrentItem(clickPosition);
    }


    public class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads mData on every call, so the page count follows the list passed in the intent.
            int size = mData.size();
            Log.i("mtag", "getCount: " + size);
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a reference comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false because the view is added to the container below,
            // and destroyItem removes it again.
            View showView = LayoutInflater.from(ShowImageActivity.this).inflate(R.layout.item_view_pager_image, container, false);
            ImageView image = (ImageView) showView.findViewById(R.id.image);
            TextView imageDownload = (TextView) showView.findViewById(R.id.imageDownload);

            Picasso.with(ShowImageActivity.this).load(mData.get(position)).into(image);
            imageDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(ShowImageActivity.this, "图片正在下载", Toast.LENGTH_SHORT).show();
                }
            });
            container.addView(showView);
            Log.i("mtag", "instantiateItem: ");
            return showView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }


}
