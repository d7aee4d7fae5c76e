package app.ad;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

public interface AdLoadCallback {
    void onAdReady(ExtractorOutput loadAd, TsPayloadReader.TrackIdGenerator mediaLoadData);

    void onProgress(long progress, int max);

    void handleError(ParsableByteArray errorMessage) throws ParserException;

    void onFinish();

    void onPause();
}
