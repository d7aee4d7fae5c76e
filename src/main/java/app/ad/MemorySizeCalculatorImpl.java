package app.ad;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;

// Glide's LruArrayPool (final) of the given size in bytes
public final class MemorySizeCalculatorImpl implements MemorySizeCalculator {
    final ArrayPool arrayPool;

    public MemorySizeCalculatorImpl(int maxSize) {
        arrayPool = new LruArrayPool(maxSize);
    }
}
