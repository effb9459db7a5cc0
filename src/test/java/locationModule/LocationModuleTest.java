/*
 * Starts LocationModule, feeds the shadow location manager a fix and checks the
 * locationNotification events JavaScript receives, with the shadow geocoder answering with the
 * city that Host.CityGeocoder.city names.
 */
package locationModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.WritableMap;
import com.videoclips.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.CityGeocoder.class)
public class LocationModuleTest {
    private final Host host = new Host();

    private void locate(String city) throws Exception {
        Host.CityGeocoder.city = city;
        host.call("LocationModule", "startLocation");
        host.fix(31.23, 121.47);
        // idle(0) runs the work the fix posts to the main looper without moving the clock.
        host.idle(0);
    }

    @Test
    public void aFixWithACityIsSentOnceAndTheClientStops() throws Exception {
        locate("Shanghai");
        // A later fix, after the one already sent, must not give a second event.
        host.fix(39.9, 116.4);
        host.idle(0);
        List<Object[]> events = host.events("locationNotification");
        assertEquals(1, events.size());
        // For this event the name is the first argument and the map the second; the coordinates
        // come back as strings.
        WritableMap map = (WritableMap) events.get(0)[1];
        assertEquals("0", map.getString("errorCode"));
        assertEquals("Shanghai", map.getString("city"));
        assertEquals("31.23", map.getString("latitude"));
        assertEquals("121.47", map.getString("longitude"));

        // a second startLocation sends its fix once too
        locate("Beijing");
        assertEquals(2, host.events("locationNotification").size());
    }

    @Test
    public void aFixWithoutACitySendsNothing() throws Exception {
        locate(null);
        assertTrue(host.calls.isEmpty());
    }
}
