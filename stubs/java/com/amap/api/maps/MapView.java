// Stand-in for the AMap map SDK's MapView (com.amap.api.maps): a plain View with no map tiles. It
// draws a plain background and its markers (their icon, or a blue dot for an icon-less marker);
// a drag moves the camera and a tap goes to the marker under it or to the map. The camera is kept
// across onSaveInstanceState(Bundle) / onCreate(Bundle).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends View {
    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";

    private final AMap map = new AMap(this);
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Only restores a saved camera here; in the SDK this call sets up the map view itself.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            double[] camera = savedInstanceState.getDoubleArray(KEY_CAMERA);
            if (camera != null) {
                map.setCamera(new CameraPosition(new LatLng(camera[0], camera[1]), (float) camera[2]), true);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    /**
     * These lifecycle calls do nothing here, while the SDK's MapView uses them to resume, pause
     * and release its map rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.isTrafficEnabled() ? Color.rgb(0xE4, 0xEE, 0xDC) : Color.rgb(0xEE, 0xEE, 0xE6));
        Projection projection = map.getProjection();
        float density = getResources().getDisplayMetrics().density;
        for (Marker marker : map.getMapScreenMarkers()) {
            if (!marker.isVisible()) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            Drawable icon = null;
            if (marker.getIcon() != null) {
                try {
                    icon = getResources().getDrawable(marker.getIcon().getResId());
                } catch (Exception e) {
                    icon = null;
                }
            }
            if (icon != null && icon.getIntrinsicWidth() > 0 && icon.getIntrinsicHeight() > 0) {
                icon.setBounds(p.x - icon.getIntrinsicWidth() / 2, p.y - icon.getIntrinsicHeight(),
                        p.x + icon.getIntrinsicWidth() / 2, p.y);
                icon.draw(canvas);
            } else {
                dot.setColor(marker.getIcon() == null ? Color.rgb(0x1E, 0x6F, 0xE0) : Color.rgb(0xD0, 0x30, 0x30));
                canvas.drawCircle(p.x, p.y, 6 * density, dot);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    lastX = downX;
                    lastY = downY;
                }
                if (dragging) {
                    map.drag(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.dragEnd();
                } else {
                    map.tap(event.getX(), event.getY(), 24 * getResources().getDisplayMetrics().density);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
