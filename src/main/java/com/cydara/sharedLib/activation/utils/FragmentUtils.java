/*
 * Wraps single fragment transactions on an activity's support FragmentManager: each helper begins
 * a transaction, applies one operation, optionally records it on the back stack under a name, and
 * commits. Commits are asynchronous, so a change appears only once the manager runs pending
 * transactions, and a lookup such as getDisplayingFragment made straight after may still see the
 * old state. Most helpers use commit(), which throws IllegalStateException once the activity has
 * saved its state. The replace helpers use commitAllowingStateLoss(), which doesn't throw but may
 * lose the change if the activity is restored.
 */
package com.cydara.sharedLib.activation.utils;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {

    private static final String TAG = "FragmentUtils";

    /**
     * Output fragment's states on logcat
     *
     * @param f the fragment to inspect; nothing is logged when null
     */
    public static void printFragmentStates(final Fragment f) {
        if (f == null) return;
        Log.d(TAG, f.getClass().getSimpleName() + ".isAdded() : " + f.isAdded());
        Log.d(TAG, f.getClass().getSimpleName() + ".isDetached() : " + f.isDetached());
        Log.d(TAG, f.getClass().getSimpleName() + ".isHidden() : " + f.isHidden());
        Log.d(TAG, f.getClass().getSimpleName() + ".isInLayout() : " + f.isInLayout());
        Log.d(TAG, f.getClass().getSimpleName() + ".isRemoving() : " + f.isRemoving());
        Log.d(TAG, f.getClass().getSimpleName() + ".isResumed() : " + f.isResumed());
        Log.d(TAG, f.getClass().getSimpleName() + ".isVisible() : " + f.isVisible());
    }

    /**
     * Adding to a container that already holds a fragment places the new one on top instead of
     * removing the old one, and without a back stack entry, back press won't undo it.
     */
    public static void add(FragmentActivity activity, Fragment fragment, int containerViewId, String tag) {
        FragmentTransaction m = activity.getSupportFragmentManager().beginTransaction();
        m.add(containerViewId, fragment, tag);
        m.commit();
    }

    /**
     * The named back stack entry lets back press or popBackStackUntil reverse the add, which
     * removes the fragment again.
     */
    public static void add(FragmentActivity activity, Fragment fragment, int containerViewId, String tag, String backStackName) {
        FragmentTransaction m = activity.getSupportFragmentManager().beginTransaction();
        m.add(containerViewId, fragment, tag);
        m.addToBackStack(backStackName);
        m.commit();
    }

    public static void remove(final FragmentActivity activity, final Fragment fragment) {
        FragmentTransaction m = activity.getSupportFragmentManager().beginTransaction();
        m.remove(fragment);
        m.commit();
    }

    public static void remove(final FragmentActivity activity, final Fragment fragment, final String backStackName) {
        FragmentTransaction m = activity.getSupportFragmentManager().beginTransaction();
        m.remove(fragment);
        m.addToBackStack(backStackName);
        m.commit();
    }

    /**
     * Unlike add, replace removes every fragment currently added to the container before adding
     * the new one.
     */
    public static void replace(FragmentActivity activity, Fragment fragment, int containerViewId, String tag) {
        FragmentTransaction m = activity.getSupportFragmentManager().beginTransaction();
        m.replace(containerViewId, fragment, tag);
        m.commitAllowingStateLoss();
    }

    public static void replace(FragmentActivity activity, Fragment fragment, int containerViewId, String tag, String backStackName) {
        FragmentTransaction m = activity.getSupportFragmentManager().beginTransaction();
        m.replace(containerViewId, fragment, tag);
        m.addToBackStack(backStackName);
        m.commitAllowingStateLoss();
    }

    public static void attach(final FragmentActivity activity, final Fragment fragment) {
        FragmentTransaction m = activity.getSupportFragmentManager().beginTransaction();
        m.attach(fragment);
        m.commit();
    }

    public static void attach(final FragmentActivity activity, final Fragment fragment, final String backStackName) {
        FragmentTransaction m = activity.getSupportFragmentManager().beginTransaction();
        m.attach(fragment);
        m.addToBackStack(backStackName);
        m.commit();
    }

    public static void detach(final FragmentActivity activity, final Fragment fragment) {
        FragmentTransaction m = activity.getSupportFragmentManager().beginTransaction();
        m.detach(fragment);
        m.commit();
    }

    public static void detach(final FragmentActivity activity, final Fragment fragment, final String backStackName) {
        FragmentTransaction m = activity.getSupportFragmentManager().beginTransaction();
        m.detach(fragment);
        m.addToBackStack(backStackName);
        m.commit();
    }

    /**
     * show and hide only change visibility: the fragment stays added and no back stack entry is
     * made, so back press won't reverse them.
     */
    public static void show(final FragmentActivity activity, final Fragment fragment) {

        FragmentTransaction m = activity.getSupportFragmentManager().beginTransaction();
        m.show(fragment);
        m.commit();
    }

    public static void hide(final FragmentActivity activity, final Fragment fragment) {

        FragmentTransaction m = activity.getSupportFragmentManager().beginTransaction();
        m.hide(fragment);
        m.commit();
    }

    /**
     * The name is matched against back stack entry names, not fragment tags. Flag 0 pops the
     * entries above the named one and leaves it on top, an unknown name pops nothing, and the pop
     * runs asynchronously like the commits.
     */
    public static void popBackStackUntil(FragmentActivity activity, String tag) {
        activity.getSupportFragmentManager().popBackStack(tag, 0);
    }

    public static void clearBackStack(FragmentActivity activity) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving only the fragments
        // that were added without a back stack entry.
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Returns the topmost fragment added to the container with this view id, or null if there is
     * none, and transactions still pending aren't reflected yet.
     */
    public static Fragment getDisplayingFragment(final FragmentActivity activity, int viewId) {
        return activity.getSupportFragmentManager().findFragmentById(viewId);
    }
}
