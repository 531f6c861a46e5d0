/*
 * Shows the recent reviews for one hotel. onCreate binds the views, reads score, count and hotelID
 * from the intent extras, and posts hotelID to the comment endpoint. It then builds the
 * image-click listener and finally the list adapter. The listener must exist before setAdapter,
 * because the adapter receives it in its constructor. A status-1 reply sets the score and count
 * labels and swaps in the new review list. Tapping a review image opens ShowImageActivity with the
 * tapped index and the image URLs.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.adapter.CommentListAdapter;
import com.brareto.outuhotel.bean.HotelComment;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.ListViewUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CommentA extends Activity {
    /**
     * Extra keys under which the image URL list and the tapped index are sent to
     * ShowImageActivity.
     */
    private static final String IMAGE_URL = "image_url_list";
    private static final String CLICK_POSITION = "click_position";
    public static String GET_HOTEL_COMMENT_URL = Url.BASIC_URL + Url.GET_HOTEL_COMMENT;
    @Bind(R.id.scoreTv)
    TextView scoreTv;
    @Bind(R.id.commentNum)
    TextView commentNum;
    @Bind(R.id.commentList)
    ListView commentList;
    @Bind(R.id.iv_comment_back)
    ImageView iv_comment_back;

    private CommentListAdapter commentListAdapter;
    private HotelComment hotelComment;
    private HotelComment.DataBean.CountBean countEntity;

    /**
     * Starts empty so the adapter has a non-null list before any reply. Each successful reply
     * replaces it with the server's list.
     */
    private List<HotelComment.DataBean.ListBean> listEntity = new ArrayList<>();

    /**
     * The score and count passed in by the caller are only logged. They are overwritten by the
     * server values before anything is shown.
     */
    String scoreStr;
    String countStr;
    String hotelID;

    private CommentListAdapter.OnClickImageListener mOnClickImageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_comment);
        ButterKnife.bind(this);
        getParamsFromBundle();
        getComment();
        // Must run before setAdapter, which passes mOnClickImageListener into the adapter;
        // swapping the two would give the adapter a null listener.
        setOnClickListener();
        setAdapter();
    }

    private void setOnClickListener() {

        mOnClickImageListener = new CommentListAdapter.OnClickImageListener() {
            @Override
            public void onClickImage(List<String> imageUrlList, int clickPosition) {
                Intent startShowImage = new Intent(CommentA.this, ShowImageActivity.class);
                startShowImage.putExtra(CLICK_POSITION, clickPosition);
                // The URLs can be put in the Intent only as an ArrayList. For any other List type,
                // ShowImageActivity receives only the click position.
                if (imageUrlList instanceof ArrayList<?>) {
                    ArrayList<String> mUrlList = (ArrayList<String>) imageUrlList;
                    startShowImage.putStringArrayListExtra(IMAGE_URL, mUrlList);
                }

                startActivity(startShowImage);
            }
        };
        iv_comment_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getParamsFromBundle() {
        // Requires the launching intent to carry extras; with none, bundle is null and the reads
        // below throw.
        Bundle bundle = getIntent().getExtras();
        scoreStr = bundle.getString("score");
        countStr = bundle.getString("count");
        hotelID = bundle.getString("hotelID");
        Log.i("CommentA", "scoreStr = " + scoreStr);
        Log.i("CommentA", "countStr = " + countStr);
        Log.i("CommentA", "hotelID = " + hotelID);
    }

    /*
            * 设置酒店适配器
            * */
    private void setAdapter() {
        commentListAdapter = new CommentListAdapter(this, listEntity,mOnClickImageListener);
        commentList.setAdapter(commentListAdapter);
    }

    /*
        * 获取酒店近期评论
        * */
    private void getComment() {
        // hotelID is read from the extras in getParamsFromBundle, which runs before this request
        // is built.
        OkHttpUtils
                .post()
                .url(GET_HOTEL_COMMENT_URL)
                .addParams("id", hotelID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(CommentA.this, "暂无评论", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("hotelComment", "comment = " + response);
                        if (response != null) {
                            // Gson returns null for an empty body, and the check below catches
                            // that case. Malformed JSON is not caught here and throws from the
                            // callback.
                            hotelComment = new Gson().fromJson(response, HotelComment.class);
                            if (hotelComment != null) {
                                int status = hotelComment.getStatus();
                                if (status == 1) {
                                    countEntity = hotelComment.getData().getCount();
                                    countStr = countEntity.getCount();
                                    // The score is turned into text by string concatenation, so a
                                    // score of 4.5 shows as "4.5".
                                    scoreStr = countEntity.getScore() + "";
                                    scoreTv.setText(scoreStr);
                                    commentNum.setText(countStr);

                                    listEntity = hotelComment.getData().getList();
                                    // The adapter is told about the new list object; reassigning
                                    // listEntity alone would not change what the ListView shows.
                                    commentListAdapter.updateData(listEntity);

                                } else {

                                    Toast.makeText(CommentA.this, "获取评论失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            Toast.makeText(CommentA.this, "暂无评论", Toast.LENGTH_LONG).show();
                        }

                    }
                });
    }

    //调整所有Item的高度后再重新计算ListView的高度
    public void setListViewHeight() {
        // Measures each row and resizes commentList to their total height, so the whole list shows
        // at full length.
        ListViewUtils.setListViewHeightBasedOnChildren(commentList);
    }
}
