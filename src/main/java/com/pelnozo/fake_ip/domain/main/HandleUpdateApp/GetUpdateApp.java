/*
 * Fetches the app-update list asynchronously and hands the result to a listener. getData builds an
 * OkHttp client that logs everything and a Retrofit instance on ApiUpdateApp's base URL. It then
 * enqueues the call and routes the outcome to onSuccessGetUpdateApp or onFailedGetUpdateApp.
 */
package com.pelnozo.fake_ip.domain.main.HandleUpdateApp;

import android.util.Log;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GetUpdateApp {

    ResultGetUpdateAppListener resultGetAppInfoListener;

    public GetUpdateApp(ResultGetUpdateAppListener resultGetAppInfoListener) {
        this.resultGetAppInfoListener = resultGetAppInfoListener;
    }

    /**
     * Each call builds a new client and Retrofit instance. On Android, Retrofit runs the callback
     * on the main thread.
     */
    public void getData(){
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs headers and full bodies of both the request and the response.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUpdateApp.URL_github)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiUpdateApp apiUpdateApp = retrofit.create(ApiUpdateApp.class);
        Call<List<UpdateApp>> call = apiUpdateApp.getInfoApp();
        call.enqueue(new Callback<List<UpdateApp>>() {
            @Override
            public void onResponse(Call<List<UpdateApp>> call, Response<List<UpdateApp>> response) {
                Log.e("abc","get data xong");
                // An error status carries no list: it is reported as a failure.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A successful response can still have a null body, and it is passed on unchanged.
                if (resultGetAppInfoListener!=null)
                    resultGetAppInfoListener.onSuccessGetUpdateApp(response.body());
            }

            @Override
            public void onFailure(Call<List<UpdateApp>> call, Throwable t) {
                if (resultGetAppInfoListener!=null)
                    resultGetAppInfoListener.onFailedGetUpdateApp(t);
            }
        });
    }

    /**
     * Each getData call triggers exactly one of these methods, unless the listener is null.
     */
    public interface ResultGetUpdateAppListener{
        void onSuccessGetUpdateApp(List<UpdateApp> listResult);
        void onFailedGetUpdateApp(Throwable t);
    }
}
