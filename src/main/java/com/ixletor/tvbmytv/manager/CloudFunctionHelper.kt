package com.ixletor.tvbmytv.manager

import android.util.Log
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * Fire-and-forget tracking calls to the cloud functions: transparent-ad plays (as URL parameters)
 * and the live chat's emoji counts (as JSON). The system property mytv.server points them at
 * another server, as it does the other hosts.
 */
class CloudFunctionHelper private constructor(private val baseUrl: String) {

    companion object {
        private const val TAG = "CloudFunctionHelper"

        @JvmStatic
        val instance: CloudFunctionHelper? by lazy {
            CloudFunctionHelper((System.getProperty("mytv.server") ?: "https://gapi.streaming.example").trimEnd('/'))
        }
    }

    private val client = OkHttpClient()

    fun sendAdTrackingByUrl(params: HashMap<String, String>) {
        val url = "$baseUrl/tracking/ad".toHttpUrlOrNull()?.newBuilder()?.apply {
            params.forEach { (key, value) -> addQueryParameter(key, value) }
        }?.build() ?: return
        send(Request.Builder().url(url).get().build())
    }

    fun sendLSSEmojiTracking(emojiTracking: EmojiTracking) {
        val body = Gson().toJson(emojiTracking).toRequestBody("application/json".toMediaType())
        send(Request.Builder().url("$baseUrl/tracking/lss-emoji").post(body).build())
    }

    private fun send(request: Request) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.w(TAG, "${request.url} failed: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
            }
        })
    }
}
