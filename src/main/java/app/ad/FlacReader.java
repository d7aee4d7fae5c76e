/*
 * Parses FLAC carried in Ogg packets, which are fed in order through processFrame during the
 * header phase. The first packet builds streamInfo and the track format, and a seek table block
 * creates a FlacSeeker and adds the table to streamInfo. The first audio frame ends the phase,
 * gives the seeker its data size and hands it over through setupData. FlacSeeker is an inner
 * class, so it always reads the current streamInfo.
 */
package app.ad;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.FlacFrameReader;
import com.google.android.exoplayer2.extractor.FlacMetadataReader;
import com.google.android.exoplayer2.extractor.FlacSeekTableSeekMap;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.Arrays;

public final class FlacReader extends StreamReader {

    /**
     * Audio frames start with this byte; only the first byte is compared.
     */
    private static final byte SYNC_BYTE = (byte) 0b11111111;
    private static final int HEADER_LENGTH = 4;

    private FlacStreamMetadata streamInfo;
    private FlacSeeker seeker;

    @Override
    public long peekFrameSize(ParsableByteArray parsableByteArray) {
        // Non-audio packets give -1, and audio packets give the frame's block size in samples.
        if (!isSyncByte(parsableByteArray.getData())) {
            return -1L;
        }

        return readBlockSize(parsableByteArray);
    }

    private int readBlockSize(ParsableByteArray bytes) {
        byte[] byteBuffer = bytes.getData();
        // Upper four bits of the third header byte; for example, key 1 means 192 samples.
        int blockSizeKey = (byteBuffer[2] & 0xFF) >> 4;
        // Keys 6 and 7 store the size after the coded frame number, so the 4 fixed bytes and that
        // number are skipped first.
        if (blockSizeKey == 6 || blockSizeKey == 7) {
            bytes.skipBytes(HEADER_LENGTH);
            bytes.readUtf8EncodedLong();
        }

        int blockSize = FlacFrameReader.readFrameBlockSizeSamplesFromKey(bytes, blockSizeKey);
        // Rewinds so that the packet can be read again from the start.
        bytes.setPosition(0);

        return blockSize;
    }

    @Override
    public boolean processFrame(ParsableByteArray byteBuffer, long position, SetupData setupData) {
        byte[] data = byteBuffer.getData();
        if (streamInfo == null) {
            streamInfo = new FlacStreamMetadata(data, 17);

            byte[] header = Arrays.copyOfRange(data, 9, byteBuffer.limit());
            setupData.format = streamInfo.getFormat(header, null);
        } else if ((data[0] & 0x7F) == 3) {
            seeker = new FlacSeeker();

            FlacStreamMetadata.SeekTable seekTable = FlacMetadataReader.readSeekTableMetadataBlock(byteBuffer);
            streamInfo = streamInfo.copyWithSeekTable(seekTable);
        } else if (isSyncByte(data)) {
            if (seeker != null) {
                seeker.setDataSize(position);

                setupData.oggSeeker = seeker;
            }

            // Returning false ends the header phase; the seeker is handed over only if a seek
            // table was seen.
            return false;
        }

        return true;
    }

    private static boolean isSyncByte(byte[] buffer) {
        return buffer[0] == SYNC_BYTE;
    }

    // 0x7F followed by the ASCII bytes "FLAC"
    public static boolean isFlacSignature(ParsableByteArray parsableByteArray) {
        // Short-circuits, so the position moves by 1 byte when the first byte differs and by 5
        // bytes otherwise.
        return parsableByteArray.bytesLeft() >= 5
                && parsableByteArray.readUnsignedByte() == 0x7F
                && parsableByteArray.readUnsignedInt() == 0x46_4C_41_43;
    }

    @Override
    public void resetState(boolean headerData) {
        super.resetState(headerData);
        // Only a header reset drops the metadata and the seeker, so that the headers are parsed
        // again.
        if (headerData) {
            streamInfo = null;
            seeker = null;
        }
    }

    public class FlacSeeker implements OggSeeker {

        private long dataSize = -1;

        private long seekOffset = -1;

        @Override
        public long getSeekPosition(ExtractorInput input) throws IOException, InterruptedException {
            // A pending seek offset is reported once, encoded as -(offset + 2)
            if (seekOffset >= 0) {
                // Offset 0 gives -2 and 4096 gives -4098, which keeps every result below -1, the
                // value for nothing pending; the offset is cleared so it is reported once.
                long result = -(seekOffset + 2);
                seekOffset = -1;

                return result;
            }

            return -1L;
        }

        @Override
        public SeekMap createSeekMap() {
            // Throws until setDataSize has been called.
            Assertions.checkState(dataSize != -1);
            return new FlacSeekTableSeekMap(streamInfo, dataSize);
        }

        public void setDataSize(long dataSize) {
            this.dataSize = dataSize;
        }

        @Override
        public void seekToTime(long timeUs) {
            Assertions.checkNotNull(streamInfo.seekTable);

            long[] offsets = streamInfo.seekTable.pointSampleNumbers;
            // Floor search: picks the last table entry not above timeUs, or the first entry when
            // timeUs is below all of them.
            seekOffset = offsets[Util.binarySearchFloor(offsets, timeUs, true, true)];
        }
    }
}
