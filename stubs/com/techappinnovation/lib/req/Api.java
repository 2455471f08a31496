package com.techappinnovation.lib.req;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Replacement of the backend client library (not served by any registry): a Retrofit on the
 * server address, answering on the main thread as on a phone.
 */
public class Api {
    /**
     * The server address; the app sets it from its settings at start.
     */
    public static String url;

    public static Retrofit bridge() {
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build();
    }
}
