package app.ad;

public interface DiskCache extends com.bumptech.glide.load.engine.cache.DiskCache {
    interface DiskCacheFactory extends com.bumptech.glide.load.engine.cache.DiskCache.Factory {
    }
}
