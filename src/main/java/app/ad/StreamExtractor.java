package app.ad;

public abstract class StreamExtractor {
    public abstract long peekFrameSize(ParsableByteArray packet);

    public abstract boolean processFrame(ParsableByteArray packet, long position, OutputHolder setupData);

    public void resetState(boolean headerData) {
    }
}
