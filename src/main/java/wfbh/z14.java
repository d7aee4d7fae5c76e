package wfbh;

public final class z14<T> implements rw3, t26 {
    public final s26<? super T> c;
    public ty3 d;

    public z14(s26<? super T> c) {
        this.c = c;
    }

    @Override
    public void request(long n) {
        // no items are emitted, so requested amounts are ignored
    }

    @Override
    public void cancel() {
        d.dispose();
    }

    @Override
    public void onSubscribe(ty3 d) {
        if (d04.validate(this.d, d)) {
            this.d = d;
            c.onSubscribe(this);
        }
    }

    @Override
    public void onError(Throwable e) {
        c.onError(e);
    }

    @Override
    public void onComplete() {
        c.onComplete();
    }
}
