package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of Google Maps (play-services-maps), whose map is drawn by Google Play services, which
 * this host lacks: the members the app calls, on a plain map. It draws a sea-blue plane with a grid
 * of parallels and meridians (plate carrée, 256 px of the world at zoom 0, doubling per zoom level)
 * and the markers at their points; the camera centres a point at a zoom, and a tap gives the
 * clicked point to the map click listener.
 */
public final class GoogleMap {

    /** A tap on the map, at its point. */
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private OnMapClickListener clickListener;
    private LatLng center = new LatLng(0, 0);
    private float zoom = 2;
    final MapView view;

    GoogleMap(Context context) {
        view = new MapView(context);
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
        return new Marker(options);
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        center = update.target;
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        view.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Pixels per degree at the current zoom. */
    private double scale() {
        return 256 * Math.pow(2, zoom) * view.getResources().getDisplayMetrics().density / 360;
    }

    final class MapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(185, 215, 238));
            double scale = scale();
            double step = Math.pow(2, Math.floor(Math.log(120 / scale) / Math.log(2)));
            double west = center.longitude - getWidth() / 2.0 / scale;
            double north = center.latitude + getHeight() / 2.0 / scale;
            paint.setColor(Color.rgb(150, 185, 215));
            for (double lng = Math.floor(west / step) * step; lng < west + getWidth() / scale; lng += step) {
                float x = (float) ((lng - west) * scale);
                canvas.drawLine(x, 0, x, getHeight(), paint);
            }
            for (double lat = Math.floor(north / step) * step; lat > north - getHeight() / scale; lat -= step) {
                float y = (float) ((north - lat) * scale);
                canvas.drawLine(0, y, getWidth(), y, paint);
            }
            for (MarkerOptions marker : markers) {
                float x = (float) ((marker.getPosition().longitude - west) * scale);
                float y = (float) ((north - marker.getPosition().latitude) * scale);
                Bitmap icon = BitmapFactory.decodeResource(getResources(), marker.getIcon().resId);
                canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight() / 2f, null);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
                double scale = scale();
                clickListener.onMapClick(new LatLng(center.latitude - (event.getY() - getHeight() / 2.0) / scale,
                        center.longitude + (event.getX() - getWidth() / 2.0) / scale));
            }
            return true;
        }
    }
}
