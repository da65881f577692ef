/*
 * Builds one Retrofit ApiService from the base_url resource and runs its Calls on a shared cached
 * thread pool. call() delivers results to the main thread through a Handler, while send() fires
 * the request and forgets it.
 */
package com.seltalia.goldpub.manager

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.seltalia.goldpub.R
import com.seltalia.library.net.neterror.BaseSubscriber
import com.seltalia.library.net.neterror.Throwable
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Runs requests off the main thread and answers on the main thread.
 */
class RequestExecutor private constructor(baseUrl: String) {

    val apiService: ApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    fun <T> call(request: Call<T>, subscriber: BaseSubscriber<T>) {
        executor.execute {
            try {
                val response = request.execute()
                // Retrofit gives no body for non-2xx replies or empty ones, so a 404 fails as
                // "HTTP 404" and reaches onFailure; onFinish runs only after onNext.
                val body = response.body() ?: throw IOException("HTTP " + response.code())
                post {
                    subscriber.onNext(body)
                    subscriber.onFinish()
                }
            } catch (e: Exception) {
                post { subscriber.onFailure(Throwable(e)) }
            }
        }
    }

    /** Sends a report whose answer nobody reads. */
    fun send(request: Call<*>) {
        // runCatching catches any failure, so a report never throws on the pool thread.
        executor.execute { runCatching { request.execute() } }
    }

    private fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    companion object {
        private val executor = Executors.newCachedThreadPool()
        private var instance: RequestExecutor? = null

        @JvmStatic
        @Synchronized
        fun getInstance(application: Application): RequestExecutor {
            // The first call fixes the base URL; later calls return that same instance and ignore
            // their argument.
            return instance ?: RequestExecutor(application.getString(R.string.base_url))
                .also { instance = it }
        }
    }
}
