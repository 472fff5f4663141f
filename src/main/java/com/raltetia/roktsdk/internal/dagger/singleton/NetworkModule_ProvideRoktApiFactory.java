/*
 * Creates the RoktAPI by handing an OkHttpClient and a base URL string to
 * NetworkModule.provideRoktApi(). Both inputs arrive through providers and are read when get()
 * runs, so the client and URL used are whatever those providers yield at that moment. A null
 * RoktAPI from the module raises an exception instead of being passed on.
 */
package com.raltetia.roktsdk.internal.dagger.singleton;

import com.raltetia.roktsdk.internal.api.RoktAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("all")
public final class NetworkModule_ProvideRoktApiFactory implements Factory<RoktAPI> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<String> baseUrlProvider;

  public NetworkModule_ProvideRoktApiFactory(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<String> baseUrlProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public RoktAPI get() {
    // The client is fetched before the URL. In DaggerAppComponent this factory is wrapped in
    // DoubleCheck, so this runs once and later callers share the first RoktAPI.
    return provideRoktApi(module, okHttpClientProvider.get(), baseUrlProvider.get());
  }

  public static NetworkModule_ProvideRoktApiFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<String> baseUrlProvider) {
    return new NetworkModule_ProvideRoktApiFactory(module, okHttpClientProvider, baseUrlProvider);
  }

  public static RoktAPI provideRoktApi(NetworkModule instance, OkHttpClient okHttpClient,
      String baseUrl) {
    RoktAPI provideRoktApi = instance.provideRoktApi(okHttpClient, baseUrl);
    Preconditions.checkNotNullFromProvides(provideRoktApi);
    return provideRoktApi;
  }
}
