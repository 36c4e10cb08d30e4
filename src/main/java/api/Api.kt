/*
 * Provides shared coroutine dispatchers and a factory for OkHttp-backed Ktor clients with
 * 60-second timeouts and lenient JSON decoding.
 */
package api

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json

val ioThreadDispatcher: CoroutineDispatcher = Dispatchers.IO

val mainThreadDispatcher: CoroutineDispatcher = Dispatchers.Main

fun httpClient(config: HttpClientConfig<*>.() -> Unit = {}) = HttpClient(OkHttp) {
    // Caller settings run first, so the expectSuccess value below always overrides the caller's.
    config(this)

    // Non-2xx responses come back without throwing, so callers must check the status themselves.
    expectSuccess = false

    install(HttpTimeout) {
        connectTimeoutMillis = 60_000L
        requestTimeoutMillis = 60_000L
    }

    install(ContentNegotiation) {
        json(
            Json {
                ignoreUnknownKeys = true
                explicitNulls = false
                // Nulls or unknown enum values fall back to the property defaults.
                coerceInputValues = true
            }
        )
    }
}
