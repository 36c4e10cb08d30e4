/*
 * Loads icon images with Glide, scales each one to a 40dp square bitmap and fires a one-particle
 * burst from a given view. The list form of setup maps each Icon through LSSPlayerHelper.mapIcon,
 * drops nulls and starts one asynchronous load per remaining icon. A particle system is built only
 * after its bitmap arrives and only if the activity is still alive. Every system is kept in one
 * shared companion list, so clearAnimation can stop all bursts started since the last clear.
 */
package com.ixletor.tvbmytv.manager

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.plattysoft.leonids.ParticleSystem
import com.ixletor.tvbmytv.app.App
import com.cydara.likesumshare.model.Icon
import com.cydara.likesumshare.model.IconForInit

class EmitterAnimationHelper {

    companion object {

        /**
         * Shared by all callers; it grows by one entry per burst and is emptied only by
         * clearAnimation.
         */
        private var particleSystems = ArrayList<ParticleSystem>()

        @JvmStatic
        fun clearAnimation() {
            particleSystems.forEach {
                it.stopEmitting()
                it.cancel()
            }

            // Emptied after stopping so cancelled systems are not kept or cancelled again.
            particleSystems.clear()
        }

        @JvmStatic
        fun setup(
            activity: Activity,
            view: View,
            icons: List<Icon>
        ) {
            icons.mapNotNull {
                LSSPlayerHelper.mapIcon(it)
            }.forEach {
                setup(activity, view, it)
            }
        }

        fun setup(
            activity: Activity?,
            emitterView: View,
            icon: IconForInit,
        ) {
            // The load is tied to App.me rather than the activity, so the activity's state has to
            // be checked when the bitmap arrives.
            Glide.with(App.me)
                .asBitmap()
                .load(icon.image)
                .into(object : SimpleTarget<Bitmap>() {

                    // A failed load is ignored, so that icon produces no burst.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {

                        if (activity == null || activity.isFinishing) {
                            return
                        }

                        val emoji = Bitmap.createScaledBitmap(
                            resource, App.dpToPx(40), App.dpToPx(40), false
                        )

                        setupParticleSystem(
                            activity,
                            emitterView,
                            emoji,
                        )
                    }
                })
        }

        fun setupParticleSystem(
            activity: Activity?,
            emitterView: View,
            resource: Bitmap?,
        ) {
            // The burst has at most one particle, which lives 2000 ms on a portrait channel and
            // 1000 ms otherwise.
            val particleSystem = ParticleSystem(
                activity, 1, resource,
                if (PlayerRedirectHelper.isCurrentChannelPortrait) 2000L else 1000L
            )
            // Angles 220 to 300 degrees spread the particle around straight up, and the
            // acceleration also points at 270 degrees. The 1000 ms fade matches the whole 1000 ms
            // life off portrait, but only the second half of the 2000 ms life in portrait.
            particleSystem
                .setSpeedModuleAndAngleRange(
                    0.03f, 0.25f,
                    220,
                    300
                )
                .setRotationSpeed(10f)
                .setAcceleration(0.000005f, 270)
                .setScaleRange(0.8f, 1.2f)
                .setFadeOut(1000);
            particleSystem
                .oneShot(emitterView, 1)
            // Kept so clearAnimation can stop this burst.
            particleSystems.add(particleSystem)
        }
    }
}
