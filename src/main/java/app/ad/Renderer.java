/*
 * Declares what a media renderer must do in an ExoPlayer playback loop. It is enabled with formats
 * and a sample stream, started and stopped, can have its stream replaced or marked final, and
 * reports its state, read position and end. It also receives player messages, as a
 * PlayerMessage.Target.
 */
package app.ad;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.RendererConfiguration;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.util.MediaClock;

import java.io.IOException;

public interface Renderer extends PlayerMessage.Target {
    int getState();

    int getTrackType();

    void setIndex(int index);

    void reset();

    void enable(RendererConfiguration configuration, Format[] formats, SampleStream stream, long positionUs, boolean joining, long offsetUs) throws ExoPlaybackException;

    void start() throws ExoPlaybackException;

    boolean isEnded();

    boolean hasReadToEnd();

    /**
     * The default does nothing with the speed, so renderers that ignore speed need not override
     * it.
     */
    default void setPlaybackSpeed(float playbackSpeed) throws ExoPlaybackException {
    }

    void resetPosition(long positionUs) throws ExoPlaybackException;

    @Nullable
    MediaClock getMediaClock();

    long getReadPosition();

    void disable();

    void stop() throws ExoPlaybackException;

    void replaceStream(Format[] formats, SampleStream stream, long offsetUs) throws ExoPlaybackException;

    @Nullable
    SampleStream getStream();

    boolean isStreamFinal();

    void markStreamFinal();

    TrackCapabilities getCapabilities();

    void maybeThrowStreamError() throws IOException;
}
