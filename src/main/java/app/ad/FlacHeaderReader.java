package app.ad;

import java.util.Arrays;

public final class FlacHeaderReader {
    // reads a SEEKTABLE metadata block: 18-byte points (sample number, offset, samples), -1 marks a placeholder
    public static FlacMetadata.FlacFrameHeader readFrameHeader(ParsableByteArray data) {
        data.skipBytes(1);
        int length = data.readUnsignedInt24();
        long end = data.getPosition() + (long) length;
        int count = length / 18;
        long[] seekPoints = new long[count];
        long[] offsets = new long[count];
        for (int i = 0; i < count; i++) {
            long sampleNumber = data.readLong();
            if (sampleNumber == -1) {
                seekPoints = Arrays.copyOf(seekPoints, i);
                offsets = Arrays.copyOf(offsets, i);
                break;
            }
            seekPoints[i] = sampleNumber;
            offsets[i] = data.readLong();
            data.skipBytes(2);
        }
        data.skipBytes((int) (end - data.getPosition()));
        return new FlacMetadata.FlacFrameHeader(seekPoints, offsets);
    }
}
