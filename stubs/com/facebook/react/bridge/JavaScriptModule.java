// Stand-in for React Native (the host), which cannot run on the JVM: only the members this project calls.
package com.facebook.react.bridge;

/** A module that lives in JavaScript; native code calls it through a proxy of this interface. */
public interface JavaScriptModule {
}
