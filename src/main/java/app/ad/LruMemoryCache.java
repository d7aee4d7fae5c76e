package app.ad;

import com.bumptech.glide.load.engine.cache.LruResourceCache;

public class LruMemoryCache extends LruResourceCache {
    public LruMemoryCache(long size) {
        super(size);
    }
}
