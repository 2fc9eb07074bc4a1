/*
 * Retrofit interface that fetches the update descriptor list as JSON from a fixed base URL.
 */
package com.pelnozo.fake_ip.domain.main.HandleUpdateApp;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiUpdateApp {
    String URL_github  =   "https://raw.githubusercontent.com/example-user/SaveCode/master/";
    @GET("updateAppApi")
    Call<List<UpdateApp>> getInfoApp();
}
