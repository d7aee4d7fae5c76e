package app.ad;

// the engine's parts as the builder hands them over
public class ImageEngine {
    final MemorySizeCalculator arrayPool;
    final DiskCache.DiskCacheFactory diskCacheFactory;
    final TaskExecutor diskCacheExecutor;
    final TaskExecutor sourceExecutor;
    final TaskExecutor sourceUnlimitedExecutor;
    final TaskExecutor animationExecutor;
    final boolean isActiveResourceRetentionAllowed;

    public ImageEngine(MemorySizeCalculator arrayPool, DiskCache.DiskCacheFactory diskCacheFactory, TaskExecutor diskCacheExecutor,
                       TaskExecutor sourceExecutor, TaskExecutor sourceUnlimitedExecutor, TaskExecutor animationExecutor,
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
