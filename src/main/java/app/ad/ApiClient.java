/*
 * Builds one Retrofit client lazily, on the first getInstance call, using HttpClient2's base
 * address. The client has an RxJava 2 call adapter and a Gson converter. Its only call posts a
 * push token as form fields and returns an Observable of the parsed PushResponse, which does
 * nothing until subscribed.
 */
package app.ad;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The push service, at the same address as HttpClient2's. */
public class ApiClient {
    private static ApiClient instance;
    private final Api api;

    public interface Api {
        /**
         * Each map entry becomes one url-encoded form field; the path is resolved against the base
         * address.
         */
        @FormUrlEncoded
        @POST("push/token")
        Observable<PushResponse> uploadToken(@FieldMap Map<String, String> params);
    }

    private ApiClient() {
        // Retrofit throws here unless the base URL ends with a slash.
        api = new Retrofit.Builder()
                .baseUrl(HttpClient2.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
    }

    public static synchronized ApiClient getInstance() {
        // Synchronised, so concurrent first calls still build a single client.
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public Api getApi() {
        return api;
    }
}
