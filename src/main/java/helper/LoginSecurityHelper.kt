/*
 * Wraps account-security calls on the shared ApplicationApi instance into callbacks that take a
 * success flag and an optional error code. Each companion function passes its arguments to the API
 * and reports its reply. On error it reports false with the server error code; otherwise it
 * reports a success flag with a null code. The two enums name failure kinds for callers to use.
 */
package helper

import api.ApplicationApi
import extension.isSuccess

class LoginSecurityHelper {

    companion object {
        fun changeEmailPassword(oldPassword: String, newPassword: String, callback: (Boolean, String?) -> Unit) {
            ApplicationApi.getInstance().changeEmailPassword(oldPassword, newPassword) { response, error ->
                error?.let { err -> return@changeEmailPassword callback(false, err.errors?.code) }
                callback(response!!.isSuccess(), null)
            }
        }

        fun changePin(oldPin: String, newPin: String, callback: (Boolean, String?) -> Unit) {
            ApplicationApi.getInstance().changePin(oldPin, newPin) { response, error ->
                error?.let { err -> return@changePin callback(false, err.errors?.code) }
                callback(response!!.isSuccess(), null)
            }
        }

        fun skipPasswordUpdate(callback: (Boolean, String?) -> Unit) {
            ApplicationApi.getInstance().skipPasswordUpdate { response, error ->
                error?.let { err -> return@skipPasswordUpdate callback(false, err.errors?.code) }
                callback(response!!.isSuccess(), null)
            }
        }

        fun regeneratePasswordByEmail(email: String, forRegister: Boolean, locale: String, callback: (Boolean, String?) -> Unit) {
            ApplicationApi.getInstance().regeneratePasswordByEmail(email, forRegister, locale) { _, success, error ->
                callback(success?.success == true, error?.errors?.code)
            }
        }

        fun regeneratePasswordByPhone(bossId: String, phone: String, callback: (Boolean, String?) -> Unit) {
            ApplicationApi.getInstance().regenerateBossPasswordByPhone(bossId, phone) { _, success, error ->
                callback(success?.success == true, error?.errors?.code)
            }
        }
    }

    enum class ForgetEmailError {
        WRONG_MEMBER_EMAIL, INVALID_MEMBER_EMAIL, INVALID_PHONE
    }

    enum class UpdatePasswordError {
        MUST_FILL, WRONG_EXISTING_PASSWORD, WRONG_PASSWORD_PATTERN, NEW_PASSWORD_NOT_MATCH
    }
}
