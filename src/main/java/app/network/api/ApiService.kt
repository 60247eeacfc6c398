/*
 * Declares Retrofit endpoints as suspend functions, called from coroutines, with Gson-mapped
 * response classes. code and msg carry the server's own values unchecked.
 */
package app.network.api

import com.bean.feedback.FeedbackRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiService {
    @GET("protocol/list")
    suspend fun getProtocolList(): ProtocolListResponse

    @POST("feedback")
    suspend fun submitFeedback(@Body request: FeedbackRequest): MessageResponse
}

class ProtocolListResponse(val code: Int, val data: List<Protocol?>?)

class Protocol(val protocolType: Int?, val protocolUrl: String?)

class MessageResponse(val code: Int, val msg: String?)
