/*
 * Builds the OkHttp client whose requests carry the app key and SDK version as headers and pass
 * through Chucker for inspection.
 */
package droom.daro.mediation.client

import android.app.Application
import com.chuckerteam.chucker.api.ChuckerInterceptor
import okhttp3.OkHttpClient

internal class DaroHttpClientFactory(
    private val context: Application,
    private val appKey: String,
    private val sdkVersion: String,
) {
    fun createClient(): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val original = chain.request()
            val request = original.newBuilder()
                .header("Daro-App-Key", appKey)
                .header("Sdk-Version", sdkVersion)
                .method(original.method, original.body)
                .build()
            chain.proceed(request)
        }
        .addInterceptor(ChuckerInterceptor(context))
        .build()
}
