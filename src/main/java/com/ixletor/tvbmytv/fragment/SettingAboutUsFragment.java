/*
 * Builds a read-only "about" list of five label and value rows: app version, last update date,
 * owner name, device model and OS release, with a separator between each pair. initView clears the
 * container first, so running it again rebuilds the list instead of appending to it. Every row's
 * click callback is empty.
 */
package com.ixletor.tvbmytv.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.ServerLink;
import com.ixletor.tvbmytv.widget.ProfileTextInfo;
import com.cydara.mytvsuper.BuildConfig;
import com.cydara.mytvsuper.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SettingAboutUsFragment extends TVBFragment {

	LinearLayout list_header_container;
	LinearLayout list_container;

	boolean isBack = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_setting_about, container,
				false);
		super.onCreateView(inflater, container, savedInstanceState);
		setBack(true);

		initView();

		setTitle(App.me.getAppString(R.string.TXT_INFO_About_Us));

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void initView() {

		list_container = (LinearLayout) rootView
				.findViewById(R.id.list_container);

		// Clears the container so that repeated calls do not duplicate rows.
		list_container.removeAllViews();

		// Stays "" if the package lookup fails, leaving the version row blank.
		String version = "";
		PackageInfo pkInfo = null;
		try {
			pkInfo = App.me.getPackageManager().getPackageInfo(
					App.me.getPackageName(), 0);
			version = pkInfo.versionName;
			// Joins versionName and versionCode with a dot: name "3.1" with code 42 shows
			// "3.1.42".
			version += "." + pkInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Each row gets list_container as its parent; pti is reassigned for every row and its
		// value is not used afterwards.
		ProfileTextInfo pti = new ProfileTextInfo(
				0,
				App.me.getAppString(R.string.TXT_INFO_Version),
				version,
				false, list_container, new ProfileTextInfo.Callback() {

					@Override
					public void onClick(ProfileTextInfo info) {

					}
				});

		View sep = LayoutInflater.from(getActivity()).inflate(R.layout.list_sep,
				null);
		list_container.addView(sep);
		
		// Starts from ServerLink.LAST_UPDATE and is replaced by the build time formatted as
		// yyyy.MM.dd; Locale.US keeps ASCII digits whatever the device locale, and any exception
		// keeps the default.
		String strLastUpdate = ServerLink.LAST_UPDATE;
		try {
			final Date builtDate = BuildConfig.BUILD_TIME;
			strLastUpdate = new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(builtDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		pti = new ProfileTextInfo(
				0,
				App.me.getAppString(R.string.TXT_INFO_Last_Update),
				strLastUpdate,
				false, list_container, new ProfileTextInfo.Callback() {
					
					@Override
					public void onClick(ProfileTextInfo info) {
						
					}
				});
		
		sep = LayoutInflater.from(getActivity()).inflate(R.layout.list_sep,
				null);
		list_container.addView(sep);

		pti = new ProfileTextInfo(
				0,
				App.me.getAppString(R.string.TXT_INFO_App_Owner),
				"Northwind Broadcast Co.",
				false, list_container, new ProfileTextInfo.Callback() {

					@Override
					public void onClick(ProfileTextInfo info) {

					}
				});

		sep = LayoutInflater.from(getActivity()).inflate(R.layout.list_sep,
				null);
		list_container.addView(sep);

		pti = new ProfileTextInfo(0,
				App.me.getAppString(R.string.TXT_INFO_Device_Type),
				android.os.Build.MODEL, false,
				list_container, new ProfileTextInfo.Callback() {
					@Override
					public void onClick(ProfileTextInfo info) {
					}
				});

		sep = LayoutInflater.from(getActivity()).inflate(R.layout.list_sep,
				null);
		list_container.addView(sep);

		// The last row, so no separator follows it.
		pti = new ProfileTextInfo(
				0,
				App.me.getAppString(R.string.TXT_INFO_Os_Version),
				android.os.Build.VERSION.RELEASE,
				false, list_container, new ProfileTextInfo.Callback() {

					@Override
					public void onClick(ProfileTextInfo info) {

					}
				});
		
	}

}
