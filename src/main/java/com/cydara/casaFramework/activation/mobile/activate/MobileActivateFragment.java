/*
 * Takes an activation code typed by the user, sends it to the server through the shared
 * ApiRequest, and turns the JSON reply into either an error dialog or a push of
 * MobileAvailableCampaignFragment. The reply's two campaign arrays, the template and the code
 * travel to that screen as strings in the bundle field. Member zone entry (the isFromMemberZone
 * argument) relabels the screen and reuses the incoming arguments as that bundle, so the flag
 * reaches the next screen. The Next button is a one-off listener that is reset once the request
 * completes or the input is rejected.
 */
package com.cydara.casaFramework.activation.mobile.activate;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.GeneralActivity;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;
import com.cydara.sharedLib.activation.utils.Sniper;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileActivateFragment extends Fragment{
  private final static String TAG = MobileActivateFragment.class.getSimpleName();

  private View mView;
  /**
   * The incoming arguments in member zone entry, otherwise a new empty Bundle; it is filled with
   * the reply's data and becomes the campaign screen's arguments.
   */
  private Bundle bundle;

  private Button next;
  private Button back;
  private View dummyView;
  private TextView activateCodeTitle;
  private EditText activationCode;
  private TextView activateCodeMessage;
  private Button activateCodeNext;

  @Override
  public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
    mView = _inflater.inflate(R.layout.fragment_mobile_activate, null);
    return mView;
  }

  @Override
  public void onActivityCreated (Bundle _savedInstanceState) {
    super.onActivityCreated(_savedInstanceState);
    // The top navigation is shown only when the host is MobileActivationActivity; other hosts are
    // left unchanged.
    if (getActivity() instanceof MobileActivationActivity) {
      ((MobileActivationActivity)getActivity()).setNavTopVisibility(true);
    }


    // initUI must run first, because setUI and setListeners use the view fields it fills.
    initUI();
    setUI();
    setListeners();
  }

  private void initUI() {
    activationCode = (EditText)mView.findViewById(R.id.enter_the_activation_code);
    next = (Button)mView.findViewById(R.id.next);
    back = (Button)mView.findViewById(R.id.back);
    dummyView = mView.findViewById(R.id.dummy_view);

    activateCodeTitle = (TextView) mView.findViewById(R.id.activate_code_title);
    activateCodeMessage = (TextView) mView.findViewById(R.id.activate_code_message);
    // The same id as next, so both fields refer to one button; setUI relabels it through this
    // field.
    activateCodeNext = (Button)mView.findViewById(R.id.next);
  }

  private void setUI() {
    bundle = getArguments();
    // A missing bundle or a false flag both take the else branch below.
    if (bundle != null && bundle.getBoolean("isFromMemberZone")) {
      TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", "topup/code");
      ((GeneralActivity) getActivity()).setActionBarTitle(getString(R.string.member_profile));
      ((GeneralActivity) getActivity()).showBackButton(R.drawable.btn_nav_back);
      ((GeneralActivity) getActivity()).showLogoutButton(false);
      back.setVisibility(View.GONE);
      dummyView.setVisibility(View.VISIBLE);

      activateCodeTitle.setText(getString(R.string.member_zone_activate_code_title));
      activateCodeMessage.setText(getString(R.string.member_zone_activate_code_message));
      activateCodeNext.setText(getString(R.string.member_zone_next));
      activationCode.setHint(getString(R.string.member_zone_enter_the_activation_code));
    }else {
      // This also replaces arguments that exist but lack the flag, so nothing from them is
      // forwarded.
      bundle = new Bundle();
    }
  }

  private void setListeners() {
    next.setOnClickListener(new OnOneOffClickListener() {
      @Override
      public void onOneClick(View v) {
        // Only a completely empty field is rejected here; text made only of spaces is still sent
        // to the server.
        if(!"".equalsIgnoreCase(activationCode.getText().toString())) {
          callCheckPinCardApi(this);
        } else {
          promptAlertDialogWithMessage(getString(R.string.error_hardcode_error_code_not_input_pin));
          // No request is made on this path, so the listener is reset here to accept the next
          // click.
          reset();
        }
      }
    });

    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().onBackPressed();
      }
    });
  }

  private void callCheckPinCardApi(final OnOneOffClickListener _listener) {
    // getInstance hands back a shared object, so the callback is set on every call before
    // checkPinCard starts the request.
    ApiRequest apiRequest = ApiRequest.getInstance(getActivity());
    apiRequest.setCallback(new ApiRequest.Callback() {
      @Override
      public void onSuccess(Object _object) {
        Log.d(TAG, "response: " + _object.toString());
        // The reset comes first so that the button works again whatever the reply contains.
        _listener.reset();
        // A reply that arrives after the user has left this screen is dropped.
        if (!isAdded()) return;
        JSONObject jsonObject = (JSONObject)_object;
        Iterator<String> keys = jsonObject.keys();
        try {
          // Every top-level key is handled in turn, and any key other than errors or pin_card
          // shows parse_json_error, so a reply with several keys can open several dialogs.
          while (keys.hasNext()) {
            String key = keys.next();
            if ("errors".equalsIgnoreCase(key)) {
              JSONObject errorJSON = jsonObject.getJSONObject("errors");
              String code = errorJSON.getString("code");
              promptAlertDialog(code);
            } else if ("pin_card".equalsIgnoreCase(key)) {
              JSONObject pinCardJSON = jsonObject.getJSONObject("pin_card");
              // With both arrays absent a fixed error code is shown and the loop moves on. With
              // only one present, getJSONArray throws and the catch shows parse_json_error.
              if (!pinCardJSON.has("available_basic_campaigns") && !pinCardJSON.has("available_premium_campaigns")) {
                promptAlertDialog("20030906");
                continue;
              }

              JSONArray availableBasicCmp = pinCardJSON.getJSONArray("available_basic_campaigns");
              JSONArray availablePrcCmp = pinCardJSON.getJSONArray("available_premium_campaigns");

              // One entry in either array is enough: an empty basic array with one premium
              // campaign still opens the list, and only two empty arrays give the text message
              // below.
              if (availableBasicCmp.length() > 0 || availablePrcCmp.length() > 0) {
                Fragment fragment = new MobileAvailableCampaignFragment();
                bundle.putString("availableBasicCampaigns", availableBasicCmp.toString());
                bundle.putString("availablePremiumCampaigns", availablePrcCmp.toString());
                // A pin_card without template makes getString throw, which also ends in
                // parse_json_error.
                bundle.putString("template", pinCardJSON.getString("template"));
                bundle.putString("activationCode", activationCode.getText().toString());
                fragment.setArguments(bundle);
                ((BaseActivity) getActivity()).pushFragment(fragment);
              } else {
                promptAlertDialogWithMessage(Sniper.getSniperString(getActivity(), R.string.topup_app_text_3));
              }
            } else {
              promptAlertDialog("parse_json_error");
            }
          }
        } catch (JSONException e) {
          // The catch ends the loop, so keys after the bad one are not handled.
          promptAlertDialog("parse_json_error");
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(String _failureMsg) {
        Log.e(TAG, "onFailure: " + _failureMsg);
        _listener.reset();
        if (!isAdded()) return;
        // Every transport failure shows the same general_error code.
        promptAlertDialog("general_error");
      }
    });
    apiRequest.checkPinCard(activationCode.getText().toString());
  }

  private void promptAlertDialog(String _code) {
    // The dialog is built from the error code alone.
    new MyAlertDialog(getActivity(), _code);
  }

  private void promptAlertDialogWithMessage(String _errorMsg) {
    // Takes a ready-made message and the OK label, with the other arguments null.
    new MyAlertDialog(getActivity(),
            null,
            _errorMsg,
            getString(R.string.error_ok),
            null,
            null);
  }
}
