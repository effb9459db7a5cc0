// Stand-in for React Native (the host), which cannot run on the JVM: only the members this project calls.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    protected ReactNativeHost(Application application) {
    }

    /** The packages whose modules and view managers the host loads. */
    public abstract List<ReactPackage> getPackages();
}
