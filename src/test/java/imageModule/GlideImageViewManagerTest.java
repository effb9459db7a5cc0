/*
 * Loads images from files written to a temporary folder into SKImageView views made by Host, and
 * checks the child view and the events JavaScript receives. Glide works off the main thread, so
 * the tests wait with idleUntil rather than a fixed idle.
 */
package imageModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.react.bridge.WritableMap;
import com.videoclips.Host;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GlideImageViewManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Host host = new Host();

    @After
    public void tearDownGlide() throws Exception {
        // Glide keeps one instance for the process, so it is torn down after each test; reflection
        // with setAccessible reaches the method whatever its visibility.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    private ViewGroup load(String source) throws Exception {
        ViewGroup view = (ViewGroup) host.createView("SKImageView");
        host.setProp(view, "source", source);
        return view;
    }

    @Test
    public void aPngLoadsIntoAnImageViewAndReportsTheEnd() throws Exception {
        File png = folder.newFile("red.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        ViewGroup view = load(png.getPath());
        host.idleUntil(() -> !host.calls.isEmpty());
        assertTrue(view.getChildAt(0) instanceof ImageView);
        Object[] event = host.events("onFastImageLoadEnd").get(0);
        // Each event's arguments are the view id, the event name and the payload; a finished load
        // carries no payload.
        assertEquals(view.getId(), event[0]);
        assertNull(event[2]);

        // a new source replaces the image, and none clears it
        File next = folder.newFile("next.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", next);
        host.setProp(view, "source", next.getPath());
        host.idleUntil(() -> host.events("onFastImageLoadEnd").size() == 2);
        // Still one child: the new image replaces the old view instead of adding one.
        assertEquals(1, view.getChildCount());
        host.setProp(view, "source", null);
        // Clearing happens at once, with no looper step.
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void aMissingFileReportsItsCause() throws Exception {
        load(folder.getRoot() + "/missing.png");
        host.idleUntil(() -> !host.calls.isEmpty());
        WritableMap payload = (WritableMap) host.events("onFastImageError").get(0)[2];
        // The error text names the exception's class, and the assertion prints that text if the
        // check fails.
        assertTrue(payload.getString("error"), payload.getString("error").contains("FileNotFoundException"));
    }

    @Test
    public void anEmptySourceLoadsNothing() throws Exception {
        ViewGroup view = load("");
        host.idle(100);
        assertEquals(0, view.getChildCount());
        // An empty source starts no load at all: no child and no event.
        assertTrue(host.calls.isEmpty());
    }
}
