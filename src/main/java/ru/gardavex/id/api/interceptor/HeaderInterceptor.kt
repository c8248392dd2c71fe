/*
 * Adds a Gui-Language header holding the default locale's language code to every outgoing OkHttp
 * request and, when one is configured, replaces its User-Agent.
 */
package ru.gardavex.id.api.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

class HeaderInterceptor(private val userAgent: String = "") : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val language = Locale.getDefault().language

        val request = original.newBuilder().apply {
            addHeader("Gui-Language", language)
            // header replaces an existing User-Agent; with a blank userAgent, including the
            // default, the request keeps its own.
            if (userAgent.isNotBlank()) header("User-Agent", userAgent)
            method(original.method(), original.body())
        }.build()

        return chain.proceed(request)
    }

}
