/*
 * Provides the app's Retrofit client and the authentication service built from it. Retrofit
 * targets the integration server, reads and writes JSON with Gson and lets service methods return
 * RxJava observables; the service provider receives that Retrofit and creates the interface
 * implementation from it.
 */
package com.pelnozo.fake_ip.factory;

import com.pelnozo.fake_ip.ApiUrls;
import com.pelnozo.fake_ip.service.authentication.RestAuthenticationService;

import dagger.Module;
import dagger.Provides;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class ApplicationModule {

    @Provides
    Retrofit provideRetrofit() {
        // Each call builds a new client; nothing here caches it.
        return new Retrofit.Builder()
                .baseUrl(ApiUrls.INTEGRATION_SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    @Provides
    RestAuthenticationService provideAuthenticationService(Retrofit retrofit) {
        return retrofit.create(RestAuthenticationService.class);
    }
}
