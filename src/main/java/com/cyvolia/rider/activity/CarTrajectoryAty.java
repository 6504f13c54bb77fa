/*
 * Fetches a vehicle's GPS track for an IMEI and time range, parses it into TrackEty, draws start,
 * stop and end markers plus a polyline on an AMap, then plays the route back. A Timer posts a
 * message to a main-thread Handler every 300 ms, and the handler advances the seek bar while ispay
 * is true. Each progress change trims the smooth-move marker's points to the rest of the route and
 * shows that point's time, speed and heading. The play button, the handler and reaching the end
 * share the ispay flag, and every activity lifecycle callback is forwarded to the map view.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.TrackEty;
import com.cyvolia.rider.utils.MoneyUtil;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 车辆轨迹回放
 *
 */

public class CarTrajectoryAty extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener,
        SmoothMoveMarker.MoveListener {
    /**
     * Filled by x.view().inject in onCreate, so it is null until that call; the lifecycle methods
     * below forward onCreate, onResume, onPause, onSaveInstanceState and onDestroy to it.
     */
    @ViewInject(R.id.map)
    private TextureMapView mapView;

    @ViewInject(R.id.tv_content)
    private TextView tv_content;//实时内容

    @ViewInject(R.id.seekbar)
    private SeekBar seekbar;

    @ViewInject(R.id.img_pay)
    private ImageView img_pay;

    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;

    /**
     * These three values are read from the launching Intent under the same key names and sent
     * unchanged as query parameters.
     */
    private String imei;//车辆IMEI
    private String end_tiem;//结束时间戳
    private String start_tiem;//开始时间戳
    private AMap aMap;
    private SmoothMoveMarker smoothMarker;
    private ProgressDialog progressDialog;
    /**
     * Shared play flag: the handler only advances the bar while it is true, the button toggles it,
     * and reaching the bar's maximum clears it.
     */
    private boolean ispay = true;//开始

    /**
     * Built in initview, which runs on the UI thread, so handleMessage also runs there even though
     * the Timer posts from its own thread.
     */
    private Handler mHandler; //定时器
    private Timer timer;
    /**
     * Stays null until a track loads, and onProgressChanged checks that before using it.
     */
    private List<LatLng> cursubList;
    /**
     * Progress values from the seek bar are used as indexes into its info list.
     */
    private TrackEty trackEty;//坐标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_trajectory_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // Injection must come before mapView.onCreate because mapView is null until then.
        x.view().inject(this);
        mapView.onCreate(savedInstanceState);
        initview();
    }

    private void initview() {
        seekbar.setOnSeekBarChangeListener(this);
        aMap = mapView.getMap();
        tv_titlebar_name.setText("实时车况");
        Intent intent = getIntent();
        imei = intent.getStringExtra("imei");
        start_tiem = intent.getStringExtra("start_tiem");
        end_tiem = intent.getStringExtra("end_tiem");
        // Example with max 50: progress 49 steps to 50, which equals max, so playback stops and
        // the icon switches to play; later ticks then change nothing.
        mHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (ispay) {
                    int progress = seekbar.getProgress();
                    if (progress < seekbar.getMax())
                        seekbar.setProgress(++progress);
                    if (progress == seekbar.getMax()) {
                        ispay = false;
                        img_pay.setImageResource(android.R.drawable.ic_media_play);
                    }
                }
            }
        };
        // Called last so that mHandler exists before any playback timer can post to it.
        GetTrack();
    }

    /**
     * 获取车辆GPS轨迹
     */
    private void GetTrack() {
        String token = MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.GETTRACK);
        params.addQueryStringParameter("imei", imei);
        params.addQueryStringParameter("begin_time", start_tiem);
        params.addQueryStringParameter("end_time", end_tiem);
        params.addQueryStringParameter("token", token);
        // onFinished dismisses it too, so the success path closes the dialog there.
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(this, "正在加载中");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("轨迹", result);
                // If the body parses to null, or the code is not "1", processdata shows an error
                // message instead of drawing.
                trackEty = new Gson().fromJson(result, TrackEty.class);
                processdata();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressDialog.DisMiss();
                T.show(CarTrajectoryAty.this, getString(R.string.fail));
                Log.e("error", "error:" + ex.getMessage());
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

    private void processdata() {
        // Drawing needs a parsed result, code "1" and at least one point.
        if (trackEty != null && TextUtils.equals("1", trackEty.getCode()) && trackEty.getInfo() != null && trackEty.getInfo().size() > 0) {
            List<LatLng> latLngs = new ArrayList<>();
            List<TrackEty.InfoBean> info = trackEty.getInfo();
            //开始点
            for (int i = 0; i < info.size(); i++) {
                TrackEty.InfoBean infoBean = info.get(i);
                LatLng latLng = new LatLng(infoBean.getLat(), infoBean.getLng());
                // With a single point, i is both 0 and size - 1, so that point gets both a start
                // and a destination marker.
                if (i == 0) {
                    aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_map_start)))
                            .draggable(true));
                    // Zoom 16 on the first point; Setsmoothness then animates to the whole route's
                    // bounds.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 0, 0));
                    aMap.moveCamera(cameraUpdate);
                }
                // A stop marker is added for every zero-speed point, including the first and last,
                // so it can stack on the start or end marker.
                if (infoBean.getSpeed() == 0) {
                    aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_map_stay)))
                            .draggable(true));
                }
                if (i == info.size() - 1) {
                    aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_map_destination)))
                            .draggable(true));
                }
                latLngs.add(latLng);
            }
            aMap.addPolyline(new PolylineOptions().
                    addAll(latLngs).width(30).color(Color.parseColor("#0CFE0C")));
            Setsmoothness(latLngs);
        } else {
            // An empty list shows a fixed "no track" message and other failures, or a code "1"
            // answer without a list, show the server msg. A null parse result shows nothing.
            if (trackEty != null) {
                if (trackEty.getInfo() != null && trackEty.getInfo().size() == 0)
                    T.show(this, "暂无轨迹回放！");
                else T.show(this, trackEty.getMsg());
            }
        }
    }

    private void Setsmoothness(List<LatLng> latLngs) {
        // The bounds span every point of the route, with 50 px padding.
        double south = latLngs.get(0).latitude, west = latLngs.get(0).longitude, north = south, east = west;
        for (LatLng latLng : latLngs) {
            south = Math.min(south, latLng.latitude);
            west = Math.min(west, latLng.longitude);
            north = Math.max(north, latLng.latitude);
            east = Math.max(east, latLng.longitude);
        }
        LatLngBounds bounds = new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        smoothMarker = new SmoothMoveMarker(aMap);
        // 设置滑动的图标
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.ic_smoothmarker_logo));
        LatLng drivePoint = latLngs.get(0);
        // Finds the index of the route point nearest drivePoint, writes drivePoint there and plays
        // only from that index on; subList is a view, so cursubList sees later changes to latLngs.
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(latLngs, drivePoint);
        latLngs.set(pair.first, drivePoint);
        cursubList = latLngs.subList(pair.first, latLngs.size());
        // 设置滑动的轨迹坐标点
        smoothMarker.setPoints(cursubList);
        // 设置滑动的总时间
        smoothMarker.setTotalDuration(100);
        // The bar runs from 0 to size, and at progress equal to size the tail list is empty, so
        // onProgressChanged skips the update.
        seekbar.setMax(cursubList.size());
        img_pay.setImageResource(android.R.drawable.ic_media_pause);
        ispay = true;
        // This posts an empty Message every 300 ms from the timer thread, and the handler moves
        // the bar one step per tick. Example: 50 points give max 50, about 15 seconds from start
        // to end. The timer is cancelled in onDestroy.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                mHandler.sendMessage(message);
            }
        }, 0, 300);
    }

    /**
     * Bound by xUtils to the back button and the play button.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.img_left_btn, R.id.img_pay})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.img_pay:
                if (ispay) {//点击暂停
                    ispay = false;
                    img_pay.setImageResource(android.R.drawable.ic_media_play);
                } else {//点击开始
                    // Pressing play when the bar is at its end rewinds to 0, so the next tick
                    // starts again from the first point; otherwise play resumes from the current
                    // progress.
                    if (seekbar.getProgress() == seekbar.getMax()) {
                        ispay = true;
                        img_pay.setImageResource(android.R.drawable.ic_media_pause);
                        seekbar.setProgress(0);
                    } else {
                        ispay = true;
                        img_pay.setImageResource(android.R.drawable.ic_media_pause);
                    }
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Fires on timer ticks, user drags and setProgress calls from move alike.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
        Log.e("坐标位置", String.valueOf(progress));
        if (cursubList != null && cursubList.size() > 0) {
            // The tail from progress onward becomes the marker's remaining points, so the marker
            // jumps to the point at that progress.
            final List<LatLng> subList = cursubList.subList(progress, cursubList.size());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (subList != null && subList.size() > 0) {
                        // The same progress value indexes trackEty's info list, the source of the
                        // text shown for that point.
                        TrackEty.InfoBean infoBean = trackEty.getInfo().get(progress);
                        Log.e("相应的信息", infoBean.toString());
                        smoothMarker.setPoints(subList);
                        tv_content.setText(String.format("%s\t速度-%skm/h\t航向-%s",
                                TimeStamp2Date(String.valueOf(infoBean.getGps_time())), infoBean.getSpeed(), GetCourseName(infoBean.getCourse())));
                    }
                }
            });
        }
    }

    /**
     * Maps a heading in degrees to a compass name: 0 gives 正北, 45 gives 东北, 270 gives 正西. Any
     * value that matches no branch, such as 300, a negative number or 360, falls through to 西北.
     */
    private String GetCourseName(int course) {
        return course == 0 ? "正北" : (0 < course && course < 90) ? "东北" : course == 90 ? "正东" :
                (90 < course && course < 180) ? "东南" : (180 == course) ? "正南" : (180 < course &&
                        course < 270) ? "西南" : course == 270 ? "正西" : "西北";
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.e("onStartTrackingTouch", "开始滑动");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e("onStopTrackingTouch", "结束滑动");
    }

    private void Afreshtrack(List<LatLng> subList) {
    }

    /**
     * SmoothMoveMarker.MoveListener callback; it syncs the bar to the marker's current index and
     * refreshes the text from the matching info entry.
     */
    @Override
    public void move(double v) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int index = smoothMarker.getIndex();
                // Changing progress here also triggers onProgressChanged, which sets the marker's
                // points again from this index.
                seekbar.setProgress(index);
                TrackEty.InfoBean infoBean = trackEty.getInfo().get(index);
                if (infoBean != null)
                    tv_content.setText(String.format("%s\t速度-%skm/h\t航向-%s",
                            TimeStamp2Date(String.valueOf(infoBean.getGps_time())), infoBean.getSpeed(), GetCourseName(infoBean.getCourse())));
                // When MoneyUtil.moneyComp of v against "0.00" returns false, the button shows the
                // play icon; ispay itself is not changed here.
                if (!MoneyUtil.moneyComp(String.valueOf(v), "0.00", 1)) {
                    img_pay.setImageResource(android.R.drawable.ic_media_play);
                }
            }
        });
    }

    /*
    * 将时间戳转换为时间
    */
    public static String TimeStamp2Date(String timestampString) {
        // The input is in seconds and Date needs milliseconds, hence the factor 1000; a
        // non-numeric string throws NumberFormatException. Example: "0" formats as 1970-01-01
        // 08:00:00 on a device set to UTC+8, since the device's default time zone is used.
        Long timestamp = Long.parseLong(timestampString) * 1000;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timestamp));
    }

    @Override
    protected void onDestroy() {
        // The timer is null when no track was loaded; cancelling it stops further posts to
        // mHandler before the map view is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        mapView.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
        super.onDestroy();
    }

}
