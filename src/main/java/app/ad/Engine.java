/*
 * Immutable holder: every field is final, package-private and set once by the constructor. The
 * class has no behaviour of its own, so the code in app.ad that reads these fields decides how the
 * pool, the disk cache factory and the executors are used.
 */
package app.ad;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.executor.GlideExecutor;

// the engine's parts as ImageLoaderBuilder hands them over (Glide's Engine takes a MemoryCache where the builder passes its ArrayPool)
public class Engine {
    final ArrayPool arrayPool;
    final DiskCache.Factory diskCacheFactory;
    final GlideExecutor diskCacheExecutor;
    final GlideExecutor sourceExecutor;
    final GlideExecutor sourceUnlimitedExecutor;
    final GlideExecutor animationExecutor;
    final boolean isActiveResourceRetentionAllowed;

    /**
     * Arguments are kept by reference, so the executors and the pool are shared with whoever
     * created them.
     */
    public Engine(ArrayPool arrayPool, DiskCache.Factory diskCacheFactory, GlideExecutor diskCacheExecutor,
                  GlideExecutor sourceExecutor, GlideExecutor sourceUnlimitedExecutor, GlideExecutor animationExecutor,
                  boolean isActiveResourceRetentionAllowed) {
        this.arrayPool = arrayPool;
        this.diskCacheFactory = diskCacheFactory;
        this.diskCacheExecutor = diskCacheExecutor;
        this.sourceExecutor = sourceExecutor;
        this.sourceUnlimitedExecutor = sourceUnlimitedExecutor;
        this.animationExecutor = animationExecutor;
        this.isActiveResourceRetentionAllowed = isActiveResourceRetentionAllowed;
    }
}
