// Stand-in for React Native (the host), which cannot run on the JVM: only the members this project calls.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
