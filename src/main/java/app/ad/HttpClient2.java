/*
 * Builds one Retrofit client for the location endpoint and hands it out as a lazily created
 * singleton. Callers take getInstance().getApi().queryLocation() and subscribe to the Observable.
 * The Observable yields a LocationResult whose status and data fields Gson fills by name from the
 * JSON answer.
 */
package app.ad;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/** The location service; its address is the system property booster.api.url (default: this machine). */
public class HttpClient2 {
    /**
     * The property is read once, when the class loads. Setting it afterwards has no effect.
     * Retrofit requires the value to end with a slash, or build() throws.
     */
    public static final String BASE_URL = System.getProperty("booster.api.url", "http://localhost:8080/");
    private static HttpClient2 instance;
    private final Api api;

    public interface Api {
        @GET("location")
        Observable<LocationResult> queryLocation();
    }

    /**
     * Gson sets these private fields by reflection. A missing JSON field leaves its getter
     * returning null.
     */
    public static class LocationResult {
        private HttpResponse2 status;
        private LocationInfo data;

        public HttpResponse2 getStatus() {
            return status;
        }

        public LocationInfo getData() {
            return data;
        }
    }

    private HttpClient2() {
        // The RxJava2 adapter lets Api methods return Observable. The Gson converter turns the
        // response body into LocationResult.
        api = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * Synchronized so that two threads racing on the first call still create only one client.
     */
    public static synchronized HttpClient2 getInstance() {
        if (instance == null) {
            instance = new HttpClient2();
        }
        return instance;
    }

    public Api getApi() {
        return api;
    }
}
