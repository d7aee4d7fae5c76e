package app.ad;

public interface ResponseDelivery {

    public void postResponse(Request<?> request, Response<?> response, Runnable runnable);



    public void deliverResponse(Request<?> request, Response<?> response);


    public void deliverError(Request<?> request, RequestError error);
}
