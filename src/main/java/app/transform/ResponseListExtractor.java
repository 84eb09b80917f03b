package app.transform;

import cz.alrenex.androidskeleton.domain.model.Source;

import java.util.List;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Extract list from Retrofit response object.
 */
public final class ResponseListExtractor implements rx.functions.Func1<Response<List<Source>>, List<Source>> {

    public static final ResponseListExtractor INSTANCE = new ResponseListExtractor();

    private ResponseListExtractor() {
        //singleton
    }

    @Override
    public List<Source> call(final Response<List<Source>> response) {
        // Retrofit gives a null body for non-2xx responses, so a failed call is turned into
        // an error here rather than emitting null.
        if (!response.isSuccessful()) {
            throw new HttpException(response);
        }
        return response.body();
    }

}
