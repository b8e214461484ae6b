/*
 * Retrofit endpoints relative to the client's base URL: GET v1/init with query parameters, and
 * POST v1/events with a batch body. Each result comes wrapped in a sandwich ApiResponse that
 * callers check for Success.
 */
package droom.daro.core.data.network

import com.skydoves.sandwich.ApiResponse
import droom.daro.core.data.network.model.AdEventsDto
import droom.daro.core.data.network.model.InitResponseDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

internal interface DaroService {
    @GET("v1/init")
    suspend fun fetch(@QueryMap params: Map<String, String>): ApiResponse<InitResponseDto>

    @POST("v1/events")
    suspend fun sendEvents(@Body events: AdEventsDto): ApiResponse<Unit>
}
