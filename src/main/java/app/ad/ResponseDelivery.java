package app.ad;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public interface ResponseDelivery {

    public void postResponse(Request<?> request, Response<?> response, Runnable runnable);



    public void deliverResponse(Request<?> request, Response<?> response);


    public void deliverError(Request<?> request, VolleyError error);
}
