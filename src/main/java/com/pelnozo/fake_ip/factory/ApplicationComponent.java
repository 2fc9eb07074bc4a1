/*
 * Dagger component exposing the authentication service built by ApplicationModule.
 */
package com.pelnozo.fake_ip.factory;

import com.pelnozo.fake_ip.service.authentication.RestAuthenticationService;

import dagger.Component;

@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    RestAuthenticationService provideAuthenticationService();

}
