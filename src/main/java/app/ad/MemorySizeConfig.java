package app.ad;

import android.content.Context;

// Glide's MemorySizeCalculator (final): cache and pool sizes for this device
public final class MemorySizeConfig {
    private final com.bumptech.glide.load.engine.cache.MemorySizeCalculator calculator;

    private MemorySizeConfig(com.bumptech.glide.load.engine.cache.MemorySizeCalculator calculator) {
        this.calculator = calculator;
    }

    public int getMemoryCacheSize() {
        return calculator.getMemoryCacheSize();
    }

    public int getBitmapPoolSize() {
        return calculator.getBitmapPoolSize();
    }

    public int getCacheSize() {
        return calculator.getArrayPoolSizeInBytes();
    }

    public static final class Builder {
        private final com.bumptech.glide.load.engine.cache.MemorySizeCalculator.Builder builder;

        public Builder(Context context) {
            builder = new com.bumptech.glide.load.engine.cache.MemorySizeCalculator.Builder(context);
        }

        public MemorySizeConfig build() {
            return new MemorySizeConfig(builder.build());
        }
    }
}
