package app.ad;

import j$.lang.Iterable$_CC;
import j$.util.Collection$_CC;
import j$.util.Spliterator;
import j$.util.function.Consumer;
import j$.util.function.Predicate;
import j$.util.stream.Stream;

import java.util.AbstractCollection;
import java.util.Collection;

@KotlinMetadata(bv = {1, 0, 3}, d1 = {"\0\u0018\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u001f\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0005\b'\u0018\0*\u0004\b\0\u0010\u00012\b\u0012\u0004\u0012\u00028\u00000\u00022\b\u0012\u0004\u0012\u00028\u00000\u0003B\t\b\u0004\u00a2\u0006\u0004\b\b\u0010\tJ\u0017\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0004\u001a\u00028\0H&\u00a2\u0006\u0004\b\u0006\u0010\u0007\u00a8\u0006\n"}, d2 = {"Lwfbh/wy4;", "E", "", "Ljava/util/AbstractCollection;", "element", "", "add", "(Ljava/lang/Object;)Z", "<init>", "()V", "kotlin-stdlib"}, k = 1, mv = {1, 4, 1})
@SinceKotlinVersion(version = "1.1")
public abstract class FixedSizeCollection<E> extends AbstractCollection<E> implements Collection<E>, PluginBase, j$.util.Collection {

    @Override
    public final int size() {
        return computeSize();
    }

    public abstract int computeSize();

    @Override
    public Stream parallelStream() {
        return Collection$_CC.$default$parallelStream(this);
    }

    @Override
    public boolean removeIf(Predicate<? super E> predicate) {
        return Collection$_CC.$default$removeIf(this, predicate);
    }

    @Override
    public Spliterator spliterator() {
        return Collection$_CC.$default$spliterator(this);
    }

    @Override
    public Stream stream() {
        return Collection$_CC.$default$stream(this);
    }

    @Override
    public void forEach(Consumer<? super E> consumer) {
        Iterable$_CC.$default$forEach(this, consumer);
    }

    @Override
    public abstract boolean add(Object element);
}
