/*
 * Immutable holder: every field is final and package-private and is set once by the constructor.
 * The class has no methods, so the code in app.ad that reads these fields decides how the engine,
 * the pools, the caches and the defaults are used.
 */
package app.ad;

import android.content.Context;

import com.bumptech.glide.Glide.RequestOptionsFactory;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.request.RequestListener;

import java.util.List;
import java.util.Map;

// what ImageLoaderBuilder builds: Glide's parts, held together (Glide's own constructor is package-private)
public class Glide {
    final Context context;
    /**
     * Unqualified, so this resolves to the Engine holder in this package.
     */
    final Engine engine;
    final ArrayPool arrayPool;
    final MemoryCache memoryCache;
    final BitmapPool bitmapPool;
    final RequestManagerRetriever requestManagerRetriever;
    final ConnectivityMonitorFactory connectivityMonitorFactory;
    final int logLevel;
    /**
     * Builds the default RequestOptions when asked instead of holding one fixed instance.
     */
    final RequestOptionsFactory defaultRequestOptionsFactory;
    final Map<Class<?>, TransitionOptions<?, ?>> defaultTransitionOptions;
    final List<RequestListener<Object>> defaultRequestListeners;
    final boolean isLoggingRequestOriginsEnabled;
    final boolean isImageDecoderEnabledForBitmaps;

    public Glide(Context context, Engine engine, ArrayPool arrayPool, MemoryCache memoryCache,
                 BitmapPool bitmapPool, RequestManagerRetriever requestManagerRetriever,
                 ConnectivityMonitorFactory connectivityMonitorFactory, int logLevel, RequestOptionsFactory defaultRequestOptionsFactory,
                 Map<Class<?>, TransitionOptions<?, ?>> defaultTransitionOptions, List<RequestListener<Object>> defaultRequestListeners,
                 boolean isLoggingRequestOriginsEnabled, boolean isImageDecoderEnabledForBitmaps) {
        // Keeps the application context, so holding this object never keeps an Activity alive.
        this.context = context.getApplicationContext();
        this.engine = engine;
        this.arrayPool = arrayPool;
        this.memoryCache = memoryCache;
        this.bitmapPool = bitmapPool;
        this.requestManagerRetriever = requestManagerRetriever;
        this.connectivityMonitorFactory = connectivityMonitorFactory;
        this.logLevel = logLevel;
        this.defaultRequestOptionsFactory = defaultRequestOptionsFactory;
        // The map and the list are stored by reference, not copied, so later changes by the caller
        // show through here.
        this.defaultTransitionOptions = defaultTransitionOptions;
        this.defaultRequestListeners = defaultRequestListeners;
        this.isLoggingRequestOriginsEnabled = isLoggingRequestOriginsEnabled;
        this.isImageDecoderEnabledForBitmaps = isImageDecoderEnabledForBitmaps;
    }
}
