/*
 * Shows a product's title, price and subscription text and asks the user to confirm the purchase
 * with their account password, device biometrics or an SMS one-time code, then reports success to
 * the host activity. onViewCreated binds the arguments to the views, wires the click listeners,
 * observes the view model's LiveData and then requests the customer profile. handleCustomerProfile
 * fills bossId, email, mobile and the login-email flags, which the OTP request, the
 * forget-password request and the biometric check read later. Until the profile emits, those
 * fields stay null or false. Password or biometric success sets RESULT_OK with
 * "checkPasswordSuccess" and finishes the activity, while failures and server error codes show
 * MyAlertDialog.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.purchase_password_checking.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.databinding.FragmentPurchasePasswordCheckingBinding
import com.cydara.casaFramework.activation.mobile.forgetPassword.MobileForgetPasswordAfterLoginSecondFragment
import com.cydara.casaFramework.activation.mobile.forgetPassword.MobileForgetPasswordFirstFragment
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.BiometricsLoginManager
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.SkipCheckingHelper
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.showBiometricDataChangeOnDeviceDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.showBiometricErrorDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.showBiometricUnknownExceptionDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.repository.CheckingRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.customer.data.repository.CustomerRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.CustomerProfileModel
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog
import com.cydara.casaFramework.activation.mobile.utils.PhoneUtils
import com.cydara.casaFramework.deviceModel.Utils
import com.cydara.sharedLib.activation.activity.BaseActivity
import com.cydara.sharedLib.activation.network.ApiRequest
import com.cydara.sharedLib.activation.network.MaskedMobileNumberResponse
import com.cydara.sharedLib.activation.network.model.OTPContent
import com.cydara.sharedLib.activation.network.model.OTPRequest
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener
import com.cydara.sharedLib.activation.utils.TrackingBroadcast
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements BaseActivity.BackHandler so the host activity can report back presses here, where
 * they are only tracked as button clicks.
 */
class PurchasePasswordCheckingFragment : JavaFragment(), BaseActivity.BackHandler {

    companion object {
        val TAG: String = this::class.java.simpleName
        private const val ARGS_PRODUCT_TITLE = "productTitle"
        private const val ARGS_PRODUCT_PRICE = "productPrice"
        private const val ARGS_PRODUCT_SUBSCRIPTION_SCHEMA = "productSubscriptionSchema"
        private const val ARGS_PRODUCT_DESCRIPTION = "productDescription"
        private const val ARGS_PRODUCT_TNC = "productTnc"
        /**
         * This key's string is also read literally in otpRequest, so the action passed to
         * newInstance is the one sent in the OTP content.
         */
        private const val ARGS_TRACK_ACTION = "key_passsword_check_otp_action"
        private const val ARGS_TRACKING_MAP = "tracking_map"

        /**
         * Stores every value as a String argument and the tracking map as a Serializable, which
         * trackingMap reads back. It never sets "key_password_check_allow_otp" or
         * "key_password_check_otp_campaign_title", so instances built here show the OTP link and
         * send a null campaign title.
         */
        fun newInstance(
            productTitle: String,
            productPrice: String,
            productSubscriptionSchema: String,
            productDescription: String,
            productTnc: String,
            trackAction: String,
            trackMap: Map<String, String>
        ): PurchasePasswordCheckingFragment {
            val instance = PurchasePasswordCheckingFragment()

            instance.arguments = Bundle().apply {
                putString(ARGS_PRODUCT_TITLE, productTitle)
                putString(ARGS_PRODUCT_PRICE, productPrice)
                putString(ARGS_PRODUCT_SUBSCRIPTION_SCHEMA, productSubscriptionSchema)
                putString(ARGS_PRODUCT_DESCRIPTION, productDescription)
                putString(ARGS_PRODUCT_TNC, productTnc)
                putString(ARGS_TRACK_ACTION, trackAction)
                putSerializable(ARGS_TRACKING_MAP, trackMap as Serializable?)
            }

            return instance
        }
    }

    private val viewModel: PurchasePasswordCheckingViewModel by viewModels()

    private var _binding: FragmentPurchasePasswordCheckingBinding? = null
    /**
     * Throws if read when no view exists, so asynchronous callbacks below use _binding?. instead.
     */
    private val binding get() = _binding!!

    /**
     * Each argument falls back to an empty string. An empty description or TNC keeps
     * handleInfoImageViewClick from ever revealing that section.
     */
    private val productTitle by lazy { arguments?.getString(ARGS_PRODUCT_TITLE) ?: "" }
    private val productPrice by lazy { arguments?.getString(ARGS_PRODUCT_PRICE) ?: "" }
    private val productSubscriptionSchema by lazy {
        arguments?.getString(ARGS_PRODUCT_SUBSCRIPTION_SCHEMA) ?: ""
    }
    private val productDescription by lazy { arguments?.getString(ARGS_PRODUCT_DESCRIPTION) ?: "" }
    private val productTNC by lazy { arguments?.getString(ARGS_PRODUCT_TNC) ?: "" }
    internal val trackAction by lazy { arguments?.getString(ARGS_TRACK_ACTION) ?: "" }
    internal val trackingMap: Map<String, String> by lazy { (arguments?.getSerializable(ARGS_TRACKING_MAP) ?: mapOf<String, String>()) as Map<String, String> }
    /**
     * The match ignores case, so "Redeem" counts as a purchase flow here. getTrackingType compares
     * exactly, so "Redeem" still produces no button tracking.
     */
    private val isPurchaseFlow by lazy {
        trackAction.equals("purchase", true) || trackAction.equals("redeem", true)
    }

    /**
     * These profile fields are filled only by handleCustomerProfile and stay null or false until
     * the profile LiveData emits.
     */
    internal var bossId: String? = null
    internal var isLoginEmailVerified = false
    internal var loginEmailStatus: String? = null
    internal var email: String? = null
    private var mobile: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPurchasePasswordCheckingBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * The fragment can outlive its view, so the binding is dropped here to stop it holding
     * destroyed views.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The action bar is set only when the host is a BaseActivity, because only that type
        // offers these calls.
        if (this.isAdded) {
            if (this.activity is BaseActivity) {
                (this.activity as BaseActivity).setActionBarTitle(getString(R.string.purchase))
                (this.activity as BaseActivity).showBackButton(R.drawable.btn_nav_close)
            }
        }

        binding.productTitleTextview.text = productTitle
        binding.productPriceTextview.text = productPrice
        binding.productSubscriptionSchemaTextview.text = productSubscriptionSchema
        // The description and TNC sections start hidden and only the info icon reveals them.
        binding.productDescriptionTitleTextview.visibility = View.GONE
        binding.productDescriptionTextview.visibility = View.GONE
        binding.productDescriptionTextview.text = productDescription
        binding.productTncTitleTextview.visibility = View.GONE
        binding.productTncTextview.visibility = View.GONE
        binding.productTncTextview.text = productTNC

        // The string resources hold HTML markup, so they are parsed rather than set as plain text.
        binding.forgetAccountPasswordTextview.text =
                Html.fromHtml(getString(R.string.forget_account_password))

        binding.otpTextview.text =
            Html.fromHtml(getString(R.string.otp_use_one_time_confirmation_button_text))

        binding.confirmButton.setOnClickListener {
            handleConfirmButtonClick()
        }

        binding.infoImageView.setOnClickListener {
            handleInfoImageViewClick()
        }

        // The button is shown only when both BiometricsLoginManager checks return true. Later
        // biometric failures can hide it again.
        binding.biometricsButton.visibility =
            if (BiometricsLoginManager.isSupportBiometrics(requireContext())
                && BiometricsLoginManager.isHasBiometrics(requireContext())
            ) View.VISIBLE else View.GONE
        binding.biometricsButton.setOnClickListener {
            handleBiometricsButtonClick()
        }

        // The listener passes itself to the API call so that both callbacks can reset it. A
        // further tap is handled only after the previous request answers.
        binding.forgetAccountPasswordTextview.setOnClickListener(object : OnOneOffClickListener() {
            override fun onOneClick(v: View?) {
                trackButtonClick("forgetpw", false)
                callMaskedMobileNumberApi(this)
            }
        })

        binding.otpTextview.visibility = if (allowOTP()) View.VISIBLE else View.GONE
        binding.otpTextview.setOnClickListener {
            trackButtonClick("onetimepw", false)
            // The link stays unclickable while the request runs, and both callbacks in
            // requestSmsOTP make it clickable again.
            binding.otpTextview.isClickable = false
            requestSmsOTP()
        }

        // The observers are bound to the view's lifecycle, so they stop delivering after
        // onDestroyView while the view model lives on.
        viewModel.errorCodeLiveData.observe(viewLifecycleOwner) {
            promptAlertDialog(it)
        }

        viewModel.isValidatePasswordSuccessLiveData.observe(viewLifecycleOwner) {
            handleIsValidatePasswordSuccess(it)
        }

        viewModel.customerProfileModelLiveData.observe(viewLifecycleOwner) {
            handleCustomerProfile(it)
        }
        // The request starts only after the observers are registered, so its result reaches
        // handleCustomerProfile.
        viewModel.getCustomerProfile(CustomerRepositoryImpl(requireContext()))
    }

    private fun handleCustomerProfile(model: CustomerProfileModel) {
        bossId = model.boss_id
        email = model.email
        isLoginEmailVerified = model.login_email_verified
        loginEmailStatus = model.login_email_status
        mobile = model.mobile_number
    }

    /**
     * On success the typed password is returned as "pin", or "" if the view is already gone, and
     * finish runs even when no result was set. On failure a popup event is tracked only for the
     * purchase flow before the alert.
     */
    private fun handleIsValidatePasswordSuccess(isSuccess: Boolean) {
        if (isSuccess) {
            activity?.let { activity: FragmentActivity ->
                val returnIntent: Intent = Intent()

                val returnData = Bundle()
                returnData.putBoolean("checkPasswordSuccess", true)
                returnData.putString("pin", _binding?.accountPasswordEdittext?.text?.toString() ?: "")

                returnIntent.putExtras(returnData)

                activity.setResult(Activity.RESULT_OK, returnIntent)
            }
            activity?.finish()
        } else {
            if (isPurchaseFlow) {
                TrackingBroadcast.sendTrackingBroadcastPopUp(activity, "invalidPW", "purchaseFlow", "", "", "", trackingMap)
            }
            promptAlertDialog("check_pin_incorrect")
        }
    }

    /**
     * Each section toggles on its own. For example, with description "abc" and an empty TNC, taps
     * only show and hide the description pair.
     */
    private fun handleInfoImageViewClick() {
        if (productDescription.isNotEmpty()) {
            binding.productDescriptionTitleTextview.visibility =
                if (binding.productDescriptionTitleTextview.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            binding.productDescriptionTextview.visibility =
                if (binding.productDescriptionTextview.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        if (productTNC.isNotEmpty()) {
            binding.productTncTitleTextview.visibility =
                if (binding.productTncTitleTextview.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            binding.productTncTextview.visibility =
                if (binding.productTncTextview.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    /**
     * An empty password shows the same "check_pin_incorrect" alert as a wrong one, without calling
     * validatePin.
     */
    private fun handleConfirmButtonClick() {
        (activity as BaseActivity).hideKeyboard()

        val password = binding.accountPasswordEdittext.text?.toString()
        if (!password.isNullOrEmpty()) {
            viewModel.validatePin(
                password,
                CheckingRepositoryImpl(requireContext())
            )
        } else {
            promptAlertDialog("check_pin_incorrect")
        }
    }

    /**
     * The biometric result carries "by_biometrics" and no "pin" extra, unlike the password path,
     * so the receiver can tell the two apart.
     */
    private fun handleBiometricsButtonClick() {
        val skipCheckingListener = object : SkipCheckingHelper.SkipCheckingListener {
            override fun onSuccess() {
                val returnIntent: Intent = Intent()

                val returnData = Bundle()
                returnData.putBoolean("checkPasswordSuccess", true)
                returnData.putBoolean("by_biometrics", true)

                returnIntent.putExtras(returnData)

                activity!!.setResult(Activity.RESULT_OK, returnIntent)

                activity!!.finish()
            }

            override fun onError(errorCode: String) {
                promptAlertDialog(errorCode)
            }
        }

        BiometricsLoginManager.doBiometricsForLogin(
            requireActivity(),
            object : BiometricsLoginManager.LoginByBiometricsListener {
                // The id and pin from the prompt are not used. The server check is chosen by
                // isLoginEmailVerified: a verified email sends the email, or "" if it is null, and
                // otherwise the PIN route is used.
                override fun onAuthenticationSuccess(id: String, pin: String) {
                    if (isLoginEmailVerified) {
                        SkipCheckingHelper.checkPasswordByBiometric(
                            email ?: "",
                            CheckingRepositoryImpl(requireContext()),
                            skipCheckingListener
                        )
                    } else {
                        SkipCheckingHelper.checkPinByBiometric(
                            CheckingRepositoryImpl(requireContext()),
                            skipCheckingListener
                        )
                    }
                }

                // Any other error code is ignored and no dialog is shown.
                override fun onAuthenticationError(errorCode: Int, errorMessage: String) {
                    // only lockout errors (temporary and permanent) are shown
                    if (errorCode == 7
                        || errorCode == 9
                    ) {
                        showBiometricErrorDialog(requireActivity(),
                            errorMessage
                        )
                    }
                }

                // The button stays hidden for the rest of this view's life, so the user falls back
                // to the password or OTP.
                override fun onKeyPermanentlyInvalidated() {
                    _binding?.biometricsButton?.visibility = View.GONE
                    showBiometricDataChangeOnDeviceDialog(activity!!)
                }

                override fun onUnknownException() {
                    _binding?.biometricsButton?.visibility = View.GONE
                    showBiometricUnknownExceptionDialog(activity!!
                    )
                }
            })
    }

    /**
     * The error code is handed to MyAlertDialog as given. Both buttons only dismiss it, so the
     * user stays on this screen.
     */
    internal fun promptAlertDialog(errorCode: String) {
        MyAlertDialog(activity, errorCode, object : MyAlertDialog.Callback {
            override fun onClickCancelButton() {

            }

            override fun onClickOKButton() {

            }
        })
    }

    //region tracking
    private fun getTrackingType(isOnPopUp: Boolean): String {
        // With trackAction "purchase", a popup gives "purchasePW/InvalidPW" and anything else
        // gives "purchasePW". Any other action gives "", which trackButtonClick treats as "send
        // nothing".
        if (!TextUtils.isEmpty(trackAction)) {
            if (trackAction == "purchase" || trackAction == "redeem") {
                return if (isOnPopUp) "purchasePW/InvalidPW" else "purchasePW"
            }
        }

        return ""
    }

    private fun trackButtonClick(resID: String, isPopup: Boolean) {
        val trackingType = getTrackingType(isPopup)
        if (!TextUtils.isEmpty(trackingType)) {
            TrackingBroadcast.sendTrackingBroadcastUI(activity, "btnClick", resID, trackingType, "", "", trackingMap)
        }
    }
    //endregion

    //region OTP
    private fun allowOTP(): Boolean {
        // A missing key counts as allowed. OTP is hidden only when the flag is false or there are
        // no arguments at all.
        return arguments?.getBoolean("key_password_check_allow_otp", true) ?: false
    }

    private fun requestSmsOTP() {
        val apiRequest = ApiRequest.getInstance(activity)
        apiRequest.setCallback(object : ApiRequest.Callback {
            // An "errors" object wins over everything else. If it is absent, a reference code is
            // needed to go on, and a missing masked number falls back to a default built from the
            // profile mobile.
            override fun onSuccess(response: Any) {
                _binding?.otpTextview?.isClickable = true
                var otcRef_code = ""
                var maskedMobileNumber = ""
                var areaCode = ""

                try {
                    val jsonObject = response as JSONObject
                    if (jsonObject.has("errors")) {
                        val errorCode = jsonObject.getJSONObject("errors")
                            .getString("code")
                        promptAlertDialog(errorCode)
                        // Returning here skips the general_error fallback below, so only the
                        // server's code is shown.
                        return
                    } else if (jsonObject.has("otc_code")) {
                        val otcCodeJsonObject = jsonObject.getJSONObject("otc_code")
                        if (otcCodeJsonObject.has("otc_ref_code")) {
                            otcRef_code = otcCodeJsonObject.getString("otc_ref_code")
                        }
                        if (otcCodeJsonObject.has("masked_mobile_number")) {
                            maskedMobileNumber =
                                otcCodeJsonObject.getString("masked_mobile_number")
                        }
                        if (otcCodeJsonObject.has("area_code")) {
                            areaCode = otcCodeJsonObject.getString("area_code")
                        }
                    }
                } catch (e: JSONException) {
                    // A parse failure leaves the reference code empty, which falls through to the
                    // general_error alert.
                    e.printStackTrace()
                }

                // For example, {"otc_code":{"otc_ref_code":"R1"}} with no masked number pushes the
                // OTP screen using PhoneUtils' default mask of mobile.
                if (TextUtils.isEmpty(otcRef_code)) {
                    promptAlertDialog("general_error")
                } else {
                    if (TextUtils.isEmpty(maskedMobileNumber)) {
                        maskedMobileNumber = PhoneUtils.getDefaultMaskedMobile(mobile)
                    }
                    pushMobileOTPFragment(
                        mobile,
                        email,
                        bossId,
                        isLoginEmailVerified,
                        otcRef_code,
                        maskedMobileNumber,
                        areaCode,
                        loginEmailStatus
                    )
                }
            }

            // The server's error code is not shown; every failure shows general_error.
            override fun onFailure(errorCode: String) {
                _binding?.otpTextview?.isClickable = true
                promptAlertDialog("general_error")
            }
        })
        apiRequest.generateOTP(otpRequest)
    }

    /**
     * A new request is built on each access, so it uses the profile fields as they are at send
     * time. The email is sent only when it is verified, and with no arguments the request has no
     * content.
     */
    private val otpRequest: OTPRequest
        get() {
            val otpRequest = OTPRequest()

            val otpContent = arguments?.let {
                OTPContent(
                    it.getString("key_passsword_check_otp_action"),
                    bossId,
                    if (isLoginEmailVerified) email else "",
                    it.getString("key_password_check_otp_campaign_title"),
                    Utils.getLanguage(),
                    trackingMap
                )
            }
            if (otpContent != null) {
                otpRequest.setContent(otpContent)
            }

            return otpRequest
        }
    //endregion

    private fun callMaskedMobileNumberApi(oneOffClickListener: OnOneOffClickListener) {
        val apiRequest = ApiRequest.getInstance(activity)
        apiRequest.setCallback(object : ApiRequest.Callback {
            override fun onSuccess(response: Any) {
                oneOffClickListener.reset()
                val typeOfT =
                    object :
                        TypeToken<MaskedMobileNumberResponse>() {}.type
                val masked: MaskedMobileNumberResponse =
                    Gson().fromJson(response.toString(), typeOfT)
                if (masked.error == null) {
                    val areaCode = masked.areaCode
                    val maskedMobileNumber = masked.maskedMobileNumber

                    if (maskedMobileNumber == null) {
                        promptAlertDialog("masked_mobile_number_null")
                    } else {
                        if (activity is BaseActivity) {
                            (activity as BaseActivity).pushFragment(
                                MobileForgetPasswordAfterLoginSecondFragment().apply {
                                    arguments = Bundle().apply {
                                        putString(MobileForgetPasswordFirstFragment.AREA_CODE, areaCode)
                                        putString(MobileForgetPasswordFirstFragment.MASKED_MOBILE_NUMBER, maskedMobileNumber)
                                        putString(MobileForgetPasswordFirstFragment.BOSS_ID, bossId)
                                        putBoolean(
                                            MobileForgetPasswordAfterLoginSecondFragment.IS_LOGIN_EMAIL_VERIFIED,
                                            isLoginEmailVerified
                                        )
                                        putString("loginEmailStatus", loginEmailStatus)
                                        putString("email", email)
                                        // The keys here are plain strings rather than this class's
                                        // constants, so the receiving fragment must read
                                        // "trackingMap" and "trackAction" under these names.
                                        putSerializable("trackingMap", trackingMap as Serializable)
                                        putString("trackAction", trackAction)
                                    }
                                }
                            )
                        }
                    }
                } else {
                    promptAlertDialog(masked.error.code)
                }
            }

            override fun onFailure(errorCode: String) {
                oneOffClickListener.reset()
                promptAlertDialog("general_error")
            }
        })
        // bossId is null if the user taps before the profile has loaded.
        apiRequest.maskedMobileNumber(bossId)
    }

    /**
     * A system back gives "back" and a toolbar back gives "uiback". Both are tracked only for
     * purchase or redeem actions.
     */
    override fun onBackPressed(isSystem: Boolean) {
        trackButtonClick(if (isSystem) "back" else "uiback", false)
    }
}
