/*
 * Hosts the content pass PIN entry screen as a child fragment and passes the entered PIN on to
 * RedeemHelper. The layout is inflated into rootView before super.onCreateView, and the title is
 * set after it. On view creation the child is added only if no fragment with its class-name tag
 * exists yet, so it is not added twice.
 */
package com.ixletor.tvbmytv.fragment.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.ixletor.tvbmytv.fragment.PurchaseListFragment;
import com.ixletor.tvbmytv.fragment.TVBFragment;
import com.ixletor.tvbmytv.manager.RedeemHelper;
import com.redsoapp.sniper.SniperManager;
import com.cydara.casaFramework.activation.mobile.contentPassRedemption.MobileCPRInputPinFragment;
import com.cydara.mytvsuper.R;

public class RedeemFragment extends TVBFragment implements MobileCPRInputPinFragment.CPRInputPinCallback{
    public static RedeemFragment newInstance() {
        return new RedeemFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_redeem, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        setTitle(SniperManager.getAppString("cpr_redeem_service"));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After recreation the child fragment manager restores the PIN fragment itself, so adding
        // another one would stack a duplicate.
        if (getChildFragmentManager().findFragmentByTag(MobileCPRInputPinFragment.class.getSimpleName()) != null) {
            return;
        }
        FragmentTransaction childFragTrans = getChildFragmentManager().beginTransaction();
        MobileCPRInputPinFragment cprInputPinFragment = new MobileCPRInputPinFragment();

        String tag = cprInputPinFragment.getClass().getSimpleName();
        childFragTrans.replace(R.id.layout_container, cprInputPinFragment, tag);
        childFragTrans.addToBackStack(tag);
        // The transaction is committed even after state has been saved, in which case it can be
        // lost on restore.
        childFragTrans.commitAllowingStateLoss();
    }


    //CPRInputPinCallback
    @Override
    public void onNext(String pinCode) {
        RedeemHelper.toCasa(getActivity(), PurchaseListFragment.MODE_OTHER, pinCode,null);
    }
}
