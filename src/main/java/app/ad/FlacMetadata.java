package app.ad;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.metadata.Metadata;

public final class FlacMetadata {
    final FlacStreamMetadata metadata;
    @Nullable
    public final FlacFrameHeader seekTable;

    public FlacMetadata(byte[] data, int offset) {
        this(new FlacStreamMetadata(data, offset), null);
    }

    private FlacMetadata(FlacStreamMetadata metadata, @Nullable FlacFrameHeader seekTable) {
        this.metadata = metadata;
        this.seekTable = seekTable;
    }

    public Format parseHeader(byte[] streamMarkerAndInfoBlock, @Nullable Metadata id3Metadata) {
        return metadata.getFormat(streamMarkerAndInfoBlock, id3Metadata);
    }

    public FlacMetadata withFrameHeader(FlacFrameHeader seekTable) {
        return new FlacMetadata(metadata.copyWithSeekTable(new FlacStreamMetadata.SeekTable(seekTable.seekPoints, seekTable.offsets)), seekTable);
    }

    public static final class FlacFrameHeader {
        public final long[] seekPoints;
        public final long[] offsets;

        public FlacFrameHeader(long[] seekPoints, long[] offsets) {
            this.seekPoints = seekPoints;
            this.offsets = offsets;
        }
    }
}
