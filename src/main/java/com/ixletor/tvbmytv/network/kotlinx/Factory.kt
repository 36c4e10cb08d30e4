package com.ixletor.tvbmytv.network.kotlinx

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Retrofit converter factory over a kotlinx-serialization Serializer: response bodies are decoded
 * into the call's return type, request bodies encoded with contentType.
 */
internal class Factory(
    private val contentType: MediaType,
    private val serializer: Serializer
) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        val loader = serializer.serializer(type)
        return Converter<ResponseBody, Any> { body ->
            body.use { serializer.fromResponseBody(loader, it) }
        }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        val saver = serializer.serializer(type)
        return Converter<Any, RequestBody> { value ->
            serializer.toRequestBody(contentType, saver, value)
        }
    }
}
