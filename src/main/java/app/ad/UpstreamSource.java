package app.ad;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

public abstract class UpstreamSource<T, R> extends Maybe<R> {
    protected final MaybeSource<T> source;

    public UpstreamSource(MaybeSource<T> source) {
        this.source = source;
    }
}
