/*
 * Shows the signed-in user's avatar, name and phone from the application controller and lets the
 * user replace the avatar. Tapping the avatar checks storage permission, opens a bottom dialog,
 * and then starts either the gallery picker or the camera. Either result is cropped square by the
 * system crop screen, shrunk, and sent as a multipart upload. On success, the new avatar path
 * updates the image, the controller and the saved login JSON. imageUri carries the target file
 * through camera, crop and upload, and it is saved in the instance state so that it survives a
 * recreation while another app is in front.
 */
package com.cyvolia.rider.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.LoginEty;
import com.cyvolia.rider.entity.UploadHeadEty;
import com.cyvolia.rider.utils.PictureUtil;
import com.cyvolia.rider.utils.SDPath;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.views.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
* 个人资料
* */
public class PersonalInfoAty extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    private Dialog photodialog;
    @ViewInject(R.id.img_head)
    private CircleImageView img_head;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_phone_number)
    private TextView tv_phone_number;

    /**
     * Distinct request codes let onActivityResult tell gallery, camera and crop results apart.
     */
    private static final int REQUEST_ALBUM = 1;//回调选中图片，相册类型
    private static final int CAMERA = 2;//回调回来的图片，相机拍照类型
    private static final int TAILORING = 3;//裁剪之后回调
    /**
     * Set by selectedpictures or by the gallery branch, and read by the camera and crop branches
     * as the file to check and upload.
     */
    private Uri imageUri;
    private ProgressDialog progressDialog;
    private UploadHeadEty uploadHeadEty;
    /**
     * Request codes that onRequestPermissionsResult uses to route the storage and camera
     * permission answers.
     */
    private static final int WRITE_EXTERNAL_STORAGE = 100;//申请储存权限
    private static final int CAMERA_PERMISSIONS = 200;//申请相机权限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_aty);
        // The image location saved before a recreation while the camera or crop app was open.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    private void initview() {
        tv_titlebar_name.setText("个人资料");
        String user_portrait_url = MyApplicaction.getController().getUser_portrait_url();
        x.image().bind(img_head, user_portrait_url);
        String user_name = MyApplicaction.getController().getUser_name();
        tv_name.setText(user_name);
        String user_phone = MyApplicaction.getController().getUser_phone();
        tv_phone_number.setText(user_phone);
    }

    @Event(type = View.OnClickListener.class, value = {R.id.img_left_btn, R.id.img_head, R.id.ll_edit_nickname, R.id.ll_shippingaddress})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.img_head:
                SelectHead();
                break;
            case R.id.ll_edit_nickname:
                Intent intent = new Intent();
                intent.setClass(this, EditInfoAty.class);
                startActivity(intent);
                break;
            case R.id.ll_shippingaddress:
                Intent intents = new Intent();
                intents.setClass(this, ShippingAddressAty.class);
                startActivity(intents);
                break;
        }
    }

    private void SelectHead() {
        // When storage permission has to be requested, the dialog is not shown now; granting it
        // does not open the dialog either, so the user taps the avatar again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //手机SDK版本高于23  申请权限
            int checkCallPhonePermission_weite_external_storage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);//检查写权限
            if (checkCallPhonePermission_weite_external_storage != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,}, WRITE_EXTERNAL_STORAGE);
            } else {
                showheaddialog();//已经授权--
            }
        } else {
            showheaddialog();
        }
    }

    private void showheaddialog() {
        View photoview = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        photoview.findViewById(R.id.gallery).setOnClickListener(this);
        photoview.findViewById(R.id.photo).setOnClickListener(this);
        photoview.findViewById(R.id.cancel).setOnClickListener(this);
        photodialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        photodialog.setContentView(photoview, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        //使dialog出现在底部
        Window window = photodialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);//添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        wl.x = 0;
        wl.y = metrics.heightPixels;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the changed width, height and y to the dialog window before it is shown.
        photodialog.onWindowAttributesChanged(wl);
        photodialog.setCanceledOnTouchOutside(true);
        photodialog.show();//显示DIalog
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                photodialog.dismiss();
                break;
            case R.id.gallery:
                photodialog.dismiss();
                selectedgallery();
                break;
            case R.id.photo:
                photodialog.dismiss();
                // Camera permission is checked only on this path; if a request is sent,
                // onRequestPermissionsResult starts the camera once it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //手机SDK版本高于23  申请权限
                    int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);//检查相机权限
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSIONS);
                    } else {
                        selectedpictures();//已经授权相机权限
                    }
                } else {
                    selectedpictures();
                }
                break;
        }
    }

    private void selectedgallery() {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, REQUEST_ALBUM);
    }

    private void selectedpictures() {
        // The photo file is named after the current time down to the second and placed in the
        // SDPath folder; its Uri is kept in imageUri because the camera writes there and returns
        // no path.
        String priname = (String) DateFormat.format("yyyyMMddhhmmss", Calendar.getInstance(Locale.CHINA));
        File picture = new File(SDPath.getSDPath(this), priname + ".jpg");
        imageUri = Uri.fromFile(picture);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// "android.media.action.IMAGE_CAPTURE"
        // 是照相的意图
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CAMERA);
    }

    //裁剪 以下为系统的裁剪
    private void cropImageUri(Uri uri, Uri uris) {
        // Asks for a 1:1 crop written straight to uris as JPEG, with return-data false so the
        // result arrives as a file rather than as bitmap data in the intent.
        Intent intent = new Intent("com.android.camera.action.CROP");// 是剪裁动作
        intent.setDataAndType(uri, "image/*");// 调用的哪个图片
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        // 数据存储在Uri中
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uris);
        intent.putExtra("return-data", false);// 不把信息返回，而是直接保存在指定的路径下
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, TAILORING);
    }

    //回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the crop branch checks resultCode. A cancelled gallery pick gives null data, and
        // the exception that follows is caught, so nothing happens.
        switch (requestCode) {
            case REQUEST_ALBUM://图库回调
                try {
                    Uri localUri = data.getData();
                    String scheme = localUri.getScheme();
                    String imagePath = "";
                    // Content URIs are resolved to a file path through the DATA column and file
                    // URIs are used as they are; any other scheme leaves imagePath empty.
                    if ("content".equals(scheme)) {
                        String[] filePathColumns = {MediaStore.Images.Media.DATA};
                        Cursor c = getContentResolver().query(localUri, filePathColumns, null, null, null);
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePathColumns[0]);
                        imagePath = c.getString(columnIndex);
                        c.close();
                    } else if ("file".equals(scheme)) {
                        imagePath = localUri.getPath();
                    }
                    String priname = (String) DateFormat.format("yyyyMMddhhmmss", Calendar.getInstance(Locale.CHINA));
                    // The crop output goes to a new timestamped file, so the gallery original is
                    // not overwritten.
                    imageUri = Uri.fromFile(new File(SDPath.getSDPath(this), priname + ".jpg"));
                    cropImageUri(Uri.fromFile(new File(imagePath)), imageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CAMERA://相机回调
                // Whether a file exists at imageUri, not resultCode, decides whether to crop; the
                // crop then writes back over the same photo file.
                if (new File(imageUri.getPath()).exists()) {
                    cropImageUri(imageUri, imageUri);
                }
                break;
            case TAILORING://裁剪后回调
                try {
                    // A cancelled crop leaves the uncropped picture in place, so only RESULT_OK uploads.
                    if (resultCode == RESULT_OK && new File(imageUri.getPath()).exists()) {
                        File f = new File(imageUri.getPath());
                        // The cropped file is reduced by getSmallBitmap and saved as JPEG at
                        // quality 90 under a "small_" name, for example X.jpg becomes small_X.jpg.
                        // If compress fails, the cropped file itself is uploaded.
                        Bitmap bm = PictureUtil.getSmallBitmap(f.getPath());
                        File files = new File(SDPath.getSDPath(this), "small_" + f.getName());
                        FileOutputStream fos = new FileOutputStream(files);
                        String path;
                        if (bm.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                            path = files.getPath();// 这个就是压缩后图片路径
                        } else
                            path = f.getPath();
                        RequestUpdate(path);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    //上传头像
    private void RequestUpdate(String headpath) {
        String token = MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.UPLOADHEAD);
        // A multipart body is needed because the image is sent as a file part next to the token.
        params.setMultipart(true);
        params.addBodyParameter("token", token);
        params.addBodyParameter("img", new File(headpath));
        // The progress dialog stays up for the whole upload; onFinished dismisses it as well as
        // onError and onCancelled.
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(this, "正在编辑中");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("修改头像", s);
                uploadHeadEty = new Gson().fromJson(s, UploadHeadEty.class);
                proceeuploadhead();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                progressDialog.DisMiss();
            }

            @Override
            public void onCancelled(CancelledException e) {
                progressDialog.DisMiss();
            }

            @Override
            public void onFinished() {
                progressDialog.DisMiss();
            }
        });
    }

    private void proceeuploadhead() {
        // Only code "1" applies the new path; any other code shows the server's msg, and a null
        // parse result does nothing.
        if (uploadHeadEty != null && TextUtils.equals("1", uploadHeadEty.getCode())) {
            x.image().bind(img_head, uploadHeadEty.getPath());
            MyApplicaction.getController().setUser_portrait_url(uploadHeadEty.getPath());
            //保存用户数据
            SharedPreferences preferences = getSharedPreferences("knight_rider", MODE_PRIVATE);
            // The stored login JSON is read, only its portrait URL is changed, and it is written
            // back with a synchronous commit, so the new avatar is kept after the app restarts.
            String knight_rider = preferences.getString("login", "");
            LoginEty loginEty = new Gson().fromJson(knight_rider, LoginEty.class);
            loginEty.getUser_info().setUser_portrait_url(uploadHeadEty.getPath());//修改本地的头像地址
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("login", new Gson().toJson(loginEty));
            editor.commit();
        } else if (uploadHeadEty != null) {
            T.show(this, uploadHeadEty.getMsg());
        }
    }

    //回调SDK6权限结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE:
                // Only a denial gets a reaction here; a grant leaves the user to tap the avatar
                // again.
                if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //申请储存权限结果
                    T.show(this, "很遗憾你把存储权限禁用了。请务必开启存储权限享受我们提供的服务吧。");
                }
                break;
            case CAMERA_PERMISSIONS:
                // A grant goes straight on to the camera, completing the tap that asked for
                // permission.
                if (permissions[0].equals(Manifest.permission.CAMERA)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        selectedpictures();//已经授权相机权限
                    } else {
                        T.show(this, "很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。");
                    }
                }
                break;
            default:
                // Request codes this activity did not send are passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The name is read again from the controller on every resume, so a name stored there while
        // another screen was on top shows up on return.
        String user_name = MyApplicaction.getController().getUser_name();
        tv_name.setText(user_name);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so that camera and crop results can still find their
        // file after a recreation.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
