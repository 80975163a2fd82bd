/*
 * Builds Retrofit service proxies for several base paths under one backend root, choosing per path
 * between plain Gson and an encrypting converter wrapped around an Expose-only Gson. Each create
 * method builds a fresh Retrofit from root() and the OkHttpClient held by BaseApplication, so
 * BaseApplication must be set up before any service is created. Because root() is read on every
 * build, a changed alnoro.backend property affects only services created afterwards.
 */
package com.alnoro.api;

import android.content.Context;

import com.alnoro.base.BaseApplication;
import com.alnoro.utils.EncryptedConverterFactory;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    private Context context;

    private RetrofitFactory(Context context) {
        this.context = context;
    }

    /** The backend's root URL; the system property alnoro.backend points it at another host. */
    private static String root() {
        // The property value is used verbatim, so it must end with '/': each builder appends its
        // suffix directly, and Retrofit rejects a base URL without a trailing slash.
        return System.getProperty("alnoro.backend", "https://www.healthtracker.example/portal/");
    }

    public static RetrofitFactory create(Context context) {
        return new RetrofitFactory(context);
    }

    /**
     * Request and reply bodies pass through EncryptedConverterFactory around a Gson that drops
     * fields lacking Expose; with root R, an endpoint 'login' resolves to R +
     * 'trackeradmin/api/enc/login'.
     */
    private Retrofit buildTrackerEncRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(root() + "trackeradmin/api/enc/")
                .client(BaseApplication.getInstance().getOkHttpClient())
                .addConverterFactory(new EncryptedConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create())))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Plain Gson here serializes every field, Expose or not, and endpoint paths resolve directly
     * against the root.
     */
    private Retrofit buildRootRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(root())
                .client(BaseApplication.getInstance().getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private Retrofit buildTrackerApiRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(root() + "trackeradmin/api/")
                .client(BaseApplication.getInstance().getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private Retrofit buildTwilioRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(root() + "twilio-php-master/")
                .client(BaseApplication.getInstance().getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private Retrofit buildEncApiRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(root() + "api/enc/")
                .client(BaseApplication.getInstance().getOkHttpClient())
                .addConverterFactory(new EncryptedConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create())))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Same base path and converters as buildEncApiRetrofit, so services from either method hit
     * identical URLs.
     */
    private Retrofit buildEncApiRetrofitAlt() {
        return new Retrofit.Builder()
                .baseUrl(root() + "api/enc/")
                .client(BaseApplication.getInstance().getOkHttpClient())
                .addConverterFactory(new EncryptedConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create())))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Each call builds a new Retrofit and returns a new proxy, so repeated calls share no
     * instance.
     */
    public <S> S createTrackerEncService(Class<S> serviceClass) {
        return buildTrackerEncRetrofit().create(serviceClass);
    }

    public <S> S createEncApiService(Class<S> serviceClass) {
        return buildEncApiRetrofit().create(serviceClass);
    }

    public <S> S createEncAltService(Class<S> serviceClass) {
        return buildEncApiRetrofitAlt().create(serviceClass);
    }

    public <S> S createRootService(Class<S> serviceClass) {
        return buildRootRetrofit().create(serviceClass);
    }

    public <S> S createTrackerService(Class<S> serviceClass) {
        return buildTrackerApiRetrofit().create(serviceClass);
    }

    /**
     * Endpoints on this service resolve under root + 'twilio-php-master/'.
     */
    public <S> S createTwilioService(Class<S> serviceClass) {
        return buildTwilioRetrofit().create(serviceClass);
    }
}
