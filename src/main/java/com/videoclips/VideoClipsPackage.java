/*
 * Lists the native modules and view managers React Native loads from this project, in a fixed
 * order that MainApplicationTest checks.
 */
package com.videoclips;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

import imageModule.GlideImageViewManager;
import locationModule.LocationModule;
import notificationModule.RNNotificationModule;
import playerModule.PlayerModule;
import playerModule.VideoPlayerViewManager;

/**
 * Hands React Native the project's native modules and view managers. VideoPlayerViewManager is a
 * module too, so that its play/replay/pause/resume/stop reach JavaScript.
 */
public class VideoClipsPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The modules come in this order. VideoPlayerViewManager appears again in
        // createViewManagers, as a second, separate instance.
        return Arrays.<NativeModule>asList(
                new LocationModule(reactContext),
                new RNNotificationModule(reactContext),
                new PlayerModule(reactContext),
                new VideoPlayerViewManager());
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Two view managers, the image view first; each call builds new instances.
        return Arrays.<ViewManager>asList(
                new GlideImageViewManager(),
                new VideoPlayerViewManager());
    }
}
