/*
 * Queues golden and super icon events and plays them one at a time as a Lottie animation inside an
 * IMChatFragment. startAnimation checks a chain of guards first: a live activity, no animation
 * already running, LSS running, neither full screen nor keyboard showing, and an available event.
 * When only the event is unavailable, it schedules itself to run again on the main thread after
 * three seconds. getNextAnimation takes the next playable icon, golden icons before super, and
 * removes it from its queue. All of this state is static and shared, and the two queues are locked
 * on the list objects themselves.
 */
package com.ixletor.tvbmytv.manager

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.ixletor.tvbmytv.activity.startLSSLottieAnimation
import com.ixletor.tvbmytv.fragment.IMChatFragment
import com.cydara.likesumshare.model.GoldenIcon
import com.cydara.likesumshare.model.SuperIcon
import com.cydara.mytvsuper.R

class LSSLottieAnimationHelper {
    companion object {
        val TAG = "LSSLottieAnimationHelper"
        /**
         * Each queue is its own lock; methods that hold both take golden first, then super, and a
         * new order elsewhere could deadlock. Reassigning either list would split the lock from
         * the data.
         */
        var pendingGoldenIcon = ArrayList<GoldenIcon>()
        var pendingSuperIcon = ArrayList<SuperIcon>()
        /**
         * Bound to the main looper, so the delayed retry runs on the UI thread where the view can
         * be touched.
         */
        var handler: Handler = Handler(Looper.getMainLooper())
        var runnable: Runnable? = null

        fun startAnimation(fragment: IMChatFragment) {
            runnable = null
            val animationView = fragment.view?.findViewById<LottieAnimationView>(R.id.animationLottie)
            val activity = fragment.activity
            if (activity == null || activity.isFinishing) {
                Log.w(TAG, "$TAG activity finishing, ignore new animation")
                return
            }
            // Only one animation plays at a time; the new event stays queued until a later call.
            if (animationView != null && animationView.isAnimating) {
                Log.w(TAG, "$TAG animation starting ignore new animation")
                return
            }
            if (!LSSPlayerHelper.isLSSRunning()) {
                Log.w(TAG, "$TAG !isLSSRunning ignore new animation")
                return
            }
            // In these states the call returns without rescheduling, so queued icons wait for the
            // next startAnimation call.
            if (LSSPlayerHelper.isPlayerFullScreen || LSSPlayerHelper.isKeyboardShowing) {
                Log.w(TAG, "$TAG isPlayerFullScreen: ${LSSPlayerHelper.isPlayerFullScreen}" +
                        "isKeyboardShowing: ${LSSPlayerHelper.isKeyboardShowing}" +
                        " ignore new animation")
                return
            }
            if (!LSSPlayerHelper.isLSSEventAvailable()) {
                if (runnable != null) {
                    Log.w(TAG, "$TAG !isLSSEventAvailable ignore new animation, already has runnable")
                    return
                }
                Log.w(TAG, "$TAG !isLSSEventAvailable ignore new animation, pending 3 sec..")
                // The retry captures this fragment and runs the whole guard chain again after 3000
                // ms.
                runnable = Runnable {
                    startAnimation(fragment)
                }
                runnable?.let { handler.postDelayed(it, 3000) }
                return
            }
            // Nothing is dequeued when the view cannot be found, so the icons survive for a later
            // call.
            if (animationView != null) {
                val anim = getNextAnimation()
                Log.i(TAG, "$TAG starting new lottie animation: $anim")
                if (anim != null) {
                    fragment.startLSSLottieAnimation(animationView, anim)
                }
            }
        }

        /**
         * Looks only at the head of each queue. A golden head whose id mapIcon cannot resolve
         * stays in place, and the super head is tried instead. For example, with an unresolvable
         * golden head G and a resolvable super head S, S is returned and removed while G remains
         * first for the next call.
         */
        private fun getNextAnimation(): LSSLottieAnimation? {
            synchronized(pendingGoldenIcon) {
                synchronized(pendingSuperIcon) {
                    val goldenIcon = pendingGoldenIcon.firstOrNull()
                    val superIcon = pendingSuperIcon.firstOrNull()
                    if (goldenIcon != null) {
                        // A null id is passed as an empty string rather than skipping the lookup.
                        val goldenMap = LSSPlayerHelper.mapIcon(goldenIcon.goldenIconId ?: "")
                        if (goldenMap != null) {
                            pendingGoldenIcon.remove(goldenIcon)
                            // Missing fields become empty strings, so the animation always carries
                            // non-null values.
                            return LSSLottieAnimation(
                                file = goldenMap.purchaseImageInfo?.animationIconMobile ?: "",
                                userName = goldenIcon.userName?:"" ,
                                iconName = goldenIcon.iconName ?: ""
                            )
                        }
                    }
                    if (superIcon != null) {
                        val superMap = LSSPlayerHelper.mapIcon(superIcon.superIconId ?: "")
                        if (superMap != null) {
                            pendingSuperIcon.remove(superIcon)
                            return LSSLottieAnimation(
                                file = superMap.purchaseImageInfo?.animationIconMobile ?: "",
                                userName = superIcon.userName ?: "",
                                iconName = superIcon.iconName ?: ""
                            )
                        }
                    }
                }
            }
            return null
        }

        /**
         * Stops and hides the view but leaves both queues intact.
         */
        fun hideAnimation(fragment: IMChatFragment) {
            val animationView = fragment.view?.findViewById<LottieAnimationView>(R.id.animationLottie)
            if (animationView != null) {
                animationView.cancelAnimation()
                animationView.visibility = View.GONE
            }
        }

        fun addSuperIcon(icon: SuperIcon, addToTop: Boolean = false) {
            // Super icons that arrive during an in-stream ad are dropped instead of queued.
            if (LSSPlayerHelper.isInstreamAdPlaying) {
                return
            }
            synchronized(pendingSuperIcon) {
                // addToTop puts the icon ahead of already queued super icons, but it still follows
                // any pending golden icon, which getNextAnimation checks first.
                if (addToTop) {
                    if (pendingSuperIcon.isNotEmpty()) {
                        pendingSuperIcon.add(0, icon)
                    }
                } else {
                    pendingSuperIcon.add(icon)
                }
            }
        }
        /**
         * Unlike super icons, golden icons are queued even while an ad plays.
         */
        fun addGoldenIcon(icon: GoldenIcon) {
            synchronized(pendingGoldenIcon) {
                pendingGoldenIcon.add(icon)
            }
        }

        /**
         * Empties only the super queue; pending golden icons are kept.
         */
        fun goAds() {
            synchronized(pendingSuperIcon) {
                pendingSuperIcon.clear()
            }
        }

        /**
         * Takes both locks in the same golden-then-super order as getNextAnimation.
         */
        fun destory() {
            synchronized(pendingGoldenIcon) {
                synchronized(pendingSuperIcon) {
                    pendingGoldenIcon.clear()
                    pendingSuperIcon.clear()
                }
            }
        }
    }

    /**
     * file holds the mapped icon's animationIconMobile value, or an empty string when the mapped
     * icon has none.
     */
    data class LSSLottieAnimation(
        val file: String,
        val userName: String,
        val iconName: String
    )
}
