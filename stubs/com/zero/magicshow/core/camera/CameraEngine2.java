// Stands in for MagicShow's CameraEngine2 (com.zero.magicshow): a camera without a device. The "shot" is a
// bitmap of the preview's size drawn here (a colour per lens and filter, and the time it was taken).
package com.zero.magicshow.core.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.zero.magicshow.common.iface.TakePhotoListener;
import com.zero.magicshow.core.widget.MagicCameraView2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraEngine2 {
    private static final int[] ZOOMS = {1, 2, 3};
    private final MagicCameraView2 view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean open = true;
    private boolean flash;
    private int zoomIndex;

    public CameraEngine2(MagicCameraView2 view) {
        this.view = view;
    }

    public interface OnFocusCompleteListener {
        void OnFocusComplete();
    }

    /** Takes a picture and hands it to the view's TakePhotoListener on the main thread; reopens a released camera. */
    public boolean takePicture() {
        open = true;
        int w = view.getWidth() > 0 ? view.getWidth() : 720;
        int h = view.getHeight() > 0 ? view.getHeight() : 1280;
        Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(view.getPreviewColor());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(w / 20f);
        canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()), w / 20f, h / 2f, paint);
        TakePhotoListener listener = view.getTakePhotoListener();
        main.post(() -> {
            if (listener != null) listener.onTakePhoto(shot);
        });
        return true;
    }

    /** Turns the torch on or off; the front lens has none. Returns whether it is on. */
    public boolean switchFlash(boolean on) {
        flash = on && open && !view.isFrontCamera();
        return flash;
    }

    /** Steps to the next zoom level (1x, 2x, 3x, then 1x again) and returns it. */
    public int zoom() {
        zoomIndex = (zoomIndex + 1) % ZOOMS.length;
        return ZOOMS[zoomIndex];
    }

    public int getCurrentZoom() {
        return ZOOMS[zoomIndex];
    }

    /** Focuses at the point; focusing takes a moment, then the listener is told. */
    public void clickFocus(float x, float y, OnFocusCompleteListener listener) {
        main.postDelayed(() -> {
            if (listener != null) listener.OnFocusComplete();
        }, 500);
    }

    public void releaseCamera() {
        open = false;
        flash = false;
        zoomIndex = 0;
    }

    public void releaseThread() {
        main.removeCallbacksAndMessages(null);
    }
}
