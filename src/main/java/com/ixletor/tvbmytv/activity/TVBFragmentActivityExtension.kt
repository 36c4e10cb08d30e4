/*
 * Extension functions that let an activity or chat fragment signal a forced layout reload, play
 * and stop an on-screen Lottie animation, and detect night mode. The reload goes through an
 * activity-scoped ReloadLayoutViewModel. startLSSLottieAnimation shows the view and, once playback
 * ends, hides it and hands the fragment back to LSSLottieAnimationHelper. endLSSLottieAnimation
 * clears the listeners first so that handoff cannot fire.
 */
package com.ixletor.tvbmytv.activity

import android.animation.Animator
import android.content.res.Configuration
import android.graphics.Typeface
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.FontAssetDelegate
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.TextDelegate
import com.ixletor.tvbmytv.fragment.IMChatFragment
import com.ixletor.tvbmytv.manager.LSSLottieAnimationHelper
import com.ixletor.tvbmytv.view_model.ReloadLayoutViewModel
import com.cydara.mytvsuper.R

fun TVBFragmentActivity.updateForceReload(){
    // Using the activity as the ViewModel owner means any fragment that also asks with this
    // activity receives the same instance and sees the reload flag.
    val reloadLayoutViewModel = ViewModelProvider(this)[ReloadLayoutViewModel::class.java]
    reloadLayoutViewModel.setForceReload()
}
fun IMChatFragment.startLSSLottieAnimation(animationLottie: LottieAnimationView, lottieAnimation: LSSLottieAnimationHelper.LSSLottieAnimation) {
    animationLottie.setAnimationFromUrl(lottieAnimation.file)
    // Every font family the animation requests resolves to the default typeface, so text layers
    // render without bundled font assets.
    animationLottie.setFontAssetDelegate(object : FontAssetDelegate() {
        override fun fetchFont(fontFamily: String): Typeface {
            Log.e("Testtest", "testtest fetchFont $fontFamily")
            return Typeface.DEFAULT
        }
    })
    val textDelegate = TextDelegate(animationLottie)
    // Both the spaced and the underscored placeholder spellings are mapped, so animation text
    // written with either form gets the same name.
    textDelegate.setText("%icon name%", lottieAnimation.iconName)
    textDelegate.setText("%icon_name%", lottieAnimation.iconName)
    textDelegate.setText("%user name%", lottieAnimation.userName)
    textDelegate.setText("%user_name%", lottieAnimation.userName)
    animationLottie.setTextDelegate(textDelegate)
    animationLottie.removeAllAnimatorListeners()
    animationLottie.visibility = View.VISIBLE
    animationLottie.removeAllAnimatorListeners()
    animationLottie.addAnimatorListener(object: Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
        }
        // The view is hidden before calling the helper, so if the helper starts another animation
        // on the same view it can make it visible again.
        override fun onAnimationEnd(animator: Animator) {
            animationLottie.visibility = View.GONE
            LSSLottieAnimationHelper.startAnimation(this@startLSSLottieAnimation)
        }
        override fun onAnimationRepeat(animator: Animator) {
        }
        override fun onAnimationCancel(animator: Animator) {
        }
    })
    animationLottie.playAnimation()
}
fun TVBFragmentActivity.endLSSLottieAnimation(){
    // findViewById returns null when the current layout has no such view, and then nothing is
    // done.
    val animationLottie = findViewById<LottieAnimationView>(R.id.animationLottie)
    if(animationLottie != null){
        // Removing the listeners first stops a later end event from calling
        // LSSLottieAnimationHelper.startAnimation again.
        animationLottie.removeAllAnimatorListeners()
        animationLottie.visibility = View.GONE
    }
}
/**
 * This reads the resources' current configuration, so it reports the night mode the activity is
 * actually rendering with.
 */
fun TVBFragmentActivity.isDarkMode(): Boolean {
    // Night mode is part of the configuration's uiMode, not of the UI mode type
    return (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
