// Stand-in for React Native (the host), which cannot run on the JVM: only the members this project calls.
package com.facebook.react.bridge;

/** The bridge to JavaScript, handed in by the host. */
public interface CatalystInstance {
    <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface);

    <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface);
}
