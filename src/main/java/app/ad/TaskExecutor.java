package app.ad;

import com.bumptech.glide.load.engine.executor.GlideExecutor;

// Glide's GlideExecutor (final) under the names the builder calls
public final class TaskExecutor {
    final GlideExecutor executor;

    private TaskExecutor(GlideExecutor executor) {
        this.executor = executor;
    }

    public static TaskExecutor newSourceExecutor() {
        return new TaskExecutor(GlideExecutor.newSourceExecutor());
    }

    public static TaskExecutor newDiskExecutor() {
        return new TaskExecutor(GlideExecutor.newDiskCacheExecutor());
    }

    public static TaskExecutor newAnimationExecutor() {
        return new TaskExecutor(GlideExecutor.newAnimationExecutor());
    }

    public static TaskExecutor newUnlimitedExecutor() {
        return new TaskExecutor(GlideExecutor.newUnlimitedSourceExecutor());
    }
}
