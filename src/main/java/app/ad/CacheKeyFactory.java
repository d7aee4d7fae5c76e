/*
 * Creates an image cache key generator that hashes request descriptions with KeyHasher and
 * memoizes the hashes in a WeakHashMap that both key methods share.
 */
package app.ad;

import java.util.WeakHashMap;

public class CacheKeyFactory {
    public static CacheKeyGenerator createKeyGenerator() {
        return new CacheKeyGenerator() {
            // 原始键 -> 哈希后的键
            private WeakHashMap<String, String> cache = new WeakHashMap<String, String>();

            @Override
            public String getResultKey(ImageRequest request) {

                // The result key text joins URL, width, height and scale type, so the same URL at
                // another size or scale type gets a different key.
                String imageSize = new StringBuilder(request.getUrl()).append("#width=").append(request.getWidth()).append("#height=").append(request.getHeight()).append("#scaletype=").append(request.getScaleType()).toString();
                String oldK = (String) this.cache.get(imageSize);
                if (oldK == null) {
                    oldK = KeyHasher.hash(imageSize);
                    // Weak keys let entries vanish once the key string is no longer referenced;
                    // the hash is then simply computed again.
                    this.cache.put(imageSize, oldK);
                }
                return oldK;
            }

            @Override
            public String getSourceKey(ImageRequest request) {
                // Source keys depend on the URL alone.
                String source = request.getUrl();
                String oldK = (String) this.cache.get(source);
                if (oldK == null) {
                    oldK = KeyHasher.hash(source);
                    this.cache.put(source, oldK);
                }

                return oldK;
            }

        };
    }
}
