package network

import okhttp3.Interceptor
import okhttp3.Response

/** Names the app on every provider request; a User-Agent set by the caller is kept. */
class RequestHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("User-Agent") != null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("User-Agent", USER_AGENT).build())
    }

    private companion object {
        const val USER_AGENT = "AgentApp/1.4.8 (Android)"
    }
}
