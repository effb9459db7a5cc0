package com.videoclips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The part React Native plays on a device, done under Robolectric: it takes MainApplication as
 * Android made it, joins it to a JavaScript side that prints and records every call, loads the
 * package's modules and view managers, and makes views, sets props and calls methods as
 * JavaScript would.
 */
public class Host {
    /** The arguments of every call that JavaScript received, in order. */
    public final List<Object[]> calls = new ArrayList<>();
    public final List<NativeModule> modules = new ArrayList<>();
    public final List<ViewManager> viewManagers = new ArrayList<>();
    public final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private final ReactApplicationContext reactContext = new ReactApplicationContext(app);
    private final Map<View, ViewManager> managerOf = new HashMap<>();

    public Host() {
        UIManagerModule uiManager = new UIManagerModule(reactContext);
        reactContext.initializeWithInstance(new CatalystInstance() {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> js) {
                return js.cast(Proxy.newProxyInstance(js.getClassLoader(), new Class<?>[]{js}, (proxy, method, args) -> {
                    System.out.println("JS " + js.getSimpleName() + "." + method.getName() + " " + Arrays.toString(args));
                    calls.add(args);
                    return null;
                }));
            }

            @Override
            public <T extends NativeModule> T getNativeModule(Class<T> type) {
                return type.isInstance(uiManager) ? type.cast(uiManager)
                        : modules.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
            }
        });
        for (ReactPackage reactPackage : app.getReactNativeHost().getPackages()) {
            modules.addAll(reactPackage.createNativeModules(reactContext));
            viewManagers.addAll(reactPackage.createViewManagers(reactContext));
        }
    }

    /** The calls JavaScript received for this event. */
    public List<Object[]> events(String name) {
        return calls.stream().filter(args -> Arrays.asList(args).contains(name)).collect(Collectors.toList());
    }

    /** Makes a view through the named view manager, its id as its tag, in an activity's window. */
    public View createView(String manager) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewManager viewManager = viewManagers.stream().filter(m -> m.getName().equals(manager)).findFirst().get();
        View view = viewManager.createView(new ThemedReactContext(reactContext, activity));
        view.setId(managerOf.size() + 1);
        managerOf.put(view, viewManager);
        activity.setContentView(view);
        return view;
    }

    /** Unmounts a view, as JavaScript does when it leaves the screen. */
    public void dropView(View view) {
        ((ViewGroup) view.getParent()).removeView(view);
        managerOf.get(view).onDropViewInstance(view);
    }

    public void setProp(View view, String prop, Object value) throws Exception {
        ViewManager viewManager = managerOf.get(view);
        for (Method method : viewManager.getClass().getMethods()) {
            ReactProp reactProp = method.getAnnotation(ReactProp.class);
            if (reactProp != null && reactProp.name().equals(prop)) {
                method.invoke(viewManager, view, value);
            }
        }
    }

    /** Calls a native module's @ReactMethod. */
    public void call(String module, String name, Object... args) throws Exception {
        NativeModule target = modules.stream().filter(m -> m.getName().equals(module)).findFirst().get();
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
                method.invoke(target, args);
            }
        }
    }

    /** Lets the device's clock run. */
    public void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until done, for work on other threads (Glide), ten seconds at most. */
    public void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(0);
            Thread.sleep(20);
        }
    }

    /** Tells the device's media player the length of this WAV file, read from the file; returns it in ms. */
    public static int media(String path) throws Exception {
        AudioFileFormat format = AudioSystem.getAudioFileFormat(new File(path));
        int ms = (int) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 50));
        return ms;
    }

    /** Writes a silent WAV file of this many seconds. */
    public static String wav(File dir, String name, int seconds) throws IOException {
        File file = new File(dir, name);
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        byte[] silence = new byte[seconds * 8000 * 2];
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(silence), format, seconds * 8000L),
                AudioFileFormat.Type.WAVE, file);
        return file.getPath();
    }

    /** Tells the device's media player that this source cannot be opened. */
    public static void unreadable(String path) {
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("cannot open " + path));
    }

    /** The device's next satellite fix. */
    public void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** The device's Geocoder: every place lies in {@link #city}; none, when it is null. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        public static String city;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (city == null) {
                return Collections.emptyList();
            }
            Address address = new Address(Locale.getDefault());
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setLocality(city);
            return Collections.singletonList(address);
        }
    }
}
