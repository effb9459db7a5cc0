/*
 * Plays a video path through an ijk media player drawn onto this SurfaceView, tracking two states:
 * mCurrentState is what the player has reached, and mTargetState is what the caller last asked
 * for. setVideoPath discards any previous player, builds a new one, wires its callbacks and
 * prepares it asynchronously. A start() that arrives before preparation only records the target,
 * and the prepared callback then begins playback. The surface callbacks attach and detach the
 * display as the surface comes and goes, so a path can be set before the surface exists.
 */
package playerModule.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one video path on a surface. VideoPlayerView reads mCurrentState, one of the STATE_ values.
 */
public class IjkVideoView extends SurfaceView implements SurfaceHolder.Callback {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    public int mCurrentState = STATE_IDLE;
    // What start()/pause() asked for while the player could not act yet.
    private int mTargetState = STATE_IDLE;
    private IMediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private int mCurrentBufferPercentage;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers this view for its own surface lifecycle callbacks, which keep mSurfaceHolder
        // current.
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        // release() resets both states to STATE_IDLE, so any start() requested before this call is
        // forgotten; call start() after setVideoPath to autoplay.
        release();
        mMediaPlayer = new IjkMediaPlayer();
        mCurrentBufferPercentage = 0;
        mMediaPlayer.setOnPreparedListener(mp -> {
            mCurrentState = STATE_PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            // Carries out a start() that came while preparing: with mCurrentState at
            // STATE_PREPARING, start() only set mTargetState to STATE_PLAYING, and this call now
            // plays it.
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        });
        mMediaPlayer.setOnCompletionListener(mp -> {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> mCurrentBufferPercentage = percent);
        mMediaPlayer.setOnErrorListener(this::onError);
        try {
            mMediaPlayer.setDataSource(path);
            // mSurfaceHolder is null when the surface does not exist yet; surfaceCreated attaches
            // the display later.
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException e) {
            Log.w("IjkVideoView", "Unable to open " + path, e);
            // Open failures take the same route as player errors, so the state becomes STATE_ERROR
            // and the error listener is told.
            onError(mMediaPlayer, 1, 0);
        }
    }

    private boolean onError(IMediaPlayer mp, int what, int extra) {
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        // Returns false when no listener is set, otherwise whatever the listener returns.
        return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    private boolean isInPlaybackState() {
        // True once prepared, playing, paused or completed; getters and start() skip the player in
        // the other states.
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    /** Plays now, or as soon as the player is prepared. */
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        // Outside STATE_PLAYING this only changes the target, which also cancels a pending start
        // because the prepared callback plays only when the target is STATE_PLAYING.
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    /** Resumes after pause(). */
    public void ccontinue() {
        // Resumes only from STATE_PAUSED; after completion or an error this does nothing, unlike
        // start().
        if (mCurrentState == STATE_PAUSED) {
            start();
        }
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        release();
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    /** In ms, or -1 before the player is prepared. */
    public int getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    /** In ms. */
    public int getCurrentPosition() {
        // Reports 0 rather than -1 before preparation, unlike getDuration.
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /** 0 to 100. */
    public int getBufferPercentage() {
        // Last percent from the buffering callback, reset to 0 by each setVideoPath.
        return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            // Detaches the display from the destroyed surface; the playback state is left
            // unchanged.
            mMediaPlayer.setDisplay(null);
        }
    }
}
