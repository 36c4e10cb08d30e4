/*
 * Turns a row id into a Firestore lookup and, for autoplay content, opens the episode detail
 * screen. The flow is two nested asynchronous callbacks. The API row response supplies a Firestore
 * document path, and the Firestore result supplies the first item's first flip. That flip's type
 * decides whether a clip id or an episode id is passed to the activity.
 */
package com.ixletor.tvbmytv.app.constant

import android.content.Intent
import api.ApplicationApi
import api.Platform
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.FirestoreMPMHelper
import com.ixletor.tvbmytv.model.ResponseMPM
import java.io.Serializable

fun handleNewPlayList(rowId: String) {
    ApplicationApi.getInstance().getRow(Platform.ANDROID, rowId) { rowStatus, rawResponse ->
        val payloadItem = rawResponse?.firstOrNull()
        val ref = payloadItem?.ref
        // A missing response, payload item, ref or document id ends the callback without any
        // Firestore request.
        val docId = ref?.documentID ?: return@getRow
        // With "rows/abc" the collection is "rows" and the document is "abc". Without a slash,
        // both calls return the whole id, so "abc" gives "abc" for both.
        val splitSlashFirst = docId.substringBefore("/")
        val splitSlashSecond = docId.substringAfter("/")
        FirestoreMPMHelper.fetchFirebaseFirestore(splitSlashFirst,
            listOf(splitSlashSecond),
            {rowStatus, rowContentList ->
                rowContentList.firstOrNull()?.let {
                    // Content that is not autoplay is ignored, and so is an empty result list.
                    if(it.autoplay){
                        val homeMpmItem = it.items?.firstOrNull()
                        val homeMpmFlip = homeMpmItem?.flips?.firstOrNull()
                        val mpmFlipItem = homeMpmFlip?.ref
                        // The launch uses whatever activity is current when the Firestore callback
                        // arrives. If none is set, nothing opens.
                        if (App.curAct != null){
                            App.curAct.startActivity(
                                Intent(
                                    App.curAct,
                                    ProgrammeDetailEpisodeActivity::class.java
                                ).apply {
                                    putExtra("targetId", "")
                                    // A flip type other than "clip" or "episode" still launches
                                    // the screen, but without a clip or episode id.
                                    if ("clip" == homeMpmFlip?.type) {
                                        putExtra("clipId", mpmFlipItem)
                                    } else if (homeMpmFlip?.type ?: "" == "episode") {
                                        putExtra("episodeId", mpmFlipItem)
                                    }
                                    putExtra("isAutoPlay", true)
                                    // The whole row content object is passed as the editorial
                                    // extra, so it must be Serializable or this cast throws.
                                    putExtra("editorial", it as Serializable)
                                }
                            )
                        }
                    }
                }
            },
            { errorCode -> }
        )
    }
}
