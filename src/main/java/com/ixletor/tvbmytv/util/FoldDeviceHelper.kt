/*
 * Tracks the fold posture of an activity's window and keeps process-wide flags that layout code
 * reads. initFoldChecking collects window layout updates while the activity is started. Each
 * update refreshes the multi-window and foldable flags, sorts the first display feature into
 * tabletop, book or normal mode, and notifies App.curAct when the mode changes or a layout change
 * was flagged through lastIsTabletFlag. The query methods then combine mode, hasFoldableFeature
 * and multi-window state with a Configuration to decide fullscreen and grid choices. All state
 * lives in companion fields, so the latest update from any activity overwrites earlier ones.
 */
package com.ixletor.tvbmytv.util

import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.layout.DisplayFeature
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import com.ixletor.tvbmytv.app.App
import com.cydara.media.fragment.VideoPlayerFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FoldDeviceHelper {
    companion object {
        var isFoldableDevice: Boolean = false
        var hasFoldableFeature: Boolean = false
        var mode: Mode = Mode.NORMAL
        var isMultiWindowsMode: Boolean = false
        @JvmStatic
        fun initFoldChecking(activity: AppCompatActivity) {
            activity.lifecycleScope.launch(Dispatchers.Main) {
                // repeatOnLifecycle cancels the collection when the activity drops below STARTED
                // and restarts it on the next start, so updates are not handled while the activity
                // is stopped.
                activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    WindowInfoTracker.getOrCreate(activity)
                        .windowLayoutInfo(activity)
                        .collect { layoutInfo ->
                            val foldingFeature =
                                layoutInfo.displayFeatures.firstOrNull()
                            isMultiWindowsMode = activity.isInMultiWindowMode
                            val foldFeature = foldingFeature as? FoldingFeature
                            setIsFoldableDevice((foldFeature != null))
                            if(isTableTopPosture(foldFeature)){
                                enterTabletopMode(foldingFeature);
                            }
                            else if(isBookPosture(foldFeature)){
                                enterBookMode(foldingFeature)
                            }
                            else if(isSeparating(foldFeature)){
                                if(foldFeature?.orientation == FoldingFeature.Orientation.HORIZONTAL){
                                    enterTabletopMode(foldingFeature);
                                }
                                else{
                                    enterBookMode(foldingFeature)
                                }
                            }
                            else{
                                enterNormalMode()
                            }
                        }
                }
            }
        }

        var isLayoutConfigurationChanged = false;
        // A change of the tablet flag after it was first set marks the layout as changed
        var lastIsTabletFlag: Boolean? = null
            set(value) {
                // The first assignment from null never marks a change; for example, null to true
                // leaves the flag alone, while a later true to false sets it.
                if(lastIsTabletFlag != null && lastIsTabletFlag != value){
                    isLayoutConfigurationChanged = true;
                }
                field = value
            }
        /**
         * isFoldableDevice is only ever set to true here, so it stays true after a later update
         * with no fold, whereas hasFoldableFeature is recomputed on every update and also requires
         * App.isTablet.
         */
        private fun setIsFoldableDevice(isFoldable: Boolean){
            hasFoldableFeature = isFoldable && App.isTablet;
            if(isFoldable){
                isFoldableDevice = true;
                VideoPlayerFactory.setIsFoldableDevice(isFoldableDevice);
            }
        }
        private fun enterTabletopMode(foldingFeature: DisplayFeature?){
            // The callback fires only on a transition, or once more when a layout change was
            // flagged; clearing the flag keeps later updates in the same mode silent.
            if(mode != Mode.TABLETOP || isLayoutConfigurationChanged){
                isLayoutConfigurationChanged = false;
                mode = Mode.TABLETOP;
                App.curAct?.onFoldDeviceEnterTabletopMode()
            }
        }

        private fun enterBookMode(foldingFeature: DisplayFeature?){
            if(mode != Mode.BOOK || isLayoutConfigurationChanged){
                isLayoutConfigurationChanged = false;
                mode = Mode.BOOK;
                App.curAct?.onFoldDeviceEnterBookMode()
            }
        }

        private fun enterNormalMode(){
            if(mode != Mode.NORMAL || isLayoutConfigurationChanged){
                isLayoutConfigurationChanged = false;
                mode = Mode.NORMAL;
                App.curAct?.onFoldDeviceEnterNormalMode()
            }
        }

        public fun isTableTopPosture(foldFeature: FoldingFeature?) : Boolean{
            return foldFeature?.state == FoldingFeature.State.HALF_OPENED && foldFeature.orientation == FoldingFeature.Orientation.HORIZONTAL
        }

        public fun isBookPosture(foldFeature: FoldingFeature?) : Boolean{
            return foldFeature?.state == FoldingFeature.State.HALF_OPENED && foldFeature.orientation == FoldingFeature.Orientation.VERTICAL
        }

        public fun isSeparating(foldFeature: FoldingFeature?): Boolean{
            return foldFeature?.state == FoldingFeature.State.FLAT && foldFeature.isSeparating
        }


        /**
         * Half of App.screenHeight, minus 60 dp in pixels when the top bar shows; for example, a
         * height of 2000 with dpToPx(60) returning 165 gives 835.
         */
        public fun getHalfScreenHeight(topNavBarDisplaying: Boolean): Int{
            val navBarHeight = if(topNavBarDisplaying) App.dpToPx(60) else 0;
            return (App.screenHeight()/2) - navBarHeight;
        }


        public fun shouldFoldDeviceShowFullScreen(config: Configuration): Boolean{
            // Fullscreen is chosen in landscape either on a tablet-sized foldable in normal mode
            // or in any multi-window case.
            if(hasFoldableFeature && mode == Mode.NORMAL && config.orientation == ORIENTATION_LANDSCAPE){
                return true
            }else if(isMultiWindowsMode && config.orientation == ORIENTATION_LANDSCAPE){
                return true
            }
            return false;
        }

        /**
         * Applies only the multi-window branch of shouldFoldDeviceShowFullScreen, without the fold
         * or mode checks.
         */
        public fun shouldFoldDeviceShowFullScreenInMultiWindowsMode(config: Configuration): Boolean{
            if(isMultiWindowsMode && config.orientation == ORIENTATION_LANDSCAPE){
                return true
            }
            return false;
        }

        public fun useTabletRowSpanCount(): Boolean{
            // Returns true only for a tablet-sized foldable whose current mode is book or
            // tabletop.
            if(!hasFoldableFeature){
                return false;
            }
            else if(mode == Mode.BOOK || mode == Mode.TABLETOP)
                return true;
            return false
        }
    }

    public enum class Mode{
        NA, NORMAL, BOOK, TABLETOP
    }
}
