// Stand-in for Google Maps' com.google.android.gms.maps.MapView: a plain view that owns one
// GoogleMap and draws its visible markers around the camera target. The lifecycle calls have
// nothing to load or free.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Always the same map, even before onCreate; Google Maps' getMap may return null when the map
     * is unavailable.
     */
    public GoogleMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws no map tiles, only this flat colour.
        canvas.drawColor(0xFFE8E4D8);
        CameraPosition camera = map.getCameraPosition();
        // The world is 256 dp wide at zoom 0 and doubles with each zoom level.
        double worldWidth = 256 * Math.pow(2, camera.zoom) * getResources().getDisplayMetrics().density;
        double[] center = project(camera.target);
        for (Marker marker : map.getMarkers()) {
            // A marker without an icon is skipped; Google Maps draws its default marker.
            if (!marker.isVisible() || marker.getIcon() == null) {
                continue;
            }
            double[] point = project(marker.getPosition());
            int x = (int) Math.round(getWidth() / 2.0 + (point[0] - center[0]) * worldWidth);
            int y = (int) Math.round(getHeight() / 2.0 + (point[1] - center[1]) * worldWidth);
            // The icon stands on its position, centred above it.
            Drawable icon = getResources().getDrawable(marker.getIcon().getResourceId());
            int width = icon.getIntrinsicWidth();
            icon.setBounds(x - width / 2, y - icon.getIntrinsicHeight(), x + width - width / 2, y);
            icon.draw(canvas);
        }
    }

    /** Web Mercator: the position as fractions of the world's width, x eastwards, y southwards. */
    private static double[] project(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return new double[] {(latLng.longitude + 180) / 360, 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)};
    }
}
