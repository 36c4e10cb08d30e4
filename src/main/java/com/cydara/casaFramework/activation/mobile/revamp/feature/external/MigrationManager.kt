/*
 * Public entry point for the migration flow that forwards to MigrationImpl: launch the migration
 * screen, then pass the host Activity's onActivityResult arguments here so MigrationImpl can
 * decode the result for the listener.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.external

import android.app.Activity
import android.content.Intent
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.data.MigrationImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain.MigrationListener

object MigrationManager {

    fun launchActivityForMigration(activity: Activity){
        MigrationImpl.launchActivityForMigration(activity)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, migrationListener: MigrationListener){
        MigrationImpl.onActivityResult(requestCode, resultCode, data, migrationListener)
    }

}
