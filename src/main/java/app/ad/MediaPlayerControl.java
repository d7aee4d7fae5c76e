/*
 * Declares what a media player backend offers: output through a SurfaceHolder or a SurfaceTexture
 * with a Surface, a MediaSource to load, preparing, transport controls, state and position
 * queries, video size, and looping and mute settings. The nested PlayerListener lists callbacks
 * for preparation, completion, state changes, progress, track changes, received events, size
 * changes and release, which an implementation reports back to its caller.
 */
package app.ad;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.json.JSONObject;

/**
 * Interface for controlling media playback.
 */
public interface MediaPlayerControl {

    // ========== Surface & Display ==========
    void setDisplay(SurfaceHolder holder);
    void setSurface(SurfaceTexture surface, Surface surfaceObj);

    // ========== Source Management ==========
    void setSource(MediaSource source);
    void prepare(boolean playWhenReady, long startPosition, boolean playerInitialized);

    // ========== Playback Control ==========
    void start();
    void pause();
    void stop();
    void release();
    /**
     * Positions are longs, like getCurrentPosition and getDuration, so a value taken from either
     * can be passed straight back here.
     */
    void seekTo(long position);

    // ========== State Queries ==========
    boolean isPlaying();
    boolean isPrepared();
    boolean isBuffering();
    boolean isLive();
    boolean canPause();
    boolean hasEnded();

    // ========== Position & Duration ==========
    long getCurrentPosition();
    long getDuration();
    /**
     * The buffer level is an int percent, unlike the long positions above.
     */
    int getBufferPercent();

    // ========== Video Dimensions ==========
    int getVideoWidth();
    int getVideoHeight();

    // ========== Settings ==========
    void setLooping(boolean looping);
    void setMuted(boolean muted);

    /**
     * Listener interface for media player events.
     */
    interface PlayerListener {
        void onPrepared();
        void onCompletion();
        void onStateChanged(int playbackState);
        void onPlayerStateChanged(MediaPlayerControl player, int state);
        void onPlaybackChanged(boolean preparedAndPlaying);
        void onProgressChanged(long currentPosition, long totalDuration);
        void onTrackChanged(MediaTrack track);
        void onEventReceived(JSONObject data, String type);
        void onInfo(int type, int width, int height);
        void onSizeChanged(int width, int height);
        void onPositionChanged(long position);
        void onRelease();
    }
}
