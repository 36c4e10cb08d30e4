/*
 * Shows a read-only confirmation page of the registration data collected so far, then submits it.
 * When the host activity is created, the views are looked up, the input fields are filled from the
 * RegisterObject carried in the fragment arguments and locked, and the click handlers are
 * attached. Pressing next validates the fields and copies their values back into the register
 * object. Depending on the registration type, it then calls one of the register APIs or, when the
 * arguments ask for the payment gateway, confirms with a dialog and pushes the card entry
 * fragment. One ApiRequest callback handles every API reply, moving to the subscription
 * confirmation fragment on a customer result or showing an alert on errors.
 */
package com.cydara.casaFramework.activation.mobile.registration.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.payment.fragment.NewPaymentGatewayFragment;
import com.cydara.casaFramework.activation.mobile.registration.activity.PlanDetailActivity;
import com.cydara.casaFramework.activation.mobile.utils.InputField;
import com.cydara.casaFramework.activation.mobile.utils.InputFieldBaseFragment;
import com.cydara.casaFramework.activation.mobile.utils.InputFieldCheckbox;
import com.cydara.casaFramework.activation.mobile.utils.InputFieldEditText;
import com.cydara.casaFramework.activation.mobile.utils.InputFieldSpinner;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;
import com.cydara.sharedLib.activation.utils.RegisterObject;
import com.cydara.sharedLib.activation.utils.RegistrationType;
import com.cydara.sharedLib.activation.utils.Sniper;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on state held by InputFieldBaseFragment, since the inflated view, the arguments bundle,
 * the registration type, the register object and the input field list are all inherited, and this
 * class reads and replaces them.
 */
public class MobileConfirmUserInfoFragment extends InputFieldBaseFragment {

	private static final String TAG = MobileConfirmUserInfoFragment.class.getSimpleName();

	private View campaignBg;
	private ImageView campaignIcon;
	private TextView campaignName;
	private TextView planDetailsButton;
	private Button next;
	private View dummyLayout;

    /**
     * setUI overwrites the register object from the arguments whenever an arguments bundle is
     * present, so a value set here only survives when no arguments were given.
     */
    public void setRegisterObject(RegisterObject object) {
        this.registerObject = object;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in the inherited mView so the later setup steps can find their
		// child views in it.
		mView = inflater.inflate(R.layout.fragment_mobile_confirm_user_info, null);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The order matters: initUI looks up the views, setUI then fills and locks the input
		// fields, and setListeners attaches handlers that read the type and bundle that setUI
		// stored.
		initUI();
		setUI();
		setListeners();
	}

	private void initUI(){
		campaignBg = mView.findViewById(R.id.campaign_bg);
		campaignIcon = (ImageView)mView.findViewById(R.id.campaign_icon);
		campaignName = (TextView)mView.findViewById(R.id.campaign_name);
		planDetailsButton = (TextView)mView.findViewById(R.id.plan_details_button);
		dummyLayout = mView.findViewById(R.id.dummy_layout);

		next = (Button)mView.findViewById(R.id.next);

		initBasicInfoUI();
	}

	private void setUI(){
		((MobileActivationActivity) getActivity()).setNavTopVisibility(true);

		// When there are no arguments, the whole setup below is skipped.
		bundle = getArguments();
		if(bundle != null){
			type = (RegistrationType.Type) bundle.getSerializable("registrationType");

			mView.findViewById( R.id.declaration_message ).setVisibility( View.GONE );
			if (type == RegistrationType.Type.freeZone) {
				TrackingBroadcast.sendTrackingBroadcast(getActivity(), "t0Preview");
			} else if (type == RegistrationType.Type.threeHK) {
				TrackingBroadcast.sendTrackingBroadcast(getActivity(), "3HKPreview");
			}

			registerObject = (RegisterObject)bundle.getSerializable("registerObject");
			// The register object holds personal and payment data, so only its presence is logged
			Log.d("json", "registerObject loaded: " + (registerObject.toJSONObject() != null));

			// Every type other than longRedemption shows only the short personal form, with the
			// general, address and payment sections hidden.
			if (type != RegistrationType.Type.longRedemption) {
				mView.findViewById( R.id.general_layout ).setVisibility( View.GONE );
				mView.findViewById( R.id.address_layout ).setVisibility( View.GONE );
				mView.findViewById( R.id.payment_layout ).setVisibility( View.GONE );
				initShortFormPersonalInfoUI();
			} else {
				initPersonalInfoUI();
			}

			// The payment section is reinstated only for the long form, and only when the payment
			// spinner exists; position 1 is selected when the arguments ask for the payment
			// gateway and position 2 otherwise.
			if (type == RegistrationType.Type.longRedemption && paymentMethodSpinner != null) {
				mView.findViewById( R.id.payment_layout ).setVisibility( View.VISIBLE );
				mView.findViewById( R.id.payment ).setVisibility( View.VISIBLE );
				paymentMethodSpinner.getBackgroundView().setVisibility( View.VISIBLE );
				if( bundle.getBoolean( "goToPaymentGateway", false ) ) {
					((Spinner) paymentMethodSpinner.getDataView()).setSelection(1);
				} else {
					((Spinner) paymentMethodSpinner.getDataView()).setSelection(2);
				}
			}

			// A payment gateway reference left in the default shared preferences is merged into
			// the register object, and the arguments are updated so later screens receive the
			// merged object.
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences( getActivity() );
			String paymentGatewayReferenceNumber = sp.getString( "paymentGatewayReferenceNumber", null );
			if( paymentGatewayReferenceNumber != null ) {
				registerObject = insertPaymentGatewayIntoObject( paymentGatewayReferenceNumber );
				bundle.putSerializable("registerObject", registerObject);

				// The key is removed after use so the same reference is not merged again the next
				// time this page is built.
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences( getActivity() ).edit();
				editor.remove( "paymentGatewayReferenceNumber" );
				editor.commit();
			}

			mView.findViewById(R.id.bill_type_notification).setVisibility(View.GONE);

			if(bundle.getString("campaignName") != null){
				campaignName.setText(bundle.getString("campaignName"));
			}

			if(type == RegistrationType.Type.freeTrial){
				campaignBg.setBackgroundResource(R.drawable.bg_act_green);
				campaignIcon.setImageResource(R.drawable.ic_act_free);
			}

			// Each field is filled from the register object under its field name, except that the
			// terms field is always shown as accepted and the bill type is always set to email,
			// whatever the object holds.
			for (InputField field : inputFields) {
				Object value = registerObject.get(field.getFieldName());

				if( "accepts_terms_of_service".equalsIgnoreCase( field.getFieldName() ) ) {
					field.setValue( true );
				} else if( "bill_type".equalsIgnoreCase( field.getFieldName() ) ) {
					field.setValue("email");
				} else {
					field.setValue(value);
				}

				// Fields whose input value is empty are made invisible, which keeps their space in
				// the layout, and are skipped rather than locked; the payment method field is
				// exempt, so it stays shown even when empty.
				if( !"payment_method".equalsIgnoreCase( field.getFieldName() ) &&  "".equalsIgnoreCase( field.getInputValue() ) ) {
					field.getDataView().setVisibility( View.INVISIBLE );
					continue;
				}

				// The remaining fields stay visible but become read-only: disabled and
				// unfocusable, with spinners also made unclickable and text fields cleared of
				// hints.
				field.getDataView().setEnabled(false);
				field.getDataView().setFocusable(false);

				if(field instanceof InputFieldSpinner) {
					field.getDataView().setClickable(false);
				} else if (field instanceof InputFieldEditText) {
					((EditText) field.getDataView()).setHint("");
				} else if (field instanceof InputFieldCheckbox) {
					field.getDataView().setEnabled(false);
				}
			}
		}
	}
	
	private void setListeners(){
		planDetailsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole arguments bundle, register object included, is forwarded to the plan
				// detail screen.
				Intent intent = new Intent(getActivity(), PlanDetailActivity.class);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});
		
		// The one-off listener is reset right away when validation fails; otherwise it is handed
		// to the API helpers so it can be reset once a reply or failure arrives.
		next.setOnClickListener( new OnOneOffClickListener() {
			@Override
			public void onOneClick(View view) {

				if (type == RegistrationType.Type.freeZone) {
					TrackingBroadcast.sendTrackingBroadcast(getActivity(), "t0PreviewNext");
				} else if (type == RegistrationType.Type.threeHK) {
					TrackingBroadcast.sendTrackingBroadcast(getActivity(), "3HKPreviewNext");
				}

				// Both messages are computed up front, but empty fields take priority, so the
				// invalid-field alert only appears once no field is empty.
				String emptyFieldMessage = getEmptyFieldMessage();
				String invalidFieldMessage = getInvalidFieldMessage();
				if ( !"".equalsIgnoreCase(emptyFieldMessage) ) {
					reset();
					promptAlertDialogWithMessage(emptyFieldMessage);
					turnEmptyFieldToRed();
					scrollToField(getFirstEmptyField());
				} else if ( !"".equalsIgnoreCase( invalidFieldMessage ) ) {
					reset();
					promptAlertDialogWithMessage(invalidFieldMessage);
					turnInvalidFieldToRed();
					scrollToField(getFirstInvalidField());
				} else if (getActivity() instanceof MobileActivationActivity) {
					// Each branch first copies the displayed fields back into the register object,
					// using the full form for longRedemption and the short form for every other
					// type.
					if (type == RegistrationType.Type.freeTrial) {
						insertShortFormPersonalInfoIntoObject();
						callFreeTrialRegisterApi( this );
					} else if (
							type == RegistrationType.Type.shortRedemption ||
							type == RegistrationType.Type.longRedemption
					) {
						if (type == RegistrationType.Type.shortRedemption) {
							insertShortFormPersonalInfoIntoObject();
						} else {
							insertPersonalInfoIntoObject();
						}

						// When the arguments ask for the payment gateway, no API call is made
						// here; the dialog's OK button pushes the card entry fragment with the
						// same arguments, and cancel does nothing.
						if( bundle.getBoolean( "goToPaymentGateway", false ) ) {
							new MyAlertDialog(
									getActivity(),
									Sniper.getSniperStringGeneral( getActivity(), R.string.purchase_new_creditcard_registration ),
									Sniper.getSniperStringGeneral( getActivity(), R.string.purchase_creditcard_registration_reminder ) + "\n" + Sniper.getSniperStringGeneral( getActivity(), R.string.purchase_creditcard_reminder ),
									getString( R.string.payment_gateway_ok ),
									getString( R.string.payment_gateway_cancel ),
									true,
									new MyAlertDialog.Callback() {

										@Override
										public void onClickOKButton() {
											// Go to credit card entry page
											((MobileActivationActivity) getActivity()).setNavTopVisibility(false);
											Fragment fragment = new NewPaymentGatewayFragment();
											fragment.setArguments(bundle);
											((MobileActivationActivity) getActivity()).pushFragment(fragment);
										}

										@Override
										public void onClickCancelButton() {

										}

									}
							);
						} else {
							callCreateApi( this );
						}
					} else if (type == RegistrationType.Type.threeHK) {
						insertShortFormPersonalInfoIntoObject();
						callThreeHKRegisterApi( this );
					} else {
						// Any other type, freeZone included, uses the short form and the generic
						// register call, with the same payment gateway choice as the redemption
						// branch.
						insertShortFormPersonalInfoIntoObject();
						if( bundle.getBoolean( "goToPaymentGateway", false ) ) {
							new MyAlertDialog(
									getActivity(),
									Sniper.getSniperStringGeneral( getActivity(), R.string.purchase_new_creditcard_registration ),
									Sniper.getSniperStringGeneral( getActivity(), R.string.purchase_creditcard_registration_reminder ) + "\n" + Sniper.getSniperStringGeneral( getActivity(), R.string.purchase_creditcard_reminder ),
									getString( R.string.payment_gateway_ok ),
									getString( R.string.payment_gateway_cancel ),
									true,
									new MyAlertDialog.Callback() {

										@Override
										public void onClickOKButton() {
											// Go to credit card entry page
											((MobileActivationActivity) getActivity()).setNavTopVisibility(false);
											Fragment fragment = new NewPaymentGatewayFragment();
											fragment.setArguments(bundle);
											((MobileActivationActivity) getActivity()).pushFragment(fragment);
										}

										@Override
										public void onClickCancelButton() {

										}

									}
							);
						} else {
							callRegisterApi( this );
						}
					}
				}
			}
		});
	}

	/**
	 * Each API helper sends only while the fragment is attached to an activity; otherwise it
	 * resets the listener so the next button can be pressed again.
	 */
	private void callFreeTrialRegisterApi( final OnOneOffClickListener listener ) {
		if( getActivity() != null ) {
			setCallbackBeforeApi( listener ).freeTrialRegister(registerObject);
		} else {
			listener.reset();
		}
	}

	private void callCreateApi( final OnOneOffClickListener listener ) {
		if( getActivity() != null ) {
			setCallbackBeforeApi( listener ).create(registerObject);
		} else {
			listener.reset();
		}
	}

	private void callRegisterApi( final OnOneOffClickListener listener ) {
		if( getActivity() != null ) {
			// Adds to the register section a flag telling whether the package named here is
			// installed on the device.
			registerObject.put("register", "is_mytv_migration", Utils.appInstalledOrNot(getActivity(), "com.ixletor.tvbmytv"));
			setCallbackBeforeApi(listener).register(registerObject);
		} else {
			listener.reset();
		}
	}

	private void callThreeHKRegisterApi( final OnOneOffClickListener listener ) {
		if( getActivity() != null ) {
			// Adds the reference id from the arguments to the register section before the generic
			// register call.
			registerObject.put("register", "htcl_hard_bundle_reference_number", bundle.getString("referenceId"));
			setCallbackBeforeApi(listener).register(registerObject);
		} else {
			listener.reset();
		}
	}
	
	/**
	 * Builds a new ApiRequest for the current activity, with a callback bound to the given
	 * listener, and returns it so the caller can chain the request.
	 */
	private ApiRequest setCallbackBeforeApi(final OnOneOffClickListener listener){
		ApiRequest apiRequest = new ApiRequest(getActivity());
		apiRequest.setCallback(new ApiRequest.Callback(){
			
			@Override
			public void onSuccess( Object response ) {
				// The response carries the customer pin and temporary token, so its body is not logged
				Log.d( TAG, "response received" );
				// The listener is reset before parsing, so the button works again whatever the
				// response contains.
				listener.reset();

				JSONObject json = (JSONObject) response;
				Iterator<String> iterator = json.keys();
				try {
					// Every top-level key is handled in turn, so a reply holding several keys can
					// trigger several of the actions below, such as both an alert and navigation.
					while( iterator.hasNext() ) {
						String key = iterator.next();
						if( "errors".equalsIgnoreCase( key ) ) {
							JSONObject errors = json.getJSONObject( "errors" );
							String errorCode = errors.getString( "code" );
							// For this error code, the subcodes are mapped to messages one line
							// each; for example, subcodes 789 then 567 give the card number
							// message followed by the missing-hkid message, each ending in a
							// newline. Unrecognised subcodes add nothing, and if none match, the
							// code itself is shown.
							if( "00000003".equalsIgnoreCase( errorCode ) ) {
								JSONArray subcodes = errors.getJSONArray("subcodes");
								String subMessage = "";
								for(int i = 0; i < subcodes.length(); i++){
									String subcode = subcodes.getString(i);
									if( "789".equalsIgnoreCase( subcode ) ) {
										subMessage = subMessage + getString( R.string.error_invalid_credit_card_number ) + "\n";
									} else if( "234".equalsIgnoreCase( subcode ) ) {
										subMessage = subMessage + getString( R.string.error_invalid_expiry_date ) + "\n";
									} else if( "567".equalsIgnoreCase( subcode ) ) {
										subMessage = subMessage + getString( R.string.error_missing_hkid ) + "\n";
									}
								}
								if( "".equalsIgnoreCase( subMessage ) ) {
									promptAlertDialog(errorCode);
								} else {
									promptAlertDialogWithMessage( subMessage );
								}
							} else {
								promptAlertDialog(errorCode);
							}
						} else if( "customer".equalsIgnoreCase( key ) ) {
							
							// The customer id, pin and temporary token are added to the same
							// arguments bundle, which then becomes the arguments of the
							// subscription confirmation fragment.
							JSONObject customer = json.getJSONObject( key );
							String id = customer.getString( "id" );
							String pin = customer.getString( "pin" );
							String temporaryToken = customer.getString( "temporary_token" );
							Fragment fragment = new MobileConfirmSubscriptionFragment();
							bundle.putString( "id", id );
							bundle.putString( "pin", pin );
							bundle.putString( "temporary_token", temporaryToken );
							fragment.setArguments( bundle );
							((MobileActivationActivity) getActivity()).pushFragment(fragment);
						} else {
							// Any key other than errors and customer is treated as a general
							// error.
							promptAlertDialog( "general_error" );
						}
					}
				} catch( Exception e ) {
					// A missing entry such as code, subcodes, id, pin or temporary_token throws
					// from the JSON getters and ends here with a parse error alert.
					promptAlertDialog("parse_json_error");
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure( String error ) {
				// Failures reset the listener and show the generic error alert, so the user can
				// press next again to retry.
				Log.e( TAG, "onFailure: " + error );
				listener.reset();
				promptAlertDialog( "general_error" );
			}
		});
		
		return apiRequest;
	}

}
