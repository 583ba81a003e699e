/*
 * Stores two runs on the same route and opens the details page for the later one. It then follows
 * the route card's intent into SimilarPathActivity. The test checks that the screen shows a
 * matched count, keeps both route ends inside the map camera and paints the route overlay. The
 * store caches are cleared before each test, so runs from other tests never join the matched
 * group. The count arrives asynchronously, so the subtitle is polled with the looper idling before
 * a frame is drawn and checked.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import running.tracker.gps.map.StoredRuns;
import running.tracker.gps.map.maps.views.LocationTrackerLineView;
import running.tracker.gps.map.utils.StoreCaches;

/**
 * The runs on one route, opened from the details page's route card: the map shows the route, the
 * list the runs, and the screen settles.
 */
@RunWith(RobolectricTestRunner.class)
public class SimilarPathActivityTest {

    @Before
    public void clearStoreCaches() {
        StoreCaches.clear();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void opensAndSettlesWithTheRouteDrawn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Two runs of equal distance are stored. The later one's id opens the details page, whose
        // similarGroup is expected to hold both, which gives the count of 2 asserted below.
        StoredRuns.store(app, 3000f, 330, 1699963200000L, true);
        String latest = StoredRuns.store(app, 3000f, 300, 1700136000000L, true);
        DetailsActivity details = DetailsActivityTest.openDetails(latest);
        // The intent the route card opens for a paid user (SimilarPathFragment).
        SimilarPathActivity.launch(details, details.getWorkout().similarGroup);
        SimilarPathActivity similar = Robolectric.buildActivity(SimilarPathActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        TextView matched = similar.findViewById(R.id.sub_title_tv);
        // Polls up to 50 times at 100 ms each, about five seconds, until the subtitle gets text. A
        // timeout falls through to the assertions, which then fail on the empty text.
        for (int i = 0; i < 50 && matched.getText().length() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // It settles: the looper comes back idle after a drawn frame too.
        TestViews.frame(similar);
        assertFalse(similar.isFinishing());
        assertEquals(app.getString(R.string.number_matched_records, "2"), matched.getText().toString());

        // The map's camera takes in the route from start to end.
        LocationTrackerLineView map = similar.findViewById(R.id.location_lv);
        List<LatLng> route = details.getWorkout().polyline.getPoints();
        for (LatLng end : List.of(route.get(0), route.get(route.size() - 1))) {
            // Projects each end of the details page's polyline through the map's current camera. A
            // point outside 0..width or 0..height means the camera did not take in the whole
            // route.
            Point p = map.map.getProjection().toScreenLocation(end);
            assertTrue(p + " on the map",
                    p.x >= 0 && p.x <= map.getWidth() && p.y >= 0 && p.y <= map.getHeight());
        }
        // The route is drawn over it.
        View line = similar.findViewById(R.id.upmapview);
        Bitmap drawn = Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888);
        line.draw(new Canvas(drawn));
        // The overlay counts as drawn when at least 100 pixels are not fully transparent. A blank
        // layer would give exactly width times height transparent pixels and fail.
        assertTrue(TestViews.pixels(drawn, Color.TRANSPARENT) < line.getWidth() * line.getHeight() - 100);
    }
}
