/*
 * Stand-in for RxHttp's SimpleParser (not served): parses a successful response body as JSON with Gson
 * into T, taken from the anonymous subclass's generic superclass (object : SimpleParser<Model>() {}).
 */
package rxhttp.wrapper.parse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.Gson;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class SimpleParser<T> implements Parser<T> {
    private static final Gson GSON = new Gson();
    private final Type type;

    protected SimpleParser() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) throw new IllegalStateException("SimpleParser needs a type argument");
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    protected SimpleParser(Type type) {
        this.type = type;
    }

    @Override
    public T onParse(Response response) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new IOException("HTTP " + response.code() + " for " + response.request().url());
        }
        // This stub always parses with a plain Gson, while RxHttp parses with its configured
        // converter.
        T result = GSON.fromJson(body.string(), type);
        if (result == null) throw new IOException("empty body from " + response.request().url());
        return result;
    }
}
