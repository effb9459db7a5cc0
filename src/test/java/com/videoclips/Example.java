/*
 * Runs as a single Robolectric test that prints the native modules and view managers Host loaded,
 * then drives each one that a system property names, as JavaScript would, so Host prints every
 * call JavaScript receives. Each input is optional and independent of the others. The image step
 * waits on Glide, and the others advance the main looper's clock by fixed amounts or amounts taken
 * from the media length.
 */
package com.videoclips;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.uimanager.ViewManager;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start, then what JavaScript would do with each input given:
 * mvn test -Dtest=Example [-Dimage=URL|path] [-Daudio=file.wav] [-Dvideo=file.wav]
 * [-Dlatitude=.. -Dlongitude=.. [-Dcity=..]]
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.CityGeocoder.class)
public class Example {
    private final Host host = new Host();

    @Test
    public void run() throws Exception {
        for (NativeModule module : host.modules) {
            System.out.println("native module: " + module.getName());
        }
        for (ViewManager manager : host.viewManagers) {
            System.out.println("view manager: " + manager.getName());
        }
        if (System.getProperty("image") != null) {
            image(System.getProperty("image"));
        }
        if (System.getProperty("audio") != null) {
            audio(System.getProperty("audio"));
        }
        if (System.getProperty("video") != null) {
            video(System.getProperty("video"));
        }
        if (System.getProperty("latitude") != null) {
            // longitude has to be given with latitude, since Double.parseDouble rejects a null
            // string; city may be absent, and then the geocoder finds no place.
            location(Double.parseDouble(System.getProperty("latitude")),
                    Double.parseDouble(System.getProperty("longitude")), System.getProperty("city"));
        }
    }

    private void image(String source) throws Exception {
        View view = host.createView("SKImageView");
        host.setProp(view, "source", source);
        host.idleUntil(() -> !host.events("onFastImageLoadEnd").isEmpty() || !host.events("onFastImageError").isEmpty());
    }

    private void audio(String path) throws Exception {
        // Host.media registers the WAV length with the shadow media player and returns it, the
        // basis for the waits below.
        int ms = Host.media(path);
        host.call("PlayerModule", "play", path, "a1");
        host.idle(ms / 2);
        host.call("PlayerModule", "pause");
        host.call("PlayerModule", "getPlayerStatus", (Promise) value -> System.out.println("getPlayerStatus resolves " + value));
        host.idle(500);
        host.call("PlayerModule", "resume");
        host.idle(ms);
        // An empty path, which PlayerModuleTest shows is reported to JavaScript as error 253.
        host.call("PlayerModule", "play", "", "a1");
    }

    private void video(String path) throws Exception {
        int ms = Host.media(path);
        View view = host.createView("RCTPlayerView");
        host.setProp(view, "assetURL", path);
        host.call("RCTPlayerView", "play");
        // The view reports when prepared and once more 90 ms later: a pause by then is reported.
        host.idle(100);
        host.call("RCTPlayerView", "pause");
        host.idle(500);
        host.call("RCTPlayerView", "resume");
        host.idle(ms);
        String missing = path + ".missing";
        // The shadow player throws on opening this path, so the view reports failure, as
        // VideoPlayerViewManagerTest checks.
        Host.unreadable(missing);
        System.out.println("assetURL " + missing);
        host.setProp(view, "assetURL", missing);
        host.call("RCTPlayerView", "play");
        host.idle(500);
    }

    private void location(double latitude, double longitude, String city) throws Exception {
        // Set before the fix, since the shadow geocoder reads this field on each lookup.
        Host.CityGeocoder.city = city;
        host.call("LocationModule", "startLocation");
        host.fix(latitude, longitude);
        host.idle(0);
    }
}
