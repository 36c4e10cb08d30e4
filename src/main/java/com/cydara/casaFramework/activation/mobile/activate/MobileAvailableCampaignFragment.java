/*
 * Lists the campaigns unlocked by an activation code and sends the user on once one is chosen. The
 * basic and premium arrays arrive as JSON strings in the arguments. Gson parses them into one
 * list, basic entries first, and an entry with every field null is appended. The adapter draws
 * each real campaign with a select button and draws that last entry as a back row. A selection
 * follows one of three paths. Outside the member zone it opens MobileBasicCustomerInfoFragment. In
 * the member zone with an ID missing, it checks the hkid field and calls the update API before
 * opening MobileTopUpDetailFragment. Otherwise it opens MobileTopUpDetailFragment directly.
 * getBundle fills the shared bundle field for whichever screen comes next.
 */
package com.cydara.casaFramework.activation.mobile.activate;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.GeneralActivity;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.depreciated.MobileTopUpDetailFragment;
import com.cydara.casaFramework.activation.mobile.registration.fragment.MobileBasicCustomerInfoFragment;
import com.cydara.casaFramework.activation.mobile.utils.InputFieldEditText;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.network.model.AvailableCampaign;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;
import com.cydara.sharedLib.activation.utils.RegisterObject;
import com.cydara.sharedLib.activation.utils.RegistrationType;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MobileAvailableCampaignFragment extends Fragment{
  private final static String TAG = MobileAvailableCampaignFragment.class.getSimpleName();

  private View mView;
  private Bundle bundle;

  private ProgressDialog dialog;

  private String activationCode;
  private String basicJsonString;
  private String premiumJsonString;
  private String template;
  /**
   * The number of basic campaigns, which is the index where the premium entries start;
   * campaignType is derived from it.
   */
  private Integer basicNumber = 0;
  private boolean isFromMemberZone;
  private View hkidLayout;
  private InputFieldEditText hkid;
  /**
   * Read from the arguments; together with isFromMemberZone it decides whether the ID field is
   * shown and checked on select.
   */
  private boolean isHkidMissing;

  @Override
  public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
    mView = _inflater.inflate(R.layout.fragment_mobile_available_campaign, null);
    return mView;
  }

  @Override
  public void onActivityCreated (Bundle _savedInstanceState) {
    super.onActivityCreated(_savedInstanceState);
    // initUI must come first, because setUI may make hkidLayout visible.
    initUI();
    setUI();

  }

  private void initUI() {
    hkidLayout = mView.findViewById(R.id.hkid_layout);
    // The wrapper supplies the emptiness check, validity check, background highlight and input
    // value used when a campaign is selected.
    hkid = new InputFieldEditText("id_value",
            (EditText)mView.findViewById(R.id.hkid),
            mView.findViewById(R.id.hkid),
            true);
  }

  private void setUI() {
    bundle = getArguments();
    if (bundle != null) {
      isFromMemberZone = bundle.getBoolean("isFromMemberZone");
      isHkidMissing = bundle.getBoolean("isHkidMissing");
      if (isFromMemberZone) {
        TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", "topup/code/camplist");
        ((GeneralActivity) getActivity()).setActionBarTitle(getString(R.string.available_basic_campaign_title));
        ((GeneralActivity) getActivity()).showBackButton(true);
        // The ID field appears only for member zone entry with the missing flag, which is the same
        // pair of conditions the select handler checks.
        if (isHkidMissing) {hkidLayout.setVisibility(View.VISIBLE);}
      }

      basicJsonString = bundle.getString("availableBasicCampaigns");
      premiumJsonString = bundle.getString("availablePremiumCampaigns");
      template = bundle.getString("template");
      activationCode = bundle.getString("activationCode");

      Gson gson = new Gson();
      Type type = new TypeToken<List<AvailableCampaign>>(){}.getType();
      ArrayList<AvailableCampaign> campaignArrayList  = gson.fromJson(basicJsonString, type);
      // Counted before the premium list is appended. For example, 2 basic and 3 premium give
      // basicNumber 2, premium at positions 2 to 4, and the back row at 5.
      basicNumber = campaignArrayList.size();
      // The cast relies on Gson building a List target as an ArrayList.
      campaignArrayList.addAll((ArrayList<AvailableCampaign>)gson.fromJson(premiumJsonString, type));
      // empty entry at the end is rendered as the back button row
      AvailableCampaign appendObj = new AvailableCampaign(null, null, null, null);
      // Its id is null, which is how getView tells the back row apart from real campaigns.
      campaignArrayList.add(appendObj);

      initListView(campaignArrayList);

    } else {
      // Without arguments no adapter is set, so the list stays empty.
      bundle = new Bundle();
    }
  }

  private void initListView(ArrayList<AvailableCampaign> _list) {
    ListView listView = (ListView)mView.findViewById(R.id.available_campaign_list_view);
    AvailableCampaignAdapter adapter = new AvailableCampaignAdapter(_list);
    listView.setAdapter(adapter);
  }

  private void callUpdateApi(final AvailableCampaign _campaign, final OnOneOffClickListener _listener, final int _position) {
    // An indeterminate, non-cancelable progress dialog that both callbacks dismiss.
    dialog = ProgressDialog.show(getActivity(), getString(R.string.loading), getString(R.string.please_wait), true);
    // A new request object is made here, unlike the shared instance used on the code screen.
    ApiRequest apiRequest = new ApiRequest(getActivity());
    apiRequest.setCallback(new ApiRequest.Callback() {
      @Override
      public void onSuccess(Object _object) {
        Log.d(TAG, "response: " + _object.toString());
        _listener.reset();
        if (dialog != null) { dialog.dismiss(); }
        // Success and failure (below) push the same detail screen with the same extras, so the
        // update result never blocks navigation.
        Fragment fragment = new MobileTopUpDetailFragment();
        Bundle bundle = getBundle(_campaign);
        bundle.putString("effectiveDate", _campaign.effective_date);
        // Positions at or above basicNumber are premium. With basicNumber 2, position 1 gives
        // basic and position 2 gives premium.
        bundle.putString("campaignType", _position >= basicNumber ? "premium" : "basic");
        fragment.setArguments(bundle);
        ((GeneralActivity)getActivity()).pushFragment(fragment);
      }

      @Override
      public void onFailure(String _failureMsg) {
        Log.d(TAG, "onFailure: " + _failureMsg.toString());
        _listener.reset();
        if (dialog != null) { dialog.dismiss(); }
        Fragment fragment = new MobileTopUpDetailFragment();
        Bundle bundle = getBundle(_campaign);
        bundle.putString("effectiveDate", _campaign.effective_date);
        bundle.putString("campaignType", _position >= basicNumber ? "premium" : "basic");
        fragment.setArguments(bundle);
        ((GeneralActivity)getActivity()).pushFragment(fragment);
      }
    });
    // The ID typed into the field is the value sent with the update.
    apiRequest.update(hkid.getInputValue());
  }

  private class AvailableCampaignAdapter extends BaseAdapter {
    ArrayList<AvailableCampaign> campaignList;

    AvailableCampaignAdapter(ArrayList<AvailableCampaign> _list) {
      this.campaignList = _list;
    }

    @Override
    public int getCount() {
      // The count includes the appended back row.
      if (campaignList != null) {return campaignList.size(); }
      return 0;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public Object getItem(int position) {
      if (campaignList != null) {return campaignList.get(position); }
      return null;
    }

    @Override
    public View getView(final int _position, View _convertView, ViewGroup _parent) {
      final AvailableCampaign campaign = (AvailableCampaign) getItem(_position);
      Log.d(TAG, "real position: " + _position);
      LayoutInflater layoutInflater = getActivity().getLayoutInflater();
      View view;
      // No convertView is reused, so a new row is inflated on every call.
      if (campaign.id != null) {
        view = layoutInflater.inflate(R.layout.mobile_available_campaign_item, _parent, false);
        View selectButton = view.findViewById(R.id.select);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView longDescription = (TextView) view.findViewById(R.id.long_description);
        // The Chinese or English title and description are chosen from the current language
        // setting.
        title.setText(Utils.isLanguageZh() ? campaign.campaign.title_chi : campaign.campaign.title_eng);
        longDescription.setText(Utils.isLanguageZh() ? campaign.campaign.long_description_chi : campaign.campaign.long_description_eng);

        selectButton.setOnClickListener(new OnOneOffClickListener() {
          @Override
          public void onOneClick(View v) {
            // Outside the member zone the select goes straight to registration, with no ID check
            // and no update call.
            if (isFromMemberZone) {
              if (isHkidMissing) {
                // The field must be both non-empty and valid. Otherwise the listener is reset, an
                // error message appears and the field is highlighted.
                if (!hkid.isEmpty() && hkid.isValidValue()) {
                  // The listener is handed on so that the API callbacks reset it after the reply.
                  callUpdateApi(campaign, this, _position);
                } else {
                  reset();
                  promptAlertDialogWithMessage(getString(R.string.error_missing_hkid));
                  hkid.changeBackground(true);
                }
              } else {
                reset();
                Fragment fragment = new MobileTopUpDetailFragment();
                Bundle bundle = getBundle(campaign);
                bundle.putString("effectiveDate", campaign.effective_date);
                bundle.putString("campaignType", _position >= basicNumber ? "premium" : "basic");
                fragment.setArguments(bundle);
                ((GeneralActivity)getActivity()).pushFragment(fragment);
              }
            } else {
              reset();
              // This path adds neither effectiveDate nor campaignType to the bundle.
              Fragment fragment = new MobileBasicCustomerInfoFragment();
              fragment.setArguments(getBundle(campaign));
              ((MobileActivationActivity)getActivity()).pushFragment(fragment);

            }
          }
        });
      } else {
        // The back row's button does the same as the system back action.
        view = layoutInflater.inflate(R.layout.mobile_back_button, _parent, false);
        ((Button)view.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            getActivity().onBackPressed();
          }
        });
      }

      return view;
    }
  }

  /**
   * Writes into the fragment's bundle field and returns that same object, so it still holds the
   * original arguments. A later selection overwrites the same keys.
   */
  private Bundle getBundle(AvailableCampaign _campaign) {
    RegisterObject registerObject = new RegisterObject();
    registerObject.put("register", "pin", activationCode);
    // The chosen campaign's campaign_id is stored under this key whether it came from the basic or
    // the premium list.
    registerObject.put("register", "basic_campaign_id", _campaign.campaign_id);
    bundle.putString("campaignName", Utils.isLanguageZh()? _campaign.campaign.title_chi : _campaign.campaign.title_eng);
    bundle.putString("description", Utils.isLanguageZh()? _campaign.campaign.long_description_chi : _campaign.campaign.long_description_eng);
    bundle.putString("tnc", Utils.isLanguageZh()? _campaign.campaign.terms_and_conditions_chi : _campaign.campaign.terms_and_conditions_eng);
    bundle.putString("campaignCode", _campaign.campaign.code);
    // Only a template equal to "short" (ignoring case) gives shortRedemption; any other value,
    // null included, gives longRedemption.
    bundle.putSerializable("registrationType","short".equalsIgnoreCase(template) ? RegistrationType.Type.shortRedemption: RegistrationType.Type.longRedemption);
    bundle.putSerializable("registerObject", registerObject);

    return bundle;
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
