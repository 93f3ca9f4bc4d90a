package com.welbedex.sdk.data.remote;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    /**
     * Retrofit requires the trailing slash; relative endpoint paths append after "v1/". The system
     * property welbedex.api points it at another server.
     */
    public static final String API_BASE_URL = System.getProperty("welbedex.api", "https://api.gameplatform.example/app/sdk/v1/");

    /**
     * One client for the process, so the interceptor sees every request made through services
     * created here.
     */
    private static OkHttpClient.Builder httpClient =
            new OkHttpClient.Builder()
                    .addInterceptor(new NetworkInterceptor());

    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(API_BASE_URL)
                    .client(httpClient.build())
                    .addConverterFactory(GsonConverterFactory.create());

    private static Retrofit retrofit = builder.build();

    public static <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }
}
