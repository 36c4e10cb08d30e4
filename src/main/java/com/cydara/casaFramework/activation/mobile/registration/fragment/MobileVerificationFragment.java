/*
 * Runs the mobile-number verification step of registration. It fills a campaign header from the
 * fragment arguments and counts down 60 seconds before the resend option reappears. It then sends
 * the typed SMS code to the verify API. After a successful verify inside MobileActivationActivity,
 * a dialog asks for customer ID and PIN: a customer match pushes MobilePersonalInformationFragment
 * with autoFillInInfo true, while skip pushes it with false. The argument Bundle is shared state:
 * setUI reads registerObject from it, and later steps write flags and the updated registerObject
 * back into it before handing it on.
 */
package com.cydara.casaFramework.activation.mobile.registration.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.registration.activity.PlanDetailActivity;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;
import com.cydara.sharedLib.activation.utils.RegisterObject;
import com.cydara.sharedLib.activation.utils.RegistrationType;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerificationFragment extends Fragment {
	private static final String TAG = MobileVerificationFragment.class.getSimpleName();
	/**
	 * Static, so it is shared by every instance; set in onAttach and cleared by the first
	 * setListenersAndHandlers run, so only the first view setup after an attach starts the
	 * countdown, while later setups show resend at once.
	 */
	private static boolean isOnAttach = false;

	private View mView;
	private View campaignBg;
	private ImageView campaignIcon;
	private TextView campaignName;
	private TextView planDetailsButton;
	private View verificationBox;
	private EditText verificationCode;
	private View resendLayout;
	private View waitingResendLayout;
	private TextView waitingResendMessage;
	private Button next;

	private RegisterObject registerObject;
	private Bundle bundle;
	/**
	 * Set by startTimerHandler and read on every tick of updateTimerRunnable.
	 */
	private Long startTime;

	// For CountDown Timer
	private Handler timerHandler = new Handler();
	/**
	 * Remaining seconds are recomputed from the wall clock on each tick, not counted down, so late
	 * ticks do not drift: 15,300 ms elapsed gives 15 whole seconds, so 45 is shown. It reposts
	 * itself each second while the value is above zero, writes the final value and then stops.
	 */
	private Runnable updateTimerRunnable = new Runnable() {
		public void run() {
			long millis = System.currentTimeMillis() - startTime;
			Long secondsLong = (Long) (60 - (millis / 1000));
			// The callback can fire after the fragment is removed, and getString needs it
			// attached, so the text is only updated while added.
			if (MobileVerificationFragment.this.isAdded()) {
				waitingResendMessage
						.setText(String
								.format(MobileVerificationFragment.this
										.getString((secondsLong == 1) ? R.string.waiting_resend_message_for_1_second : R.string.waiting_resend_message),
										secondsLong));
			}
			if (secondsLong > 0) {
				timerHandler.postDelayed(this, 1000);
			}
		}
	};

	// For Resend Handler
	private Handler resendHandler = new Handler();
	/**
	 * Fires 60 seconds after startResendHandler and swaps the waiting message for the resend
	 * control; guarded by isAdded like the timer.
	 */
	private Runnable resendRunnable = new Runnable() {
		public void run() {
			if (MobileVerificationFragment.this.isAdded()) {
				resendLayout.setVisibility(View.VISIBLE);
				waitingResendLayout.setVisibility(View.GONE);
			}
		}
	};

	// For ID+PIN
	private EditText id_2;
	private EditText pin;

	/**
	 * When arguments exist, setUI later overwrites this value with the one from the Bundle.
	 */
	public void setRegisterObject(RegisterObject registerObject) {
		this.registerObject = registerObject;
	}

	@Nullable @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_mobile_verification, null);
		return mView;
	}

	@Override public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d(TAG, "onAttach");
		isOnAttach = true;
	}

	@Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initUI binds views from mView, setUI fills them from arguments, and
		// setListenersAndHandlers uses both.
		initUI();
		setUI();
		setListenersAndHandlers();
	}

	private void initUI() {
		campaignBg = mView.findViewById(R.id.campaign_bg);
		campaignIcon = (ImageView) mView.findViewById(R.id.campaign_icon);
		campaignName = (TextView) mView.findViewById(R.id.campaign_name);
		planDetailsButton = (TextView) mView.findViewById(R.id.plan_details_button);
		verificationBox = mView.findViewById(R.id.mobile_verification_box);
		verificationCode = (EditText) mView.findViewById(R.id.mobile_verification_code);
		resendLayout = mView.findViewById(R.id.resend_layout);
		waitingResendLayout = mView.findViewById(R.id.waiting_resend_layout);
		waitingResendMessage = (TextView) mView.findViewById(R.id.waiting_resend_message);
		next = (Button) mView.findViewById(R.id.next);
	}

	private void setUI() {
		bundle = getArguments();
		if (bundle != null) {
			registerObject = (RegisterObject) bundle.getSerializable("registerObject");
			Log.d("json", "registerObject: " + registerObject.toJSONObject().toString());
			if (bundle.getString("campaignName") != null) {
				campaignName.setText(bundle.getString("campaignName"));
			}
			// Enum constants are singletons, so identity comparison works; any other registration
			// type keeps the layout's default styling.
			if (bundle.getSerializable("registrationType") == RegistrationType.Type.freeTrial) {
				campaignBg
						.setBackgroundResource(R.drawable.bg_act_green);
				campaignIcon.setImageResource(R.drawable.ic_act_free);
			}
		} else {
			// An empty Bundle replaces missing arguments so later putExtras and putBoolean calls
			// have a target; registerObject then keeps what setRegisterObject gave.
			bundle = new Bundle();
		}
	}

	private void startTimerHandler() {
		// The default message stays until the first tick one second later.
		waitingResendMessage.setText(getString(R.string.waiting_resend_message_default));
		startTime = System.currentTimeMillis();
		// Removing any pending tick first means a restart replaces the running countdown instead
		// of running two at once.
		timerHandler.removeCallbacks(updateTimerRunnable);
		timerHandler.postDelayed(updateTimerRunnable, 1000);
	}

	private void startResendHandler() {
		resendLayout.setVisibility(View.GONE);
		waitingResendLayout.setVisibility(View.VISIBLE);
		resendHandler.removeCallbacks(resendRunnable);
		// The 60-second delay matches the 60 used by the countdown, so resend reappears as the
		// count reaches zero.
		resendHandler.postDelayed(resendRunnable, 1000 * 60);
	}

	private void setListenersAndHandlers() {
		if (isOnAttach) {
			isOnAttach = false;
			startTimerHandler();
			startResendHandler();
		} else {
			resendLayout.setVisibility(View.VISIBLE);
			waitingResendLayout.setVisibility(View.GONE);
		}
		// Resend asks for a new SMS and restarts both the countdown and the resend delay.
		resendLayout.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				callRequestSMSApi();
				startTimerHandler();
				startResendHandler();
			}
		});

		planDetailsButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PlanDetailActivity.class);
				// The whole argument Bundle is forwarded, so the plan detail screen sees the same
				// campaign data.
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});

		next.setOnClickListener(new OnOneOffClickListener() {
			@Override public void onOneClick(View v) {
				// An empty code shows alert code 20030503 and resets the one-off listener at once;
				// otherwise the listener goes to callVerifyApi, whose callbacks reset it.
				if (verificationCode.getText() == null || "".equalsIgnoreCase(verificationCode.getText().toString())) {
					promptAlertDialog("20030503");
					reset();
				} else {
					callVerifyApi(this);
				}
			}
		});
	}

	/**
	 * Sends the mobile number stored in registerObject with the typed code, after installing the
	 * callback that handles the reply.
	 */
	private void callVerifyApi(final OnOneOffClickListener listener) {
		ApiRequest req = ApiRequest.getInstance(getActivity());
		req.setCallback(new ApiRequest.Callback() {
			@Override
			public void onSuccess(Object response) {
				Log.d(TAG, "response: " + response.toString());
				listener.reset();
				JSONObject jsonObject = (JSONObject) response;

				// Every key is visited, so a reply holding both success and errors runs both
				// branches, in the JSONObject's key order.
				Iterator keys = jsonObject.keys();

				try {
					while (keys.hasNext()) {
						String key = (String) keys.next();
						if ("success".equalsIgnoreCase(key)) {
							Boolean success = jsonObject.getBoolean("success");
							// A true success only opens the ID/PIN dialog when hosted by
							// MobileActivationActivity; false gives the same 20030503 alert as an
							// empty code.
							if (success) {
								if (getActivity() instanceof MobileActivationActivity) {
									existingCustomerDialog();
								}
							} else {
								promptAlertDialog("20030503");
							}
						} else if ("errors".equalsIgnoreCase(key)){
							JSONObject errors = jsonObject.getJSONObject("errors");
							String errorCode = errors.getString("code");
							// The server's own error code is passed to the alert.
							promptAlertDialog(errorCode);
						}
					}
				} catch (JSONException e) {
					// getBoolean, getJSONObject and getString throw JSONException on a missing or
					// mistyped value, which becomes the parse_json_error alert.
					promptAlertDialog("parse_json_error");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String errorMessage) {
				Log.e(TAG, "onFailure: " + errorMessage);
				listener.reset();
				promptAlertDialog("general_error");
			}
		});
		req.verify((String) registerObject.get("mobile_number"), verificationCode.getText().toString());
	}

	/**
	 * Builds the ID/PIN dialog, which offers three exits: cancel, next, or skip.
	 */
	private void existingCustomerDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View v = inflater.inflate(R.layout.dialog_existing_customer, null);

		builder.setView(v);

		id_2 = (EditText) v.findViewById(R.id.customer_id);
		pin = (EditText) v.findViewById(R.id.pin);
		Button cancel = (Button) v.findViewById(R.id.cancel);
		Button next = (Button) v.findViewById(R.id.next);
		TextView skip = (TextView) v.findViewById(R.id.skip);

		// The dialog is created before the listeners so each of them can dismiss it.
		final AlertDialog dialog = builder.create();

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
			}
		});

		next.setOnClickListener(new OnOneOffClickListener() {
			@Override public void onOneClick(View v) {
				// The verified code is stored under "register" before the lookup, so the next
				// screen has it whichever branch follows.
				registerObject.put("register", "verification_code", verificationCode.getText().toString());
				callCustomerApi(dialog, this);
			}
		});

		skip.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				registerObject.put("register", "verification_code", verificationCode.getText().toString());
				MobilePersonalInformationFragment fragment = new MobilePersonalInformationFragment();
				// The skip path tells the next fragment to hide the verification box and not
				// auto-fill, reusing the same Bundle.
				bundle.putBoolean("verificationBox", false);
				bundle.putBoolean("autoFillInInfo", false);
				bundle.putSerializable("registerObject", registerObject);
				fragment.setArguments(bundle);
				((MobileActivationActivity) getActivity()).pushFragment(fragment);
				dialog.dismiss();
			}
		});



		dialog.setCancelable(true);
		// Back closes the dialog, but a touch outside does not.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * To check if ID+PIN is correct
	 */
	private void callCustomerApi(final AlertDialog dialog, final OnOneOffClickListener listener) {
		// Looks up the customer by ID, PIN and mobile number.
		ApiRequest req = ApiRequest.getInstance(getActivity());
		req.setCallback(new ApiRequest.Callback() {
			@Override public void onSuccess(Object response) {
				Log.d(TAG, "response: " + response.toString());
				listener.reset();
				JSONObject jsonObject = (JSONObject) response;
				Iterator keys = jsonObject.keys();
				try {
					while (keys.hasNext()) {
						String key = (String) keys.next();
						if ("customer".equalsIgnoreCase(key)) {
							JSONObject customer = jsonObject.getJSONObject("customer");
							// The returned customer data is merged into registerObject before it
							// is put into the Bundle, so the next fragment receives the filled-in
							// fields.
							registerObject.toRegisterMap(customer);
							MobilePersonalInformationFragment fragment = new MobilePersonalInformationFragment();
							bundle.putBoolean("verificationBox", false);
							bundle.putBoolean("autoFillInInfo", true);
							bundle.putSerializable("registerObject", registerObject);
							fragment.setArguments(bundle);
							((MobileActivationActivity) getActivity()).pushFragment(fragment);
						} else if ("errors".equalsIgnoreCase(key)) {
							JSONObject errors = jsonObject.getJSONObject("errors");
							errors.getString("code");
							// Any errors object shows the fixed code 20030702, not the server's
							// code.
							promptAlertDialog("20030702");
						}
					}
				} catch (JSONException e) {
					promptAlertDialog("parse_json_error");
					e.printStackTrace();
				}
				// The dialog closes after any parsed reply, including errors and parse failures;
				// onFailure leaves it open so the user can try again.
				dialog.dismiss();
			}

			@Override public void onFailure(String errorMessage) {
				Log.e(TAG, "onFailure: " + errorMessage);
				listener.reset();
				promptAlertDialog("general_error");
			}
		});
		req.customer(id_2.getText().toString(), pin.getText().toString(),
				(String) registerObject.get("mobile_number"));
	}

	/**
	 * Unlike verify, no one-off listener is used here; repeat presses are held back by the resend
	 * layout being hidden while the countdown runs.
	 */
	private void callRequestSMSApi() {
	 	ApiRequest req = ApiRequest.getInstance(getActivity());
		req.setCallback(new ApiRequest.Callback() {
			@Override public void onSuccess(Object response) {
				Log.d(TAG, "response: " +  response.toString());
				JSONObject jsonObject = (JSONObject) response;

				Iterator keys = jsonObject.keys();

				// Only an errors key leads to an alert; other keys cause no visible change.
				try {
					while (keys.hasNext()) {
						String key = (String) keys.next();
						if ("success".equalsIgnoreCase(key)) {

						} else if ("matched_accounts".equalsIgnoreCase(key)) {

						} else if ("errors".equalsIgnoreCase(key)) {
							JSONObject errors = jsonObject.getJSONObject("errors");
							String errorCode = errors.getString("code");
							promptAlertDialog(errorCode);
						}
					}
				} catch (Exception e) {
					promptAlertDialog("parse_json_error");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String errorMessage) {
				Log.e(TAG, "onFailure: " + errorMessage);
				promptAlertDialog("general_error");
			}
		});
		req.requestSMS((String) registerObject.get("mobile_number"));
	}

	private void promptAlertDialog(String responseCode) {
		// A new MyAlertDialog is built from the code for each call.
		new MyAlertDialog(getActivity(), responseCode);
	}

}
