/*
 * Request description whose key selects the module config.
 */
package app.ad;

public class AdRequestInfo {
    public static class AdRequestBuilder {
        public String key;
    }
}
