/*
 * Base for the media fragments. On attach it records the host Activity and applies FLAG_SECURE to
 * its window when VideoPlayerFactory.isWidevineL3() is true. It inflates the subclass's layout and
 * calls the subclass's initialize once the activity is created. On resume it hides the soft
 * keyboard for any focused view. Helpers replace fragments in a container and find host views or
 * the current control fragment by resource names resolved at runtime, returning false or null when
 * a lookup fails or throws.
 */
package com.cydara.media.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseMediaSupportFragment extends Fragment {
    public static final String TAG = "BaseMediaSupportFragment";

    /**
     * Set in onAttachToContext and null until the fragment is attached; subclasses use it from
     * initialize onward.
     */
    protected Activity currentlyAssociatedActivity = null;
    protected int currentTitle;

    /**
     * Only delegates; the host is captured in the Context overload below.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @Override
    public View onCreateView
            (LayoutInflater inflater,
             ViewGroup container,
             Bundle savedInstanceState) {
        // Inflating with a null parent leaves layout_* attributes on the layout's root without a
        // parent to apply to; the framework attaches the returned view itself.
        return inflater.inflate(getContentView(), null);
    }

    protected abstract int getContentView();

    protected void onAttachToContext(Context context) {
        // This cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        currentlyAssociatedActivity = (Activity) context;
        // FLAG_SECURE blocks screenshots and display on non-secure screens; if setting it fails,
        // the error is printed and attachment continues.
        if (VideoPlayerFactory.isWidevineL3()) {
            try {
                currentlyAssociatedActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                                                                 WindowManager.LayoutParams.FLAG_SECURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize runs here, after onCreateView, so subclasses can use getView() and the
        // recorded activity.
        initialize();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentlyAssociatedActivity != null) {
            View currentfocus = currentlyAssociatedActivity.getCurrentFocus();
            if (currentfocus != null) {
                InputMethodManager inputmanger =
                        (InputMethodManager) currentlyAssociatedActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(currentfocus.getWindowToken(),
                                                    InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected abstract void initialize();

    protected abstract void initialUIComponents(View v);

    /**
     * Replaces whatever the container holds and tags the new fragment with its class name.
     * commitAllowingStateLoss avoids an exception when committing after state is saved, but the
     * change may then be lost on restore.
     */
    protected void transaction(int container, Fragment fg, boolean add2bs) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(container, fg, fg.getClass().getName());
        if (add2bs) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    public boolean isChannelInfoForCurrentControlFragment() {
        try {

            // getIdentifier returns 0 when the app has no such id, hence the > 0 check. Matching
            // is by simple class name string, so renaming that class would stop the match.
            int containerIdControl2 = getResources().getIdentifier("fragment_container_control2", "id", getActivity().getPackageName());
            if (containerIdControl2 > 0) {
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(containerIdControl2);
                if (fragment != null && "ControlChannelInfoFragment".equals(fragment.getClass().getSimpleName())) {
                    Log.d(TAG, "getCurrentControlFragment" + fragment.getClass().getName());
                    Log.d(TAG, "getCurrentControlFragment" + fragment.getClass().getSimpleName());
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null getActivity() while detached, ends in false.
            e.printStackTrace();
        }
        return false;

    }


    /**
     * Looks up adQrContainer by name in the host activity and returns null when the view is absent
     * or the lookup throws, for example before attachment while the activity is null.
     */
    public ViewGroup getAdQrContainer() {
        try {
            int adQrContainerId = currentlyAssociatedActivity.getResources().getIdentifier(
                "adQrContainer", "id", currentlyAssociatedActivity.getPackageName());
           ViewGroup viewGroup  = (ViewGroup) currentlyAssociatedActivity.findViewById(adQrContainerId);
            if (viewGroup != null) {
                return viewGroup;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as getAdQrContainer, applied to danmakuContainer.
     */
    public ViewGroup getDanmakuContainer(){
        try  {
            int danmakuContainerId = currentlyAssociatedActivity.getResources().getIdentifier(
                    "danmakuContainer", "id", currentlyAssociatedActivity.getPackageName());
            ViewGroup viewGroup  = (ViewGroup) currentlyAssociatedActivity.findViewById(danmakuContainerId);
            if (viewGroup != null) {
                return viewGroup;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
