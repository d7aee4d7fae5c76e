package app.ad;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.os.BuildCompat;

import com.bumptech.glide.Glide.RequestOptionsFactory;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.engine.cache.MemoryCacheAdapter;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;
import com.bumptech.glide.manager.DefaultConnectivityMonitorFactory;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Builder for {@link Glide}.
 */
public final class ImageLoaderBuilder {
  private final Map<Class<?>, TransitionOptions<?, ?>> defaultTransitionOptions = new ArrayMap<>();
  private GlideExecutor sourceExecutor;
  private GlideExecutor diskExecutor;
  private Engine engine;
  private boolean isActiveResourceRetentionAllowed;
  private int logLevel = Log.INFO;
  private RequestOptionsFactory requestOptionsFactory = new RequestOptionsFactory() {
    @NonNull
    @Override
    public RequestOptions build() {
      return new RequestOptions();
    }
  };
  @Nullable
  private List<RequestListener<Object>> requestListeners;

  private DiskCache.Factory diskCacheFactory;
  private ArrayPool arrayPool;
  private MemoryCache memoryCache;
  private MemorySizeCalculator memorySizeConfig;
  private BitmapPool bitmapPool;
  private boolean isLoggingRequestOriginsEnabled;
  private ConnectivityMonitorFactory connectivityFactory;
  @Nullable
  private RequestManagerFactory requestManagerFactory;
  private GlideExecutor animationExecutor;
  private boolean isImageDecoderEnabledForBitmaps;

  @NonNull
  public ImageLoaderBuilder addRequestListener(@NonNull RequestListener<Object> requestListener) {
    if (requestListeners == null) {
      requestListeners = new ArrayList<>();
    }
    requestListeners.add(requestListener);

    return this;
  }

  @NonNull
  public Glide build(@NonNull Context context) {
    if (sourceExecutor == null) {
      sourceExecutor = GlideExecutor.newSourceExecutor();
    }

    if (diskExecutor == null) {
      diskExecutor = GlideExecutor.newDiskCacheExecutor();
    }

    if (animationExecutor == null) {
      animationExecutor = GlideExecutor.newAnimationExecutor();
    }

    if (memorySizeConfig == null) {
      memorySizeConfig = new MemorySizeCalculator.Builder(context).build();
    }

    if (connectivityFactory == null) {
      connectivityFactory = new DefaultConnectivityMonitorFactory();
    }

    if (memoryCache == null) {
      int poolSize = memorySizeConfig.getMemoryCacheSize();
      if (poolSize > 0) {
        memoryCache = new LruResourceCache(poolSize);
      } else {
        memoryCache = new MemoryCacheAdapter();
      }
    }

    if (bitmapPool == null) {
      bitmapPool = new LruBitmapPool(memorySizeConfig.getBitmapPoolSize());
    }

    if (arrayPool == null) {
      arrayPool = new LruArrayPool(memorySizeConfig.getArrayPoolSizeInBytes());
    }

    if (diskCacheFactory == null) {
      diskCacheFactory = new InternalCacheDiskCacheFactory(context);
    }

    if (engine == null) {
      engine = new Engine(arrayPool, diskCacheFactory, diskExecutor, sourceExecutor,
          GlideExecutor.newUnlimitedSourceExecutor(), animationExecutor, isActiveResourceRetentionAllowed);
    }

    if (requestListeners == null) {
      requestListeners = Collections.emptyList();
    } else {
      requestListeners = Collections.unmodifiableList(requestListeners);
    }

    RequestManagerRetriever requestManagerRetriever = new RequestManagerRetriever(requestManagerFactory);

    return new Glide(context, engine, arrayPool, memoryCache, bitmapPool,
        requestManagerRetriever, connectivityFactory, logLevel, requestOptionsFactory, defaultTransitionOptions, requestListeners,
        isLoggingRequestOriginsEnabled, isImageDecoderEnabledForBitmaps);
  }

  /**
   * Sets the executor to use for animation operations, or {@code null} to use the default
   * executor.
   *
   * @param executor The executor, or {@code null} to use the default.
   */
  @NonNull
  public ImageLoaderBuilder setAnimationExecutor(@Nullable GlideExecutor executor) {
    this.animationExecutor = executor;
    return this;
  }

  @NonNull
  public ImageLoaderBuilder setBitmapPool(@Nullable BitmapPool bitmapPool) {
    this.bitmapPool = bitmapPool;
    return this;
  }

  @NonNull
  public ImageLoaderBuilder setMemoryCache(@Nullable MemoryCache memoryCache) {
    this.memoryCache = memoryCache;
    return this;
  }

  @NonNull
  public ImageLoaderBuilder setConnectivityFactory(@Nullable ConnectivityMonitorFactory connectivityFactory) {
    this.connectivityFactory = connectivityFactory;
    return this;
  }

  @NonNull
  public ImageLoaderBuilder setDefaultRequestOptions(
      @NonNull RequestOptionsFactory factory) {
    this.requestOptionsFactory = Preconditions.checkNotNull(factory);
    return this;
  }

  @NonNull
  public ImageLoaderBuilder setDefaultRequestOptions(
      @Nullable final RequestOptions defaultRequestOptions) {
    return setDefaultRequestOptions(new RequestOptionsFactory() {
      @NonNull
      @Override
      public RequestOptions build() {
        return defaultRequestOptions != null
            ? defaultRequestOptions
            : new RequestOptions();
      }
    });
  }

  @NonNull
  public <T> ImageLoaderBuilder setDefaultTransitionOptions(
      @NonNull Class<T> clazz, @Nullable TransitionOptions<?, T> options) {
    defaultTransitionOptions.put(clazz, options);
    return this;
  }

  @NonNull
  public ImageLoaderBuilder setDiskCacheFactory(@Nullable DiskCache.Factory diskCacheFactory) {
    this.diskCacheFactory = diskCacheFactory;
    return this;
  }

  /**
   * Sets the executor to use for disk cache operations, or {@code null} to use the
   * default executor.
   *
   * @param executor The executor, or {@code null} to use the default.
   */
  @NonNull
  public ImageLoaderBuilder setDiskExecutor(@Nullable GlideExecutor executor) {
    this.diskExecutor = executor;
    return this;
  }

  public ImageLoaderBuilder setEngine(Engine engine) {
    this.engine = engine;
    return this;
  }

  public ImageLoaderBuilder setImageDecoderEnabledForBitmaps(boolean isEnabled) {
    if(!BuildCompat.isAtLeastQ()) {
      return this;
    }
    this.isImageDecoderEnabledForBitmaps = isEnabled;
    return this;
  }

  @NonNull
  public ImageLoaderBuilder setIsActiveResourceRetentionAllowed(boolean isActiveResourceRetentionAllowed) {
    this.isActiveResourceRetentionAllowed = isActiveResourceRetentionAllowed;
    return this;
  }

  /**
   * Sets the log level.
   *
   * @param logLevel An integer from {@link Log#VERBOSE} to {@link Log#ERROR}; defaults to
   *                 {@link Log#INFO}.
   */
  @NonNull
  public ImageLoaderBuilder setLogLevel(int logLevel) {
    if (logLevel < Log.VERBOSE || logLevel > Log.ERROR) {
      throw new IllegalArgumentException(
          "Log level must be one of Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, or Log.ERROR");
    }
    this.logLevel = logLevel;
    return this;
  }

  public ImageLoaderBuilder setLogRequestOrigins(boolean isEnabled) {
    this.isLoggingRequestOriginsEnabled = isEnabled;
    return this;
  }

  @NonNull
  public ImageLoaderBuilder setArrayPool(
      @Nullable ArrayPool arrayPool) {
    this.arrayPool = arrayPool;
    return this;
  }

  @NonNull
  public ImageLoaderBuilder setMemorySizeCalculator(@NonNull MemorySizeCalculator.Builder builder) {
    return setMemorySizeCalculator(builder.build());
  }

  @NonNull
  public ImageLoaderBuilder setMemorySizeCalculator(@Nullable MemorySizeCalculator config) {
    this.memorySizeConfig = config;
    return this;
  }

  public void setRequestManagerFactory(@Nullable RequestManagerFactory factory) {
    this.requestManagerFactory = factory;
  }

  @Deprecated
  public ImageLoaderBuilder setSourceExecutorCompat(@Nullable GlideExecutor executor) {
    return setSourceExecutor(executor);
  }

  /**
   * Sets the executor to use for source operations.
   *
   * @param executor The executor, or {@code null} to use the default.
   */
  @NonNull
  public ImageLoaderBuilder setSourceExecutor(@Nullable GlideExecutor executor) {
    this.sourceExecutor = executor;
    return this;
  }
}
