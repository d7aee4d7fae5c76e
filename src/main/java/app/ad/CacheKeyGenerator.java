/*
 * Contract that derives a result key and a source key from one ImageRequest.
 */
package app.ad;

public interface CacheKeyGenerator {
    String getResultKey(ImageRequest request);

    String getSourceKey(ImageRequest request);
}
