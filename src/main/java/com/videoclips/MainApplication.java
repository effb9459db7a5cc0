package com.videoclips;

import android.app.Application;
import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;

import java.util.Collections;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    /** The application context, for code that has no context of its own (GlideImageView). */
    public static Context context;
    /** Set by LocationModule. */
    public static ReactContext reactContext;
    /** The one location client, started by LocationModule.startLocation. */
    public static LocationClient mLocationClient;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public List<ReactPackage> getPackages() {
            return Collections.<ReactPackage>singletonList(new VideoClipsPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // Without the address no fix carries a city, and LocationModule sends nothing.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }
}
