package com.ixletor.tvbmytv.feature.upsell;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletor.tvbmytv.activity.HomeActivity;
import com.ixletor.tvbmytv.fragment.TVBFragment;
import com.ixletor.tvbmytv.manager.MenuMode;
import com.ixletor.tvbmytv.manager.SideMenuManagerNew;
import com.cydara.mytvsuper.R;

/**
 * The "purchase completed" page of PurchaseFinishActivity: a thank-you line, the extra information
 * the purchase returned, and a button back to home.
 */
public class PurchaseFinishFragment extends TVBFragment {
    static final String ARG_MORE_INFO = "ARG_MORE_INFO";
    static final String ARG_IS_TVOD = "ARG_IS_TVOD";
    static final String ARG_PAYMENT_METHOD = "ARG_PAYMENT_METHOD";

    public static PurchaseFinishFragment newInstance(String moreInfo, boolean isTvod, String paymentMethod) {
        Bundle args = new Bundle();
        args.putString(ARG_MORE_INFO, moreInfo);
        args.putBoolean(ARG_IS_TVOD, isTvod);
        args.putString(ARG_PAYMENT_METHOD, paymentMethod);
        PurchaseFinishFragment fragment = new PurchaseFinishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_purchase_finish, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        String moreInfo = getArguments() == null ? null : getArguments().getString(ARG_MORE_INFO);
        TextView textMoreInfo = rootView.findViewById(R.id.textPurchaseFinishMoreInfo);
        if (TextUtils.isEmpty(moreInfo)) {
            textMoreInfo.setVisibility(View.GONE);
        } else {
            textMoreInfo.setText(moreInfo);
        }

        rootView.findViewById(R.id.buttonPurchaseFinishDone).setOnClickListener(v -> {
            SideMenuManagerNew.INSTANCE.selectItem(MenuMode.HOME);
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            requireActivity().finish();
        });
        return rootView;
    }
}
