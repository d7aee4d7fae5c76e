package app.ad;

import io.reactivex.functions.Consumer;

/** io.reactivex.functions.Consumer under the name the callers use. */
public interface RxConsumer<T> extends Consumer<T> {
}
