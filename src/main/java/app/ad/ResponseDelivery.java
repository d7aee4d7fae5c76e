/*
 * Declares how a parsed Volley response or error is handed back for its request; one variant also
 * takes a Runnable.
 */
package app.ad;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public interface ResponseDelivery {

    public void postResponse(Request<?> request, Response<?> response, Runnable runnable);



    public void postResponse(Request<?> request, Response<?> response);


    public void postError(Request<?> request, VolleyError error);
}
