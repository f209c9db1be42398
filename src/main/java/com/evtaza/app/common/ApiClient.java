package com.evtaza.app.common;

import android.os.Handler;
import android.os.Looper;

import com.evtaza.app.authentication.dto.AuthenticationDto;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients for the app's REST server. The server's address is a setting: the system
 * property "evtaza.api.url" (as the tests and the start command set it), else BASE_URL.
 */
public class ApiClient {

    public static final String BASE_URL = "https://app.example/";

    /**
     * All clients run their calls on one dispatcher, which thus knows every call in flight.
     */
    private static final Dispatcher CALLS = new Dispatcher();

    public static String getBaseUrl() {
        String url = System.getProperty("evtaza.api.url", BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    public static Retrofit getClient() {
        return build(new OkHttpClient.Builder().dispatcher(CALLS).build());
    }

    public static Retrofit getAuthenticatedClient(AuthenticationDto authentication) {
        return build(new OkHttpClient.Builder().dispatcher(CALLS)
                .addInterceptor(new LoginInterceptor(authentication))
                .build());
    }

    /**
     * For uploads: the same token, with longer time-outs.
     */
    public static Retrofit getUploadAuthenticatedClient(AuthenticationDto authentication) {
        return build(new OkHttpClient.Builder().dispatcher(CALLS)
                .addInterceptor(new LoginInterceptor(authentication))
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .build());
    }

    /**
     * Callbacks of enqueued calls run on the main thread.
     */
    private static Retrofit build(OkHttpClient client) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
