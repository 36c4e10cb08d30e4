package com.cydara.casaFramework.activation.mobile.registration.activity;

import android.os.Bundle;
import android.view.View;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.databinding.ActivityPlanDetailBinding;
import com.cydara.sharedLib.activation.activity.BaseActivity;

/**
 * Shows the chosen campaign from the registration bundle: its name ("campaignName"), its long
 * description ("description") and its terms ("tnc"). Back closes the page.
 */
public class PlanDetailActivity extends BaseActivity {

    private ActivityPlanDetailBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPlanDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        binding.servicePlan.setText(extras.getString("campaignName", ""));
        binding.planDetails.setText(extras.getString("description", ""));
        binding.tnc.setText(extras.getString("tnc", ""));

        setActionBarTitle(null);
        showBackButton(R.drawable.btn_nav_back);
        binding.layoutNavTop.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setActionBarTitle(String titleString) {
        binding.layoutNavTop.textTitle.setText(titleString);
        binding.layoutNavTop.imgLogo.setVisibility(titleString == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBackButton(int resId) {
        binding.layoutNavTop.imgBack.setImageResource(resId);
        showBackButton(true);
    }

    @Override
    public void showBackButton(boolean needShow) {
        binding.layoutNavTop.imgBack.setVisibility(needShow ? View.VISIBLE : View.GONE);
    }
}
