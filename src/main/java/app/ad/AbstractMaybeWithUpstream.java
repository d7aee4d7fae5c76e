/*
 * Base for a Maybe operator that keeps the source it reads from, so subclasses subscribe to it and
 * emit R values.
 */
package app.ad;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

public abstract class AbstractMaybeWithUpstream<T, R> extends Maybe<R> {
    protected final MaybeSource<T> source;

    public AbstractMaybeWithUpstream(MaybeSource<T> source) {
        this.source = source;
    }
}
