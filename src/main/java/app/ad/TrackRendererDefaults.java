package app.ad;

public final class TrackRendererDefaults {
    // the interface's default setPlaybackSpeed does nothing
    public static void setPlaybackSpeed(TrackRenderer renderer, float playbackSpeed) {
    }
}
