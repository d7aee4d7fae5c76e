package app.ad;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

// Glide's InternalCacheDiskCacheFactory (final): a disk cache in the app's internal cache directory
public final class InternalDiskCacheFactory implements DiskCache.DiskCacheFactory {
    private final InternalCacheDiskCacheFactory factory;

    public InternalDiskCacheFactory(Context context) {
        factory = new InternalCacheDiskCacheFactory(context);
    }

    @Override
    public com.bumptech.glide.load.engine.cache.DiskCache build() {
        return factory.build();
    }
}
