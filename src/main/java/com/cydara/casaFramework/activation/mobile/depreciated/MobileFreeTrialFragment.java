/*
 * Shows a free-trial button; a tap requests the free-trial campaigns and, on success, pushes the
 * basic customer info fragment built from the first campaign returned. The click listener is
 * passed into the request so both callbacks can call reset on it before doing anything else. The
 * response is walked key by key: an errors object shows an alert with its code, a campaigns array
 * is parsed into Campaign objects, and any other key shows general_error. Campaign title,
 * description and terms are chosen between Chinese and English fields using Utils.isLanguageZh().
 */
package com.cydara.casaFramework.activation.mobile.depreciated;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.registration.fragment.MobileBasicCustomerInfoFragment;
import com.cydara.casaFramework.activation.mobile.utils.Campaign;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;
import com.cydara.sharedLib.activation.utils.RegisterObject;
import com.cydara.sharedLib.activation.utils.RegistrationType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileFreeTrialFragment extends Fragment {

	private static final String TAG = MobileFreeTrialFragment.class.getSimpleName();
	private View mView;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root element's layout params are not resolved
		// against the container; mView is kept so onActivityCreated can find the button.
		return mView = inflater.inflate(R.layout.fragment_mobile_free_trial, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Runs after onCreateView, which has already set mView.
		Button buttonFreeTrial = (Button) mView.findViewById(R.id.free_trial_button);
		
		buttonFreeTrial.setOnClickListener(new OnOneOffClickListener() {

			@Override
			public void onOneClick(View v) {
				// this is the anonymous listener itself, handed on so the request callbacks can
				// reset it.
				callFreeTrialCampaignApi(this);
			}
		});
	}

	private void callFreeTrialCampaignApi(final OnOneOffClickListener listener) {
		ApiRequest request = new ApiRequest(getActivity());
		request.setCallback(new ApiRequest.Callback() {
			
			@Override
			public void onSuccess(Object successData) {
				Log.d(TAG, "response: " + successData.toString());
				// reset is called before parsing, so it happens even when parsing throws below.
				listener.reset();

				JSONObject response = (JSONObject) successData;
				@SuppressWarnings("unchecked")
				Iterator<String> keys = response.keys();

				try {
					// Every key is handled, so a response with both errors and campaigns acts on
					// both in the iteration order of keys(), and each unrecognised key raises its
					// own general_error alert.
					while (keys.hasNext()) {
						String key = keys.next();

						if ("errors".equalsIgnoreCase(key)) {
							JSONObject errors = response.getJSONObject("errors");
							String code = errors.getString("code");
							promptAlertDialog(code);
						} else if ("campaigns".equalsIgnoreCase(key)) {
							JSONArray campaigns = response.getJSONArray("campaigns");

							List<Campaign> campaignList = new ArrayList<Campaign>();

							if (campaigns != null) {
								for (int i =0; i < campaigns.length(); i++) {
									JSONObject campaign = campaigns.getJSONObject(i);

									// getString throws JSONException if any of these fields is
									// absent, which sends the whole response to the catch and
									// shows parse_json_error.
									String id = campaign.getString("id");
									String code = campaign.getString("code");
									String description = campaign.getString("description");
									String titleChi = campaign.getString("title_chi");
									String titleEng = campaign.getString("title_eng");
									String longDescriptionEng = campaign.getString("long_description_eng");
									String longDescriptionChi = campaign.getString("long_description_chi");
									String tncChi = campaign.getString("terms_and_conditions_chi");
									String tncEng = campaign.getString("terms_and_conditions_eng");
									String serviceMean = campaign.getString("service_mean");

									campaignList.add(new Campaign(id, code, description, titleChi,
											titleEng, longDescriptionEng, longDescriptionChi,
											tncChi, tncEng, serviceMean));
								}

								// Only the first campaign is used; an empty array pushes nothing
								// and shows no alert.
								if (campaignList.size() > 0) {
									Campaign campaign = campaignList.get(0);
									MobileBasicCustomerInfoFragment f;
									f = new MobileBasicCustomerInfoFragment();

									RegisterObject registerObj = new RegisterObject();

									// The id arrives as a string but is stored as an int; a
									// non-numeric id throws NumberFormatException, caught below as
									// parse_json_error.
									registerObj.put("register", "campaign_id", Integer.parseInt(campaign.id));

									Bundle args = new Bundle();
									// Each of the three texts picks the _chi field when
									// Utils.isLanguageZh() is true, otherwise the _eng field.
									args.putString("campaignName",
											Utils.isLanguageZh() ? campaign.titleChi : campaign.titleEng);
									args.putString("description",
											Utils.isLanguageZh() ? campaign.longDescriptionChi : campaign.longDescriptionEng);
									args.putString("tnc",
											Utils.isLanguageZh() ? campaign.tncChi : campaign.tncEng);
									// The registration is flagged as free trial, and the register
									// object carries the campaign_id set above.
									args.putSerializable("registrationType", RegistrationType.Type.freeTrial);
									args.putSerializable("registerObject", registerObj);
									f.setArguments(args);
									((MobileActivationActivity)getActivity()).pushFragment(f);
								}
							} else {
								promptAlertDialog("parse_json_error");
							}
						} else {
							promptAlertDialog("general_error");
						}
					}
				} catch (Exception e) {
					promptAlertDialog("parse_json_error");
					e.printStackTrace();
				}

			}
			
			@Override
			public void onFailure(String failureData) {
				Log.e(TAG, "onFailure: " + failureData);
				listener.reset();
				// A failed request resets the listener and shows the general error alert.
				promptAlertDialog("general_error");
			}
		});

		// Starts the campaign request; the callback set above handles its outcome.
		request.freeTrialCampaigns();
	}
	
	protected void promptAlertDialog(String title) {
		// title is a message key such as general_error or a server error code; nothing keeps the
		// created dialog, so the constructor call is the whole action.
		new MyAlertDialog(getActivity(), title);
	}
}
