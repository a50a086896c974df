/*
 * Static bitmap and geometry helpers with no shared state: recycling bitmaps, cropping with bounds
 * clamped to the source, scaling to fit while keeping the aspect ratio, testing whether a point
 * lies inside a Path, the angle of a line clockwise from straight up, and the distance between two
 * points.
 */
package com.zero.magicshow.matting;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class MattingUtils {
    /**
     * Null and already recycled bitmaps are skipped, and an exception from one bitmap is printed
     * so the loop still reaches the rest.
     */
    public static void recycleBitmaps(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                try {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Bitmap cutBitmap(final Bitmap bitmap, float cropSideWidth, float cropSideHeight, float left, float top) {
        // This overload always recycles the source bitmap.
        return cutBitmap(bitmap, cropSideWidth, cropSideHeight, left, top, true);
    }

    public static Bitmap cutBitmap(final Bitmap bitmap, float cropSideWidth, float cropSideHeight, float left, float top, boolean recycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A start coordinate at or past the edge is reset to 0, then the crop size is cut back to
        // fit. For example, width 100, left 80 and crop width 50 gives a crop width of 20.
        if (left >= width) {
            left = 0;
        }
        if (top >= height) {
            top = 0;
        }
        //判断左边坐标、上边坐标 加上 宽度或者高度 是否超出边界
        if (left + cropSideWidth > width)
            cropSideWidth = width - left; //如果超过左边坐标则让获取宽度为 总宽度减去左边坐标
        if (top + cropSideHeight > height)
            cropSideHeight = height - top; //如果超过上边坐标则让获取高度为 总高度减去上边坐标

        Bitmap temp = Bitmap.createBitmap(bitmap, (int) left, (int) top, (int) cropSideWidth, (int) cropSideHeight);
        // The identity check keeps the result from being recycled when createBitmap hands back the
        // source object itself.
        if (recycle && temp != bitmap) {
            bitmap.recycle();
        }
        return temp;
    }


    public static boolean isTouchPointInPath(Path path, int x, int y) {
        if (path == null) return false;
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        Region region = new Region();
        // Region.setPath needs a clip region, so the path's own bounds, truncated to ints, are
        // used as the clip.
        region.setPath(path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        return region.contains(x, y);
    }

    /**
     * 缩放图片，保持原比例
     *
     * @param bitmap       需要缩放的图片
     * @param targetWidth  目标宽度
     * @param targetHeight 目标高度
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float targetWidth, float targetHeight) {
        final float sourceWidth = bitmap.getWidth();
        final float sourceHeight = bitmap.getHeight();
        android.graphics.Matrix m = new android.graphics.Matrix();
        float sx = targetWidth / sourceWidth;
        float sy = targetHeight / sourceHeight;
        // The smaller factor makes the result fit inside the target. For example, 200x100 into
        // 100x100 gives sx 0.5 and sy 1, so s is 0.5 and the result is 100x50.
        float s = Math.min(sx, sy);
        m.postScale(s, s);
        return Bitmap.createBitmap(bitmap, 0, 0, (int) sourceWidth, (int) sourceHeight, m, true);
    }

    /**
     * 获取两根线之间的角度
     */
    public static float getRotationBetweenLines(float startX1, float startY1, float endX2, float endY2) {
        //斜率计算
        float k1 = 0; //水平线的斜率
        // Because k1 is 0, A reduces to atan(|k2|) in degrees, the line's angle from the
        // horizontal.
        float k2 = (endY2 - startY1) / (endX2 - startX1);
        float A = (float) ((Math.atan(Math.abs(k1 - k2) / (k1 * k2 + 1))) / Math.PI * 180);
        float B = 0;
        // Screen y grows downward, so up means endY less than startY. The result is clockwise from
        // up: up is 0, right 90, down 180 and left 270. For example, (0,0) to (1,-1) gives A 45
        // and B 45. A line that is exactly horizontal, or two equal points, matches no branch and
        // returns 0.
        if (endX2 > startX1 && endY2 < startY1) { //右上角
            B = 90 - A;
        } else if (endX2 > startX1 && endY2 > startY1) { //右下角
            B = 90 + A;
        } else if (endX2 < startX1 && endY2 > startY1) { //左下角
            B = 270 - A;
        } else if (endX2 < startX1 && endY2 < startY1) { //左上角
            B = 270 + A;
        } else if (endX2 == startX1 && endY2 < startY1) { //正上
            B = 0;
        } else if (endX2 == startX1 && endY2 > startY1) { //正下
            B = 180;
        }
        return B;
    }

    /**
     * 获取两点间距离
     */
    public static float getDistance(float posX1, float posY1, float posX2, float posY2) {
        float disX = posX2 - posX1;
        float disY = posY2 - posY1;
        return (float) Math.sqrt(disX * disX + disY * disY);
    }
}
