/*
 * Abstract per-packet reader: subclasses size and process frames and fill SetupData's format and
 * seeker; resetState does nothing unless overridden.
 */
package app.ad;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.ParsableByteArray;

public abstract class StreamReader {
    public abstract long peekFrameSize(ParsableByteArray packet);

    public abstract boolean processFrame(ParsableByteArray packet, long position, SetupData setupData);

    public void resetState(boolean headerData) {
    }

    public static class SetupData {
        public Format format;
        public OggSeeker oggSeeker;
    }
}
