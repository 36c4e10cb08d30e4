package com.ixletor.tvbmytv.redsobase.activity;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixletor.tvbmytv.activity.TVBFragmentActivity;
import com.ixletor.tvbmytv.redsobase.util.network.ServerTaskManager;

/**
 * Base of the screen fragments: the inflated rootView, the fragment's server task manager, and the
 * loading spinner, which by default is the host screen's.
 */
public class BaseFragment extends Fragment {

    public View rootView;
    protected ServerTaskManager stm = new ServerTaskManager();

    public void showLoading() {
        if (getActivity() instanceof TVBFragmentActivity) {
            ((TVBFragmentActivity) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof TVBFragmentActivity) {
            ((TVBFragmentActivity) getActivity()).hideLoading();
        }
    }

    /** A short message to the user, as a toast. */
    public void showMsg(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        stm.killAll();
        super.onDestroy();
    }
}
