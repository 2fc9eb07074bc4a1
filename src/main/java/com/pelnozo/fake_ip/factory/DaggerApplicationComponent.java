/*
 * Wires the authentication service by hand: create makes a fresh module, the constructor wraps its
 * provideRetrofit as a Factory and passes both to the service factory, and each
 * provideAuthenticationService call asks that factory for an instance.
 */
package com.pelnozo.fake_ip.factory;

import com.pelnozo.fake_ip.service.authentication.RestAuthenticationService;

import dagger.internal.Factory;

import retrofit2.Retrofit;

/**
 * ApplicationComponent's implementation, written in the form Dagger generates (no annotation
 * processor runs): the service comes from ApplicationModule through its factory.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private final Factory<RestAuthenticationService> provideAuthenticationServiceProvider;

  private DaggerApplicationComponent(final ApplicationModule applicationModule) {
    // A method reference serves as the Retrofit factory, so provideRetrofit runs only when the
    // service factory calls get on it.
    Factory<Retrofit> provideRetrofitProvider = applicationModule::provideRetrofit;
    this.provideAuthenticationServiceProvider =
        ApplicationModule_ProvideAuthenticationServiceFactory.create(applicationModule, provideRetrofitProvider);
  }

  public static ApplicationComponent create() {
    return new DaggerApplicationComponent(new ApplicationModule());
  }

  @Override
  public RestAuthenticationService provideAuthenticationService() {
    // No instance is kept here; every call delegates to the factory.
    return provideAuthenticationServiceProvider.get();
  }
}
