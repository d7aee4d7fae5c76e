package app.ad;

// Glide's ArrayPool, as the builder names it
public interface MemorySizeCalculator {
}
