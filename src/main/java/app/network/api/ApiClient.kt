package app.network.api

import com.core.app.App
import com.welmeno.wallpaper.taotao.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit client of the app's servers. The callers number the server they want; all of them
 * answer at the one address of the server_url setting (the system property server.url, else the
 * resource string).
 */
class ApiClient(val type: Int) {
    /**
     * The client is built once per ApiClient. Retrofit requires the base url to end with "/", or
     * build throws.
     */
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("server.url") ?: App.instance.getString(R.string.server_url))
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun createService(): ApiService = create()

    /**
     * Being inline and reified lets callers write create<AstroApi>() without passing a class.
     */
    inline fun <reified T> create(): T = retrofit.create(T::class.java)
}
