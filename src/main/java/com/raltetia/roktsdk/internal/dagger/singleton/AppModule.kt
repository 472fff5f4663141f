/*
 * Builds the shared OkHttp client and supplies the base URL, app config, context and fixed flags
 * to the graph. Every request first passes through a header interceptor that logs the launch and
 * adds JSON, SDK, device, package, tag and locale headers. Any interceptors from DebugUtils
 * follow, in the order they are returned.
 */
package com.raltetia.roktsdk.internal.dagger.singleton

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.raltetia.roktsdk.internal.util.DebugUtils
import com.raltetia.roktsdk.internal.util.Logger
import com.raltetia.roktsdk.internal.util.Utils
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient

internal class AppModule(
    private val baseUrl: String,
    private val appConfig: RoktAppConfig
) {

    companion object {
        val gson = Gson()
    }

    /**
     * All three timeouts are 30 seconds and the HTTP cache is off, so every call goes to the
     * network.
     */
    fun provideNetworkClient(debugUtils: DebugUtils, logger: Logger): OkHttpClient =
        OkHttpClient.Builder().apply {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            cache(null)
            addInterceptor(getRequestHeaderInterceptor(logger))
            // These are added after the header interceptor, so they see requests that already
            // carry the headers.
            for (interceptor in debugUtils.getNetworkInterceptors()) {
                addInterceptor(interceptor)
            }
        }.build()

    // Adds the SDK, device and client app headers to every outgoing request.
    private fun getRequestHeaderInterceptor(logger: Logger): Interceptor = Interceptor {
        logger.log(classTag = "NETWORK", statement = "LAUNCHING REQUEST")
        val originalRequest = it.request()
        val newRequest = originalRequest.newBuilder().apply {
            addHeader("Accept", "application/json")
            addHeader("Content-Type", "application/json")

            addHeader("rokt-sdk-version", "3.10.0")
            addHeader("rokt-os-type", "Android")
            addHeader("rokt-os-version", Build.VERSION.RELEASE)
            // A null device name is sent as N/A so the header always has a value.
            addHeader("rokt-device-model", Utils.getDeviceName() ?: "N/A")
            addHeader("rokt-package-name", appConfig.clientPackageName)
            addHeader("rokt-package-version", appConfig.appVersion)
            addHeader("rokt-tag-id", appConfig.roktTagId)

            // From Android N the first entry of the locale list is used, and older versions read
            // the single locale field; a US English device gives en_US.
            val currentLocale: String =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    appConfig.application.resources.configuration.locales[0]
                } else {
                    appConfig.application.resources.configuration.locale
                }.toString()
            addHeader("rokt-ui-locale", currentLocale)
        }.build()
        it.proceed(newRequest)
    }

    fun provideRoktAppConfig(): RoktAppConfig = appConfig

    fun provideBaseUrl(): String = baseUrl

    fun context(): Context = appConfig.application

    fun provideDebugBuildStatus(): Boolean = false

    fun provideRequestTimeoutMillis(): Long = 9000L
}
