package com.cydara.casaFramework.activation.mobile.payment.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.sharedLib.activation.utils.Sniper;

/**
 * Result page of the card expiry update: success, or failure with the server's error code when
 * there is one. Its button closes the activity, with RESULT_OK after a success.
 */
public class UpdateCardExpiryDateResultFragment extends Fragment {

    private static final String KEY_SUCCESS = "success";
    private static final String KEY_CODE = "code";

    public static UpdateCardExpiryDateResultFragment newInstance() {
        UpdateCardExpiryDateResultFragment instance = new UpdateCardExpiryDateResultFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_SUCCESS, true);
        instance.setArguments(args);
        return instance;
    }

    public static UpdateCardExpiryDateResultFragment newInstance(String code) {
        UpdateCardExpiryDateResultFragment instance = new UpdateCardExpiryDateResultFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_SUCCESS, false);
        args.putString(KEY_CODE, code);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_card_expiry_date_result, container, false);
        final boolean success = requireArguments().getBoolean(KEY_SUCCESS);
        String code = requireArguments().getString(KEY_CODE);

        TextView title = view.findViewById(R.id.card_expiry_date_update_title);
        TextView message = view.findViewById(R.id.card_expiry_date_update_result);
        Button button = view.findViewById(R.id.card_expiry_date_update_result_button);

        title.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.card_expiry_date_update_title));
        if (success) {
            message.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.payment_info_update_success));
            button.setText(R.string.payment_info_update_success_button);
        } else {
            message.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.card_expiry_date_update_fail)
                    + (code != null ? "\n" + Sniper.getSniperStringGeneral(getActivity(), R.string.purchase_error_code) + ": " + code : ""));
            button.setText(R.string.payment_info_update_fail_button);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                    getActivity().finish();
                }
            }
        });
        return view;
    }
}
