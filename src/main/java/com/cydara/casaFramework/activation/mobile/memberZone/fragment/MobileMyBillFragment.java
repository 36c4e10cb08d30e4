/*
 * Inflates the bill screen's layout and logs when its activity is created; it loads no data and
 * attaches no listeners.
 */
package com.cydara.casaFramework.activation.mobile.memberZone.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;

public class MobileMyBillFragment extends Fragment {
    private static final String TAG = "MobileMyBillFragment";

    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes aren't applied; the view is
        // kept in mView.
        mView = inflater.inflate(R.layout.fragment_mobile_my_bill, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d(TAG, "my bill onActivityCreated()");

    }

    /**
     * Builds a MyAlertDialog from the activity and the given error code without keeping the
     * instance.
     */
    private void promptAlertDialog(String errorCode){
        new MyAlertDialog(getActivity(), errorCode);
    }
}
