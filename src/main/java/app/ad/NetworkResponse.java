/*
 * Holds an HTTP response's status, body bytes, headers and timing in final fields. Each public
 * constructor passes to the private one and derives the header form it was not given: a list from
 * a map, or a case-insensitive map from a list.
 */
package app.ad;

import com.android.volley.Header;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NetworkResponse {
    public final int statusCode;

    public final byte[] data;


    public final Map<String, String> headers;

    public final List<Header> allHeaders;

    public final boolean notModified;

    public final long networkTimeMs;
    @Deprecated
    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers,
                           boolean notModified, long networkTimeMs) {
        this(statusCode, data, headers, toHeaderList(headers), notModified, networkTimeMs);
    }

    /**
     * Keeps null as null and turns an empty map into an immutable empty list. Otherwise the list
     * follows the map's iteration order.
     */
    private static List<Header> toHeaderList(Map<String, String> headers) {
        if (headers == null) {
            return null;
        } else if (headers.isEmpty()) {
            return Collections.emptyList();
        } else {
            List<Header> allHeaders = new ArrayList<>(headers.size());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                allHeaders.add(new Header(header.getKey(), header.getValue()));
            }
            return allHeaders;
        }
    }

    private static Map<String, String> toHeaderMap(List<Header> allHeaders) {
        if (allHeaders == null) {
            return null;
        } else if (allHeaders.isEmpty()) {
            return Collections.emptyMap();
        } else {
            // Keys compare case-insensitively and a later header overwrites an earlier one. So
            // Set-Cookie: a followed by set-cookie: b leaves one map entry whose value is b, while
            // allHeaders still holds both.
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Header header : allHeaders) {
                headers.put(header.getName(), header.getValue());
            }
            return headers;
        }
    }
    public NetworkResponse(int statusCode, byte[] data, boolean notModified,
                           long networkTimeMs, List<Header> headers) {
        this(statusCode, data, toHeaderMap(headers), headers, notModified, networkTimeMs);
    }
    @Deprecated
    public NetworkResponse(byte[] data, Map<String, String> headers) {
        // Assumes status 200, a not-modified flag of false and a network time of 0.
        this(HttpURLConnection.HTTP_OK, data, headers, false, 0);
    }

    private NetworkResponse(int statusCode, byte[] data, Map<String, String> headers,
                            List<Header> allHeaders, boolean notModified, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        // The map and the data array are kept as passed, while the header list is wrapped
        // read-only; a null list stays null.
        this.headers = headers;
        this.allHeaders = allHeaders == null ? null : Collections.unmodifiableList(allHeaders);
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }
}
