/*
 * Holds editorial entries loaded through FirestoreMPMHelper in one map keyed by the path the
 * helper reports back. fetchData merges each reply into that map, and getData and isEmpty later
 * look an entry up by a combined "path/recomName" id. clear empties the map, so entries from
 * earlier fetches stay until it is called.
 */
package com.ixletor.tvbmytv.view_model.page_repo

import com.ixletor.tvbmytv.manager.FirestoreMPMHelper
import com.ixletor.tvbmytv.model.ResponseMPM

class PageEditorialRepo {
    val MAX_FIRESTORE_QUERY_SIZE = 10
    /**
     * A reply for a path that is already present is appended to its list, so repeated fetches for
     * one path accumulate entries.
     */
    private val pathToEditorialList = HashMap<String, ArrayList<ResponseMPM.NewHomeMPMBase>>()

    fun clear() {
        pathToEditorialList.clear()
    }

    fun fetchData(
        editorialPath: String,
        refs: List<String>,
        successCallback: () -> Unit,
        failCallback: () -> Unit,
        isLastChunk: Boolean = true,
    ) {
        // Refs are split into groups of at most 10 and each group is fetched by its own call. For
        // example, 25 refs become 10, 10 and 5. successCallback or failCallback is invoked once,
        // after every group has replied.
        if (refs.size > MAX_FIRESTORE_QUERY_SIZE) {
            val refsList: List<List<String>> = refs.chunked(MAX_FIRESTORE_QUERY_SIZE)
            // remaining and failed are captured by the callbacks of every group, so one failed
            // group makes the final result failCallback even when the other groups succeed.
            var remaining = refsList.size
            var failed = false
            refsList.forEach { ref ->
                fetchData(editorialPath, ref, {
                    remaining--
                    if (remaining == 0) {
                        if (failed) failCallback.invoke() else successCallback.invoke()
                    }
                }, {
                    failed = true
                    remaining--
                    if (remaining == 0) {
                        failCallback.invoke()
                    }
                }, isLastChunk)
            }
            return
        } else {
            FirestoreMPMHelper.fetchFirebaseFirestore(
                editorialPath,
                refs,
                { path, latestContents ->
                    if (pathToEditorialList.containsKey(path)) {
                        pathToEditorialList[path]?.addAll(latestContents)
                    } else {
                        pathToEditorialList[path] = ArrayList(latestContents)
                    }

                    if (isLastChunk) {
                        successCallback.invoke()
                    }
                },
                { path ->
                    if (!pathToEditorialList.containsKey(path)) {
                        // A failed path still gets an empty list, so the key exists and a later
                        // successful reply for it appends to that list.
                        pathToEditorialList[path] = ArrayList()
                    }
                    if (isLastChunk) {
                        failCallback.invoke()
                    }
                }
            )
        }
    }

    fun isEmpty(documentId: String): Boolean {
        // True both when no entry matches and when the matching entry has null or empty items.
        return getData(documentId)?.items.isNullOrEmpty()
    }

    fun getData(documentId: String): ResponseMPM.NewHomeMPMBase? {
        // For example "home/top" gives path "home" and recomName "top". With no slash, both parts
        // are the whole id.
        val editorialPath = documentId.substringBefore("/")
        val recomName = documentId.substringAfter("/")
        return pathToEditorialList[editorialPath]?.find { it.recomName == recomName }
    }
}
