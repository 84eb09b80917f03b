package app.transform;

import okhttp3.Response;

import rx.functions.Action1;

/**
 * Consumes an OkHttp Response object without any result.
 */
public final class ResponseConsumer implements Action1<Response> {

    public static final ResponseConsumer INSTANCE = new ResponseConsumer();

    private ResponseConsumer() {
        //singleton
    }

    /**
     * Closes the response body without reading it. It holds no state, so the single shared instance serves every
     * subscription.
     */
    @Override
    public void call(final Response response) {
        //just drop it, releasing the connection
        response.body().close();
    }

}
