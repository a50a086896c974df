// Stands in for MagicShow's MagicCameraView2 (com.zero.magicshow), the GL camera preview: a plain View that fills
// itself with a colour for the lens and the chosen filter. Filter and ratio are recorded, not rendered.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.zero.magicshow.common.iface.TakePhotoListener;
import com.zero.magicshow.core.camera.CameraEngine2;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class MagicCameraView2 extends View {
    private final CameraEngine2 cameraEngine2 = new CameraEngine2(this);
    private TakePhotoListener takePhotoListener;
    private MagicFilterType filter = MagicFilterType.NONE;
    private boolean frontCamera;
    private float ratio;

    public MagicCameraView2(Context context) {
        super(context);
    }

    /**
     * Ignored in this stub. SurfaceView's setZOrderOnTop puts the surface above the window.
     */
    public void setZOrderOnTop(boolean onTop) {
    }

    public CameraEngine2 getCameraEngine2() {
        return cameraEngine2;
    }

    public void setTakePhotoListener(TakePhotoListener listener) {
        takePhotoListener = listener;
    }

    public TakePhotoListener getTakePhotoListener() {
        return takePhotoListener;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        cameraEngine2.switchFlash(false);
        invalidate();
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setFilter(MagicFilterType type) {
        filter = type == null ? MagicFilterType.NONE : type;
        invalidate();
    }

    public MagicFilterType getFilter() {
        return filter;
    }

    /** Height to width ratio of the preview. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public float getRatio() {
        return ratio;
    }

    public int getPreviewColor() {
        float[] hsv = {(filter.ordinal() * 30) % 360, filter == MagicFilterType.NONE ? 0f : 0.4f, frontCamera ? 0.35f : 0.25f};
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(getPreviewColor());
    }
}
