/*
 * Drives PlayerModule with silent WAV files whose lengths Host.media registers with the shadow
 * media player, and reads the events it sends to JavaScript: state changes, progress ticks named
 * after the id passed to play, and errors. Each event's map carries its value under the key name,
 * and the latest state is the last playerStateChange.
 */
package playerModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.videoclips.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PlayerModuleTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Host host = new Host();

    @Before
    public void freshPlayer() {
        // AudioPlayer is a singleton: play() makes a new MediaPlayer on this test's device.
        AudioPlayer.getInstance().release();
    }

    private String wav(String name, int seconds) throws Exception {
        String path = Host.wav(folder.getRoot(), name, seconds);
        Host.media(path);
        return path;
    }

    private List<String> names(String event) {
        return host.events(event).stream().map(args -> ((WritableMap) args[1]).getString("name")).collect(Collectors.toList());
    }

    private String state() {
        List<String> states = names("playerStateChange");
        return states.get(states.size() - 1);
    }

    @Test
    public void playsTicksPausesAndFinishes() throws Exception {
        String path = wav("a.wav", 2);
        host.call("PlayerModule", "play", path, "a1");
        host.idle(1000);
        assertEquals("STATE_PLAYING", state());
        List<String> ticks = names("playerPlayedTimea1");
        // With ticks every 100 ms from 0.10, one second of playing gives nine, 0.10 to 0.90.
        assertEquals(9, ticks.size());
        assertEquals("0.10", ticks.get(0));
        assertEquals("0.90", ticks.get(8));

        host.call("PlayerModule", "pause");
        assertEquals("STATE_PAUSED", state());
        String[] status = new String[1];
        host.call("PlayerModule", "getPlayerStatus", (Promise) value -> status[0] = (String) value);
        // A paused player reports status 2.
        assertEquals("2", status[0]);
        host.idle(500);
        // Still nine after 500 ms: paused playback sends no ticks.
        assertEquals(9, names("playerPlayedTimea1").size());

        host.call("PlayerModule", "resume");
        host.idle(2000);
        assertEquals("STATE_FINISHED", state());
        // Every tick has two decimals and stays under two seconds, the file's length.
        assertTrue(names("playerPlayedTimea1").stream().allMatch(tick -> tick.matches("[01]\\.\\d\\d")));
    }

    @Test
    public void aQuickResumeOrNewPathKeepsOneTickLoop() throws Exception {
        String first = wav("first.wav", 2);
        String second = wav("second.wav", 2);
        host.call("PlayerModule", "play", first, "a1");
        host.idle(150);
        host.call("PlayerModule", "pause");
        // A pause and resume in the same looper step must not leave two tick loops running, which
        // would double the count.
        host.call("PlayerModule", "resume");
        host.idle(500);
        // one tick each 100 ms: 0.10 to 0.60, then 0.10 to 0.40 of the second path
        assertEquals(6, names("playerPlayedTimea1").size());
        // Two plays of the new path in a row, then 500 ms, must add four ticks, not eight.
        host.call("PlayerModule", "play", second, "a1");
        host.call("PlayerModule", "play", second, "a1");
        host.idle(500);
        assertEquals(10, names("playerPlayedTimea1").size());
    }

    @Test
    public void playFollowsThePathRules() throws Exception {
        String first = wav("first.wav", 2);
        String second = wav("second.wav", 2);
        host.call("PlayerModule", "play", first, "a1");
        host.idle(200);
        // The same path while playing pauses it, and once more resumes it; a different path first
        // reports the player stopped.
        host.call("PlayerModule", "play", first, "a1");
        assertEquals("STATE_PAUSED", state());
        host.call("PlayerModule", "play", first, "a1");
        assertEquals("STATE_PLAYING", state());
        host.call("PlayerModule", "play", second, "a1");
        assertEquals("STATE_STOPPED", state());
        // An empty path is refused with error 253.
        host.call("PlayerModule", "play", "", "a1");
        assertEquals(Arrays.asList("253"), names("playerError"));
    }

    @Test
    public void errorsReachJavaScriptButMinus38() throws Exception {
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // The listener captures the shadow of the player that play creates, so its error listener
        // can be fired by hand.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            // as a device does, a call in the wrong state reports error -38
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            player[0] = shadow;
        });
        String unreadable = folder.getRoot() + "/unreadable.wav";
        Host.unreadable(unreadable);
        host.call("PlayerModule", "play", unreadable, "a1");
        // The source failed to open and was reported as 254. Pausing now is a call in the wrong
        // state, and its -38 must not reach JavaScript, while error 1 does.
        host.call("PlayerModule", "pause");
        host.idle(100);
        player[0].invokeErrorListener(1, 0);
        assertEquals(Arrays.asList("254", "1"), names("playerError"));
    }
}
