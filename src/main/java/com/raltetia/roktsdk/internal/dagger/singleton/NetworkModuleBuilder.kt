/*
 * Builds a Retrofit RoktAPI on the given OkHttp client and base URL, with RxJava2 call adapters
 * and Gson conversion.
 */
package com.raltetia.roktsdk.internal.dagger.singleton

import com.raltetia.roktsdk.internal.api.RoktAPI
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

internal object NetworkModuleBuilder {

    /**
     * A base URL that has a path must end in a slash, or Retrofit throws.
     */
    fun createRoktApi(
        okHttpClient: OkHttpClient,
        baseUrl: String
    ): RoktAPI = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build().create(RoktAPI::class.java)
}
