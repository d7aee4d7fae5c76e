package app.ad;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import java.util.Map;

// what ImageLoaderBuilder builds: the parts of Glide, held together
public class GlideRequests {
    final Context context;
    final ImageEngine engine;
    final MemorySizeCalculator arrayPool;
    final MemoryCache memoryCache;
    final BitmapPool bitmapPool;
    final ListenerProvider requestManagerRetriever;
    final ConnectivityFactory connectivityMonitorFactory;
    final int logLevel;
    final BuilderFactory defaultRequestOptionsFactory;
    final Map<Class<?>, TypeAdapter<?, ?>> defaultTransitionOptions;
    final List<RequestListener<Object>> defaultRequestListeners;
    final boolean isLoggingRequestOriginsEnabled;
    final boolean isImageDecoderEnabledForBitmaps;

    public GlideRequests(Context context, ImageEngine engine, MemorySizeCalculator arrayPool, MemoryCache memoryCache,
                         BitmapPool bitmapPool, ListenerProvider requestManagerRetriever,
                         ConnectivityFactory connectivityMonitorFactory, int logLevel, BuilderFactory defaultRequestOptionsFactory,
                         Map<Class<?>, TypeAdapter<?, ?>> defaultTransitionOptions, List<RequestListener<Object>> defaultRequestListeners,
                         boolean isLoggingRequestOriginsEnabled, boolean isImageDecoderEnabledForBitmaps) {
        this.context = context.getApplicationContext();
        this.engine = engine;
        this.arrayPool = arrayPool;
        this.memoryCache = memoryCache;
        this.bitmapPool = bitmapPool;
        this.requestManagerRetriever = requestManagerRetriever;
        this.connectivityMonitorFactory = connectivityMonitorFactory;
        this.logLevel = logLevel;
        this.defaultRequestOptionsFactory = defaultRequestOptionsFactory;
        this.defaultTransitionOptions = defaultTransitionOptions;
        this.defaultRequestListeners = defaultRequestListeners;
        this.isLoggingRequestOriginsEnabled = isLoggingRequestOriginsEnabled;
        this.isImageDecoderEnabledForBitmaps = isImageDecoderEnabledForBitmaps;
    }

    public interface BuilderFactory {
        @NonNull
        RequestOptions build();
    }
}
