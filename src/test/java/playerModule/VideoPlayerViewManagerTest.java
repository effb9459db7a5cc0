/*
 * Makes RCTPlayerView views through Host, gives them a WAV file as assetURL, and calls the
 * module's play, pause and resume as JavaScript would. The media info Host.media registers makes
 * preparing take 50 ms, and the view's events carry the view id first and their payload third.
 */
package playerModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.facebook.react.bridge.WritableMap;
import com.videoclips.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Host host = new Host();

    private List<String> values(String event, String key) {
        // Reads one key of each payload, in the order the events arrived.
        return host.events(event).stream().map(args -> ((WritableMap) args[2]).getString(key)).collect(Collectors.toList());
    }

    @Test
    public void playsPausesAndFinishesWithTimesInSeconds() throws Exception {
        String path = Host.wav(folder.getRoot(), "clip.wav", 3);
        Host.media(path);
        View view = host.createView("RCTPlayerView");
        host.setProp(view, "assetURL", path);
        host.call("RCTPlayerView", "play");
        host.idle(100);
        // A play before preparing ends is carried out once prepared: within 100 ms a playing
        // status has arrived.
        assertTrue(values("onNotiPlayOrLoadStatus", "type").contains("playingType"));

        // prepared at 50 ms and started; paused at 100 ms; the report 90 ms after preparing tells it
        host.call("RCTPlayerView", "pause");
        host.idle(500);
        List<String> types = values("onNotiPlayOrLoadStatus", "type");
        assertEquals("playPausedType", types.get(types.size() - 1));
        List<String> playTimes = values("onNotiPlayTime", "currentTime");
        // Times are seconds with two decimals: 50 ms reads 0.05, and the 3-second file 3.00.
        assertEquals("0.05", playTimes.get(playTimes.size() - 1));
        assertTrue(values("onNotiPlayTime", "totalTime").stream().allMatch("3.00"::equals));

        host.call("RCTPlayerView", "resume");
        host.idle(3000);
        assertTrue(values("onNotiPlayOrLoadStatus", "type").contains("playFinishedType"));
        // Events are addressed by the view's id, which Host sets from creation order.
        assertEquals(view.getId(), host.events("onNotiPlayTime").get(0)[0]);
    }

    @Test
    public void methodsReachTheLastViewStillMounted() throws Exception {
        String path = Host.wav(folder.getRoot(), "clip.wav", 3);
        Host.media(path);
        View first = host.createView("RCTPlayerView");
        host.setProp(first, "assetURL", path);
        // The second view is made and unmounted before play, so play must reach the first view,
        // still on screen.
        host.dropView(host.createView("RCTPlayerView"));
        host.call("RCTPlayerView", "play");
        host.idle(100);
        assertEquals(first.getId(), host.events("onNotiPlayOrLoadStatus").get(0)[0]);
        assertTrue(values("onNotiPlayOrLoadStatus", "type").contains("playingType"));
    }

    @Test
    public void aSourceThatCannotBeOpenedReportsFailure() throws Exception {
        String missing = folder.getRoot() + "/missing.mp4";
        Host.unreadable(missing);
        View view = host.createView("RCTPlayerView");
        host.setProp(view, "assetURL", missing);
        host.call("RCTPlayerView", "play");
        host.idle(100);
        // Failure shows a toast and sends only the failure type, with no playing type before it.
        assertEquals("不支持类型", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("playFaileType"), values("onNotiPlayOrLoadStatus", "type"));
    }
}
