// Stands in for Google Maps' MapView (play-services-maps needs Google Play services to make a map, so
// a plain map stands in): a FrameLayout that draws its GoogleMap under its children. getMapAsync hands
// the map over on the main thread once the view has been laid out; the lifecycle calls have nothing
// to start or stop.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final Runnable handOver = new Runnable() {
        @Override
        public void run() {
            List<OnMapReadyCallback> callbacks = new ArrayList<>(waiting);
            waiting.clear();
            for (OnMapReadyCallback callback : callbacks) {
                callback.onMapReady(map);
            }
        }
    };

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (isLaidOut()) {
            post(handOver);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!waiting.isEmpty()) {
            removeCallbacks(handOver);
            post(handOver);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        map.draw(canvas);
    }

    /**
     * Does nothing in this stub, which draws its map whatever is called; the real MapView must
     * have these lifecycle calls forwarded from its activity or fragment before it shows a map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
