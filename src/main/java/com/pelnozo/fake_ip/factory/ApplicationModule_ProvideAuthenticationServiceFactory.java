/*
 * Dagger factory that builds a RestAuthenticationService by passing a Retrofit from its provider
 * to ApplicationModule.provideAuthenticationService.
 */
package com.pelnozo.fake_ip.factory;

import com.pelnozo.fake_ip.service.authentication.RestAuthenticationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideAuthenticationServiceFactory implements Factory<RestAuthenticationService> {
  private final ApplicationModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApplicationModule_ProvideAuthenticationServiceFactory(
      ApplicationModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Nothing is cached: each get fetches a Retrofit and calls the module again. A null result
   * throws NullPointerException with the given message.
   */
  @Override
  public RestAuthenticationService get() {
    return Preconditions.checkNotNull(
        module.provideAuthenticationService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RestAuthenticationService> create(
      ApplicationModule module, Provider<Retrofit> retrofitProvider) {
    return new ApplicationModule_ProvideAuthenticationServiceFactory(module, retrofitProvider);
  }
}
