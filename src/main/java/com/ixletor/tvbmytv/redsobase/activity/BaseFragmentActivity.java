package com.ixletor.tvbmytv.redsobase.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: keeps the task id of the app's task and feeds UtilActivity the
 * lifecycle times that its background check reads.
 */
public class BaseFragmentActivity extends AppCompatActivity {

    /** Task of the last created screen; LandingForResumeActivity brings it to the front. */
    public static int taskId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBaseCreate();
    }

    /** Creates the screen with the given layout as its content. */
    public void onCreate(Bundle savedInstanceState, int layoutResID) {
        super.onCreate(savedInstanceState);
        onBaseCreate();
        setContentView(layoutResID);
    }

    private void onBaseCreate() {
        taskId = getTaskId();
        UtilActivity.startActivity();
    }

    /** The activity itself, for calls that want a Context or an Activity. */
    public android.app.Activity me() {
        return this;
    }

    @Override
    protected void onResume() {
        UtilActivity.setActivityResumeTime();
        super.onResume();
    }

    @Override
    protected void onPause() {
        UtilActivity.setActivityPauseTime();
        super.onPause();
    }

    @Override
    protected void onStop() {
        UtilActivity.setActivityStopTime();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        UtilActivity.closeActivity();
        super.onDestroy();
    }
}
