package app.ad;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.os.BuildCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.ad.DiskCache.DiskCacheFactory;
import app.ad.ListenerProvider.Listener;

/**
 * Builder for {@link GlideRequests}.
 */
public final class ImageLoaderBuilder {
  private final Map<Class<?>, TypeAdapter<?, ?>> typeMap = new ArrayMap<>();
  private TaskExecutor sourceExecutor;
  private TaskExecutor diskExecutor;
  private ImageEngine engine;
  private boolean loggingEnabled;
  private int logLevel = Log.INFO;
  private GlideRequests.BuilderFactory glideFactory = new GlideRequests.BuilderFactory() {
    @NonNull
    @Override
    public RequestOptions build() {
      return new RequestOptions();
    }
  };
  @Nullable
  private List<RequestListener<Object>> requestListeners;

  private DiskCacheFactory diskCacheFactory;
  private MemorySizeCalculator memoryCalculator;
  private MemoryCache memoryCache;
  private MemorySizeConfig memorySizeConfig;
  private BitmapPool bitmapPool;
  private boolean loggingDisabled;
  private ConnectivityFactory connectivityFactory;
  @Nullable
  private Listener requestListener;
  private TaskExecutor animationExecutor;
  private boolean hardwareEnabled;

  @NonNull
  public ImageLoaderBuilder addRequestListener(@NonNull RequestListener<Object> requestListener) {
    if (requestListeners == null) {
      requestListeners = new ArrayList<>();
    }
    requestListeners.add(requestListener);

    return this;
  }

  @NonNull
  public GlideRequests build2(@NonNull Context context) {
    if (sourceExecutor == null) {
      sourceExecutor = TaskExecutor.newSourceExecutor();
    }

    if (diskExecutor == null) {
      diskExecutor = TaskExecutor.newDiskExecutor();
    }

    if (animationExecutor == null) {
      animationExecutor = TaskExecutor.newAnimationExecutor();
    }

    if (memorySizeConfig == null) {
      memorySizeConfig = new MemorySizeConfig.Builder(context).build();
    }

    if (connectivityFactory == null) {
      connectivityFactory = new DefaultConnectivityFactory();
    }

    if (memoryCache == null) {
      int poolSize = memorySizeConfig.getMemoryCacheSize();
      if (poolSize > 0) {
        memoryCache = new LruMemoryCache(poolSize);
      } else {
        memoryCache = new NullMemoryCache();
      }
    }

    if (bitmapPool == null) {
      bitmapPool = new LruBitmapPool(memorySizeConfig.getBitmapPoolSize());
    }

    if (memoryCalculator == null) {
      memoryCalculator = new MemorySizeCalculatorImpl(memorySizeConfig.getCacheSize());
    }

    if (diskCacheFactory == null) {
      diskCacheFactory = new InternalDiskCacheFactory(context);
    }

    if (engine == null) {
      engine = new ImageEngine(memoryCalculator, diskCacheFactory, diskExecutor, sourceExecutor,
          TaskExecutor.newUnlimitedExecutor(), animationExecutor, loggingEnabled);
    }

    if (requestListeners == null) {
      requestListeners = Collections.emptyList();
    } else {
      requestListeners = Collections.unmodifiableList(requestListeners);
    }

    ListenerProvider listenerProvider = new ListenerProvider(requestListener);

    return new GlideRequests(context, engine, memoryCalculator, memoryCache, bitmapPool,
        listenerProvider, connectivityFactory, logLevel, glideFactory, typeMap, requestListeners,
        loggingDisabled, hardwareEnabled);
  }

  /**
   * Sets the executor to use for animation operations, or {@code null} to use the default
   * executor.
   *
   * @param executor The executor, or {@code null} to use the default.
   */
  @NonNull
  public ImageLoaderBuilder setAnimationExecutor(@Nullable TaskExecutor executor) {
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
  public ImageLoaderBuilder setConnectivityFactory(@Nullable ConnectivityFactory connectivityFactory) {
    this.connectivityFactory = connectivityFactory;
    return this;
  }

  @NonNull
  public ImageLoaderBuilder setBuilderFactory(
      @NonNull GlideRequests.BuilderFactory builderFactory) {
    this.glideFactory = ViewUtils.checkNotNull(builderFactory);
    return this;
  }

  @NonNull
  public ImageLoaderBuilder setDefaultRequestOptions(
      @Nullable final RequestOptions defaultRequestOptions) {
    return setBuilderFactory(new GlideRequests.BuilderFactory() {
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
  public <T> ImageLoaderBuilder registerTypeAdapter(
      @NonNull Class<T> dataClass, @Nullable TypeAdapter<?, T> fetchOpener) {
    typeMap.put(dataClass, fetchOpener);
    return this;
  }

  @NonNull
  public ImageLoaderBuilder setDiskCacheFactory(@Nullable DiskCacheFactory diskCacheFactory) {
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
  public ImageLoaderBuilder setDiskExecutor(@Nullable TaskExecutor executor) {
    this.diskExecutor = executor;
    return this;
  }

  public ImageLoaderBuilder setEngine(ImageEngine engine) {
    this.engine = engine;
    return this;
  }

  public ImageLoaderBuilder setHardwareEnabled(boolean hardwareEnabled) {
    if(!BuildCompat.isAtLeastQ()) {
      return this;
    }
    this.hardwareEnabled = hardwareEnabled;
    return this;
  }

  @NonNull
  public ImageLoaderBuilder setLoggingEnabled(boolean loggingEnabled) {
    this.loggingEnabled = loggingEnabled;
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

  public ImageLoaderBuilder setLoggingDisabled(boolean loggingDisabled) {
    this.loggingDisabled = loggingDisabled;
    return this;
  }

  @NonNull
  public ImageLoaderBuilder setMemorySizeCalculator(
      @Nullable MemorySizeCalculator memoryCalculator) {
    this.memoryCalculator = memoryCalculator;
    return this;
  }

  @NonNull
  public ImageLoaderBuilder setArrayPool(@NonNull MemorySizeConfig.Builder builder) {
    return setMemorySizeConfig(builder.build());
  }

  @NonNull
  public ImageLoaderBuilder setMemorySizeConfig(@Nullable MemorySizeConfig config) {
    this.memorySizeConfig = config;
    return this;
  }

  public void setRequestListener(@Nullable Listener requestListener) {
    this.requestListener = requestListener;
  }

  @Deprecated
  public ImageLoaderBuilder setSourceExecutorCompat(@Nullable TaskExecutor executor) {
    return setSourceExecutor(executor);
  }

  /**
   * Sets the executor to use for source operations.
   *
   * @param executor The executor, or {@code null} to use the default.
   */
  @NonNull
  public ImageLoaderBuilder setSourceExecutor(@Nullable TaskExecutor executor) {
    this.sourceExecutor = executor;
    return this;
  }
}
