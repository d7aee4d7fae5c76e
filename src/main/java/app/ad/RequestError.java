package app.ad;

// stands for Volley's VolleyError until com.android.volley:volley is on the class path
public class RequestError extends Exception {
}
