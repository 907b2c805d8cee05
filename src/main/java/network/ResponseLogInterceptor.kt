package network

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs method, host, path, status and time of each call; never headers, query or bodies, which
 * carry keys and prompts.
 */
class ResponseLogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val startedAt = System.nanoTime()
        val response = chain.proceed(request)
        val tookMs = (System.nanoTime() - startedAt) / 1_000_000L
        Log.d(TAG, "${request.method} ${request.url.host}${request.url.encodedPath} -> ${response.code} in $tookMs ms")
        return response
    }

    private companion object {
        const val TAG = "QuadaViaHttp"
    }
}
