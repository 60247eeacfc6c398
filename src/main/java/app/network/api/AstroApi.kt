package app.network.api

import com.astro.bean.AstroFortuneBean
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * This numbering differs from ConstellationRepository's chooser positions.
 */
interface AstroApi {
    /** body: appkey and astroid (1 = 白羊座 … 12 = 双鱼座). */
    @POST("astro/fortune")
    suspend fun fetchAstro(@Body body: HashMap<String, Any>): AstroFortuneBean
}
