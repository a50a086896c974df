// Stands in for Baidu's MapView: a plain View with no map tiles. It draws its BaiduMap's markers and the user's dot
// around the map centre, and turns a tap into the tapped point for the map's click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty here, while the SDK's MapView pauses and resumes its map rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    private double pxPerDegree() {
        return 256 * Math.pow(2, map.status.zoom) / 360;
    }

    /**
     * Every touch is consumed, and only the lift becomes a tap at the point under the finger.
     * Unlike the SDK's map, drags and pinches neither pan nor zoom.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LatLng c = map.status.target;
            double k = pxPerDegree();
            map.click(new LatLng(c.latitude - (event.getY() - getHeight() / 2f) / k, c.longitude + (event.getX() - getWidth() / 2f) / k));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(237, 234, 226));
        float r = 8 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.RED);
        for (MarkerOptions m : map.markers) {
            if (m.position != null) drawDot(canvas, m.position.latitude, m.position.longitude, r);
        }
        if (map.isMyLocationEnabled() && map.myLocationData != null) {
            paint.setColor(Color.BLUE);
            drawDot(canvas, map.myLocationData.latitude, map.myLocationData.longitude, r / 2);
        }
    }

    private void drawDot(Canvas canvas, double lat, double lng, float r) {
        LatLng c = map.status.target;
        double k = pxPerDegree();
        canvas.drawCircle((float) (getWidth() / 2f + (lng - c.longitude) * k), (float) (getHeight() / 2f - (lat - c.latitude) * k), r, paint);
    }
}
