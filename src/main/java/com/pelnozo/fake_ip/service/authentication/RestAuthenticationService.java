/*
 * Retrofit interface that posts a login request body to auth/signIn and emits the parsed
 * LoginResponse through an RxJava 1 Observable.
 */
package com.pelnozo.fake_ip.service.authentication;

import com.pelnozo.fake_ip.service.model.LoginRequest;
import com.pelnozo.fake_ip.service.model.LoginResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface RestAuthenticationService {

    @POST("auth/signIn")
    Observable<LoginResponse> login(@Body LoginRequest user);
}
