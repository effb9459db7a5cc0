/*
 * Exposes GlideImageView to React Native as the native view SKImageView. The source prop goes
 * straight to the view. When event emitters are attached, a load listener is installed that turns
 * each failed or finished load into a direct event for that view's tag. Failures are sent as
 * onFastImageError with the exception's string form under error, and successes as
 * onFastImageLoadEnd with no payload. Both names are also exported as direct event types whose
 * registration name equals the event name, which is what routes them to JavaScript props of the
 * same names.
 */
package imageModule;

import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

public class GlideImageViewManager extends SimpleViewManager<GlideImageView> {
    /**
     * These event names are also the JavaScript registration names exported below, so renaming one
     * changes the prop name that JavaScript must use.
     */
    public static final String LOAD_IMAGE_FAIL = "onFastImageError";
    public static final String LOAD_IMAGE_SUCCESS = "onFastImageLoadEnd";

    @Override
    public String getName() {
        // JavaScript looks up this native view by this name, which is not the class name.
        return "SKImageView";
    }

    @Override
    protected GlideImageView createViewInstance(final ThemedReactContext reactContext) {
        return new GlideImageView(reactContext);
    }

    @ReactProp(name = "source")
    public void setSource(GlideImageView view, @Nullable String source) {
        // A null source is passed through unchanged; GlideImageView decides what to do with it.
        view.setSource(source);
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final GlideImageView view) {
        super.addEventEmitters(reactContext, view);
        // One listener is attached per view instance when React Native wires up its events. Its
        // callbacks capture this view's id, so each event goes back to the view that did the load.
        view.setGlidListener(new GlideImageView.ImageLoadListener() {
            @Override
            public void onException(final Exception e) {
                // The event is handed to the UIManager's event dispatcher, which later calls
                // dispatch with an emitter instead of this code emitting directly.
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                        new Event(view.getId()) {
                            @Override
                            public String getEventName() {
                                return LOAD_IMAGE_FAIL;
                            }

                            @Override
                            public void dispatch(RCTEventEmitter rctEventEmitter) {
                                Log.d("RCTEventEmitterError", "dispatch: ");

                                WritableMap writableMap = new WritableNativeMap();
                                // Concatenating with an empty string gives the exception's
                                // toString, or the text null if e is null, so the error field is
                                // never a null value.
                                writableMap.putString("error", ""+e);
                                rctEventEmitter.receiveEvent(getViewTag(), getEventName(), writableMap);
                            }
                        });
            }

            @Override
            public void onResourceReady() {
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                        new Event(view.getId()) {
                            @Override
                            public String getEventName() {
                                return LOAD_IMAGE_SUCCESS;
                            }

                            @Override
                            public void dispatch(RCTEventEmitter rctEventEmitter) {
                                Log.d("RCTEventEmitter", "dispatch: ");
                                // Success sends a null map, so no load details reach JavaScript.
                                rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
                            }
                        });
            }
        });
    }

    @javax.annotation.Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // React Native needs these entries to route the events to onFastImageError and
        // onFastImageLoadEnd props, and each registrationName must match the name returned by
        // getEventName.
        return MapBuilder.<String, Object>builder()
                .put(LOAD_IMAGE_SUCCESS, MapBuilder.of("registrationName", LOAD_IMAGE_SUCCESS))
                .put(LOAD_IMAGE_FAIL, MapBuilder.of("registrationName", LOAD_IMAGE_FAIL))
                .build();
    }
}
