// Stand-in for React Native (the host), which cannot run on the JVM: only the members this project calls.
package com.facebook.react.bridge;

public interface ReadableMap {
    String getString(String name);
}
