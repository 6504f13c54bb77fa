package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for the BGA QR code library's QRCodeView, which no registry serves (the camera is a
 * device): the "camera" is the system property rider.scan. startSpot reads it and, when it is
 * set and not empty, hands its text to the Delegate's onScanQRCodeSuccess on the main looper,
 * once per startSpot, unless spotting was stopped (stopCamera) or the view destroyed in between.
 * showScanRect draws the scan frame, a white square outline in the middle of the view.
 */
public abstract class QRCodeView extends RelativeLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint();
    private Delegate delegate;
    private boolean spotting;
    private boolean showRect;
    private boolean flashlight;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * There is no camera to open; the scanned text comes from rider.scan.
     */
    public void startCamera() {
    }

    /**
     * There is no camera to close; as the library's, it stops spotting, hides the scan frame and
     * puts the flashlight out.
     */
    public void stopCamera() {
        spotting = false;
        showRect = false;
        flashlight = false;
        invalidate();
    }

    public void showScanRect() {
        showRect = true;
        invalidate();
    }

    public void startSpot() {
        spotting = true;
        final String text = System.getProperty("rider.scan");
        if (text == null || text.isEmpty()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (spotting && delegate != null) {
                    spotting = false;
                    delegate.onScanQRCodeSuccess(text);
                }
            }
        });
    }

    public void openFlashlight() {
        flashlight = true;
    }

    public void closeFlashlight() {
        flashlight = false;
    }

    public boolean isFlashlightOpen() {
        return flashlight;
    }

    public void onDestroy() {
        spotting = false;
        delegate = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRect) {
            float size = Math.min(getWidth(), getHeight()) * 0.6f;
            float left = (getWidth() - size) / 2;
            float top = (getHeight() - size) / 2;
            canvas.drawRect(left, top, left + size, top + size, paint);
        }
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
