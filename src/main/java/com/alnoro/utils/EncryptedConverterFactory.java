package com.alnoro.utils;

import com.alnoro.crypto.AesCrypto;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Wraps a JSON converter for the enc servers: request bodies leave as the AesCrypto ciphertext of
 * their JSON, and response bodies are decrypted before the JSON converter reads them.
 */
public class EncryptedConverterFactory extends Converter.Factory {
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private final Converter.Factory delegate;

    public EncryptedConverterFactory(Converter.Factory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        @SuppressWarnings("unchecked")
        final Converter<Object, RequestBody> json = (Converter<Object, RequestBody>)
                delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        if (json == null) {
            return null;
        }
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                Buffer buffer = new Buffer();
                json.convert(value).writeTo(buffer);
                return RequestBody.create(TEXT, AesCrypto.getInstance().encrypt(buffer.readUtf8()));
            }
        };
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final Converter<ResponseBody, ?> json = delegate.responseBodyConverter(type, annotations, retrofit);
        if (json == null) {
            return null;
        }
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    String plain = AesCrypto.getInstance().decrypt(value.string());
                    return json.convert(ResponseBody.create(MediaType.parse("application/json"), plain));
                } catch (GeneralSecurityException e) {
                    throw new IOException("Undecryptable response", e);
                } finally {
                    value.close();
                }
            }
        };
    }
}
