/*
 * Builds an OkHttpClient that caches responses on disk under the app's cache directory and allows
 * minutes, not seconds, for slow transfers.
 */
package com.alnoro.api;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class HttpClientFactory {
    public static OkHttpClient createOkHttpClient(Context context) {
        File httpCacheDirectory = new File(context.getApplicationContext().getCacheDir(), "http");
        // 50 × 1024 × 1024 = 52,428,800 bytes, the most the cache may hold on disk.
        int cacheSize = 50 * 1024 * 1024;
        Cache cache = new Cache(httpCacheDirectory, cacheSize);
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .cache(cache);
        okBuilder.connectTimeout(2, TimeUnit.MINUTES);
        okBuilder.readTimeout(5, TimeUnit.MINUTES);
        okBuilder.writeTimeout(5, TimeUnit.MINUTES);
        return okBuilder.build();
    }
}
