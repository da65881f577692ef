/*
 * Declares the Retrofit endpoints that RequestExecutor builds and runs. Each member returns a Call
 * that has not yet executed, and each GET property gives a new Call on every read. POST bodies are
 * plain maps that the Gson converter sends as JSON objects, and every reply is decoded into
 * BaseResponse wrapped around its data type. @JvmSuppressWildcards keeps the Java signatures of
 * the map parameters free of wildcard types.
 */
package com.seltalia.goldpub.manager

import com.seltalia.goldpub.mvp.model.BaseResponse
import com.seltalia.goldpub.mvp.model.HomeRuningMsgBean
import com.seltalia.goldpub.mvp.model.MainVideoMsgBean
import com.seltalia.goldpub.mvp.model.UserTaskMsgBean
import com.seltalia.goldpub.mvp.model.WithdrawBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The app's server; its base URL is the base_url setting.
 */
@JvmSuppressWildcards
interface ApiService {
    @get:GET("withdraw/info")
    val withdrawInfo: Call<BaseResponse<WithdrawBean>>

    @POST("withdraw")
    fun withdraw(@Body params: Map<String, Any?>): Call<BaseResponse<Any>>

    @POST("withdraw/direct")
    fun withdrawDirect(@Body params: Map<String, Any?>): Call<BaseResponse<Any>>

    @POST("device/submit")
    fun submitDeviceInfo(@Body params: Map<String, Any?>): Call<BaseResponse<Any>>

    @POST("event/reward")
    fun reportRewardEvent(@Body params: Map<String, Any?>): Call<BaseResponse<Any>>

    @POST("news/time")
    fun reportNewsTime(@Body params: Map<String, Any?>): Call<BaseResponse<Any>>

    @get:GET("home/user")
    val userMsg: Call<BaseResponse<UserTaskMsgBean>>

    @get:GET("home/visitor")
    val visitorMsg: Call<BaseResponse<UserTaskMsgBean>>

    @get:GET("home/news")
    val newsMiniMsg: Call<BaseResponse<MainVideoMsgBean>>

    @get:GET("home/running")
    val runningMsg: Call<BaseResponse<HomeRuningMsgBean>>
}
