package app.ad;

import com.bumptech.glide.load.engine.cache.MemoryCacheAdapter;

public class NullMemoryCache extends MemoryCacheAdapter {
}
