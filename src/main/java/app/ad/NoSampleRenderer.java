/*
 * Base for a renderer that reads no media samples. It keeps the state (disabled, enabled,
 * started), the assigned stream and the final-stream flag, and offers hook methods for subclasses
 * to override. enable, start, stop, disable and reset check the current state with Assertions
 * before moving on, so an out-of-order call throws IllegalStateException. It always reports being
 * ready, ended and read to end, declares every format unsupported and has no media clock.
 */
package app.ad;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.RendererConfiguration;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.MediaClock;

import java.io.IOException;

public abstract class NoSampleRenderer implements Renderer, TrackCapabilities {

    private int index;
    // 0 = disabled, 1 = enabled, 2 = started
    private int state;
    @Nullable
    private SampleStream stream;
    private boolean streamIsFinal;
    private RendererConfiguration configuration;

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final int getTrackType() {
        // Always the same constant, whatever stream is assigned.
        return 6;
    }

    @Override
    public final void setIndex(int index) {
        this.index = index;
    }

    @Override
    public final void reset() {
        // Reset is only allowed while disabled.
        Assertions.checkState(state == 0);
        onReset();
    }

    @Override
    public final void enable(RendererConfiguration configuration, Format[] formats, SampleStream stream, long positionUs, boolean joining, long offsetUs) throws ExoPlaybackException {
        // Enabling twice without disable fails here. After that, subclasses see the hooks in this
        // order: onEnabled, then onStreamChanged through replaceStream, then onPositionReset.
        Assertions.checkState(state == 0);
        this.configuration = configuration;
        state = 1;
        onEnabled(joining);
        replaceStream(formats, stream, offsetUs);
        onPositionReset(positionUs, joining);
    }


    /**
     * A hook that runs after the state has become started.
     */
    public void onStarted() throws ExoPlaybackException {}
    @Override
    public final void start() throws ExoPlaybackException {
        Assertions.checkState(state == 1);
        state = 2;
        onStarted();
    }

    @Override
    public boolean isEnded() { return true; }

    @Override
    public final boolean hasReadToEnd() { return true; }

    public boolean isReady() { return true; }
    @Override
    public void handleMessage(int what, @Nullable Object object) throws ExoPlaybackException {}
    @Override
    public void setPlaybackSpeed(float playbackSpeed) {
        try {
            // Delegates to the interface's default method. Anything it throws, even a checked
            // exception, is rethrown unchanged through sneakyThrow, because this override declares
            // none.
            Renderer.super.setPlaybackSpeed(playbackSpeed);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void resetPosition(long positionUs) throws ExoPlaybackException {
        // Clearing the final flag lets replaceStream be called again after the position is reset.
        streamIsFinal = false;
        onPositionReset(positionUs, false);
    }

    // 这个renderer的播放时钟，若返回null代表没有
    @Nullable @Override
    public MediaClock getMediaClock() {
        return null;
    }

    @Override
    public long getReadPosition() {
        // A fixed read position, the same whatever stream is assigned.
        return Long.MIN_VALUE;
    }


    @Override
    public int supportsFormat(Format format) throws ExoPlaybackException { return RendererCapabilities.create(C.FORMAT_UNSUPPORTED_TYPE);    }
    @Override
    public int supportsMixedMimeTypeAdaptation() throws ExoPlaybackException { return RendererCapabilities.ADAPTIVE_NOT_SUPPORTED; }
    @Override
    public final void disable() {
        // Disabling from the started state fails, so stop must come first. Dropping the stream and
        // the final flag lets the next enable accept a new stream.
        Assertions.checkState(state == 1);
        state = 0;
        stream = null;
        streamIsFinal = false;
        onDisabled();
    }
    @Override
    public final void stop() throws ExoPlaybackException {
        // Stop is allowed only from started, and it returns the renderer to enabled.
        Assertions.checkState(state == 2);
        state = 1;
        onStopped();
    }
    @Override
    public final void replaceStream(Format[] formats, SampleStream stream, long offsetUs) throws ExoPlaybackException {
        // Once markStreamFinal has run, replacing the stream fails until resetPosition or disable
        // clears the flag.
        Assertions.checkState(!streamIsFinal);
        this.stream = stream;
        onStreamChanged(offsetUs);
    }

    @Nullable @Override
    public final SampleStream getStream() {  return stream;    }
    @Override
    public final boolean isStreamFinal() { return streamIsFinal;   }
    @Override
    public final void markStreamFinal() { streamIsFinal = true;   }
    /**
     * Returns itself, so supportsFormat and supportsMixedMimeTypeAdaptation above answer for this
     * renderer.
     */
    @Override
    public final TrackCapabilities getCapabilities() { return this; }
    /**
     * Never throws, since no samples are read.
     */
    @Override
    public final void maybeThrowStreamError() throws IOException {  }

    public final int getIndex() {  return index; }
    @Nullable
    public final RendererConfiguration getConfiguration() {  return configuration; }
    public void onDisabled() {}
    public void onEnabled(boolean joining) throws ExoPlaybackException {}
    public void onStopped() throws ExoPlaybackException {}
    public void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException {}
    public void onStreamChanged(long offsetUs) throws ExoPlaybackException {}
    public void onReset() {}

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast erases to Throwable at runtime, so the original exception is thrown
        // as it is. The RuntimeException return type only lets callers write throw in front of the
        // call.
        throw (T) thrown;
    }
}
