/*
 * A tap on the details map opens the route full screen. The test opens a stored run's details
 * through DetailsActivityTest.openDetails and taps the map area. It checks that the started intent
 * carries the route as PolylineOptions and its LatLngBounds extras. GoogleMapsActivity is then
 * built from that intent, and its locate, map-type card and close controls are driven against the
 * real GoogleMap held in mapView.map. Finally, an intent without those extras shows the page
 * finishing at once.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import running.tracker.gps.map.StoredRuns;
import running.tracker.gps.map.utils.StoreCaches;

/**
 * A tap on the details map opens the route full screen; locate brings the route back, the card
 * toggles satellite, close leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapsActivityTest {

    @Before
    public void clearStoreCaches() {
        StoreCaches.clear();
    }

    @Test
    public void detailsMapOpensFullScreenRoute() throws Exception {
        String uuid = StoredRuns.store(RuntimeEnvironment.getApplication(), 5000f, 360, 1700001800000L, true);
        DetailsActivity details = DetailsActivityTest.openDetails(uuid);

        details.findViewById(R.id.map_rl).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(GoogleMapsActivity.class.getName(), intent.getComponent().getClassName());
        PolylineOptions route = intent.getParcelableExtra("PolylineOptions");
        LatLngBounds bounds = intent.getParcelableExtra("LatLngBounds");
        // The route has 501 points, so index 250 is its middle point, the one used below as the
        // expected centre.
        assertEquals(501, route.getPoints().size());
        assertTrue(bounds.contains(route.getPoints().get(250)));

        GoogleMapsActivity map = Robolectric.buildActivity(GoogleMapsActivity.class, intent).setup().get();
        assertFalse(map.isFinishing());
        // Moved away, the map comes back with the route's middle in its centre.
        GoogleMap shown = map.mapView.map;
        // The camera is moved away from the route first, so locate has to move it back and the
        // centre check cannot pass by chance.
        shown.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(40, 116), 14));
        map.findViewById(R.id.cv_map_locate).performClick();
        Point middle = shown.getProjection().toScreenLocation(route.getPoints().get(250));
        // The middle point must land within 2 px of the view's centre on both axes.
        assertEquals(map.mapView.getWidth() / 2.0, middle.x, 2);
        assertEquals(map.mapView.getHeight() / 2.0, middle.y, 2);

        CardView change = map.findViewById(R.id.cv_map_change);
        // Each click toggles the mode: the first turns on satellite and the blue_00 card, the
        // second restores normal and the white card.
        change.performClick();
        assertEquals(ContextCompat.getColor(map, R.color.blue_00), change.getCardBackgroundColor().getDefaultColor());
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, shown.getMapType());
        change.performClick();
        assertEquals(ContextCompat.getColor(map, R.color.white), change.getCardBackgroundColor().getDefaultColor());
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, shown.getMapType());

        map.findViewById(R.id.close_iv).performClick();
        assertTrue(map.isFinishing());

        // Without a route the page closes at once.
        GoogleMapsActivity empty = Robolectric.buildActivity(GoogleMapsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoogleMapsActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }
}
