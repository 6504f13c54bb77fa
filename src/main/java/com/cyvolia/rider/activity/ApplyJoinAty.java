/*
 * Collects an applicant's name, phone number and 3 to 6 photos, then posts them to the join
 * endpoint as one multipart request. Photos come from the gallery or the camera through a bottom
 * sheet dialog. Each result is downscaled by PictureUtil, recompressed into a "small_" copy in the
 * SDPath directory, and that path is handed to the adapter, which holds the list that is
 * submitted. A response code of "1" reveals the completion layout; any other parsed response shows
 * its message. imageUri links the camera launch to its result and is kept in saved state so it
 * survives recreation.
 */
package com.cyvolia.rider.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.ApplyJoinPicAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.ApplyJoinEty;
import com.cyvolia.rider.utils.PictureUtil;
import com.cyvolia.rider.utils.SDPath;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.utils.ValidateUtil;
import com.cyvolia.rider.views.SpacesItemDecoration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 申请加盟
 */
public class ApplyJoinAty extends AppCompatActivity implements ApplyJoinPicAdp.OnRecyclerViewListener, View.OnClickListener {


	@ViewInject(R.id.tv_titlebar_name)
	private TextView tv_titlebar_name;

	@ViewInject(R.id.edt_name)
	private EditText edt_name;

	@ViewInject(R.id.edt_phone)
	private EditText edt_phone;

	@ViewInject(R.id.check)
	private CheckBox check;

	@ViewInject(R.id.rl_complete)
	private RelativeLayout rl_complete;

	@ViewInject(R.id.recycler_view)
	private RecyclerView recycler_view;

	/**
	 * Holds the chosen picture paths; onItemClick treats its last position as the add tile and
	 * every earlier position as a removable picture.
	 */
	private ApplyJoinPicAdp applyJoinPicAdp;

	/**
	 * Replaced on each showheaddialog call; onClick dismisses it before acting on a choice.
	 */
	private Dialog photodialog;

	/**
	 * The two permission request codes are matched in onRequestPermissionsResult, and the two
	 * activity request codes in onActivityResult.
	 */
	private static final int WRITE_EXTERNAL_STORAGE = 100;

	private static final int CAMERA_PERMISSIONS = 200;

	private static final int REQUEST_ALBUM = 1;

	private static final int CAMERA = 2;

	/**
	 * A new instance is created for every submission and dismissed by the request callbacks.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Last parsed server response, set in onSuccess and read by processapplyjoin.
	 */
	private ApplyJoinEty applyJoinEty;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_join_aty);
		// A capture location saved before a recreation while the camera app was open.
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable("imageUri");
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			SetState.setTranslucentStatus(this, 0);
		}
		// Registers with the application's activity stack; onDestroy removes it again.
		MyApplicaction.getController().getActivityManager().pushActivity(this);
		// The injected views stay null until this call, so it must run before initview.
		x.view().inject(this);
		initview();

	}


	private void initview() {
		tv_titlebar_name.setText("申请加盟");


		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		// Pictures scroll in a horizontal strip with spacing between items.
		recycler_view.addItemDecoration(new SpacesItemDecoration(this, 2));
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recycler_view.setLayoutManager(linearLayoutManager);

		applyJoinPicAdp = new ApplyJoinPicAdp(this);
		// Routes adapter taps to onItemClick, which adds or removes pictures.
		applyJoinPicAdp.setOnRecyclerViewListener(this);
		recycler_view.setAdapter(applyJoinPicAdp);


	}


	@Event({R.id.rl_back, R.id.img_left_btn, R.id.btn_submit})
	private void OnClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:
				SubmitInfo();
				break;
			// rl_back falls through to img_left_btn, so both close the screen.
			case R.id.rl_back:

			case R.id.img_left_btn:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Checks run in order and only the first failure is shown; the request is built only when all
	 * of them pass.
	 */
	private void SubmitInfo() {

		String str_name = edt_name.getText().toString().trim();
		String str_phone = edt_phone.getText().toString().trim();
		List<String> picpath = applyJoinPicAdp.getPicpath();

		if (TextUtils.isEmpty(str_name) || TextUtils.isEmpty(str_phone)) {
			T.show(this, "请将信息填写完整！");
		} else if (!ValidateUtil.isValidMobileNo(str_phone)) {
			T.show(this, "手机号格式异常！");
		} else if (!check.isChecked()) {
			T.show(this, "需同意协议！");
		} else if (picpath.size() < 3) {
			T.show(this, "请上传3-6张图片！");
		} else {
			String token = MyApplicaction.getController().getToken();

			RequestParams params = new RequestParams(InterfaceCom.APPLYJOIN);
			// Multipart is required so the image files can be sent as file parts next to the text
			// fields.
			params.setMultipart(true);
			params.addBodyParameter("join_name", str_name);
			params.addBodyParameter("join_phone", str_phone);
			params.addBodyParameter("token", token);


			// Parts are named by index, e.g. three paths become img0, img1 and img2.
			for (int i = 0; i < picpath.size(); i++) {
				params.addBodyParameter("img" + i, new File(picpath.get(i)));
			}

			SendRequset(params);
		}

	}

	private void SendRequset(RequestParams params) {

		progressDialog = new ProgressDialog();
		progressDialog.ShowDialog(this, "提交申请中");

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.e("申请加盟", result);
				// A null parse result leaves processapplyjoin with nothing to show; onFinished
				// then closes the progress dialog.
				applyJoinEty = new Gson().fromJson(result, ApplyJoinEty.class);
				processapplyjoin();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// The message is concatenated with an empty string so a null message still logs.
				progressDialog.DisMiss();
				Log.e("error", ex.getMessage() + "");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				progressDialog.DisMiss();
			}

			@Override
			public void onFinished() {
				progressDialog.DisMiss();
			}
		});
	}

	private void processapplyjoin() {

		// Only the code "1" counts as success.
		if (applyJoinEty != null && TextUtils.equals("1", applyJoinEty.getCode())) {
			rl_complete.setVisibility(View.VISIBLE);
		} else if (applyJoinEty != null) {
			T.show(this, applyJoinEty.getMsg());
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		if (position == applyJoinPicAdp.getItemCount() - 1) {
			// On Android 6.0 and later, storage access must be granted at runtime. When it is
			// missing, the method requests it and returns without opening the dialog, so the user
			// has to tap again after granting.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				int checkCallPhonePermission_weite_external_storage = ContextCompat.checkSelfPermission(ApplyJoinAty.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if (checkCallPhonePermission_weite_external_storage != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(ApplyJoinAty.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE);
					return;
				} else {
					// The add tile is counted in getItemCount, so fewer than 7 items lets the user
					// add up to a sixth picture.
					if (applyJoinPicAdp.getItemCount() < 7) {
						showheaddialog();
					} else {
						T.show(this, "图片设置达到上限！");
					}
				}
			} else {
				if (applyJoinPicAdp.getItemCount() < 7) {
					showheaddialog();
				} else {
					T.show(this, "图片设置达到上限！");
				}
			}

		} else {
			// Tapping any picture other than the add tile removes it from the adapter.
			applyJoinPicAdp.DelectPicpath(position);
		}
	}

	private void showheaddialog() {


		// The activity is the click listener for the three choices, handled in onClick.
		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		view.findViewById(R.id.gallery).setOnClickListener(this);
		view.findViewById(R.id.photo).setOnClickListener(this);
		view.findViewById(R.id.cancel).setOnClickListener(this);

		photodialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		photodialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = photodialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);

		// 设置显示位置
		WindowManager.LayoutParams wl = window.getAttributes();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		wl.x = 0;
		wl.y = metrics.heightPixels;
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// 设置显示位置
		photodialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		photodialog.setCanceledOnTouchOutside(true);
		photodialog.show();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// The gallery choice goes straight to the picker without a runtime permission check.
			case R.id.gallery:
				photodialog.dismiss();
				selectedgallery();
				break;
			case R.id.photo:
				photodialog.dismiss();
				// The camera needs a runtime CAMERA grant on Android 6.0 and later. If it is
				// granted later, onRequestPermissionsResult opens the camera directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					int checkCallPhonePermission = ContextCompat.checkSelfPermission(ApplyJoinAty.this,
							Manifest.permission.CAMERA);
					if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(ApplyJoinAty.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSIONS);
						return;
					} else {//有权限直接调用系统相机拍照
						selectedpictures();
					}
				} else {//有权限直接调用系统相机拍照
					selectedpictures();
				}
				break;
			case R.id.cancel:
				photodialog.dismiss();
				break;
			default:
				break;
		}

	}


	/**
	 * 打开相册选择图片
	 */
	private void selectedgallery() {

		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, REQUEST_ALBUM);
	}

	/**
	 * Written by selectedpictures and read when the camera result arrives.
	 */
	private Uri imageUri;

	/**
	 * 唤起系统相机拍摄图片
	 */
	private void selectedpictures() {

		String priname = (String) DateFormat.format("yyyyMMddhhmmss", Calendar.getInstance(Locale.CHINA));
		File picture = new File(SDPath.getSDPath(this), priname + ".jpg");
		// Passing this file URI as EXTRA_OUTPUT makes the camera write the full-size image to the
		// file, so the result intent itself is not read.
		imageUri = Uri.fromFile(picture);

		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(camera, CAMERA);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case WRITE_EXTERNAL_STORAGE:
				// Only the first entry is checked, because each request asks for a single
				// permission. A storage grant shows nothing and does not reopen the dialog.
				if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
						T.show(this, "很遗憾你把存储权限禁用了。请务必开启存储权限享受我们提供的服务吧。");
					}
				}
				break;
			case CAMERA_PERMISSIONS:
				if (permissions[0].equals(Manifest.permission.CAMERA)) {
					// On a grant, the camera opens at once without a second tap.
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						selectedpictures();
					} else {
						T.show(this, "很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。");
					}
				}
				break;
			default:
				// Request codes not handled here go to the superclass.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// resultCode is not checked here. If the picker is cancelled, data can be null, and
			// the resulting exception is caught below so nothing is added.
			case REQUEST_ALBUM://相册选择图界面回调
				try {
					Uri localUri = data.getData();
					String scheme = localUri.getScheme();
					String imagePath = "";
					// A content URI is resolved to a file path through the MediaStore DATA column,
					// while a file URI already carries its path.
					if ("content".equals(scheme)) {
						String[] filePathColumns = {MediaStore.Images.ImageColumns.DATA};
						Cursor c = getContentResolver().query(localUri, filePathColumns, null, null, null);
						c.moveToFirst();
						int columnIndex = c.getColumnIndex(filePathColumns[0]);
						imagePath = c.getString(columnIndex);
						c.close();

					} else if ("file".equals(scheme)) {
						imagePath = localUri.getPath();

					}
					// Paths that are empty or missing on disk are skipped without a message.
					if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
						File f = new File(imagePath);
						Bitmap bm = PictureUtil.getSmallBitmap(f.getPath());
						File files = new File(SDPath.getSDPath(this), "small_" + f.getName());

						FileOutputStream fos = new FileOutputStream(files);

						// JPEG quality is 90. If compress returns false, the original full-size
						// path is added instead of the small copy.
						boolean compress = bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);

						applyJoinPicAdp.AddPicpath(compress ? files.getPath() : f.getPath());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case CAMERA:

				// When the camera is cancelled, no file is written at imageUri, so this existence
				// check stops anything from being added.
				if (!TextUtils.isEmpty(imageUri.getPath()) && new File(imageUri.getPath()).exists()) {
					try {
						File file = new File(imageUri.getPath());
						Bitmap bm = PictureUtil.getSmallBitmap(file.getPath());
						File files = new File(SDPath.getSDPath(this), "small_" + file.getName());

						FileOutputStream fos = new FileOutputStream(files);

						boolean compress = bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
						applyJoinPicAdp.AddPicpath(compress ? files.getPath() : file.getPath());
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending capture location, which onCreate restores when the activity is
		// recreated while the camera is open.
		outState.putParcelable("imageUri", imageUri);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplicaction.getController().getActivityManager().popActivity(this);
	}


}
