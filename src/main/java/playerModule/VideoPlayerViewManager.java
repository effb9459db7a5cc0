/*
 * Exposes VideoPlayerView to React Native as the native component RCTPlayerView. Each new view
 * gets a listener that turns its status, play-time and buffer-time reports into direct events sent
 * to JavaScript with the view's id. The assetURL prop sets the source. The play, replay, pause,
 * resume and stop methods act on one shared view, chosen by tracking creation and removal in a
 * static list.
 */
package playerModule;

import android.util.Log;

import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class VideoPlayerViewManager extends SimpleViewManager<VideoPlayerView> {
    /**
     * Name under which JavaScript finds this component; getName returns it.
     */
    public static final String REACT_CLASS = "RCTPlayerView";

    /**
     * Each event name is used both as the name its Event reports and, through
     * getExportedCustomDirectEventTypeConstants, as the JavaScript prop that receives it.
     */
    public static final String NOTI_PLAY_OR_LOAD_STATE = "onNotiPlayOrLoadStatus";
    public static final String NOTI_PLAY_TIME = "onNotiPlayTime";
    public static final String NOTI_BUFFERING_TIME = "onNotiBufferingTime";

    /**
     * The methods act on videoView, the last view created that is still mounted.
     */
    private static VideoPlayerView videoView;
    /**
     * Views in creation order. The list is static, so every instance of this manager shares it,
     * and onDropViewInstance uses it to pick the next videoView.
     */
    private static final List<VideoPlayerView> videoViews = new ArrayList<>();
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected VideoPlayerView createViewInstance(ThemedReactContext reactContext) {
        // The newest view becomes the target of the control methods, even while older ones are
        // still mounted.
        videoView = new VideoPlayerView(reactContext);
        videoViews.add(videoView);
        return videoView;
    }

    @Override
    public void onDropViewInstance(VideoPlayerView view) {
        super.onDropViewInstance(view);
        videoViews.remove(view);
        // Falls back to the latest created view still in the list, or to null when none remain,
        // which makes the control methods do nothing. For example, create A, B, C and drop C:
        // videoView becomes B; drop A instead and it stays C.
        videoView = videoViews.isEmpty() ? null : videoViews.get(videoViews.size() - 1);
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext,final VideoPlayerView view) {
        // React Native calls this right after createViewInstance, so each view created here has
        // its listener before it can send a report.
        super.addEventEmitters(reactContext, view);

        view.setVideoListener(new VideoPlayerView.VideoAboutListener() {
            @Override
            public void onNotiPlayOrLoadStatus(final String playType, final String desc) {
                Log.i(NOTI_PLAY_OR_LOAD_STATE,"onNotiPlayOrLoadStatus: " + reactContext.getNativeModule(UIManagerModule.class));
                // Each call looks up the UIManagerModule again and dispatches an Event tagged with
                // the view's id. The map is built in dispatch, when the dispatcher delivers the
                // event.
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                        new Event(view.getId()) {
                            @Override
                            public String getEventName() {
                                return NOTI_PLAY_OR_LOAD_STATE;
                            }

                            @Override
                            public void dispatch(RCTEventEmitter rctEventEmitter) {
                                WritableMap event = new WritableNativeMap();
                                // Every event from this manager carries errorCode "0". type is one
                                // of the VideoPlayerView NOTI_ strings and msg is its description.
                                event.putString("errorCode","0");
                                event.putString("type",playType);
                                event.putString("msg",desc);
                                rctEventEmitter.receiveEvent(getViewTag(),getEventName(),event);
                            }
                        });
            }

            @Override
            public void onNotiPlayTime(final String playTime, final String totalTime, final String desc) {
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                        new Event(view.getId()) {
                            @Override
                            public String getEventName() {
                                return NOTI_PLAY_TIME;
                            }

                            @Override
                            public void dispatch(RCTEventEmitter rctEventEmitter) {
                                WritableMap event = new WritableNativeMap();
                                event.putString("errorCode","0");
                                event.putString("currentTime",playTime);
                                event.putString("totalTime",totalTime);
                                event.putString("msg",desc);
                                rctEventEmitter.receiveEvent(getViewTag(),getEventName(),event);
                            }
                        });
            }

            @Override
            public void onNotiBufferingTime(final String bufferringTime, final String desc) {
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                        new Event(view.getId()) {
                            @Override
                            public String getEventName() {
                                return NOTI_BUFFERING_TIME;
                            }

                            @Override
                            public void dispatch(RCTEventEmitter rctEventEmitter) {
                                WritableMap event = new WritableNativeMap();
                                event.putString("errorCode","0");
                                // The buffered time goes under the key currentTime, the same key
                                // the play-time event uses, so JavaScript tells them apart only by
                                // the event name.
                                event.putString("currentTime",bufferringTime);
                                event.putString("msg",desc);
                                rctEventEmitter.receiveEvent(getViewTag(),getEventName(),event);
                            }
                        });
            }

        });
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Registers each name as a direct event whose registrationName is the same string, so a
        // JavaScript onNotiPlayTime prop, for instance, receives the onNotiPlayTime event.
        return MapBuilder.<String,Object>builder()
                .put(NOTI_PLAY_OR_LOAD_STATE,MapBuilder.of("registrationName", NOTI_PLAY_OR_LOAD_STATE))
                .put(NOTI_PLAY_TIME,MapBuilder.of("registrationName", NOTI_PLAY_TIME))
                .put(NOTI_BUFFERING_TIME,MapBuilder.of("registrationName", NOTI_BUFFERING_TIME))
                .build();
    }


    @ReactProp(name = "assetURL")
    public void setAssetURL(VideoPlayerView view, @Nullable String assetURL) {
        // A null URL is ignored, so the view keeps its previous source.
        if (assetURL != null) {
            view.setAssetURL(assetURL);
        }
    }

    /**
     * replay does the same as play: it calls start on videoView.
     */
    @ReactMethod
    public void replay() {
        if (videoView != null) {
            videoView.start();
        }
    }

    /**
     * Like every control method here, this does nothing while no view is mounted, and it acts only
     * on the shared videoView, not on a view chosen by JavaScript.
     */
    @ReactMethod
    public void play() {
        if (videoView != null) {
            videoView.start();
        }
    }

    @ReactMethod
    public void pause() {
        // Pausing also stops reports 280 ms later, inside VideoPlayerView.
        if (videoView != null) {
            videoView.pause();
        }
    }

    @ReactMethod
    public void resume() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    @ReactMethod
    public void stop() {
        // Stopping likewise ends reports after 280 ms, and the next play sends a report again.
        if (videoView != null) {
            videoView.stop();
        }
    }

}
