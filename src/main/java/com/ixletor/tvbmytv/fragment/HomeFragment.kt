/*
 * Hosts the home screen: it inflates its layout, puts a PageFragment in the container, and on
 * every visible resume runs a chain of checks and popups. initProcess decides whether a splash ad
 * is requested first. Tracking and onSplashedChecked then either show the tutorial pager or mark
 * home as visited, and they subscribe to check-in popup data. A password-change dialog is built by
 * showLoginSecurityPopup, checked field by field in handleConfirmButtonClicked, sent by
 * confirmChangePassword and answered by handleConfirmChangePassword with an error hint or a
 * success dialog. The nullable _binding and _loginSecurityBinding back non-null accessors, so main
 * views may be touched only after onCreateView, and dialog views only after showLoginSecurityPopup
 * has inflated them.
 */
package com.ixletor.tvbmytv.fragment

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.recycler.TutorialPagerAdapter
import com.ixletor.tvbmytv.manager.BiometricHelper
import com.ixletor.tvbmytv.manager.ZenvotoHelper
import com.ixletor.tvbmytv.manager.ForgetPasswordHelper
import com.ixletor.tvbmytv.manager.MGMHelper
import com.ixletor.tvbmytv.manager.NotificationPromptHelper
import com.ixletor.tvbmytv.manager.SplashHelper
import com.ixletor.tvbmytv.manager.SurveyManager
import com.ixletor.tvbmytv.manager.TrackingHelper
import com.ixletor.tvbmytv.manager.UnsubscribePopupHelper
import com.ixletor.tvbmytv.manager.UserAccountProfileHelper
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.manager.UserSubscriptionManagerExtension
import com.ixletor.tvbmytv.manager.isEmailLogin
import com.ixletor.tvbmytv.manager.UserTVBIDUpgradeHelper
import com.ixletor.tvbmytv.manager.payment.PaymentManager
import com.ixletor.tvbmytv.manager.state.StateManager
import com.ixletor.tvbmytv.util.validate
import com.ixletor.tvbmytv.util.validateAfterTextChanged
import com.ixletor.tvbmytv.util.TutorialImagePagerHelper
import com.ixletor.tvbmytv.util.UtilLang
import com.ixletor.tvbmytv.widget.PagerCircleIndicator
import com.ixletor.tvbmytv.widget.TrackingManager
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.DialogLoginSecurityBinding
import com.cydara.mytvsuper.databinding.DialogLoginSecuritySuccessfulBinding
import com.cydara.mytvsuper.databinding.FragmentHomeBinding

import helper.LoginSecurityHelper
import helper.LoginSecurityHelper.UpdatePasswordError
import helper.user.UserAccountHelper

import java.util.Locale
import java.util.regex.Pattern

/**
 * The home page reports itself as such through isHomePage and takes its ad units from
 * StateManager's home lookup.
 */
class HomeFragment : TVBFragment() {

    companion object {
        /**
         * Creates the fragment with no arguments; no state is passed in through a bundle.
         */
        fun newInstance() =
            HomeFragment()
    }

    private var _binding: FragmentHomeBinding? = null

    /**
     * Throws a NullPointerException if read before onCreateView assigns _binding.
     */
    private val binding: FragmentHomeBinding
        get() = _binding!!

    private var _loginSecurityBinding: DialogLoginSecurityBinding? = null
    /**
     * Throws if read before showLoginSecurityPopup has inflated the dialog layout. The validation
     * and state methods below all depend on that popup having been built, and each new popup
     * replaces the previous binding.
     */
    private val loginSecurityBinding: DialogLoginSecurityBinding
        get() = _loginSecurityBinding!!

    /**
     * Holds the dialog returned for the password popup. A non-null value makes checkLoginSecurity
     * skip building another one, and dismissLoginSecurityPopup acts on it.
     */
    private var loginSecurityDialog: Dialog? = null

    /**
     * Kept so the success dialog's confirm button can dismiss it.
     */
    private var loginSecuritySuccessfulDialog: Dialog? = null

    /**
     * Both are stored by setupTutorialPager so the page callback can move the indicator dot and
     * onConfigurationChanged can swap the adapter. They stay null when there is no tutorial image.
     */
    private var tutorialPageIndicator: PagerCircleIndicator? = null
    private var tutorialViewPager: ViewPager2? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is assigned before initView runs, because initView reads binding.root.
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        super.onCreateView(inflater, container, savedInstanceState)

        initView()

        return binding.root
    }

    /**
     * Runs on every resume, so the check-in runnable, the splash and popup chain in initProcess,
     * and the kids badge are evaluated again each time the page comes back.
     */
    override fun onResume() {
        super.onResume()
        MGMHelper.resumedCheckInPopupRunnable()
        initProcess()
        checkKidsZone()
    }

    override fun onPause() {
        super.onPause()
        // Mirrors onResume: the check-in runnable and the in-app push resumed there are paused
        // here.
        MGMHelper.pausedCheckInPopupRunnable()
        //Zenvoto helper
        ZenvotoHelper.pauseInAppPush()
    }

    override fun isHomePage(): Boolean {
        return true
    }

    private fun initView() {
        rootView = binding.root
        // commitNow attaches PageFragment synchronously, so it is in place before onCreateView
        // returns the root.
        childFragmentManager.beginTransaction().replace(R.id.fragmentContainer, PageFragment.newInstance()).commitNow()
    }

    private fun initProcess() {
        // Skips everything while the fragment is detached or hidden, so a resume of a hidden home
        // page runs none of the checks below.
        if (!isAdded || !isVisible) return

        // The extra is read once and then removed, so a later resume of the same activity does not
        // set the flag again. Once set, the activity flag is not cleared by this method.
        if (requireActivity().intent.getBooleanExtra("isSplashNeedForHome", false))
            fragmentActivity.isSplashNeedForHome = true
        requireActivity().intent.removeExtra("isSplashNeedForHome")

        // Reset on every resume that passes the guard above.
        TVBFragmentActivity.isMyTVSuperAppPaused = false

        // login security
        checkLoginSecurity()

        // The listener passed here fires only when the user pages past the last tutorial image, so
        // the notification step waits until the tutorial ends.
        setupTutorialPager {
            checkNotificationEnable()
        }

        StateManager.setPath("home")

        // No splash is requested when one was already shown, one is loading, the app came back
        // from the background, or home does not need one. In those cases tracking and the
        // post-splash steps run at once; otherwise both wait for the splash callback.
        if (SplashHelper.isSplashAdShown || fragmentActivity.wasResumeFromBg || SplashHelper.isLoadingSplash || !fragmentActivity.isSplashNeedForHome) {
            doTracking()
            onSplashedChecked()
        } else {
            // Show splash ad when not showing
            SplashHelper.requestSplashAd(getAdUnit("splash"), getAdBundle("splash"), false, object : SplashHelper.SplashCallback {
                // Only onNoSplash calls doTracking, so when a splash is closed the home
                // screen-open event is not sent from this path.
                override fun onSplashClosed() {
                    onSplashedChecked()
                }

                override fun onNoSplash() {
                    doTracking()
                    onSplashedChecked()
                }
            })
        }
        // After one second the fragment may be gone or another activity may be in front, so both
        // are checked again before in-app push resumes on the home layout.
        Handler().postDelayed({
            if (isAdded && isVisible) {
                if (App.curAct != null && App.curAct is HomeActivity) {
                    getActivity()?.findViewById<ViewGroup>(R.id.layout_home)?.let { homeLayout ->
                        ZenvotoHelper.resumeInAppPush(homeLayout)
                    }
                }
            }
        }, 1000)

        // The popup chain runs only when the activity did not come from the background and a user
        // is logged in. Each check runs only if the previous one returned false, and a pending
        // home survey is consumed only when all three returned false.
        if (!fragmentActivity.isFromBg) {
            if (!UserAccountHelper.isLoggedIn(false)) {
                return
            }
            if (!UnsubscribePopupHelper.checkUnSubscriptionPopup()) {
                if (!UserTVBIDUpgradeHelper.checkNeedUpdate()) {
                    if (!BiometricHelper.checkBiometricPopup(requireActivity())) {
                        SurveyManager.getPendingSurveyHome()?.let { survey ->
                            SurveyManager.consumePendingSurvey(
                                survey,
                                activity,
                                null
                            )
                        }
                    }
                }
            }
        }
    }

    private fun checkKidsZone() {
        // Shows the kids badge only for a kids profile. It picks the English artwork for the
        // English locale and the other artwork for every other language.
        if (UserAccountProfileHelper.isKidsProfile()) {
            binding.imageKidsIndicator.setImageResource(
                if (UtilLang.getCurLang() == Locale.ENGLISH) R.drawable.ic_kids_en else R.drawable.ic_kids_zh
            )
            binding.imageKidsIndicator.visibility = View.VISIBLE
        } else {
            binding.imageKidsIndicator.visibility = View.GONE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Builds a new adapter from the current local images, or an empty list when there is no
        // tutorial image, so pages are recreated under the new configuration. Nothing happens if
        // the pager was never set up.
        tutorialViewPager?.adapter = TutorialPagerAdapter(
            this,
            tutorialImages = TutorialImagePagerHelper.getTutorialImage()?.getLocalImages() ?: emptyList()
        )
    }

    private fun setupTutorialPager(onCompleteTutorialPagerListener: () -> Unit) {
        Log.e("Testtest", "testtest setupTutorialPager ${App.disableHomePagePopup}")
        // Without tutorial data, the pager, indicator and touch blocker are not set up and the
        // completion listener is never registered.
        if (TutorialImagePagerHelper.getTutorialImage() == null) {
            return
        }

        val tutorialPagerAdapter =
            TutorialPagerAdapter(
                this,
                tutorialImages = TutorialImagePagerHelper.getTutorialImage()?.getLocalImages()
                    ?: emptyList()
            )
        binding.layoutTutorialPager.tutorialViewPager.apply {
            adapter = tutorialPagerAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    tutorialPageIndicator?.setFocus(position)
                    // Completion fires when the selected position equals the image count, which is
                    // one past the last image index. With 3 images, positions 0 to 2 are images,
                    // and selecting 3 hides the pager, records completion and calls the listener.
                    // This position is reached only if the adapter offers a page beyond the
                    // images.
                    if (position == TutorialImagePagerHelper.getTutorialImage()?.getLocalImages()?.size) {
                        hideAndCompleteTutorialPager()
                        onCompleteTutorialPagerListener()
                    }
                }
            })
            tutorialViewPager = this
        }

        binding.layoutTutorialPager.pagerIndicator.apply {
            setNotOnFocusView(R.layout.part_pager_circle_indicator_dot_2)
            setOnFocusView(R.layout.part_pager_circle_indicator_dot_1)
            // One dot per local image, with the first focused. With no images the size is 0.
            setSize(TutorialImagePagerHelper.getTutorialImage()?.getLocalImages()?.size ?: 0)
            setFocus(0)
            tutorialPageIndicator = this
        }

        // Consume all touches on the background behind the pager
        binding.layoutTutorialPager.tutorialPagerBackgroundView.setOnTouchListener { _, _ -> true }
    }

    /**
     * Hides the pager first, then records through TutorialImagePagerHelper that the tutorial was
     * completed.
     */
    private fun hideAndCompleteTutorialPager() {
        hideTutorialPager()
        TutorialImagePagerHelper.completeTutorialPager()
    }

    /**
     * Only toggles visibility; the pager content comes from setupTutorialPager.
     */
    private fun showTutorialPager() {
        binding.layoutTutorialPager.root.visibility = View.VISIBLE
    }

    private fun hideTutorialPager() {
        binding.layoutTutorialPager.root.visibility = View.GONE
    }

    private fun doTracking() {
        // The screen-open event is built from arguments given in name then value order: event
        // scnOpen, scnID Home, then home for label, name and type, and view as the label.
        val startParams = TrackingManager.getTrackingHashMap(
            "event",
            "scnOpen",
            "scnID",
            "Home",
            "scnLabel",
            "home",
            "scnName",
            "home",
            "type",
            "home",
            "label",
            "view"
        )
        // activity is cast to a nullable Context, so a detached fragment passes null instead of
        // throwing at the cast.
        TrackingManager.startTracking(activity as Context?, startParams)

        // The same screen open is also reported through TrackingHelper, with screen_name and
        // screen_class both set to home.
        val bundle = Bundle()
        bundle.putString("screen_name", "home")
        bundle.putString("screen_class", "home")
        TrackingHelper.trackFireBaseScreenOpen(bundle)
    }

    private fun checkNotificationEnable() {
        // Only marks that home was visited; any prompt decision is left to
        // NotificationPromptHelper.
        NotificationPromptHelper.markHomeVisited()
    }

    private fun onSplashedChecked() {
        // Either the tutorial is shown, with the notification step deferred to its completion
        // listener, or the notification step runs now.
        if (TutorialImagePagerHelper.isShowTutorialPager()) {
            showTutorialPager()
        } else {
            checkNotificationEnable()
        }

        // Skipped when no account is signed in or when the card check reports the card as expired.
        UserAccountHelper.currentBossAccount?.let { account ->
            if (!PaymentManager.checkCreditCardExpired(account)) {
                // Observed with this fragment as lifecycle owner, so delivery stops when the
                // fragment is destroyed. This is only reached for a logged-in account whose card
                // has not expired. The observer of an earlier resume is removed first, so one
                // update reaches one observer.
                MGMHelper.checkInDialogDisplayData.removeObservers(this@HomeFragment)
                MGMHelper.checkInDialogDisplayData.observe(this@HomeFragment) {
                    // A null value or needDisplay false shows nothing. A null stampExpiredAt is
                    // passed as 0L.
                    if (it?.needDisplay == true) {
                        MGMHelper.showCheckInPopup(
                            fragmentActivity,
                            it.stampCount,
                            it.stampExpiredAt ?: 0L
                        )
                    }
                }
            }
        }
    }

    private fun checkLoginSecurity() {

        // Once a dialog is stored, later resumes skip this check. The forget-password flow reopens
        // the popup by calling showLoginSecurityPopup directly.
        if (loginSecurityDialog != null) return

        val userAccount = UserAccountHelper.currentBossAccount

        // The popup is shown only for a signed-in account whose requestLoginPasswordUpdate flag is
        // set.
        if (
            userAccount != null &&
            userAccount.requestLoginPasswordUpdate
        ) {
            showLoginSecurityPopup()
        }
    }

    override fun getAdUnit(type: String): String {
        // Home ad units come from StateManager, keyed by type, for example splash in initProcess.
        return StateManager.getHomeADUnit(type)
    }

    /**
     * Resolves a colour resource against the fragment's context. requireContext throws if the
     * fragment is not attached.
     */
    private fun getColor(@ColorRes colorResId: Int): Int {
        return ContextCompat.getColor(requireContext(), colorResId)
    }

    private fun showLoginSecurityPopup() {
        // Starts empty and is never reassigned here, so every state call made from this popup
        // receives an empty string.
        var currentOriginalPassword = ""

        // A new binding replaces any earlier one, so validation and state methods always act on
        // the most recently built popup.
        _loginSecurityBinding = DialogLoginSecurityBinding.inflate(LayoutInflater.from(requireContext()))
        // Every label in this popup is looked up by key through SniperManager.getAppString, with
        // an inline fallback as the second argument.
        loginSecurityBinding.titleTextView.text =
            SniperManager.getAppString(
                "login_security_popup_title",
                "\u70ba\u63d0\u5347\u8cec\u6236\u5b89\u5168\uff0c\u8acb\u66f4\u7acb\u5373\u6539\u5bc6\u78bc\u3002"
            )

        // currentPasswordlayout

        loginSecurityBinding.currentPasswordLayout.apply {
            // Places the row's guideline at 60% of its width, which sets how much room the left
            // label gets.
            guideline.setGuidelinePercent(0.6f)
            leftTextView.text = SniperManager.getAppString(
                "login_security_popup_current_password",
                "\u73fe\u6709\u300cTVB\u6703\u54e1\u8cec\u6236\u300d\u5bc6\u78bc:"
            )

            bottomTextView.text =
                SniperManager.getAppString(
                    "login_security_popup_current_password",
                    "\u73fe\u6709\u300cTVB\u6703\u54e1\u8cec\u6236\u300d\u5bc6\u78bc:"
                )
            val forgetPasswordText = SniperManager.getAppString(
                "login_security_popup_forget_password",
                "\u5fd8\u8a18\u8cec\u6236\u5bc6\u78bc?"
            )
            // The underline spans from 0 to the string length, so it covers every character.
            val ss = SpannableString(forgetPasswordText)
            ss.setSpan(UnderlineSpan(), 0, ss.length, 0)
            rightTextView.text = ss
            rightTextView.setOnClickListener {
                // The popup is dismissed before the forget-password popup opens. That popup's
                // callback builds a fresh login security popup, which replaces the binding and the
                // stored dialog.
                dismissLoginSecurityPopup()

                // Button-click events put the flow name in label and the button name in resID.
                // isUserJustLogin selects the register-flow or existing-flow strings.
                TrackingManager.startTrack(
                    activity,
                    TrackingManager.getTrackingHashMap(
                        "event", "btnClick",
                        "scnID", if(UserSubscriptionManager.isUserJustLogin) "Login Security Register Flow" else "Login Security Later Existing Flow",
                        "scnLabel", if(UserSubscriptionManager.isUserJustLogin) "loginSecurity/UI/registerFlow" else "loginSecurity/UI/existingFlow",
                        "type", "loginSecurity",
                        "label", if(UserSubscriptionManager.isUserJustLogin) "registerFlow" else "existingFlow",
                        "resID", "forgetPassword",
                    )
                )

                ForgetPasswordHelper.showForgetPasswordPopup(requireActivity()) {
                    showLoginSecurityPopup()
                }
            }
            editText.setBackgroundResource(R.drawable.bg_rect_grey97)
            // Each of the three fields re-evaluates the button after every edit, so the button is
            // enabled only while all three are non-empty. Format and match rules are checked on
            // click.
            editText.validateAfterTextChanged { s ->
                setConfirmButtonState(isConfirmButtonEnable())
            }
        }

        // updatePasswordLayout
        loginSecurityBinding.updatePasswordLayout.apply {
            leftTextView.text = SniperManager.getAppString(
                "login_security_popup_update_password",
                "\u66f4\u65b0\u300cTVB\u6703\u54e1\u8cec\u6236\u300d\u5bc6\u78bc:"
            )
            // This hint shows the password rule, and setPopupState never hides it; only its colour
            // and text change between the normal and error states.
            bottomTextView.text = SniperManager.getAppString(
                "login_security_popup_password_rule",
                "*\u5bc6\u78bc\u5fc5\u9808\u5305\u62ec\u81f3\u5c118\u500b\u5b57\u5143\uff0c\u5927\u6977\u3001\u5c0f\u6977\u5b57\u6bcd\u53ca\u6578\u5b57"
            )
            editText.setBackgroundResource(R.drawable.bg_rect_grey97)
            editText.validateAfterTextChanged { s ->
                setConfirmButtonState(isConfirmButtonEnable())
            }
        }

        // confirmPasswordLayout
        loginSecurityBinding.confirmPasswordLayout.apply {
            leftTextView.text = SniperManager.getAppString(
                "login_security_popup_confirm_password",
                "\u78ba\u8a8d\u300cTVB\u6703\u54e1\u8cec\u6236\u300d\u5bc6\u78bc:"
            )
            bottomTextView.text = SniperManager.getAppString(
                "login_security_popup_confirm_password",
                "\u78ba\u8a8d\u300cTVB\u6703\u54e1\u8cec\u6236\u300d\u5bc6\u78bc:"
            )
            editText.setBackgroundResource(R.drawable.bg_rect_grey97)
            editText.validateAfterTextChanged { s ->
                setConfirmButtonState(isConfirmButtonEnable())
            }
        }

        // confirm button
        loginSecurityBinding.confirmButton.apply {
            text = SniperManager.getAppString(
                "login_security_popup_confirm",
                "\u78ba\u8a8d"
            )
            // The error and normal resource ids are passed through every call rather than stored,
            // so each state change uses the same set.
            setOnClickListener {
                handleConfirmButtonClicked(
                    errorHintTextColor = R.color.red_f4,
                    errorEditTextBackgroundDrawable = R.drawable.bg_rect_red_fa,
                    currentOriginalPassword = currentOriginalPassword,
                    normalEditTextBackgroundDrawable = R.drawable.bg_rect_grey97,
                    normalHintTextColor = R.color.grey71
                )
            }
        }

        loginSecurityBinding.laterTextView.apply {
            val laterString = SniperManager.getAppString(
                "login_security_popup_later",
                "\u7a0d\u5f8c\u518d\u63d0\u9192"
            )
            val ss = SpannableString(laterString)
            ss.setSpan(UnderlineSpan(), 0, ss.length, 0)
            text = ss
            // Records the click, closes the popup and tells the server the update was skipped; see
            // handleLaterClicked.
            setOnClickListener {
                handleLaterClicked()
            }
        }

        // Starts in the normal state: the current and confirm hints are hidden and the rule hint
        // is grey.
        setPopupState(
            errorHintTextColor = R.color.red_f4,
            errorEditTextBackgroundDrawable = R.drawable.bg_rect_red_fa,
            currentOriginalPassword = currentOriginalPassword,
            normalEditTextBackgroundDrawable = R.drawable.bg_rect_grey97,
            normalHintTextColor = R.color.grey71
        )

        // showCustomViewDialog returns a nullable pair whose second element is the dialog.
        val loginSecurityData = Common.showCustomViewDialog(requireActivity(), loginSecurityBinding , false)?.also {
            // Gives the dialog window a rounded white background in place of the default one.
            it.second?.window?.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_round_white_8dp))
        }

        // The screen-open event puts UI in label and the flow name in resID, the reverse of the
        // button-click events.
        TrackingManager.startTrack(
            activity,
            TrackingManager.getTrackingHashMap(
                "event", "scnOpen",
                "scnID", if(UserSubscriptionManager.isUserJustLogin) "Login Security Register Flow" else "Login Security Later Existing Flow",
                "scnLabel", if(UserSubscriptionManager.isUserJustLogin) "loginSecurity/UI/registerFlow" else "loginSecurity/UI/existingFlow",
                "type", "loginSecurity",
                "label", "UI",
                "resID", if(UserSubscriptionManager.isUserJustLogin) "registerFlow" else "existingFlow",
            )
        )

        // Null if no dialog was returned. In that case the guard in
        // checkLoginSecurity lets the popup be built again on the next resume.
        loginSecurityDialog = loginSecurityData?.second
    }

    private fun isValidPasswordPattern(password: String): Boolean {
        // Requires a digit, an uppercase letter, a lowercase letter, no whitespace anywhere and at
        // least 8 characters; ${'$'} puts a literal $ anchor into the Kotlin string. For example,
        // Abcdefg1 passes, abcdefg1 fails because it has no uppercase letter, and Abc defg1 fails
        // because of the space.
        return Pattern.compile("^(?=.*[0-9])(?=.*[A-Z])(?=.*[a-z])(?=\\S+${'$'}).{8,}${'$'}").matcher(password).matches()
    }

    private fun setConfirmButtonState(enableStatus: Boolean) {
        loginSecurityBinding.confirmButton.apply {
            // Called by all three text watchers with the result of isConfirmButtonEnable.
            isEnabled = enableStatus
        }
    }

    private fun isConfirmButtonEnable(): Boolean {
        // Only emptiness is checked here; the pattern and match checks wait until the button is
        // clicked.
        if (loginSecurityBinding.currentPasswordLayout.editText.text.isNullOrEmpty()) {
            return false
        }

        if (loginSecurityBinding.updatePasswordLayout.editText.text.isNullOrEmpty()) {
            return false
        }

        if (loginSecurityBinding.confirmPasswordLayout.editText.text.isNullOrEmpty()) {
            return false
        }

        return true
    }

    /**
     * Resets the fields to their normal look when [enableStatus] is null,
     * otherwise shows the given error on the matching field.
     */
    private fun setPopupState(
        @ColorRes errorHintTextColor: Int,
        @DrawableRes errorEditTextBackgroundDrawable: Int,
        currentOriginalPassword: String,
        @DrawableRes normalEditTextBackgroundDrawable: Int,
        @ColorRes normalHintTextColor: Int,
        enableStatus: UpdatePasswordError? = null,
    ) {
        // Only the null branch resets the look. Each error branch styles just its own field, so
        // callers pass null first to clear an earlier error.
        when (enableStatus) {
            null -> {
                // Normal state
                loginSecurityBinding.currentPasswordLayout.editText.setBackgroundResource(normalEditTextBackgroundDrawable)
                loginSecurityBinding.updatePasswordLayout.editText.setBackgroundResource(normalEditTextBackgroundDrawable)
                loginSecurityBinding.confirmPasswordLayout.editText.setBackgroundResource(normalEditTextBackgroundDrawable)
                loginSecurityBinding.currentPasswordLayout.bottomTextView.visibility = View.GONE
                loginSecurityBinding.updatePasswordLayout.bottomTextView.setTextColor(getColor(normalHintTextColor))
                loginSecurityBinding.confirmPasswordLayout.bottomTextView.visibility = View.GONE
            }

            // Marks only the current-password field, showing its hidden hint in the error colour.
            UpdatePasswordError.MUST_FILL -> {
                loginSecurityBinding.currentPasswordLayout.bottomTextView.visibility = View.VISIBLE
                loginSecurityBinding.currentPasswordLayout.bottomTextView.setTextColor(getColor(errorHintTextColor))
                loginSecurityBinding.currentPasswordLayout.bottomTextView.text =
                    SniperManager.getAppString(
                        "error_must_fill",
                        "\u5fc5\u9700\u586b\u5beb"
                    )
                loginSecurityBinding.currentPasswordLayout.editText.setBackgroundResource(errorEditTextBackgroundDrawable)
            }

            UpdatePasswordError.WRONG_EXISTING_PASSWORD -> {
                loginSecurityBinding.currentPasswordLayout.bottomTextView.visibility = View.VISIBLE
                loginSecurityBinding.currentPasswordLayout.bottomTextView.setTextColor(getColor(errorHintTextColor))
                // The %s in the looked-up text is replaced with currentOriginalPassword. On a
                // failed change, handleConfirmChangePassword passes the returned error message in
                // this argument, so that message fills the placeholder.
                loginSecurityBinding.currentPasswordLayout.bottomTextView.text =
                    SniperManager.getAppString(
                        "error_wrong_existing_password",
                    "\u73fe\u6709 TVB \u6703\u54e1\u8cec\u6236\u767b\u5165\u5bc6\u78bc\u932f\u8aa4\uff0c\u8acb\u518d\u8a66\u4e00\u6b21 [%s]"
                    ).replace("%s", currentOriginalPassword)
                loginSecurityBinding.currentPasswordLayout.editText.setBackgroundResource(errorEditTextBackgroundDrawable)
            }

            UpdatePasswordError.WRONG_PASSWORD_PATTERN -> {
                // Visibility is left as it is because this rule hint is already visible from the
                // normal state.
                loginSecurityBinding.updatePasswordLayout.bottomTextView.setTextColor(getColor(errorHintTextColor))
                loginSecurityBinding.updatePasswordLayout.bottomTextView.text =
                    SniperManager.getAppString(
                        "error_wrong_password_pattern",
                        "\u5bc6\u78bc\u5fc5\u9808\u5305\u62ec\u81f3\u5c118\u500b\u5b57\u5143\uff0c\u5927\u6977\u3001\u5c0f\u6977\u5b57\u6bcd\u53ca\u6578\u5b57"
                    )
                loginSecurityBinding.updatePasswordLayout.editText.setBackgroundResource(errorEditTextBackgroundDrawable)
            }

            UpdatePasswordError.NEW_PASSWORD_NOT_MATCH -> {
                // Marks only the confirm field; the new-password field keeps its normal look.
                loginSecurityBinding.confirmPasswordLayout.bottomTextView.visibility = View.VISIBLE
                loginSecurityBinding.confirmPasswordLayout.bottomTextView.setTextColor(getColor(errorHintTextColor))
                loginSecurityBinding.confirmPasswordLayout.bottomTextView.text =
                    SniperManager.getAppString(
                        "error_new_password_not_match",
                        "\u60a8\u8f38\u5165\u7684\u5169\u500b\u5bc6\u78bc\u4e26\u4e0d\u76f8\u7b26\uff0c\u8acb\u518d\u8a66\u4e00\u6b21\u3002"
                    )
                loginSecurityBinding.confirmPasswordLayout.editText.setBackgroundResource(errorEditTextBackgroundDrawable)
            }
        }
    }

    private fun dismissLoginSecurityPopup() {
        // Does nothing when no dialog was returned. The stored reference stays set after
        // dismissal.
        loginSecurityDialog?.dismiss()
    }

    private fun handleConfirmChangePassword(
        @ColorRes errorHintTextColor: Int, @DrawableRes errorEditTextBackgroundDrawable: Int,
        @DrawableRes normalEditTextBackgroundDrawable: Int, @ColorRes normalHintTextColor: Int,
        isSuccess: Boolean,
        errorMessage: String,
        currentOriginalPassword: String,
    ) {
        // Success replaces the form with the success dialog. Every failure is shown as
        // WRONG_EXISTING_PASSWORD, with the error message as the hint text.
        if (isSuccess) {
            dismissLoginSecurityPopup()
            showLoginSecuritySuccessfulPopup()
        } else {
            setPopupState(
                errorHintTextColor = errorHintTextColor,
                errorEditTextBackgroundDrawable = errorEditTextBackgroundDrawable,
                currentOriginalPassword = errorMessage,
                normalEditTextBackgroundDrawable = normalEditTextBackgroundDrawable,
                normalHintTextColor = normalHintTextColor,
                enableStatus = UpdatePasswordError.WRONG_EXISTING_PASSWORD,
            )
        }
    }

    private fun confirmChangePassword(
        @ColorRes errorHintTextColor: Int,
        @DrawableRes errorEditTextBackgroundDrawable: Int,
        currentOriginalPassword: String,
        @DrawableRes normalEditTextBackgroundDrawable: Int,
        @ColorRes normalHintTextColor: Int,
        currentPassword: String,
        newPassword: String,
    ) {
        // The loading indicator is shown on the current activity and hidden in the change
        // callback, before the profile refresh.
        App.curAct.showLoading()
        val user = UserAccountHelper.currentBossAccount
        // Email-login accounts go through changeEmailPassword; every other case, including no
        // account, uses changePin.
        if (user != null && user.isEmailLogin) {
            // Email
            LoginSecurityHelper.changeEmailPassword(
                currentPassword, newPassword
            ) { isSuccess, errorMessage ->
                App.curAct.hideLoading()
                // The profile is refreshed after the change either way. Both onSuccess and onFail
                // forward the same values, so the outcome shown depends only on isSuccess from the
                // change call, and a null errorMessage becomes an empty string.
                UserSubscriptionManager.getUserProfile(object : UserSubscriptionManager.UserProfileCallback {
                    override fun onSuccess() {
                        handleConfirmChangePassword(
                            errorHintTextColor = errorHintTextColor,
                            errorEditTextBackgroundDrawable = errorEditTextBackgroundDrawable,
                            normalEditTextBackgroundDrawable = normalEditTextBackgroundDrawable,
                            normalHintTextColor = normalHintTextColor,
                            isSuccess = isSuccess,
                            errorMessage = errorMessage ?: "",
                            currentOriginalPassword = currentOriginalPassword,
                        )
                    }

                    override fun onFail() {
                        handleConfirmChangePassword(
                            errorHintTextColor = errorHintTextColor,
                            errorEditTextBackgroundDrawable = errorEditTextBackgroundDrawable,
                            normalEditTextBackgroundDrawable = normalEditTextBackgroundDrawable,
                            normalHintTextColor = normalHintTextColor,
                            isSuccess = isSuccess,
                            errorMessage = errorMessage ?: "",
                            currentOriginalPassword = currentOriginalPassword,
                        )
                    }
                }, UserSubscriptionManagerExtension.ProfileApiOption())
            }
        } else {
            // Boss
            LoginSecurityHelper.changePin(
                currentPassword, newPassword
            ) { isSuccess, errorMessage ->
                App.curAct.hideLoading()
                // Same steps as the email branch: hide loading, refresh the profile, then report
                // the change result from either profile callback.
                UserSubscriptionManager.getUserProfile(object : UserSubscriptionManager.UserProfileCallback {
                    override fun onSuccess() {
                        handleConfirmChangePassword(
                            errorHintTextColor = errorHintTextColor,
                            errorEditTextBackgroundDrawable = errorEditTextBackgroundDrawable,
                            normalEditTextBackgroundDrawable = normalEditTextBackgroundDrawable,
                            normalHintTextColor = normalHintTextColor,
                            isSuccess = isSuccess,
                            errorMessage = errorMessage ?: "",
                            currentOriginalPassword = currentOriginalPassword,
                        )
                    }

                    override fun onFail() {
                        handleConfirmChangePassword(
                            errorHintTextColor = errorHintTextColor,
                            errorEditTextBackgroundDrawable = errorEditTextBackgroundDrawable,
                            normalEditTextBackgroundDrawable = normalEditTextBackgroundDrawable,
                            normalHintTextColor = normalHintTextColor,
                            isSuccess = isSuccess,
                            errorMessage = errorMessage ?: "",
                            currentOriginalPassword = currentOriginalPassword,
                        )
                    }
                }, UserSubscriptionManagerExtension.ProfileApiOption())
            }
        }
    }

    private fun handleConfirmButtonClicked(
        @ColorRes errorHintTextColor: Int,
        @DrawableRes errorEditTextBackgroundDrawable: Int,
        currentOriginalPassword: String,
        @DrawableRes normalEditTextBackgroundDrawable: Int,
        @ColorRes normalHintTextColor: Int,
    ) {

        // Tracking happens before validation, so every press is recorded, including presses that
        // fail the field checks.
        TrackingManager.startTrack(
            activity,
            TrackingManager.getTrackingHashMap(
                "event", "btnClick",
                "scnID", if(UserSubscriptionManager.isUserJustLogin) "Login Security Register Flow" else "Login Security Later Existing Flow",
                "scnLabel", if(UserSubscriptionManager.isUserJustLogin) "loginSecurity/UI/registerFlow" else "loginSecurity/UI/existingFlow",
                "type", "loginSecurity",
                "label", if(UserSubscriptionManager.isUserJustLogin) "registerFlow" else "existingFlow",
                "resID", "confirm",
            )
        )

        // Clears any earlier error first, because each error branch of setPopupState styles only
        // its own field.
        setPopupState(
            errorHintTextColor = errorHintTextColor,
            errorEditTextBackgroundDrawable = errorEditTextBackgroundDrawable,
            currentOriginalPassword = currentOriginalPassword,
            normalEditTextBackgroundDrawable = normalEditTextBackgroundDrawable,
            normalHintTextColor = normalHintTextColor,
            enableStatus = null
        )

        loginSecurityBinding.apply {
            // Checks stop at the first failure: current not empty, then the new password's
            // pattern, then new equals confirm. With the current field filled and abc12345 in both
            // new fields, the pattern check fails for lack of an uppercase letter and the match is
            // never compared.
            if (!currentPasswordLayout.editText.validate { it.isNotEmpty() }) {
                setPopupState(
                    errorHintTextColor = errorHintTextColor,
                    errorEditTextBackgroundDrawable = errorEditTextBackgroundDrawable,
                    currentOriginalPassword = currentOriginalPassword,
                    normalEditTextBackgroundDrawable = normalEditTextBackgroundDrawable,
                    normalHintTextColor = normalHintTextColor,
                    enableStatus = UpdatePasswordError.MUST_FILL
                )
                return
            }

            if (!updatePasswordLayout.editText.validate { isValidPasswordPattern(it) }) {
                setPopupState(
                    errorHintTextColor = errorHintTextColor,
                    errorEditTextBackgroundDrawable = errorEditTextBackgroundDrawable,
                    currentOriginalPassword = currentOriginalPassword,
                    normalEditTextBackgroundDrawable = normalEditTextBackgroundDrawable,
                    normalHintTextColor = normalHintTextColor,
                    enableStatus = UpdatePasswordError.WRONG_PASSWORD_PATTERN
                )
                return
            }

            // Compared as exact strings, so case and any spaces count.
            if (!updatePasswordLayout.editText.validate { it == confirmPasswordLayout.editText.text.toString() }) {
                setPopupState(
                    errorHintTextColor = errorHintTextColor,
                    errorEditTextBackgroundDrawable = errorEditTextBackgroundDrawable,
                    currentOriginalPassword = currentOriginalPassword,
                    normalEditTextBackgroundDrawable = normalEditTextBackgroundDrawable,
                    normalHintTextColor = normalHintTextColor,
                    enableStatus = UpdatePasswordError.NEW_PASSWORD_NOT_MATCH
                )
                return
            }

            // Only the current and new passwords are sent; the confirm field is used only by the
            // check above.
            confirmChangePassword(
                errorHintTextColor = errorHintTextColor,
                errorEditTextBackgroundDrawable = errorEditTextBackgroundDrawable,
                currentOriginalPassword = currentOriginalPassword,
                normalEditTextBackgroundDrawable = normalEditTextBackgroundDrawable,
                normalHintTextColor = normalHintTextColor,
                currentPassword = currentPasswordLayout.editText.text.toString(),
                newPassword = updatePasswordLayout.editText.text.toString(),
            )
        }
    }

    private fun handleLaterClicked() {


        TrackingManager.startTrack(
            activity,
            TrackingManager.getTrackingHashMap(
                "event", "btnClick",
                "scnID", if(UserSubscriptionManager.isUserJustLogin) "Login Security Register Flow" else "Login Security Later Existing Flow",
                "scnLabel", if(UserSubscriptionManager.isUserJustLogin) "loginSecurity/UI/registerFlow" else "loginSecurity/UI/existingFlow",
                "type", "loginSecurity",
                "label", if(UserSubscriptionManager.isUserJustLogin) "registerFlow" else "existingFlow",
                "resID", "later",
            )
        )

        // The popup closes at once. skipPasswordUpdate's result values are ignored, and once it
        // answers the profile is refreshed with no callback.
        dismissLoginSecurityPopup()
        LoginSecurityHelper.skipPasswordUpdate { isSuccess, message ->
            UserSubscriptionManager.getUserProfile(null, UserSubscriptionManagerExtension.ProfileApiOption())
        }
    }

    private fun dismissLoginSecuritySuccessfulPopup() {
        loginSecuritySuccessfulDialog?.dismiss()
    }

    private fun showLoginSecuritySuccessfulPopup() {
        // This local binding shadows the fragment's binding property inside this method.
        val binding = DialogLoginSecuritySuccessfulBinding.inflate(LayoutInflater.from(requireContext()))

        binding.titleTextView.text = SniperManager.getAppString(
            "update_password_successful_popup_title",
            "\u5df2\u6210\u529f\u66f4\u6539\u300cTVB\u6703\u54e1\u8cec\u6236\u300d\u5bc6\u78bc\u3002"
        )

        binding.confirmButton.apply {
            text = SniperManager.getAppString(
                "update_password_successful_popup_confirm",
                "\u78ba\u8a8d"
            )
            setOnClickListener {
                dismissLoginSecuritySuccessfulPopup()
            }
        }

        // The dialog is shown with the same helper and rounded background as the password popup.
        val loginSecurityData = Common.showCustomViewDialog(requireActivity(), binding, false)?.also {
            it.second?.window?.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_round_white_8dp))
        }
        // Null when no dialog was returned, in which case the confirm button's dismiss does
        // nothing.
        loginSecuritySuccessfulDialog = loginSecurityData?.second
    }
}
