package app.ad;

/** Build flags the app reads. */
public final class BuildConfig {
    public static final boolean release = true;
}
