// Stand-in for React Native (the host), which cannot run on the JVM: only the members this project calls.
package com.facebook.react.uimanager.events;

public abstract class Event {
    private final int mViewTag;

    protected Event(int viewTag) {
        mViewTag = viewTag;
    }

    public final int getViewTag() {
        return mViewTag;
    }

    public abstract String getEventName();

    public abstract void dispatch(RCTEventEmitter rctEventEmitter);
}
