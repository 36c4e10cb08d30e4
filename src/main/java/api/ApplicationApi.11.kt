package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.BossApiError
import model.boss.BossUserSubscriptions
import model.boss.ResponseBossProfile
import model.boss.ResponseBossProfileLite
import model.boss.ResponseRegenerateBossPassword
import model.boss.ResponseSTBList

/**
 * Each call starts a coroutine in its own new CoroutineScope on IOThreadDispatcher and returns
 * that Job at once. The Job is the only handle for cancelling the request, and results arrive only
 * through the callback.
 */
class ApplicationApi {

    /**
     * The callback's three arguments are the raw response, the parsed body and an error, and any
     * of them may be null.
     */
    fun getRemoteSTBList(skipEncryption: Boolean, callback: (HttpResponse?, ResponseSTBList?, BossApiError?) -> Unit) = CoroutineScope(IOThreadDispatcher).launch {
        val request = remoteSTBListRequest(this@ApplicationApi, skipEncryption, callback)

        handleRequest(callback, request)
    }
    
    fun changeEmailPassword(oldPassword: String, newPassword: String, callback: (HttpResponse?, BossApiError?) -> Unit) = CoroutineScope(IOThreadDispatcher).launch {
        val request = changeEmailPasswordRequest(this@ApplicationApi, oldPassword, newPassword, callback)

        handleRequest(callback, request)
    }
    
    fun changePin(oldPin: String, newPin: String, callback: (HttpResponse?, BossApiError?) -> Unit) = CoroutineScope(IOThreadDispatcher).launch {
        val request = changePinRequest(this@ApplicationApi, oldPin, newPin, callback)

        handleRequest(callback, request)
    }
    
    fun skipPasswordUpdate(callback: (HttpResponse?, BossApiError?) -> Unit) = CoroutineScope(IOThreadDispatcher).launch {
        val request = skipPasswordUpdateRequest(this@ApplicationApi, callback)

        handleRequest(callback, request)
    }
    
    fun regeneratePasswordByEmail(email: String, forRegister: Boolean, locale: String, callback: (HttpResponse?, ResponseRegenerateBossPassword?, BossApiError?) -> Unit) = CoroutineScope(IOThreadDispatcher).launch {
        // The builder takes locale before email, unlike this method's parameter order, so keep the
        // two in step when editing either signature.
        val request = regeneratePasswordByEmailRequest(this@ApplicationApi, locale, email, forRegister, callback)

        handleRequest(callback, request)
    }
    
    fun getBossUserProfile(callback: (HttpResponse?, ResponseBossProfile?, BossApiError?) -> Unit) = CoroutineScope(IOThreadDispatcher).launch {
        val request = bossUserProfileRequest(this@ApplicationApi, callback)
        handleRequest(callback, request)
    }
    
    fun getBossUserSubscriptions(callback: (HttpResponse?, BossUserSubscriptions?, BossApiError?) -> Unit) = CoroutineScope(IOThreadDispatcher).launch {
        val request = bossUserSubscriptionsRequest(this@ApplicationApi, callback)
        handleRequest(callback, request)
    }
    
    fun getBossUserProfileLite(callback: (HttpResponse?, ResponseBossProfileLite?, BossApiError?) -> Unit) = CoroutineScope(IOThreadDispatcher).launch {
        val request = bossUserProfileLiteRequest(this@ApplicationApi, callback)
        handleRequest(callback, request)
    }
    
}
