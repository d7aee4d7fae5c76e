/*
 * Callbacks for one stream inside MPEG-TS data: createTracks sets up output tracks with ids from
 * the generator, and each PES packet brings packetStarted, consume calls with its bytes, and
 * packetFinished.
 */
package app.ad;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

public interface ElementaryStreamReader {
    void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator);

    void packetStarted(long pesTimeUs, int flags);

    void consume(ParsableByteArray data) throws ParserException;

    void packetFinished();

    void seek();
}
