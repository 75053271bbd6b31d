/*
 * Plugs Gson into Retrofit as the request and response body converter. Outgoing objects are
 * serialized by a Gson type adapter into a UTF-8 JSON body tagged application/json. Incoming
 * bodies are read whole as a string and parsed into the requested type. The factory holds one Gson
 * instance that it shares with every request converter, while the response converter builds a new
 * Gson on each call.
 */
package com.hy.platform.net.retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {
    /**
     * Shared by requestBodyConverter and by each GsonRequestConverter it creates.
     */
    private Gson gson = new Gson();

    /**
     * Private, so instances come only from create().
     */
    private GsonConverterFactory() {
    }

    public static GsonConverterFactory create() {
        return new GsonConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is resolved once per Retrofit method type and reused for every call of that
        // method.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Unlike the request side, no adapter is looked up here; parsing uses the raw Type when
        // convert runs.
        return new GsonResponseConverter<>(type);
    }

    /**
     * 自定义转换器,主要是自定义编码
     */

    public class GsonRequestConverter<T> implements Converter<T, RequestBody> {

        private final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        private final Charset charset = Charset.forName("UTF-8");
        private Gson gson;
        private final TypeAdapter<T> adapter;

        GsonRequestConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            // The OutputStreamWriter encodes characters as UTF-8 into the okio Buffer.
            OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), charset);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing the JsonWriter flushes the underlying writer, so the buffer holds every byte
            // before readByteString reads it.
            jsonWriter.close();
            return RequestBody.create(mediaType, buffer.readByteString());
        }

    }

    /**
     * 自定义转换器,主要是自定义解码
     */
    public class GsonResponseConverter<T> implements Converter<ResponseBody, T> {

        private Type type;

        public GsonResponseConverter(Type type) {
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                // string() reads the whole body into memory, and the finally block closes the body
                // even when parsing throws.
                String response = value.string();
                return new Gson().fromJson(response, type);
            } finally {
                value.close();
            }
        }
    }

}
