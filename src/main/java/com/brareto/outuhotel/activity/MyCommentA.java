/*
 * Collects a star rating, text and up to eight pictures for one order and posts them as a comment.
 * Pictures are chosen through the shared ImagePicker grid and preview screens, and
 * onActivityResult rebuilds selImageList and sets size. On submit with no pictures the comment is
 * posted at once. Otherwise each picture is uploaded on its own thread by MyRunnable, whose
 * success callback adds the returned name to picNameList, bumps the static counter number and
 * calls uploadComment. Once the counter reaches size, uploadComment joins the names with commas
 * and calls uploadAll. The progress dialog is shown before any request and dismissed by the
 * callback that ends the flow.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.adapter.ImagePickerAdapter;
import com.brareto.outuhotel.bean.PicFullName;
import com.brareto.outuhotel.bean.Status;
import com.brareto.outuhotel.callback.StatusCallback;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 点评界面
 */
public class MyCommentA extends Activity implements ImagePickerAdapter.OnRecyclerViewItemClickListener, View.OnClickListener {

    /**
     * Caps the total number of pictures: it goes to the adapter and the picker limit, and
     * onItemClick lowers the picker limit by the count already chosen.
     */
    private int maxImgCount = 8;

    private RatingBar commentStars;
    private Button upBtn;
    private EditText contentEt;
    public String uid;
    public String key;
    public String picName;

    /**
     * Comment endpoint, used by both the no-picture branch in onClick and uploadAll.
     */
    private String UPLOAD_COMMENT_URL = Url.BASIC_URL + Url.ADD_COMMENT;

    /**
     * onItemClick treats this position as the add tile and opens the picker; any other position
     * opens the preview.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * The two request codes tell onActivityResult which screen returned, so it can either append
     * to or replace the selection.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private ImagePickerAdapter adapter;
    private PopupWindow mPopWindow;
    private ProgressBar pb_uplodepic;
    private LinearLayout ll_pb_uploadpic;
    private ProgressDialog pDialog;
    public String hotel_id;
    public String order_id;
    private ImageView iv_back_my_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_comment);


        // initView must run before setOnClickListener, which uses the views it finds; initWidget
        // creates selImageList, which uploadPic and onActivityResult depend on.
        initView();
        initImagePicker();
        initWidget();
        getOrderID();
        setOnClickListener();

    }

    private void setOnClickListener() {
        upBtn.setOnClickListener(this);
        iv_back_my_comment.setOnClickListener(this);

    }

    /**
     * Both ids come from the launching intent and are sent with every comment request.
     */
    private void getOrderID() {
        Intent intent = getIntent();
        hotel_id = intent.getStringExtra("hotel_id");
        order_id = intent.getStringExtra("order_id");
        Log.i("MyComment", "hotel_id = " + hotel_id);
        Log.i("MyComment", "order_id = " + order_id);
    }

    private void initView() {

        commentStars = (RatingBar) findViewById(R.id.commentStars);
        upBtn = (Button) findViewById(R.id.uploadBtn);
        contentEt = (EditText) findViewById(R.id.contentEt);
        pb_uplodepic = (ProgressBar) findViewById(R.id.pb_uplodepic);
        ll_pb_uploadpic = (LinearLayout) findViewById(R.id.ll_pb_uploadpic);
        iv_back_my_comment = (ImageView) findViewById(R.id.iv_back_my_comment);

    }

    public String contentStr;
    public String scoreStr;
    public ArrayList<String> picNameList;
    public PicFullName picFullName;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.uploadBtn:
                Log.i("MyCommentA", "---提交按钮被点击---");
                // A fresh list on each submit, so names from an earlier attempt are not joined
                // into this one.
                picNameList = new ArrayList<>();
                contentStr = contentEt.getText().toString();
                // The rating becomes text, e.g. 3.5 stars gives "3.5".
                scoreStr = commentStars.getRating() + "";
                // Resets the counter shared by all MyRunnable instances, so uploadComment counts
                // only this submit's successful uploads.
                MyRunnable.number = 0;
                if (scoreStr != null && contentStr != null) {
                    Log.i("MyCommentA", "---scoreStr和contentStr不为空---");
                    showProgressDialog();

                    // size is the count of chosen pictures. With 0, the comment is posted
                    // directly without an "image" parameter.
                    if (size != 0) {
                        // Each call starts its own thread, so uploads run in parallel and their
                        // responses may arrive in any order; picNameList follows the order of
                        // arrival, not position.
                        for (int i = 0; i < size; i++) {
                            uploadPic(i);
                        }

                    } else {
                        // Credentials are read from the "uidkey" preferences, with an empty string
                        // when missing.
                        uid = MySP.getStringShare(MyCommentA.this, "uidkey", "uid", "");
                        key = MySP.getStringShare(MyCommentA.this, "uidkey", "key", "");

                        OkHttpUtils.post()//
                                .url(UPLOAD_COMMENT_URL)//
                                .addParams("hotel_id", hotel_id)//
                                .addParams("user_id", uid)//
                                .addParams("key", key)//
                                .addParams("order_id", order_id)//
                                .addParams("score", scoreStr)
                                .addParams("content", contentStr)
                                .build()//
                                .execute(new StatusCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        pDialog.dismiss();
                                        Toast.makeText(MyCommentA.this,"评论提交失败",Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(Status response) {
                                        // Status is the value parsed by StatusCallback; only 1
                                        // counts as success.
                                        int status = response.getStatus();
                                        Log.i("uploadScore", "status = " + status);
                                        if (status == 1) {
                                            // The screen is closed only on status 1. On another
                                            // status or on error it stays open with a message.
                                            pDialog.dismiss();
                                            Toast.makeText(MyCommentA.this,"评论提交成功",Toast.LENGTH_SHORT).show();
                                            finish();

                                        } else {
                                            pDialog.dismiss();
                                            Toast.makeText(MyCommentA.this,"评论提交失败",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });


                    }


                } else {
                    Toast.makeText(this, "请将内容填写完整", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.iv_back_my_comment:
                // The back icon closes the screen without sending anything.
                finish();
                break;

        }

    }

    /**
     * A new dialog is built on each submit; pDialog is the field every callback dismisses,
     * including MyRunnable's through activity.pDialog.
     */
    private void showProgressDialog() {
        pDialog = new ProgressDialog(this);
        pDialog.setTitle("请稍等");
        pDialog.setMessage("正在提交评论...");
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.show();
    }

    /**
     * 将评分、内容、订单id等数据上传
     */

    public void uploadAll(String hotel_id, String order_id, String paramStr) {

        // Same request as the no-picture branch in onClick plus "image", the comma-joined picture
        // names built by uploadComment; uid and key are read again here.
        uid = MySP.getStringShare(MyCommentA.this, "uidkey", "uid", "");
        key = MySP.getStringShare(MyCommentA.this, "uidkey", "key", "");

        OkHttpUtils.post()//
                .url(UPLOAD_COMMENT_URL)//
                .addParams("hotel_id", hotel_id)//
                .addParams("user_id", uid)//
                .addParams("key", key)//
                .addParams("order_id", order_id)//
                .addParams("score", scoreStr)
                .addParams("content", contentStr)
                .addParams("image", paramStr)
                .build()//
                .execute(new StatusCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        pDialog.dismiss();
                        Toast.makeText(MyCommentA.this,"评论提交失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Status response) {
                        int status = response.getStatus();
                        Log.i("uploadall", "status = " + status);
                        if (status == 1) {
                            pDialog.dismiss();
                            Toast.makeText(MyCommentA.this,"评论提交成功",Toast.LENGTH_SHORT).show();
                            finish();

                        } else {
                            pDialog.dismiss();
                            Toast.makeText(MyCommentA.this,"评论提交失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });




    }


    /**
     * MyRunnable adds each returned picture name through this getter.
     */
    public List<String> getPicNameList() {
        return picNameList;
    }

    /**
     * Static, so it keeps the last joined name string between calls.
     */
    public static String param = "";
    /**
     * Set only in onActivityResult, so it stays 0 until a picker or preview screen has returned.
     */
    int size;

    /**
     * 所有图片上传完毕后，将图名称加到字符串中，并将数据全部提交到服务器
     */
    public synchronized void uploadComment(int position) {

        // Only the callback whose count equals size sends the comment. Earlier callbacks with
        // lower counts fall through and do nothing. Any failed or non-1 upload keeps the count
        // below size, so the comment is not sent (that upload dismisses the dialog instead).
        if (position == size) {
            //得到所有图片名称，拼接成参数
            Log.i("MyComment", "picNameList 333 = " + picNameList);

            // Cleared first, so each call builds the string from empty.
            param = "";
            // For names a, b and c with size 3, j 0 and 1 append "a," and "b," and j 2 appends "c"
            // with no comma, giving "a,b,c".
            for (int j = 0; j < size; j++) {
                Log.i("for", "j =" + j);
                if (j != size - 1) {

                    param += picNameList.get(j) + ",";
                    Log.i("j", "j !=  " + j);
                    Log.i("param", "j ! =  " + j + "   " + param);

                } else {
                    param += picNameList.get(j);
                    Log.i("j", "j = " + j);
                    Log.i("param", "j =  " + j + "   " + param);

                }

            }
            Log.i("MyComment", "param = " + param);

            // Sends the comment, then stores the joined names under "temp" in preferences.
            uploadAll(hotel_id, order_id, param);
            MySP.putStringShare(this, "temp", "param", param);

        }
    }

    String s = "";
    FileInputStream fis;

    /**
     * 一张图片一张图片的异步上传，并拿到名字
     */

    public void uploadPic(int position) {
        // uid and key are read here and handed to the runnable, which runs off the main thread.
        uid = MySP.getStringShare(this, "uidkey", "uid", "");
        key = MySP.getStringShare(this, "uidkey", "key", "");

        // Paths are taken from selImageList, every picture chosen so far. position runs from 0 to
        // size - 1.
        String path = selImageList.get(position).path;

        // position is used only for logging the returned name; path is both read and attached as
        // the file.
        MyRunnable myRunnable = new MyRunnable(position, path, uid, key, this);
        Thread thread = new Thread(myRunnable);
        thread.start();

    }

    /**
     * Static nested class, so it does not hold the activity implicitly. The activity is passed in
     * as activity to reach the name list and the final submit.
     */
    public static class MyRunnable implements Runnable {

        private int position;
        private String path;
        private String uId;
        private String key;
        private MyCommentA activity;
        /**
         * Picture upload endpoint, separate from the comment endpoint.
         */
        private String UPLOAD_PIC_URL = Url.BASIC_URL + Url.UPLOAD_PIC;

        public MyRunnable(int position, String path, String uId, String key, MyCommentA activity) {
            super();
            this.position = position;
            this.path = path;
            this.uId = uId;
            this.key = key;
            this.activity = activity;
        }

        @Override
        public void run() {

            File file = new File(path);
            BufferedInputStream bis = null;
            String s = null;
            try {
                StringBuffer sb = new StringBuffer();

                // 真正读文件的
                int hasRead = 0;// 表示每次实际读取的字节数..
                // The file is read in 8192-byte blocks.
                byte[] buf = new byte[8192];

                bis = new BufferedInputStream(new FileInputStream(path));
                while ((hasRead = bis.read(buf)) != -1) {
                    KJLoger.debug("-------加载文件中" + hasRead);
                    sb.append(hasRead);


                }
                // s holds the read counts appended as text; it stays null if opening or reading
                // fails.
                s = sb.toString();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally closes the stream on both the success and the failure path.
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            Map<String, String> params = new HashMap<>();


            Log.i("MyCommentA", "path= " + path);


            params.put("uid", uId);
            params.put("key", key);
            params.put("image", s);
            Log.i("MyCommentA", "param s = " + s);


            // Multipart post: the file goes under field "image" named "pic1.png", alongside uid,
            // key and the text image param.
            OkHttpUtils.post()
                    .addFile("image", "pic1.png", file)
                    .url(UPLOAD_PIC_URL)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // A failure does not advance the count: the comment is not sent.
                            activity.pDialog.dismiss();
                            ViewInject.toast("上传失败");
                        }

                        @Override
                        public void onResponse(String response) {
                            // The response is parsed as PicFullName; on status 1 its data is the
                            // name the comment refers to.
                            Gson gson = new Gson();
                            PicFullName picFullName = gson.fromJson(response, PicFullName.class);
                            int status = picFullName.getStatus();
                            Log.i("MyComment", "status = " + status);
                            Log.i("MyComment", "response = " + response);
                            if (status == 1) {
                                String picName = picFullName.getData();
                                Log.i("MyComment", "picname " + position + "= " + picName);
                                // The name is added before the counter is raised, so when
                                // uploadComment sees number equal to size, picNameList already
                                // holds size names; uploadComment is synchronized on the activity.
                                activity.getPicNameList().add(picName);
                                number++;
                                activity.uploadComment(number);

                            } else {
                                activity.pDialog.dismiss();
                                ViewInject.toast("上传失败");
                            }

                        }
                    });

        }

        /**
         * Static, so every runnable of one submit shares a single count; onClick resets it to 0.
         */
        public static int number;
    }


    //-----------------------------------上面是上传的方法-------------------

    private void initImagePicker() {
        // ImagePicker is a single shared instance, so these settings carry over to
        // ImageGridActivity; onItemClick later changes only its select limit.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxImgCount);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }


    private void initWidget() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // The adapter gets this same list, and onActivityResult passes it back through setImages
        // after each change.
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);

        adapter.setOnItemClickListener(this);

        // Pictures show in a grid of four columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case IMAGE_ITEM_ADD: {
                // The limit shrinks by what is already chosen, e.g. 8 allowed with 3 chosen lets
                // the picker add 5 more.
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent = new Intent(this, ImageGridActivity.class);
                this.startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            }
            default: {

                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);

                // The preview gets the adapter's current list and the tapped position, and returns
                // the kept list under the same key.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());

                intentPreview.putExtra("selected_image_position", position);
                this.startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
            }
        }
    }

    public ArrayList<ImageItem> images;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picker result appends new pictures, while a preview result replaces the whole
        // selection with what was kept.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                selImageList.addAll(images);
                adapter.setImages(selImageList);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                // clear and addAll keep the same list object the adapter already holds.
                selImageList.clear();
                selImageList.addAll(images);
                adapter.setImages(selImageList);
            }
        }
        // Runs for every result, including cancelled ones: size is the count of all chosen pictures.
        this.size = selImageList.size();
        Log.i("size", "size = " + size);

    }
}
