package app.ad;

import com.google.android.exoplayer2.Format;

public class OutputHolder {
    public Format metadata;
    public Seeker seeker;
}
