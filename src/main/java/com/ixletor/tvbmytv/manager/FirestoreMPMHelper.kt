package com.ixletor.tvbmytv.manager

import android.util.Log
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.ixletor.tvbmytv.model.ResponseMPM
import com.ixletor.tvbmytv.util.kmm.model.extension.KmmUtil

/**
 * Reads MPM editorial rows from Firestore: the documents with the given ids in one collection.
 */
object FirestoreMPMHelper {
    private const val TAG = "FirestoreMPMHelper"

    /**
     * Calls success with the collection name and the rows found, in the order of ids (ids with no
     * document are left out), or fail with the collection name when the query fails.
     */
    @JvmStatic
    fun fetchFirebaseFirestore(
        collection: String,
        ids: List<String>,
        success: (String, List<ResponseMPM.NewHomeMPMBase>) -> Unit,
        fail: (String) -> Unit
    ) {
        if (ids.isEmpty()) {
            success(collection, emptyList())
            return
        }
        FirebaseFirestore.getInstance().collection(collection)
            .whereIn(FieldPath.documentId(), ids)
            .get()
            .addOnSuccessListener { snapshot ->
                val byId = HashMap<String, ResponseMPM.NewHomeMPMBase>()
                for (document in snapshot.documents) {
                    try {
                        val row = KmmUtil.kotlinxJson.decodeFromString(
                            ResponseMPM.NewHomeMPMBase.serializer(), Gson().toJson(document.data)
                        )
                        byId[document.id] = row
                    } catch (e: Exception) {
                        Log.w(TAG, "skipped row ${document.id}: ${e.message}")
                    }
                }
                success(collection, ids.mapNotNull { byId[it] })
            }
            .addOnFailureListener {
                Log.w(TAG, "fetch $collection failed: ${it.message}")
                fail(collection)
            }
    }
}
