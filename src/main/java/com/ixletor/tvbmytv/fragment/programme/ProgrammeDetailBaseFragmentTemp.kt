/*
 * Base fragment for programme detail screens: it holds the programme, its recommendation data and
 * a recommendation flag as protected state for subclasses, plus three string tags.
 */
package com.ixletor.tvbmytv.fragment.programme

import com.ixletor.tvbmytv.fragment.TVBFragment
import com.ixletor.tvbmytv.model.ProgrammeItem
import com.ixletor.tvbmytv.model.ProgrammeVideo
import com.ixletor.tvbmytv.model.jackson.ProgrammeRecommendation

open class ProgrammeDetailBaseFragmentTemp : TVBFragment() {

    companion object {
        const val TOPLAYERPAGE = "toPlayerPage"
        const val TOCATEGORY = "toCategory"
        const val TODOWNLOAD = "toDownload"
    }

    protected var programmeItem : ProgrammeItem? = null
    protected var recommendationList : ArrayList<ProgrammeRecommendation.Content> = arrayListOf()
    protected var programmeRecommendation: ProgrammeRecommendation? = null
    protected var libShowRecommendation : Boolean = true

    /**
     * The default does nothing and returns true, so a subclass must override it to open a player.
     */
    protected open fun goPlayerPage(programmeVideo: ProgrammeVideo?): Boolean {
        return true
    }

}
