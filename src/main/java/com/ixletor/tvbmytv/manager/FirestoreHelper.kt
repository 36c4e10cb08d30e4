package com.ixletor.tvbmytv.manager

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Firestore of a secondary Firebase project (the live chat's), created once under its own name.
 * applicationId is the app's package, which the project is registered for.
 */
object FirestoreHelper {

    @JvmStatic
    fun getSecondaryInstance(
        app: Context,
        name: String,
        applicationId: String,
        appId: String,
        apiKey: String,
        projectId: String,
        databaseUrl: String
    ): FirebaseFirestore {
        val firebaseApp = FirebaseApp.getApps(app).firstOrNull { it.name == name }
            ?: FirebaseApp.initializeApp(
                app,
                FirebaseOptions.Builder()
                    .setApplicationId(appId)
                    .setApiKey(apiKey)
                    .setProjectId(projectId)
                    .setDatabaseUrl(databaseUrl)
                    .build(),
                name
            )
        return FirebaseFirestore.getInstance(firebaseApp)
    }
}
