/*
 * Hosts a payment gateway web page in a WebView and turns the page's redirect to a success or
 * cancel address into app actions. onActivityCreated reads the fragment arguments and builds the
 * payment page URL from the encoded success and cancel addresses and a language code. It then
 * configures the WebView and loads that URL. When the success or cancel page starts loading, the
 * WebViewClient reads reference_number and status_code from the query string. It then calls the
 * create API, calls the update-debit-method API or shows an error dialog. The API callbacks push
 * the confirmation fragment, finish the activity with a result, or pop back to an earlier fragment
 * after saving the reference number to default shared preferences; the dialog field holds the
 * progress spinner that the page and API callbacks share.
 */
package com.cydara.casaFramework.activation.mobile.depreciated;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.GeneralActivity;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.fragment.CasaLoginFragment;
import com.cydara.casaFramework.activation.mobile.registration.fragment.MobileConfirmSubscriptionFragment;
import com.cydara.casaFramework.activation.mobile.utils.InputFieldBaseFragment;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.Constants;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.RegisterObject;
import com.cydara.sharedLib.activation.utils.RegistrationType;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobilePaymentGatewayFragment extends InputFieldBaseFragment {

	/**
	 * Set from the layout in onCreateView; every back-navigation method calls destroy on it.
	 */
	private WebView paymentGateway;
	/**
	 * Read from the PAYMENT_GATEWAY_IS_UPDATE argument; it picks the "update" success texts over
	 * the "add" ones.
	 */
	private boolean isUpdate = false;

	/**
	 * Static and not final: onActivityCreated replaces all three with production addresses when
	 * Constants.CURRENT_ENV is "prod", and because they are static the change stays for every
	 * later instance in the process.
	 */
	private static String SUCCESS_PAGE = "http://pgapi.qa.example/gppayment/update_success";
	private static String CANCEL_PAGE = "http://pgapi.qa.example/gppayment/update_cancel";
	private static String PAYMENT_PAGE = "http://pgapi.qa.example/payment/create_token";
	/**
	 * Both are parsed from the redirect query; referenceNumber is also what the back-navigation
	 * methods save, so it is saved as null if no redirect was seen.
	 */
	private String referenceNumber;
	private String statusCode;
	private RegistrationType.Type type;
	/**
	 * Optional custom success text; when it is non-null, the last success branch reads the same
	 * argument key again for the message.
	 */
	private String successString = null;
	/**
	 * Built once in onActivityCreated; the OK button from createCallback reloads it.
	 */
	private String myURL;

	/**
	 * Spinner shown while a page or API call is pending; each show replaces the reference, and
	 * page finish, page error and API callbacks dismiss it.
	 */
	protected ProgressDialog dialog;

	private static final String TAG = "MobilePaymentGatewayFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mobile_payment_gateway, null);
		paymentGateway = (WebView) view.findViewById(R.id.webview);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Must run before myURL is built below, because the URL embeds these addresses.
		if ("prod".equals(Constants.CURRENT_ENV)) {
			SUCCESS_PAGE = "https://pgapi.example/gppayment/update_success";
			CANCEL_PAGE = "https://pgapi.example/gppayment/update_cancel";
			PAYMENT_PAGE = "https://pgapi.example/payment/create_token";
		}

		// getArguments must return a bundle; the getSerializable call below throws
		// NullPointerException on null.
		bundle = getArguments();

		type = (RegistrationType.Type) bundle.getSerializable("registrationType");
		isUpdate = bundle.getBoolean("PAYMENT_GATEWAY_IS_UPDATE");
		successString = bundle.getString("PAYMENT_GATEWAY_SUCCESS_STRING");

		// Only long redemption inside MobileActivationActivity carries a registerObject argument;
		// the same test later picks the create API over updateDebitMethod.
		if (getActivity() instanceof MobileActivationActivity &&
			type == RegistrationType.Type.longRedemption){
			registerObject = (RegisterObject) bundle.getSerializable("registerObject");
			Log.d("json", "registerObject: " + registerObject.toJSONObject().toString());
		}

		((BaseActivity)getActivity()).setActionBarTitle(null);

		// The page gets "tc" when the default locale's language is "zh" and "en" for every other
		// language.
		String lang = "en";
		if("zh".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
			lang = "tc";
		}

		// Example with lang "en": PAYMENT_PAGE + "?platform=app&success_page=" + encoded
		// SUCCESS_PAGE + "&cancel_page=" + encoded CANCEL_PAGE + "&lang=en"; Uri.encode escapes
		// ':' and '/' so each nested address stays one query value.
		myURL = PAYMENT_PAGE + "?platform=app"
						+ "&success_page=" + Uri.encode(SUCCESS_PAGE)
						+ "&cancel_page=" + Uri.encode(CANCEL_PAGE)
						+ "&lang=" + lang;

		if (paymentGateway != null) {
			WebSettings webSettings = paymentGateway.getSettings();
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);
			// JavaScript is needed by the page and by the HTMLOUT bridge added below.
			webSettings.setJavaScriptEnabled(true);

			// Add MyJavaScriptInterface to paymentGateway
			paymentGateway.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

			paymentGateway.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
					// Forwards each key event the page offers to the host activity's onKeyDown,
					// then keeps the default handling by returning the super result.
					int keyCode = event.getKeyCode();

					getActivity().onKeyDown(keyCode, event);

					return super.shouldOverrideKeyEvent(view, event);
				}

				@SuppressWarnings("deprecation")
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);


					Log.d(TAG, "onPageStarted, url: " + url);

					// The previous spinner is dismissed first, so at most one is showing when a
					// new one is created below.
					if(dialog != null) {
						dialog.dismiss();
					}

					// startsWith still matches once the query is appended, e.g. SUCCESS_PAGE +
					// "?reference_number=…&status_code=200".
					if (url.startsWith(SUCCESS_PAGE) || url.startsWith(CANCEL_PAGE)) {
						view.stopLoading(); // stop loading the page before accessing it.
						// Hidden so the result page is not shown behind the dialog; OK in
						// createCallback makes it visible again.
						view.setVisibility(View.INVISIBLE);

						// getValue returns null for a missing parameter, and a null status_code
						// leads to the "130000" branch below.
						UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
						referenceNumber = sanitizer.getValue("reference_number");
						statusCode = sanitizer.getValue("status_code");
						Log.d(TAG, "referenceNumber: " + referenceNumber + " statusCode: " + statusCode);

						// On "200" the spinner stays up until the API callback dismisses it.
						if ("200".equalsIgnoreCase(statusCode)) {
							dialog = ProgressDialog.show(getActivity(), getString(R.string.progress_dialog_title), getString(R.string.progress_dialog_message), true);

							if (getActivity() instanceof MobileActivationActivity
									&& type == RegistrationType.Type.longRedemption) {
								registerObject = insertPaymentGatewayIntoObject(referenceNumber);
								callCreateApi();
							} else {
								callUpdateDebitMethodApi(referenceNumber);
							}

						} else if ("500".equalsIgnoreCase(statusCode)
								|| "550".equalsIgnoreCase(statusCode)) {
							// For "500" or "550" the dialog code is a prefix plus the status: long
							// redemption gives "134500" or "134550" and first stores the reference
							// into registerObject; an update gives "132500" or "132550"; otherwise
							// it is "131500" or "131550".
							if(type == RegistrationType.Type.longRedemption) {
								registerObject = insertPaymentGatewayIntoObject(referenceNumber);
								promptAlertDialogWithCallback("134" + statusCode, createCallback());
							} else if (bundle.getBoolean("PAYMENT_GATEWAY_IS_UPDATE")) {
								promptAlertDialogWithCallback("132" + statusCode, createCallback());
							} else {
								promptAlertDialogWithCallback("131" + statusCode, createCallback());
							}

						} else if (statusCode == null) {
							promptAlertDialogWithCallback("130000", createCallback());
						} else {
							// Any other status, e.g. "401", gives "130401"; every dialog in this
							// block uses createCallback, so OK reloads the payment page and Cancel
							// leaves it.
							promptAlertDialogWithCallback("130" + statusCode, createCallback());
						}
					} else if (url.endsWith("#open")) {
						view.stopLoading();
						Log.d(TAG, "Open system browser");
						Uri uri = Uri.parse(url.substring(0, url.length()-5));
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					} else if (isAdded()) {
						dialog = ProgressDialog.show(getActivity(), getString(R.string.progress_dialog_title), getString(R.string.progress_dialog_message), true);
					}
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					Log.d(TAG, "onPageFinished, url:" + url);

					//Dismiss the loading spinner
					if(dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					Log.d(TAG, "onReceivedError, errorCode: " + errorCode + " description: " + description + " failingUrl: " + failingUrl);
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					// The host activity sets the outcome: MobileActivationActivity pops to the
					// confirm-user-info fragment, GeneralActivity pops to customer details, and
					// any other host finishes with paymentGatewaySuccess false once OK is pressed.
					if(getActivity() instanceof MobileActivationActivity) {
						promptAlertDialog("general_error");
						backToConfirmUserInfoPage();
					} else if (getActivity() instanceof GeneralActivity) {
						promptAlertDialog("general_error");
						backToCustomerDetailsPage();
					}else {
						promptAlertDialogWithCallback("general_error", new MyAlertDialog.Callback() {
							@Override
							public void onClickOKButton() {
								Intent returnIntent = new Intent();
								Bundle resultBundle = new Bundle();
								resultBundle.putBoolean("paymentGatewaySuccess", false);
								returnIntent.putExtras(resultBundle);
								// RESULT_OK is sent here too, so the caller must read
								// paymentGatewaySuccess to tell success from failure.
								getActivity().setResult(Activity.RESULT_OK, returnIntent);
								getActivity().finish();
							}

							@Override
							public void onClickCancelButton() {

							}
						});
					}
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// tel: links open the dialer with the number filled in; returning true keeps
					// the WebView from loading them.
					if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
						startActivity(intent);
						return true;
					}
					return super.shouldOverrideUrlLoading(view, url);
				}

			});

			// Load url
			paymentGateway.loadUrl(myURL);

		}

	}

	class MyJavaScriptInterface {
		@JavascriptInterface
		public void processHTML(String html) {
			Log.d(TAG, "html content: " + html);
		}
	}

	public WebView getPaymentGateway() {
		return paymentGateway;
	}

	private void callCreateApi() {
		// An ApiRequest needs an attached activity; without one the flow goes straight to
		// backToLoginPage.
		if(getActivity() != null){
			setCallbackBeforeApi().create(registerObject);
		} else {
			backToLoginPage();
		}

	}

	/**
	 * Set the callback before api call
	 */
	private ApiRequest setCallbackBeforeApi() {
		// A new ApiRequest for each call, while callUpdateDebitMethodApi uses the shared
		// ApiRequest.getInstance.
		ApiRequest apiRequest = new ApiRequest(getActivity());
		apiRequest.setCallback(new ApiRequest.Callback() {

			@Override
			public void onSuccess(Object responseObj) {

				// The response carries the customer's pin and temporary token, so its body is not logged
				Log.d(TAG, "response received");
				if(dialog != null) {
					dialog.dismiss();
				}

				JSONObject response = (JSONObject) responseObj;
				// Each top-level key is handled in turn, so a response holding both "errors" and
				// "customer" acts on both; any other key shows general_error and pops to login.
				Iterator<String> keys = response.keys();
				try {
					while(keys.hasNext())  {
						String key = keys.next();
						if ("errors".equalsIgnoreCase(key)) { // Show error and go back to the login page
							JSONObject error = response.getJSONObject("errors");
							String errCode = error.getString("code");
							// For code "00000003" each known subcode adds one line: "789" invalid
							// card number, "234" invalid expiry date, "567" missing HKID; e.g.
							// subcodes ["234","999"] give only the expiry-date line, and if none
							// match the code itself is shown.
							if("00000003".equalsIgnoreCase(errCode)) {
								String errMessage = "";
								JSONArray errorSubcode = error.getJSONArray("subcodes");
								for(int i = 0; i < errorSubcode.length(); i++) {
									String subCode = errorSubcode.getString(i);
									if("789".equalsIgnoreCase(subCode)) {
										errMessage +=getString(R.string.error_invalid_credit_card_number) + "\n";
									} else if("234".equalsIgnoreCase(subCode)) {
										errMessage += getString(R.string.error_invalid_expiry_date) + "\n";
									} else if("567".equalsIgnoreCase(subCode)) {
										errMessage += getString(R.string.error_missing_hkid) + "\n";
									}
								}
								if ("".equalsIgnoreCase(errMessage)) {
									promptAlertDialog(errCode);
								} else {
									promptAlertDialogWithMessage(errMessage);
								}
							} else {
								promptAlertDialog(errCode);
							}

							backToLoginPage();

						} else if ("customer".equalsIgnoreCase(key)) { // proceed to the subscription confirmation page
							JSONObject customer = response.getJSONObject(key);
							String customerId = customer.getString("id");
							String customerPin = customer.getString("pin");
							String temporaryToken = customer.getString("temporary_token");

							MobileConfirmSubscriptionFragment f = new MobileConfirmSubscriptionFragment();

							// Writes the id, pin and temporary token into this fragment's own
							// argument bundle and passes that bundle on, so the confirmation
							// fragment also gets registrationType, registerObject and the other
							// arguments.
							bundle.putString("id", customerId);
							bundle.putString("pin", customerPin);
							bundle.putString("temporary_token", temporaryToken);
							f.setArguments(bundle);

							((MobileActivationActivity)getActivity()).pushFragment(f);

						} else {
							promptAlertDialog("general_error");
							backToLoginPage();
						}
					}
				} catch (Exception e) {
					// Any exception inside the loop, such as a missing "code", "pin" or
					// "temporary_token" field, shows parse_json_error and returns to login.
					promptAlertDialog("parse_json_error");
					e.printStackTrace();
					backToLoginPage();
				}
			}

			@Override
			public void onFailure(String responseMessage) {
				Log.e(TAG, "onFailure: " + responseMessage);

				promptAlertDialog("general_error");
				if (dialog != null) {
					dialog.dismiss();
				}

				backToLoginPage();
			}
		});

		return apiRequest;
	}

	private void callUpdateDebitMethodApi(final String referenceNumber) {
		// The shared instance keeps only one callback; setCallback replaces whatever an earlier
		// caller set.
		ApiRequest apiRequest = ApiRequest.getInstance(getActivity());
		apiRequest.setCallback(new ApiRequest.Callback(){

			@Override
			public void onSuccess(Object responseObj) {
				Log.d(TAG, "response: " + responseObj.toString());
				if(dialog != null) {
					dialog.dismiss();
				}

				JSONObject response = (JSONObject) responseObj;
				Iterator<String> keys = response.keys();

				try {
					while(keys.hasNext())  {
						String key = keys.next();
						if("customer".equalsIgnoreCase(key)) {

							// The success path depends on the host: GeneralActivity shows the
							// update or add text and pops to customer details at once,
							// MobileActivationActivity waits for OK and finishes with success, and
							// any other host prefers successString.
							if(getActivity() instanceof GeneralActivity) {
								promptAlertDialogWithMessageAndButton(getString(isUpdate ? R.string.payment_gateway_update_success_message
                                        : R.string.payment_gateway_add_success_message), getString(R.string.payment_gateway_button));
								backToCustomerDetailsPage();
							} else if (getActivity() instanceof MobileActivationActivity) {
								promptAlertDialogWithMessageButtonAndCallback(getString(isUpdate ? R.string.payment_gateway_update_success_message
										: R.string.payment_gateway_new_registration_add_success_message),
										getString(isUpdate ? R.string.payment_gateway_button
												: R.string.payment_gateway_new_registration_button), new MyAlertDialog.Callback() {
									@Override
									public void onClickOKButton() {
										// The t0PaymentEnter tracking broadcast is sent only for
										// freeZone registrations, before the result is returned.
										if (type == RegistrationType.Type.freeZone) {
											TrackingBroadcast.sendTrackingBroadcast(getActivity(),"t0PaymentEnter");
										}
										returnActivityResult(true);
									}

									@Override
									public void onClickCancelButton() {
									}
								});
							} else {

								String showMessage = null;

								if(successString != null) {

									showMessage = bundle.getString("PAYMENT_GATEWAY_SUCCESS_STRING", null);

								} else {

									showMessage = isUpdate ? getString(R.string.payment_gateway_update_success_message)
											: getString(R.string.payment_gateway_add_success_message);

								}

								promptAlertDialogWithMessageButtonAndCallback(showMessage, getString(R.string.payment_gateway_button), new MyAlertDialog.Callback() {

									@Override
									public void onClickOKButton() {
										returnActivityResult(true);
									}

									@Override
									public void onClickCancelButton() {

									}
								});
							}

						} else if ("errors".equalsIgnoreCase(key)) {
							// Error codes go to promptAlertDialogForUpdateDebitMethod, which picks
							// the follow-up by host activity.
							JSONObject error = response.getJSONObject("errors");
							String code = error.getString("code");
							promptAlertDialogForUpdateDebitMethod(code);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					promptAlertDialogForUpdateDebitMethod("general_error");
				}
			}

			@Override
			public void onFailure(String responseMessage) {
				Log.e(TAG, "onFailure: " + responseMessage);
				if(dialog != null) {
					dialog.dismiss();
				}

				promptAlertDialogForUpdateDebitMethod("general_error");
			}

		});
        // Sent after setCallback so the response reaches the callback above.
        apiRequest.updateDebitMethod(referenceNumber);

	}

	private void backToLoginPage() {

		// Each back-navigation method destroys the WebView, saves referenceNumber under
		// paymentGatewayReferenceNumber with a synchronous commit, then pops the back stack.
		paymentGateway.destroy();

		// Save the reference number to preferences
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("paymentGatewayReferenceNumber", referenceNumber);
		editor.commit();

		// The cast requires the attached host to be a MobileActivationActivity; popFragmentUntil
		// unwinds to the fragment with the given tag.
		if (getActivity() != null) {
			((MobileActivationActivity) getActivity())
					.popFragmentUntil(CasaLoginFragment.TAG);
		}
	}

	private void backToConfirmUserInfoPage() {

		paymentGateway.destroy();

		// Save the reference number to preferences
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("paymentGatewayReferenceNumber", referenceNumber);
		editor.commit();

		if (getActivity() != null) {
			((MobileActivationActivity) getActivity())
					.popFragmentUntil("MobileConfirmUserInfoFragment");
		}
	}

	private void backToCustomerDetailsPage() {

		paymentGateway.destroy();

		// Save the reference number to preferences
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("paymentGatewayReferenceNumber", referenceNumber);
		editor.commit();

		if (getActivity() != null) {
			((GeneralActivity) getActivity())
					.popFragmentUntil("MobileCustomerDetailsFragment");
		}
	}

	/**
	 * Puts paymentGatewaySuccess, the stored user token and loginByUsernameInput (always true)
	 * into the result, and copies bossId only when the arguments contain it; the activity finishes
	 * only if still attached.
	 */
	private void returnActivityResult(boolean success) {

		Intent returnIntent = new Intent();
		Bundle resultBundle = new Bundle();
		resultBundle.putBoolean("paymentGatewaySuccess", success);
		resultBundle.putString("userToken", Utils.getUserToken(getActivity()));

		resultBundle.putBoolean("loginByUsernameInput", true);

		if(bundle.containsKey("bossId")) {
			resultBundle.putString("bossId", bundle.getString("bossId"));
		}
		returnIntent.putExtras(resultBundle);

		if(getActivity() != null){
			getActivity().setResult(Activity.RESULT_OK, returnIntent);
			getActivity().finish();
		}

	}

	/**
	 * Under GeneralActivity the code is shown and the flow pops to customer details at once; other
	 * hosts wait for OK and then finish with paymentGatewaySuccess false.
	 */
	private void promptAlertDialogForUpdateDebitMethod(String code) {
		if(getActivity() instanceof GeneralActivity) {
			promptAlertDialog(code);
			backToCustomerDetailsPage();
		} else {
			promptAlertDialogWithCallback(code, new MyAlertDialog.Callback() {

				@Override
				public void onClickOKButton() {
					returnActivityResult(false);
				}

				@Override
				public void onClickCancelButton() {}
			});
		}
	}

	/**
	 * Create the callback for payment page error messages: OK reloads the page, cancel closes it.
	 */
	private MyAlertDialog.Callback createCallback() {
		MyAlertDialog.Callback callback = new MyAlertDialog.Callback() {

			@Override
			public void onClickOKButton() {

				// Reloading myURL restarts the gateway from its first page; the view is made
				// visible again because onPageStarted hid it.
				paymentGateway.loadUrl(myURL);
				paymentGateway.setVisibility(View.VISIBLE);
			}

			@Override
			public void onClickCancelButton() {
				Log.d(TAG, "Close web view");
				paymentGateway.clearHistory();

				// History is cleared and the host's back action runs before the WebView is
				// destroyed.
				getActivity().onBackPressed();
				paymentGateway.destroy();
			}

		};

		return callback;
	}

}
