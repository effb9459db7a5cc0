/*
 * Wraps an IjkVideoView, inflated from the player_view layout, in a FrameLayout and reports its
 * state to a single VideoAboutListener. Reports go through mHandler: message 0 reports once, and
 * message 1 reports once and then queues message 0 to report again 90 ms later. The player's
 * prepared and completion callbacks send message 1, and start and resume send message 0. Error,
 * pause and stop remove pending message 0 after 280 ms, from a Timer thread. Each report maps the
 * player state to one of the NOTI_ strings and, while playing or paused, adds the buffer and play
 * times in seconds.
 */
package playerModule;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.videoclips.R;

import java.util.Timer;
import java.util.TimerTask;

import playerModule.weight.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayerView extends FrameLayout {
    private IjkVideoView videoview;
    private Context myContext;
    private String assetURL;

    /**
     * These strings are the type argument of onNotiPlayOrLoadStatus, and handleMessage picks one
     * per player state; for example, STATE_PAUSED gives NOTI_PLAY_PAUSED_TYPE.
     */
    public static final String NOTI_LOADING_TYPE = "loadingType";
    public static final String NOTI_PLAYING_TYPE = "playingType";
    public static final String NOTI_PLAY_PAUSED_TYPE = "playPausedType";
    public static final String NOTI_LOAD_FINISH_CANPLAY_TYPE = "loadFinishCanPlayType"; // 加载完成，可播放
    public static final String NOTI_PLAY_FINISHED_TYPE = "playFinishedType";
    public static final String NOTI_PLAY_FAIL_TYPE = "playFaileType";
    public static final String NOTI_LOAD_PREPAREING_TYPE = "loadPreparingType"; // 开始loading
    public static final String NOTI_PREPARE_PLAY_TYPE = "prepareToPlay"; // 准备就绪，可播放


    private VideoAboutListener videoListener;
    public VideoPlayerView(@NonNull Context context) {
        super(context);
        this.myContext = context;
        // Inflating with a null parent drops the root's layout attributes, so addView gives it
        // this FrameLayout's default match-parent size. videoview can only be found after this,
        // since findViewById searches the added children.
        addView(LayoutInflater.from(context).inflate(R.layout.player_view, null));
        videoview = findViewById(R.id.videoview);
        videoview.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // An error shows a short toast and logs the what code. Reports stop 280 ms later
                // through delayRemove, and no status message is sent from here.
                Toast.makeText(myContext, "不支持类型", Toast.LENGTH_SHORT).show();
                Log.e("TAG", "code:" + what);
                delayRemove();
                return false;
            }
        });
        videoview.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Message 1 reports the prepared state now and queues one more report 90 ms later.
                mHandler.sendEmptyMessage(1);
            }
        });

        videoview.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Pending message 0 is dropped first, so only the completion report and its 90 ms
                // follow-up remain queued.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessage(1);
            }
        });

    }

    public interface VideoAboutListener{
        void onNotiPlayOrLoadStatus(String type, String msg); // 播放状态通知和加载状态通知
        void onNotiPlayTime(String currentTime,String totalTime, String msg); // 播放时间通知
        void onNotiBufferingTime(String bufferringTime,String msg); // 缓冲时间通知
    }

    public void setVideoListener(VideoAboutListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Delay in ms between handling message 1 and the message 0 it queues.
     */
    private int handleTimeInterval = 90;
    /**
     * Delay in ms before delayRemove clears pending message 0, so a report queued inside that
     * window, such as the 90 ms follow-up, still runs.
     */
    private int removeTimeInterval = 280;
    /**
     * Created while the view is constructed, so it is bound to the looper of the thread that
     * builds the view and runs handleMessage there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("播放器状态", videoview.mCurrentState + "   getBufferPercentage: " + videoview.getBufferPercentage() + "  getCurrentPosition: " + videoview.getCurrentPosition());
            // The follow-up is queued before the switch, so it is scheduled even when the state
            // sends nothing. A message 0 queues nothing, so reports do not repeat on their own.
            if (1 == msg.what) {
                mHandler.sendEmptyMessageDelayed(0,handleTimeInterval);
            }
            // Any other state sends no status. videoListener must be set before the first message,
            // or these calls throw.
            switch (videoview.mCurrentState) {
                case IjkVideoView.STATE_ERROR:
                    videoListener.onNotiPlayOrLoadStatus(NOTI_PLAY_FAIL_TYPE,"播放器发生错误");
                    break;
                case IjkVideoView.STATE_IDLE:
                    videoListener.onNotiPlayOrLoadStatus(NOTI_LOAD_PREPAREING_TYPE,"准备开始缓冲");
                    break;
                case IjkVideoView.STATE_PREPARING:
                    videoListener.onNotiPlayOrLoadStatus(NOTI_LOADING_TYPE,"正在缓冲");
                    break;
                case IjkVideoView.STATE_PREPARED:
                    videoListener.onNotiPlayOrLoadStatus(NOTI_PREPARE_PLAY_TYPE,"准备完成 准备开始播放");
                    break;
                case IjkVideoView.STATE_PLAYING:
                    videoListener.onNotiPlayOrLoadStatus(NOTI_PLAYING_TYPE,"正在播放");
                    notiAboutTime();
                    break;
                case IjkVideoView.STATE_PAUSED:
                    videoListener.onNotiPlayOrLoadStatus(NOTI_PLAY_PAUSED_TYPE,"播放暂停");
                    notiAboutTime();
                    break;
                case IjkVideoView.STATE_PLAYBACK_COMPLETED:
                    videoListener.onNotiPlayOrLoadStatus(NOTI_PLAY_FINISHED_TYPE,"播放完成");
                    break;
            }
        }
    };

    // 播放器播放时间相关通知
    private int duration;
    /**
     * Sends nothing while duration is 0 or less. Values are seconds as text with two decimals: a
     * duration of 125000 ms gives "125.00". String.format uses the default locale, so the decimal
     * mark can be a comma. The played time is the position in ms / 1000, and the buffer time is
     * the buffered percent of the duration / 1000.
     */
    private void notiAboutTime() {
        // With a buffer percentage of 40 and a duration of 125000 ms, the buffer time is 0.4 ×
        // 125000 / 1000 = "50.00", and a position of 61500 ms gives "61.50".
        int duration = videoview.getDuration();
        if(duration > 0) {
            String bufferTimeStr = String.format("%.2f",videoview.getBufferPercentage() / 100.00 * duration/1000.00);
            String playedTimeStr = String.format("%.2f",videoview.getCurrentPosition()/1000.00);
            String durationStr = String.format("%.2f",duration/1000.00);
            // 因为这里是毫秒
            videoListener.onNotiBufferingTime(bufferTimeStr,"当前缓冲时间");
            videoListener.onNotiPlayTime(playedTimeStr,durationStr,"当前播放时间");
        }
    }

    /**
     * Hands the path to the player without calling start, so playback waits for start.
     */
    public void setAssetURL(String assetURL) {
        this.assetURL = assetURL;
        Log.i("assetURL",assetURL + "videoView setAssetURL: " + videoview);
        videoview.setVideoPath(assetURL);
    }

    /**
     * Removing pending message 0 before sending one keeps repeated calls from stacking reports.
     * The single report uses the state at the time the message is handled.
     */
    public void start() {
        videoview.start();
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Reports stop 280 ms later rather than at once, so a report already queued can still send the
     * paused state.
     */
    public void pause() {
        videoview.pause();
        delayRemove();
    }

    public void stop() {
        videoview.stopPlayback();
        delayRemove();
    }

    /**
     * Reports the same way as start, around videoview.ccontinue instead of start.
     */
    public void resume() {
        videoview.ccontinue();
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessage(0);
    }

    // 停止mhandler
    private void delayRemove() {
        // Each call makes a new Timer, and so a new background thread. The task cancels its own
        // timer after one run so that thread ends, and removeMessages is safe to call from it.
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.removeMessages(0);
                timer.cancel();
            }
        };
        timer.schedule(timerTask,removeTimeInterval);
    }

}
