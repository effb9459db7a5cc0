/*
 * Wraps one MediaPlayer behind a process-wide singleton that plays one path at a time and reports
 * to one action listener and one exception listener. play works as a toggle: the same path while
 * playing pauses, a different path while playing stops, and the same path while paused resumes.
 * Anything else resets the player and prepares the new source asynchronously, and onPrepared
 * starts playback. While playing, a main-looper handler reposts CHECK_POSITION every mFreshTime
 * milliseconds to report the position, and the loop ends by itself once the player is not playing.
 * Status lives in the static STATUS field as a Status ordinal shared by every caller.
 */
package playerModule;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;

public class AudioPlayer {

    /**
     * Message code for the progress loop.
     */
    private static final int CHECK_POSITION = 0;

    private AudioActionListener mAudioActionListener;

    private AudioExceptionListener mAudioExceptionListener;

    /**
     * This is set on the first getInstance call and never cleared, not even by release. Later
     * calls reuse the same object, which recreates its MediaPlayer when needed.
     */
    private static AudioPlayer mInstance;

    /**
     * This is null only after release. play recreates it through initPlayer, while the other
     * controls then do nothing and return false or -1.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Holds the path last given to setDataSource. play compares against it to choose between
     * pause, stop, resume and a fresh prepare.
     */
    private String mAudioPath;

    /**
     * Progress interval in milliseconds. It is static, so it is shared by the singleton, and
     * setOnAudioActionListener clamps it to at least 20.
     */
    private static long mFreshTime = 1000;

    /**
     * These codes are passed to AudioPlayerError for failures detected here. MediaPlayer's own
     * error codes go through the same callback unchanged.
     */
    public static final int AUDIO_FORMAT_ERROR = 255;
    public static final int AUDIOPLAYER_INIT_ERROR = 254;
    public static final int AUDIO_PATH_ERROR = 253;

    /**
     * Holds an ordinal rather than the enum, so getStatus returns 1 for PLAYING. Reordering Status
     * changes the numbers that callers see.
     */
    public static int STATUS = Status.FREE.ordinal();

    public enum Status {
        FREE,
        PLAYING,
        PAUSE,
        STOP,
        PREPARING
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_POSITION:
                    // Each message reports once and schedules the next. If the player has paused,
                    // stopped or been released, nothing is reposted, and the loop stays off until
                    // resume, onPrepared or loopUI(true) starts it again.
                    if (mAudioActionListener != null && mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mAudioActionListener.position(mediaPlayer.getCurrentPosition());
                        if (mHandler != null) {
                            mHandler.sendEmptyMessageDelayed(CHECK_POSITION, mFreshTime);
                        }
                    }
                    break;
            }
        }
    };

    private AudioPlayer() {
        initPlayer();
    }

    public static AudioPlayer getInstance() {
        if (mInstance == null) {
            mInstance = new AudioPlayer();
        }
        return mInstance;
    }

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // This fires after prepareAsync and is where playback actually begins. Listeners therefore
        // get prepared, with the duration in milliseconds, before play.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (mAudioActionListener != null) {
                    mAudioActionListener.prepared(mediaPlayer.getDuration());
                }
                mediaPlayer.start();
                STATUS = Status.PLAYING.ordinal();
                if (mHandler != null) {
                    // Clearing pending messages first keeps a single progress loop, even when
                    // playback restarts before an old message has fired.
                    mHandler.removeMessages(CHECK_POSITION);
                    mHandler.sendEmptyMessageDelayed(CHECK_POSITION, mFreshTime);
                }
                if (mAudioActionListener != null) {
                    mAudioActionListener.play();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Completion resets the player and sets FREE, so the next play of the same path
                // prepares it again from the start instead of resuming.
                complete();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int errorCode, int i1) {
                if (mAudioExceptionListener != null) {
                    mAudioExceptionListener.AudioPlayerError(errorCode);
                }
                // Returning false tells MediaPlayer the error was not handled, so it also calls
                // the completion listener, and complete() follows the error report.
                return false;
            }
        });
    }

    public void play(String audioPath) {
        if (TextUtils.isEmpty(audioPath)) {
            if (mAudioExceptionListener != null) {
                mAudioExceptionListener.AudioPlayerError(AUDIO_PATH_ERROR);
            }
            return;
        }

        // Example: with a.mp3 playing, play(a.mp3) pauses it, while play(b.mp3) only stops it.
        // b.mp3 starts on the next play call, because stop leaves the player idle with STOP
        // status.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            if (audioPath.equals(mAudioPath)) {
                pause();
            } else {
                stop();
            }
        } else {
            // Resuming needs the PAUSE status as well as the same path, because a stopped or
            // completed player has been reset and must be prepared again.
            if (mediaPlayer != null && audioPath.equals(mAudioPath) && STATUS == Status.PAUSE.ordinal()) {
                resume();
            } else {
                if (mediaPlayer == null) {
                    initPlayer();
                }
                // Reset puts the player into the idle state that setDataSource requires, whatever
                // state the previous track left it in.
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(audioPath);
                } catch (IOException e) {
                    if (mAudioExceptionListener != null) {
                        mAudioExceptionListener.AudioPlayerError(AUDIOPLAYER_INIT_ERROR);
                    }
                    e.printStackTrace();
                    return;
                }
                // The path and PREPARING status are recorded only after setDataSource succeeds; on
                // failure the previous path stays.
                mAudioPath = audioPath;
                STATUS = Status.PREPARING.ordinal();
                mediaPlayer.prepareAsync();
            }
        }
    }

    public boolean seekTo(long position) {
        boolean seek = false;
        if (mediaPlayer != null) {
            // The position is narrowed to int milliseconds for MediaPlayer. A true result only
            // means a player existed, not that the seek finished.
            mediaPlayer.seekTo((int) position);
            seek = true;
        }
        return seek;
    }

    /**
     * With looper false this turns the progress loop off; with looper true it restarts the loop.
     * It does nothing when nothing is playing.
     */
    public void loopUI(boolean looper) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            if (mHandler != null) {
                mHandler.removeMessages(CHECK_POSITION);
                if (looper) {
                    mHandler.sendEmptyMessageDelayed(CHECK_POSITION, mFreshTime);
                }
            }
        }
    }

    public boolean resume() {
        boolean resume = false;
        // Only checks that the player is not playing; the STATUS value is not consulted here.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            STATUS = Status.PLAYING.ordinal();
            if (mHandler != null) {
                mHandler.removeMessages(CHECK_POSITION);
                mHandler.sendEmptyMessageDelayed(CHECK_POSITION, mFreshTime);
            }
            if (mAudioActionListener != null) {
                mAudioActionListener.resume();
            }
            resume = true;
        }
        return resume;
    }

    public boolean stop() {
        boolean stop = false;
        if (mediaPlayer != null) {
            // Stop followed by reset leaves the player idle, and the STOP status keeps play from
            // trying to resume it.
            mediaPlayer.stop();
            mediaPlayer.reset();
            STATUS = Status.STOP.ordinal();
            if (mAudioActionListener != null) {
                mAudioActionListener.stop();
            }
            stop = true;
        }
        return stop;
    }

    public boolean pause() {
        boolean pause = false;
        if (mediaPlayer != null) {
            // Pending CHECK_POSITION messages are not removed here; the next one finds the player
            // not playing and ends the loop.
            mediaPlayer.pause();
            STATUS = Status.PAUSE.ordinal();
            if (mAudioActionListener != null) {
                mAudioActionListener.pause();
            }
            pause = true;
        }
        return pause;
    }

    public boolean complete() {
        boolean complete = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            STATUS = Status.FREE.ordinal();
            if (mAudioActionListener != null) {
                mAudioActionListener.completed();
            }
            complete = true;
        }
        return complete;
    }

    public boolean release() {
        boolean release = false;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            // A released MediaPlayer cannot be reused, so the field is nulled and play builds a
            // new one through initPlayer.
            mediaPlayer.release();
            mediaPlayer = null;
            STATUS = Status.FREE.ordinal();
            release = true;
        }
        return release;
    }

    public void setOnAudioActionListener(long freshTime, AudioActionListener listener) {
        this.mAudioActionListener = listener;
        // Example: freshTime 5 becomes 20, and 100 stays 100. The new value applies from the next
        // scheduled progress message.
        mFreshTime = freshTime <= 20 ? 20 : freshTime;
    }

    public void setOnAudioExceptionListener(AudioExceptionListener listener) {
        this.mAudioExceptionListener = listener;
    }

    /**
     * Returns -1 when there is no player, which keeps that case apart from position 0.
     */
    public long getCurrent() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return -1;
        }
    }

    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else {
            return -1;
        }
    }

    public int getStatus() {
        return STATUS;
    }

    public interface AudioActionListener {
        void play();

        void resume();

        void pause();

        void stop();

        void completed();

        void position(long position);

        void prepared(long duration);
    }

    public interface AudioExceptionListener {
        void AudioPlayerError(int errorCode);
    }

}
