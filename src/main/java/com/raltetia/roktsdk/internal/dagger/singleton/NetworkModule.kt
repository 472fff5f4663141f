/*
 * Provides the RoktAPI by handing the injected OkHttp client and base URL to NetworkModuleBuilder.
 */
package com.raltetia.roktsdk.internal.dagger.singleton

import com.raltetia.roktsdk.internal.api.RoktAPI
import okhttp3.OkHttpClient

internal class NetworkModule {
    fun provideRoktApi(
        okHttpClient: OkHttpClient,
        baseUrl: String
    ): RoktAPI = NetworkModuleBuilder.createRoktApi(
        okHttpClient = okHttpClient,
        baseUrl = baseUrl
    )
}
