package app.ad;

// stands for Volley's Response until com.android.volley:volley is on the class path
public class Response<T> {
}
