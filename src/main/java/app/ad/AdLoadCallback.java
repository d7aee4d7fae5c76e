package app.ad;

public interface AdLoadCallback {
    void onAdReady(ExtractorOutput loadAd, TsPayloadReader.TrackIdGenerator mediaLoadData);

    void onProgress(long progress, int max);

    void handleError(ParsableByteArray errorMessage) throws ParserException;

    void onFinish();

    void onPause();
}
