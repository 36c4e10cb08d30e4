/*
 * Fills a placeholder in a URL with a temporary token fetched from ApplicationApi.
 * mapUrlWithTempToken may first add a random purchase id to the request parameters when the URL
 * carries a lead_in parameter. It then calls generateTempToken, surrounding the asynchronous
 * request with loadingCallback(true) and loadingCallback(false).
 */
package helper

import api.ApplicationApi
import helper.user.UserAccountHelper
import kotlin.random.Random

class BossTempTokenHelper {
    companion object {
        val TAG = "BossTempTokenHelper"
        val TEMP_TOKEN_MAPPING = "[[tempToken]]"
        val PARAM_LEAD_IN = "lead_in"
        val PARAM_RANDOMPURCHASEID = "randomPurchaseID"
        fun mapUrlWithTempToken(url: String, extraMap:HashMap<String,String>, loadingCallback: (Boolean)->Unit, callback: (String, String?)->Unit) {
            // A URL without the placeholder is returned unchanged with a null token, and no
            // request is sent and no loading callback is fired.
            if (!url.contains(TEMP_TOKEN_MAPPING)) {
                callback(url, null)
                return
            }
            val paramMap = url.getUrlParams()
            val leadIn:String? = if (paramMap.containsKey(PARAM_LEAD_IN)) paramMap[PARAM_LEAD_IN] else null
            if (leadIn != null) {
                // With no current boss account, the id starts directly with the digits.
                val bossId:String = UserAccountHelper.currentBossAccount?.bossId ?: ""
                val randomPurchaseId = generateRandomPurchaseId(bossId, leadIn)
                // A purchase id the caller already supplied is kept; otherwise extraMap is
                // modified in place.
                if (!extraMap.containsKey(PARAM_RANDOMPURCHASEID)) {
                    extraMap[PARAM_RANDOMPURCHASEID] = randomPurchaseId
                }
            }
            loadingCallback(true)
            generateTempToken(extraMap) { tempToken ->
                loadingCallback(false)
                // If the request fails, the placeholder is removed and the callback receives a
                // null token.
                val mappingUrl = url.replace(TEMP_TOKEN_MAPPING, tempToken?: "")
                callback(mappingUrl, tempToken)
            }
        }

        fun generateTempToken(extraMap:HashMap<String,String>, callback: (String?)->Unit) {
            ApplicationApi.getInstance().generateTempToken(extraMap) { _, result, e ->
                HelperUtil.logger.i("$TAG generateTempToken with result ${if (result != null) "received" else "null"} error $e")
                val tempToken = result?.temporaryTokenMapping?.temporaryToken
                callback(tempToken)
            }
        }

        // Generate a 16 digit random number, bossId and leadIn to generate randomPurchaseID
        fun generateRandomPurchaseId(bossId:String, leadInType:String):String {
            // The upper bound is exclusive, so the value never exceeds 16 digits. For example, 42
            // pads to "0000000000000042", and with bossId "b1" and leadIn "x" the result is
            // "b10000000000000042_x".
            val randomNumber = Random.nextLong(0, 10000000000000000L) // 10^16
            // Ensure the number has exactly 16 digits with leading zeros
            val paddedNumber = padWithLeadingZeros(randomNumber, 16)
            return "$bossId$paddedNumber" + "_" + leadInType
        }

        private fun padWithLeadingZeros(number: Long, desiredLength: Int): String {
            return number.toString().padStart(desiredLength, '0')
        }
    }
}
