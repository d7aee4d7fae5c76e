package app.ad;

// stands for Volley's Request until com.android.volley:volley is on the class path
public class Request<T> {
}
