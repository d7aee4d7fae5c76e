package app.ad;

import com.google.android.exoplayer2.extractor.FlacSeekTableSeekMap;
import com.google.android.exoplayer2.extractor.SeekMap;

public final class FlacSeekMap implements SeekMap {
    private final SeekMap seekMap;

    public FlacSeekMap(FlacMetadata metadata, long firstFrameOffset) {
        seekMap = new FlacSeekTableSeekMap(metadata.metadata, firstFrameOffset);
    }

    @Override
    public boolean isSeekable() {
        return seekMap.isSeekable();
    }

    @Override
    public long getDurationUs() {
        return seekMap.getDurationUs();
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        return seekMap.getSeekPoints(timeUs);
    }
}
