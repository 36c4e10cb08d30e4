/*
 * Reads the tutorial image settings from remote config and decides whether the tutorial pager
 * should appear. The JSON is parsed again on every call to getTutorialImage. isShowTutorialPager
 * may first clear the saved completion flag, then checks it. completeTutorialPager saves the flag
 * and the config's version so that later checks see the tutorial as up to date.
 */
package com.ixletor.tvbmytv.util

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.app.constant.DeepLinkManager
import com.ixletor.tvbmytv.manager.FirebaseRemoteConfigHelper
import com.ixletor.tvbmytv.model.TutorialImage
import helper.ConfigHelper

class TutorialImagePagerHelper {
    interface OnVisibilityChangeListener {
        fun onVisibilityChanged(isVisible:Boolean)
    }

    companion object{

        fun getTutorialImage(): TutorialImage? {
            // Devices in the MO region read a separate key, "tutorial_image_mo", and all others
            // read "tutorial_image".
            val appendix = if (ConfigHelper.getDeviceRegion() == ConfigHelper.Region.MO) "_mo" else ""
            val tutorialImageJson = FirebaseRemoteConfigHelper.getRemoteConfigString("tutorial_image" + appendix)

            var tutorialImage: TutorialImage? = null

            // Any parse exception is swallowed and leaves the result null, so callers treat
            // malformed JSON like missing settings.
            try {
                tutorialImage = Gson().fromJson(tutorialImageJson, object : TypeToken<TutorialImage?>() {}.type)
            } catch (e: Exception) {
            }

            return tutorialImage
        }

        private fun checkIsTutorialImageVersionMatch(tutorialVersion: String?): Boolean {
            val version = "8.2.3"
            return tutorialVersion == version
        }

        private fun isTutorialImageVersionUpToDate(): Boolean {
            // With no saved version, the tutorial counts as out of date.
            val tutorialImageerVersion = App.me.tutorialImagerVersion
                ?: return false

            return tutorialImageerVersion == getTutorialImage()?.version
        }

        /**
         * Saving the config's version here stops the next isShowTutorialPager call from clearing
         * the completion flag again.
         */
        fun completeTutorialPager(){
            App.me.setCompleteTutorialPager(true)
            App.me.setTutorialImageVersion(getTutorialImage()?.version)
        }

        fun isShowTutorialPager():Boolean{
            if (getTutorialImage() != null) {
                // If the saved version differs from the config's and the config's version equals
                // the fixed version string, the completion flag is cleared so the pager shows
                // again.
                if (!isTutorialImageVersionUpToDate()) {
                    if (checkIsTutorialImageVersionMatch(getTutorialImage()?.version)) {
                        Log.w("TutorialImageHelper", "TutorialImagePagerHelper reset isCompleteTutorialPager")
                        App.me.setCompleteTutorialPager(false)
                    }
                }
            }

            // The pager shows only when it is enabled, the version matches, it is not yet
            // completed and no deep link is pending.
            return getTutorialImage()?.enable_tutorial == true && checkIsTutorialImageVersionMatch(getTutorialImage()?.version) && !App.me.getIsCompleteTutorialPager() && !DeepLinkManager.hasDeepLink() && !DeepLinkManager.hasNewDeeplink()
        }
    }


}
