/*
 * Starts migration from an Activity and takes back the returned activity result, either routed to
 * a MigrationListener or read as a nullable ResultState.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain

import android.app.Activity
import android.content.Intent

import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.domain.ResultState

interface MigrationInterface {
    fun launchActivityForMigration(activity: Activity)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, migrationListener: MigrationListener)
    fun getResultState(data: Intent?): ResultState?
}
