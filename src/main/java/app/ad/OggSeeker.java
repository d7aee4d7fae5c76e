/*
 * Contract for seeking in an Ogg stream: pick the next byte position to read from, supply a
 * SeekMap to the extractor, and take a requested time in microseconds.
 */
package app.ad;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.SeekMap;

import java.io.IOException;

public interface OggSeeker {
    long getSeekPosition(ExtractorInput input) throws IOException, InterruptedException;

    SeekMap createSeekMap();

    void seekToTime(long timeUs);
}
