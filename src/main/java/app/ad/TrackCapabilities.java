/*
 * Reports a track type and how well a format or mixed MIME adaptation is supported, the latter two
 * possibly throwing.
 */
package app.ad;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;

public interface TrackCapabilities {
    int getTrackType();

    int supportsFormat(Format format) throws ExoPlaybackException;

    int supportsMixedMimeTypeAdaptation() throws ExoPlaybackException;
}
