/*
 * Acts as a trampoline with no layout of its own. Whether it is newly created or receives a new
 * intent, it refreshes the tablet flag and runs resumeActivity. When it is the root of its task,
 * resumeActivity brings the task whose id is held in BaseFragmentActivity.taskId to the front. It
 * then finishes itself.
 */
package com.ixletor.tvbmytv.activity

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.redsobase.activity.BaseFragmentActivity

class LandingForResumeActivity : AppCompatActivity() {

    companion object {
        const val TAG: String = "LandingForResume"
    }

    override fun onNewIntent(intent: Intent?) {
        Log.e(
            TAG, "LandingForResume LandingForResumeActivity newIntent " +
                    " (isTaskRoot()) { " + isTaskRoot + " HomeActivity.taskId " + BaseFragmentActivity.taskId
        );
        App.updateIsTablet()
        super.onNewIntent(intent)
        resumeActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.e(
            TAG, "LandingForResume LandingForResumeActivity onCreate " +
                    " (isTaskRoot()) { " + isTaskRoot + " HomeActivity.taskId " + BaseFragmentActivity.taskId
        );
        super.onCreate(savedInstanceState)
        App.updateIsTablet()
        resumeActivity()
    }

    fun resumeActivity(){
        // Being task root means nothing sits beneath this activity, so another task is brought
        // forward explicitly. Otherwise, finishing alone reveals the activity underneath.
        if (isTaskRoot) {
            val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            am.moveTaskToFront(BaseFragmentActivity.taskId, ActivityManager.MOVE_TASK_NO_USER_ACTION);
        }
        // The guard skips finish when the activity is already finishing.
        if (!isFinishing) {
            finish()
        }
    }
}
