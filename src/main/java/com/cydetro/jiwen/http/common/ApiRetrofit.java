/*
 * Builds one Retrofit per ApiRetrofit object, with an OkHttp client (15 s connect, 20 s read),
 * Gson for JSON and an RxJava call adapter, so service methods return Observables. The base URL is
 * read from the app's string resources in the constructor, so App.getInstance() must already be
 * usable. Each getter creates a new service proxy over the same Retrofit.
 */
package com.cydetro.jiwen.http.common;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.App;
import com.cydetro.jiwen.http.api.EducationApi;
import com.cydetro.jiwen.http.api.TiKuApi;

import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the services against the server named by the api_base_url setting.
 */
public class ApiRetrofit {
    private final Retrofit retrofit;

    public ApiRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // Retrofit rejects a base URL whose path does not end in '/', so the api_base_url setting
        // must end with one.
        retrofit = new Retrofit.Builder()
                .baseUrl(App.getInstance().getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapter(Void.class, new TypeAdapter<Void>() {
                            @Override
                            public void write(JsonWriter out, Void value) throws IOException {
                                out.nullValue();
                            }

                            @Override
                            public Void read(JsonReader in) throws IOException {
                                // skipValue consumes the whole value, even a nested object or
                                // array, so the reader is positioned at the next field.
                                in.skipValue();
                                return null;
                            }
                        }).create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public EducationApi getEducationApiService() {
        return retrofit.create(EducationApi.class);
    }

    public TiKuApi getTikuApiService() {
        return retrofit.create(TiKuApi.class);
    }
}
