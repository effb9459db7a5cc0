/*
 * Bridges the AudioPlayer singleton to JavaScript as the PlayerModule native module. JavaScript
 * calls play, pause, resume and stop, and each one forwards to the player. Every player callback
 * comes back as a device event whose map carries the state or value under name, alongside fixed
 * errorCode and msg fields. State changes are sent as playerStateChange, progress every 100 ms as
 * playerPlayedTime followed by the code from the latest play call, and errors as playerError. The
 * constructor installs these listeners on the shared player, so a newer instance of this module
 * replaces an older one's callbacks.
 */
package playerModule;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class PlayerModule extends ReactContextBaseJavaModule {


    ReactContext rContext;
    private AudioPlayer mAudioPlayer;
    /**
     * Suffix added to playerPlayedTime so that JavaScript can tell which item the progress belongs
     * to; each play call replaces it.
     */
    private String audioCode = "";
    public PlayerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        rContext = reactContext;
        /**
         * 初始化音频播放器，获取Instance对象
         */
        mAudioPlayer = AudioPlayer.getInstance();
        /**
         * 设置ActionListener，以接收音频播放器的回调事件
         * mFreshTime:大于20，用于设置播放进度更新的频率
         * mAudioActionListener:音频事件的监听，停止、播放、暂停..
         */
        mAudioPlayer.setOnAudioActionListener(100, new AudioPlayer.AudioActionListener() {
            @Override
            public void play() {
                Log.e("TAG111","play");
                emitWithNotiNameAndParaStr("playerStateChange","STATE_PLAYING");
            }

            @Override
            public void resume() {
                Log.e("TAG111","resume");
                emitWithNotiNameAndParaStr("playerStateChange","STATE_PLAYING");
            }

            @Override
            public void pause() {
                Log.e("TAG1111","pause");
                emitWithNotiNameAndParaStr("playerStateChange","STATE_PAUSED");
            }

            @Override
            public void stop() {
                Log.e("TAG111","stop");
                emitWithNotiNameAndParaStr("playerStateChange","STATE_STOPPED");
            }

            @Override
            public void completed() {
                Log.e("XXXXXXX TAG111","completed");
                emitWithNotiNameAndParaStr("playerStateChange","STATE_FINISHED");
            }

            /**
             * 播放进度回调
             * @param position 当前播放器的位置
             */
            @Override
            public void position(long position) {
                // Converts milliseconds to seconds with two decimals, for example 12340 becomes
                // 12.34. The default locale is used, so the decimal mark follows it.
                String floatNum = String.format("%.2f", position / 1000.0);
                emitWithNotiNameAndParaStr("playerPlayedTime"+audioCode,floatNum);
            }

            /**
             * 音频文件初始化成功时调用
             * @param durition 音频文件的总时间
             */
            @Override
            public void prepared(long durition) {
                Log.e("TAG","prepared + durition"+durition);
            }
        });
        /**
         * 设置IExceptionListener，以接收播放过程中遇到的异常情况回调
         */
        mAudioPlayer.setOnAudioExceptionListener(new AudioPlayer.AudioExceptionListener() {
            @Override
            public void AudioPlayerError(int code) {
                // Code -38 is only logged. Every other code, including 253 to 255 from
                // AudioPlayer, reaches JavaScript as playerError with the code as text.
                if(-38!=code){
                    emitWithNotiNameAndParaStr("playerError",""+code);
                }
                Log.e("TAG","AudioPlayerError + "+code);
            }
        });
    }

    @ReactMethod
    public void getPlayerStatus(Promise promise){
        // Resolves the Status ordinal as a string, for example 1 while playing and 3 after stop.
        promise.resolve(""+mAudioPlayer.getStatus());
    }


    /**
     * 调用该方法，进行播放暂停
     *
     * @param url 音频路径
     */
    @ReactMethod
    public void play(String url, String audiocode) {
        // A null or empty url is reported by AudioPlayer.play as playerError 253. A
        // whitespace-only url is logged here but still handed to the player.
        if (url == null || TextUtils.isEmpty(url.trim())) {
            Log.e("TAG","playAudioError + 需要传入播放的资源");
        }
        if (mAudioPlayer != null) {
            Log.i("XXXXXXXplayAudio","playAudio:Real "+audioCode);
            // The code is replaced before play, so progress events after this call use the new
            // suffix.
            audioCode = audiocode;
            mAudioPlayer.play(url);
        }
    }

    /**
     * 暂停播放
     */
    @ReactMethod
    public void pause() {
        if (mAudioPlayer != null) {
            Log.i("XXXXXXXpauseAudio","pauseAudio:Real "+audioCode);
            mAudioPlayer.pause();
        }
    }

    /**
     * 恢复播放
     */
    @ReactMethod
    public void resume() {
        if (mAudioPlayer != null) {
            Log.i("XXXXXXXresumePlayAudio","resumePlayAudio:Real "+audioCode);
            mAudioPlayer.resume();
        }
    }

    /**
     * 停止播放
     */
    @ReactMethod
    public void stop() {
        if (mAudioPlayer != null) {
            Log.i("XXXXXXXstopPlayAudio","stopPlayAudio:Real "+audioCode);
            mAudioPlayer.stop();
        }
    }

    @Override
    public String getName() {
        return "PlayerModule";
    }

    //发送通知并携带相应字符串的方法
    private void emitWithNotiNameAndParaStr(String notiName,String paraStr) {
        WritableMap allContent = Arguments.createMap();
        // errorCode and msg are the same for every event, errors included; the actual error code
        // is carried in name.
        allContent.putString("errorCode", "0");
        allContent.putString("msg", "成功");
        allContent.putString("name", paraStr);
        emitNoticeWithParas(notiName, allContent);
    }

    //发送通知并携带消息的方法
    private void emitNoticeWithParas(String nitiName, WritableMap allContent) {
        Log.i("发送通知===","nitiName: "+nitiName+"  allContent: "+allContent.toString());
        // Device events are broadcast by name to every JavaScript subscriber and are not tied to
        // any view.
        rContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(nitiName, allContent);
    }
}
