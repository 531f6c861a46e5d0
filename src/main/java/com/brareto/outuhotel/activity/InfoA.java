/*
 * Shows the signed-in user's profile, loads it from the server and lets the user change each item.
 * onResume reads uid and key from the "uidkey" preferences and fetches the profile. The response
 * fills the text views and shows the ID number partly masked. Rows open editor screens for
 * results, and the avatar row runs a chain of activity results: camera or gallery, then a square
 * crop, then saving and showing the bitmap. The save button posts nickname, real name, ID number
 * and email, with the first three taken from stored preferences, and then reacts to the returned
 * status code.
 */
package com.brareto.outuhotel.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.PersonInfo;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.CircleImageView;
import com.brareto.outuhotel.utils.DiskUtils;
import com.brareto.outuhotel.utils.HeadDialog;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;

/**
 * 个人资料界面
 */

public class InfoA extends Activity implements View.OnClickListener {
    @Bind(R.id.headRoundPic)
    CircleImageView headRoundPic;
    /**
     * Not bound by ButterKnife; initView assigns it with findViewById, and that has to happen
     * before setOnClickListener runs.
     */
    private Button savePersonBtn;
    @Bind(R.id.changeHeadRl)
    RelativeLayout changeHeadRl;

    @Bind(R.id.nickNameRl)
    RelativeLayout nickNameRl;
    @Bind(R.id.phoneNum)
    TextView phoneNum;
    @Bind(R.id.phoneNumRl)
    RelativeLayout phoneNumRl;
    @Bind(R.id.idNumTv)
    TextView idNumTv;
    @Bind(R.id.idRl)
    RelativeLayout idRl;
    @Bind(R.id.mailTv)
    TextView mailTv;
    @Bind(R.id.mailRl)
    RelativeLayout mailRl;
    @Bind(R.id.passwordTv)
    TextView passwordTv;
    @Bind(R.id.passwordRl)
    RelativeLayout passwordRl;

    /**
     * Despite its name this is the gallery-pick request; its result only starts the crop, and the
     * crop comes back under CROP_2_REQUEST.
     */
    private static final int CROP_1_REQUEST = 3;
    private static final int CAMERA_REQUEST = 1;
    private static final int CAMERA_REQUEST_1 = 11;
    private static final int CHOOSE_PICTURE = 2;
    /**
     * The result for this code carries the cropped bitmap in its "data" extra.
     */
    private static final int CROP_2_REQUEST = 4;
    private static final int NICK_REQUEST = 5;
    private static final int PHONE_REQUEST = 6;
    private static final int ID_NUM_REQUEST = 7;
    private static final int MAIL_REQUEST = 8;
    private static final int PASSWORD_REQUEST = 9;
    private static final int CAMERA_REQUEST_2 = 12;
    /**
     * Passed to requestPermissions in openDialog; onRequestPermissionsResult starts the camera when
     * it is granted.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    private static final String TAG = "InfoA";
    @Bind(R.id.iv_myinfo_back)
    ImageView iv_myinfo_back;
    private TextView nicknameTv;
    private String saveName;
    private String sData = "";

    /**
     * Set by camera() just before the capture activity starts. The photo is written to this file
     * rather than returned in the Intent, so CAMERA_REQUEST reads it from here.
     */
    private File cameraFile;
    /**
     * Filled from editor results in onActivityResult; getInfo overwrites the nickname, ID number
     * and email from preferences and mailTv just before each save.
     */
    String nicknameStr, phoneNumStr, idNumStr, mailStr, passwordStr;

    public static String GET_USERINFO_URL = Url.BASIC_URL + Url.GET_USER_INFO;
    /**
     * The latest avatar image on disk, set by saveCropImage or by the CHOOSE_PICTURE branch.
     */
    private File file;
    private String path;
    @Bind(R.id.tv_gender)
    TextView tv_gender;
    String sexStr = "男";
    String realNameStr;
    /**
     * Status of the most recent save response; 1 means success.
     */
    private int status;
    private String EDIT_URL = Url.BASIC_URL + Url.EDIT_INFO;
    /**
     * Read again from the "uidkey" preferences before each request, so any change stored there is
     * picked up.
     */
    String uid, key;

    /**
     * ButterKnife.bind must run before setOnClickListener, and initView must run before it too, or
     * the listener calls would hit null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_info);
        ButterKnife.bind(this);
        initView();
        setOnClickListener();

    }

    private void setOnClickListener() {
        changeHeadRl.setOnClickListener(this);
        nickNameRl.setOnClickListener(this);
        phoneNumRl.setOnClickListener(this);
        idRl.setOnClickListener(this);
        mailRl.setOnClickListener(this);
        passwordRl.setOnClickListener(this);
        savePersonBtn.setOnClickListener(this);
        iv_myinfo_back.setOnClickListener(this);
    }

    private void initView() {
        nicknameTv = (TextView) InfoA.this.findViewById(R.id.nicknameTv);
        savePersonBtn = (Button) InfoA.this.findViewById(R.id.savePersonBtn);
    }

    /**
     * Runs each time the screen comes back to the front, including after an editor screen closes.
     * Any result has already been delivered to onActivityResult by then, and the server reply then
     * rewrites the shown fields.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUidKey();
        getPersonInfo();
    }

    private void getUidKey() {
        //获取uid值和key值参数
        uid = MySP.getStringShare(InfoA.this, "uidkey", "uid", "");
        key = MySP.getStringShare(InfoA.this, "uidkey", "key", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hands intentType "3" back to the caller as the result before finishing.
            case R.id.iv_myinfo_back:
                Intent intent_main = new Intent();
                intent_main.putExtra("intentType", "3");
                setResult(RESULT_OK, intent_main);
                finish();
                Log.i("infoA---", "intentType = 3");
                break;
            //出现弹窗设置个人头像
            case R.id.changeHeadRl:
                openDialog();
                break;
            //修改昵称
            case R.id.nickNameRl:
                Intent intent_nickname = new Intent(InfoA.this, ChangeNicknameA.class);
                startActivityForResult(intent_nickname, NICK_REQUEST);
                break;
            //修改手机号
            case R.id.phoneNumRl:
                Intent intent_phone = new Intent(InfoA.this, ChangePhoneNumA.class);
                startActivity(intent_phone);
                break;
            //修改身份证号
            case R.id.idRl:
                // The "from" extra tells ChangeIdA that it was opened for editing; the masked
                // result comes back under ID_NUM_REQUEST.
                Intent intent_id = new Intent(InfoA.this, ChangeIdA.class);
                intent_id.putExtra("from", "editIdNum");
                startActivityForResult(intent_id, ID_NUM_REQUEST);
                break;
            //修改邮箱
            case R.id.mailRl:
                Intent intent_mail = new Intent(InfoA.this, ChangeMailA.class);
                startActivityForResult(intent_mail, MAIL_REQUEST);
                break;
            //修改密码
            case R.id.passwordRl:
                Intent intent_password = new Intent(InfoA.this, ChangePassA.class);
                startActivityForResult(intent_password, PASSWORD_REQUEST);
                break;
            //保存修改的个人信息
            case R.id.savePersonBtn:
                // Fills the request strings first, because the post below reads them right away.
                getInfo();
                uid = MySP.getStringShare(InfoA.this, "uidkey", "uid", "");
                key = MySP.getStringShare(InfoA.this, "uidkey", "key", "");
                Log.i(TAG, "idnumber = " + idNumStr);
                Log.i(TAG, "realname = " + realNameStr);
                // Only uid, key, nickname, realname, idnumber and email are sent; the phone number
                // and sexStr are not part of the request.
                OkHttpUtils.post().url(EDIT_URL)
                        .addParams("uid", uid)
                        .addParams("key", key)
                        .addParams("nickname", nicknameStr)
                        .addParams("realname", realNameStr)
                        .addParams("idnumber", idNumStr)
                        .addParams("email", mailStr)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                Log.i(TAG, "Data Error" + e);
                                Toast.makeText(InfoA.this, "上传失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response) {
                                // Replaces the personInfo loaded by getPersonInfo with the save
                                // response; only its status is used here.
                                personInfo = new Gson().fromJson(response, PersonInfo.class);
                                status = personInfo.getStatus();
                                Log.i(TAG, "status = " + status);
                                // Status 1 opens MainActivity. -1, -2, -3 and -6 each show their
                                // own toast, and any other value shows the generic failure toast.
                                if (status == 1) {
                                    Intent intent_main = new Intent(InfoA.this, MainActivity.class);
                                    startActivity(intent_main);
                                } else if (status == -1) {
                                    Toast.makeText(InfoA.this, "请重新登录", Toast.LENGTH_SHORT).show();
                                } else if (status == -2) {
                                    Toast.makeText(InfoA.this, "身份证号已被绑定", Toast.LENGTH_SHORT).show();
                                } else if (status == -3) {
                                    Toast.makeText(InfoA.this, "请完整填写身份证号和姓名", Toast.LENGTH_SHORT).show();
                                } else if (status == -6) {
                                    Toast.makeText(InfoA.this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(InfoA.this, "上传失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * 打开对话框
     */
    private void openDialog() {
        // The dialog's three callbacks each dismiss it first, then start the camera, start the
        // gallery pick or do nothing.
        final HeadDialog headDialog = new HeadDialog(this);
        headDialog.show();
        headDialog.setClicklistener(new HeadDialog.ClickListenerInterface() {

            @Override
            public void doGetCamera() {
                headDialog.dismiss();
                // Without the camera permission the request goes to the system, and
                // onRequestPermissionsResult opens the camera once it is granted.
                int cameraPermission = ContextCompat.checkSelfPermission(InfoA.this, Manifest.permission.CAMERA);
                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(InfoA.this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);

                } else {
                    camera();
                }
            }

            @Override
            public void doGetPic() {
                headDialog.dismiss();
                pickPicture();
            }

            @Override
            public void doCancel() {
                headDialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            // An empty grantResults array, as happens when the request is interrupted, is treated
            // as a denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                camera();
            } else {
                Toast.makeText(InfoA.this, "未授权，相机不可用", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /* 从相册选取图片*/
    private void pickPicture() {
        // The chosen image's content Uri comes back under CROP_1_REQUEST.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, CROP_1_REQUEST);
    }

    //设置用户头像
    /* 调用系统的拍照功能*/
    private void camera() {
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //cameraFile是照片文件
        cameraFile = DiskUtils.generatePhotoFile(InfoA.this);
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(cameraintent, CAMERA_REQUEST);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult: 1");
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case CAMERA_REQUEST:
                Log.i(TAG, "onActivityResult: 5");
                // The photo is read from cameraFile, not from data, because EXTRA_OUTPUT was set
                // and the capture writes there.
                if (cameraFile != null) {
                    /* 获取path路径字符串*/
                    String imgUrl = cameraFile.getAbsolutePath();
                    File fileNew = new File(imgUrl);
                    Uri fileNewUri = Uri.fromFile(fileNew);
                    startPhotoZoom(fileNewUri);
                }
                break;
            case CAMERA_REQUEST_1:
                Log.i(TAG, "onActivityResult:6 ");
                if (data != null) {
                    Uri uri = data.getData();
                    startPhotoZoom(uri);
                }
                break;
            // The picked image's Uri goes straight to the 300 by 300 crop.
            case CROP_1_REQUEST:

                Log.i(TAG, "onActivityResult: 3");
                if (data != null) {
                    Uri uri_1 = data.getData();
                    startPhotoZoom(uri_1);
                }
                break;
            case CROP_2_REQUEST:
                Log.i(TAG, "onActivityResult:4 ");
                if (data != null) {
                    Bundle bundle_crop = data.getExtras();
                    // The bitmap is in the extras because startPhotoZoom asked for return-data; it
                    // is saved to disk first and then shown.
                    Bitmap bmp_2 = (Bitmap) bundle_crop.getParcelable("data");
                    saveCropImage(bmp_2);
                    headRoundPic.setImageBitmap(bmp_2);
                }
                break;
            case CAMERA_REQUEST_2:
                Log.i(TAG, "onActivityResult:7");
                if (data != null) {
                    Bundle bundle_camera = data.getExtras();
                    Bitmap bmp_3 = (Bitmap) bundle_camera.getParcelable("data");
                    headRoundPic.setImageBitmap(bmp_3);
                }
                break;
            case CHOOSE_PICTURE:
                Log.i(TAG, "onActivityResult: 2");
                if (data != null) {
                    Uri uri = data.getData();
                    // Resolves the content Uri to a file path through MediaStore, then decodes
                    // that path for display.
                    path = getRealPathFromURI(uri);
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    headRoundPic.setImageBitmap(bitmap);
                    file = new File(path);
                }
                break;
            case NICK_REQUEST:
                // The nickname is shown at once, but getInfo reads it again from preferences
                // before a save.
                nicknameStr = data.getStringExtra("nickname");
                Log.i("infoA onActivityResult", "resultCode = " + resultCode);
                Log.i("infoA onActivityResult", "******************nickname = " + nicknameStr);
                nicknameTv.setText(nicknameStr);
                break;
            case PHONE_REQUEST:
                phoneNumStr = data.getStringExtra("phoneNum");
                phoneNum.setText(phoneNumStr);
                break;
            case MAIL_REQUEST:
                mailStr = data.getStringExtra("mail");
                mailTv.setText(mailStr);
                break;
            case PASSWORD_REQUEST:
                // Only reloads uid and key from the preferences; no view changes.
                getUidKey();
                break;
            case ID_NUM_REQUEST:
                Log.i(TAG, "onActivityResult:70");
                idNumStr = data.getStringExtra("idNum");
                Log.i("infoA onActivityResult", "idNumStr = " + idNumStr);
                // Masks indices 5 to 14. An 18-character value ABCDEFGHIJKLMNOPQR is shown as
                // ABCDE**********PQR, and an 8-character value ABCDEFGH as ABCDE***. A value of 6
                // characters or fewer, or an empty one, leaves idNumTv as it was.
                if (!TextUtils.isEmpty(idNumStr)) {
                    if (idNumStr.length() > 6) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < idNumStr.length(); i++) {
                            char c = idNumStr.charAt(i);
                            if (i >= 5 && i <= 14) {
                                sb.append('*');
                            } else {
                                sb.append(c);
                            }
                        }
                        idNumTv.setText(sb.toString());
                    }
                }

                break;
            default:
                break;
        }
        // Reached only for RESULT_OK results, because of the early return above.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /*将剪切的Bitmap保存到存储卡中*/
    private void saveCropImage(Bitmap asBitmap) {
        try {
            String crop_save_path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File crop_save_file = new File(crop_save_path);
            if (crop_save_file.exists()) {
                crop_save_file.mkdirs();
            }
            crop_save_file = new File(crop_save_path, "/crop_save_name");
            if (crop_save_file.exists()) {
                crop_save_file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(crop_save_file);
            asBitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.close();
            file = crop_save_file;
            Log.i("mtag", "saveCropImage: 是否运行到这里了？相机的照片返回");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the system crop activity for a 1:1 selection scaled to 300 by 300 pixels, returned as a
     * bitmap in the result extras. That keeps the data small enough to pass inside an Intent.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //裁剪的的高宽比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //裁剪后的图片高和宽
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, CROP_2_REQUEST);
    }

    /**
     * Returns the text built from the file, or "" when opening or reading fails; the stream is
     * closed in finally either way.
     */
    private String readFileContentStr(String keyFilePath) {
        String publicKey = "";
        FileInputStream fileInputStream = null;
        try {
            StringBuffer sb = new StringBuffer();
            fileInputStream = new FileInputStream(keyFilePath);
            int ch;
            while ((ch = fileInputStream.read()) != -1) {
                // read() gives each byte as an int from 0 to 255, and append(int) adds its decimal
                // digits. A file holding the bytes 65 66 gives "6566".
                sb.append(ch);
            }
            publicKey = sb.toString();
            Log.i("RegisterA2", "fileInputStream  sb= " + sb);
            Log.i("RegisterA2", "fileInputStream = " + publicKey);
            Log.i("RegisterA2", "file = " + file);
            return publicKey;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null)
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return "";

    }

    /**
     * Looks up the DATA column for the Uri and returns the path from the first row, or null when
     * the query has no rows.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.ImageColumns.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }

    /**
     * 从本地读取要提交的个人信息
     */
    private void getInfo() {
        //得到uid，key值
        uid = MySP.getStringShare(InfoA.this, "uidkey", "uid", "");
        key = MySP.getStringShare(InfoA.this, "uidkey", "key", "");
        // Nickname, real name and ID number come from the "personInfo" preferences, not from the
        // screen; only the email is taken from the view.
        nicknameStr = MySP.getStringShare(InfoA.this, "personInfo", "nickname", "");
        realNameStr = MySP.getStringShare(InfoA.this, "personInfo", "realName", "");
        idNumStr = MySP.getStringShare(InfoA.this, "personInfo", "idCardNum", "");
        mailStr = mailTv.getText().toString();
    }

    /**
     * Shared by both request callbacks. The latest response from either the profile load or the
     * save is kept here.
     */
    public PersonInfo personInfo;
    public PersonInfo.DataEntity personData;

    /**
     * 网络请求获取个人信息
     */
    public void getPersonInfo() {
        // Only uid goes with the profile request; key is read here but not sent.
        uid = MySP.getStringShare(InfoA.this, "uidkey", "uid", "");
        key = MySP.getStringShare(InfoA.this, "uidkey", "key", "");
        OkHttpUtils.get().url(GET_USERINFO_URL)
                .addParams("uid", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("InfoA---", "response = " + response);
                        personInfo = new Gson().fromJson(response, PersonInfo.class);
                        int status = personInfo.getStatus();
                        Log.i("InfoA---", "status = " + status);
                        // The views are filled only for status 1; any other status leaves them
                        // untouched.
                        if (status == 1) {
                            personData = personInfo.getData();
                            nicknameTv.setText(personData.getNickname());
                            phoneNum.setText(personData.getPhone());
                            mailTv.setText(personData.getEmail());
                            tv_gender.setText(personData.getSex());
                            idNumStr = personData.getIdnumber();
                            Log.i("MyFrag", "idNumStr = " + idNumStr);
                            // Same masking as the ID_NUM_REQUEST branch: indices 5 to 14 become
                            // '*', and values of 6 characters or fewer are not shown.
                            if (!TextUtils.isEmpty(idNumStr)) {
                                if (idNumStr.length() > 6) {
                                    StringBuilder sb = new StringBuilder();
                                    for (int i = 0; i < idNumStr.length(); i++) {
                                        char c = idNumStr.charAt(i);
                                        if (i >= 5 && i <= 14) {
                                            sb.append('*');
                                        } else {
                                            sb.append(c);
                                        }
                                    }
                                    Log.i("MyFrag", "idNumSB = " + sb);
                                    idNumTv.setText(sb.toString());
                                }
                            }
                        }
                    }
                });
    }
}
