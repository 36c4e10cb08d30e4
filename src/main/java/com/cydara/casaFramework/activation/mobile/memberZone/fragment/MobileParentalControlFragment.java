/*
 * Shows and edits a parental-control setting: an on/off checkbox plus a start and end time. When
 * the activity is ready, the fragment finds its views, sets the action bar title, attaches
 * listeners and then fetches the current setting through ApiRequest, filling the controls from the
 * parsed response. The time boxes open a TimeDialog whose result is written back into the matching
 * text field. Confirm sends the switch state and both times through ApiRequest and returns to the
 * previous screen once the server reports no error; any error code is shown in an alert dialog.
 */
package com.cydara.casaFramework.activation.mobile.memberZone.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.memberZone.TimeDialog;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.network.ParentalControlResponse;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;

import java.lang.reflect.Type;

/**
 * The views are fetched once in initUI, and every later step reads these fields, so initUI must
 * run before the listeners or API callbacks use them.
 */
public class MobileParentalControlFragment extends Fragment {

    private static final String TAG = MobileParentalControlFragment.class.getSimpleName();

    private View mView;

    private ConstraintLayout timeFromBox, timeToBox;
    private TextView timeFrom, timeTo;

    private CheckBox parentalControlSwitch;

    private Button confirm;

    /**
     * Fallback times shown when the server returns a null start or end time.
     */
    private static final String DEFAULT_TIME_FROM = "20:00";
    private static final String DEFAULT_TIME_TO = "10:00";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_mobile_parental_control, null);

        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: views are bound first, listeners are attached before the GET request,
        // and only then can the response's setChecked(true) reach the checkbox listener that
        // enables the time fields.
        initUI();
        setUI();
        setListeners();
        callGetParentalControlApi();
    }

    private void initUI(){
        parentalControlSwitch = mView.findViewById(R.id.parental_control_switch);

        timeFromBox = mView.findViewById(R.id.time_from_box);
        timeToBox = mView.findViewById(R.id.time_to_box);
        timeFrom = mView.findViewById(R.id.time_from);
        timeTo = mView.findViewById(R.id.time_to);

        confirm = mView.findViewById(R.id.confirm);
    }

    private void setUI(){

        if(isAdded()){
            if(getActivity() instanceof BaseActivity){
                ((BaseActivity)getActivity()).setActionBarTitle(getString(R.string.parental_control));
            }
        }
    }


    private void setListeners(){

        // Ticking or unticking the checkbox sets both the focusable and the enabled state of the
        // two boxes and their text views together, so the time pickers can only be used while the
        // control is on.
        parentalControlSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                timeFromBox.setFocusable(true);
                timeToBox.setFocusable(true);
                timeFrom.setFocusable(true);
                timeTo.setFocusable(true);

                timeFromBox.setEnabled(true);
                timeToBox.setEnabled(true);
                timeFrom.setEnabled(true);
                timeTo.setEnabled(true);
            }else{
                timeFromBox.setFocusable(false);
                timeToBox.setFocusable(false);
                timeFrom.setFocusable(false);
                timeTo.setFocusable(false);

                timeFromBox.setEnabled(false);
                timeToBox.setEnabled(false);
                timeFrom.setEnabled(false);
                timeTo.setEnabled(false);
            }
        });

        // The tapped box is outlined orange while its dialog is open, and the dialog starts from
        // the time currently shown.
        timeFromBox.setOnClickListener(v -> {
            timeFromBox.setBackgroundResource(R.drawable.stroke_view_orange);
            showTimeDialog(true, timeFrom.getText().toString());
        });
        timeToBox.setOnClickListener(v -> {
            timeToBox.setBackgroundResource(R.drawable.stroke_view_orange);
            showTimeDialog(false, timeTo.getText().toString());
        });
        // The listener itself is handed to the update call so the request callbacks can reset it
        // when the request finishes.
        confirm.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                callUpdateParentalControlApi(this);
            }
        });
    }


    private void showTimeDialog(boolean isFrom, String currentTime){

        if(getActivity()!=null){
            TimeDialog timeDialog = new TimeDialog(getActivity(), currentTime, pickedTime -> {

                if(isFrom){
                    timeFrom.setText(pickedTime);
                }else{
                    timeTo.setText(pickedTime);
                }

                // Start and end time must differ before the settings can be confirmed
                if(timeFrom.getText().toString().equals(timeTo.getText().toString())){
                    confirm.setEnabled(false);
                    confirm.setClickable(false);
                }else{
                    confirm.setEnabled(true);
                    confirm.setClickable(true);
                }
            });

            // Both outlines are reset to black on dismiss, whichever box opened the dialog.
            timeDialog.setOnDismissListener(dialog -> {
                timeFromBox.setBackgroundResource(R.drawable.stroke_view_black);
                timeToBox.setBackgroundResource(R.drawable.stroke_view_black);
            });

            timeDialog.show();
        }

    }


    private void callGetParentalControlApi(){

        ApiRequest request = new ApiRequest(getActivity());
        ApiRequest.Callback getParentalControlCallBack = new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object responseBody) {

                Log.d(TAG, "response: " + responseBody.toString());

                Type responseType = new TypeToken<ParentalControlResponse>(){}.getType();
                // The raw response body is converted to text and parsed with Gson, and a null
                // error object is what marks success.
                ParentalControlResponse response = new Gson().fromJson(responseBody.toString(), responseType);

                if(response.getError() == null){
                    // A null enabled flag is treated as off.
                    if(response.getParentalControl().isEnabled()!=null && response.getParentalControl().isEnabled()){
                        parentalControlSwitch.setChecked(true);
                    }else{
                        // CompoundButton calls its listener only when the checked state changes,
                        // so if the box is already unchecked this call does nothing and the fields
                        // must be disabled directly below.
                        parentalControlSwitch.setChecked(false);

                        timeFromBox.setFocusable(false);
                        timeToBox.setFocusable(false);
                        timeFrom.setFocusable(false);
                        timeTo.setFocusable(false);

                        timeFromBox.setEnabled(false);
                        timeToBox.setEnabled(false);
                        timeFrom.setEnabled(false);
                        timeTo.setEnabled(false);
                    }

                    // Missing times fall back to the defaults, for example a null end time
                    // displays "10:00".
                    timeFrom.setText(response.getParentalControl().getStartTime() != null ? response.getParentalControl().getStartTime() : DEFAULT_TIME_FROM);
                    timeTo.setText(response.getParentalControl().getEndTime() != null ? response.getParentalControl().getEndTime() : DEFAULT_TIME_TO);
                }else{
                    promptAlertDialog(response.getError().getCode());
                }
            }

            @Override
            public void onFailure(String errorCode) {
                Log.d(TAG, "errorCode: " + errorCode);
                promptAlertDialog(errorCode);
            }
        };

        request.setCallback(getParentalControlCallBack);
        request.getParentalControl();
    }

    private void callUpdateParentalControlApi(OnOneOffClickListener listener){

        ApiRequest request = new ApiRequest(getActivity());
        ApiRequest.Callback updateParentalControlCallBack = new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object responseBody) {

                Log.d(TAG, "response: " + responseBody.toString());
                // reset() is called in both success and failure before the response is handled, so
                // the confirm button can respond to a later tap whatever the outcome.
                listener.reset();

                Type responseType = new TypeToken<ParentalControlResponse>(){}.getType();
                ParentalControlResponse response = new Gson().fromJson(responseBody.toString(), responseType);

                if(response.getError() == null){
                    if(getActivity()!=null){
                        // On success the activity's back action closes this screen. The null check
                        // covers the fragment being detached when the response arrives.
                        getActivity().onBackPressed();
                    }
                }else{
                    promptAlertDialog(response.getError().getCode());
                }
            }

            @Override
            public void onFailure(String errorCode) {
                Log.d(TAG, "errorCode: " + errorCode);
                listener.reset();
                promptAlertDialog(errorCode);
            }
        };

        request.setCallback(updateParentalControlCallBack);
        // The request sends whatever the text fields and checkbox show at the moment of the click,
        // including defaults that the user never changed.
        request.updateParentalControl(timeFrom.getText().toString(), timeTo.getText().toString(), parentalControlSwitch.isChecked());
    }


    /**
     * The server error code is passed as the dialog's message text.
     */
    private void promptAlertDialog(String msg){
        new MyAlertDialog(getActivity(), msg);
    }

}
