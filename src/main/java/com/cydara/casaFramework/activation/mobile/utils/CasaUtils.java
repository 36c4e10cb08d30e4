/*
 * Builds the account line shown for OTP from a string resource, filled with either a masked email
 * or a cid.
 */
package com.cydara.casaFramework.activation.mobile.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cydara.casaFramework.activation.mobile.R;

public class CasaUtils {
	
	public static String getAccountID(Context mContext, String email, String cid, boolean isEmailVerify){
		String accountId;
		if(isEmailVerify){
			// An empty email or cid replaces the placeholder with an empty string.
			accountId = mContext.getString(R.string.otp_email_info).replace("[email]", TextUtils.isEmpty(email) ? "" : getMaskedEmailAddress(email));
		} else
			accountId = mContext.getString(R.string.otp_cid_info).replace("[cid]", TextUtils.isEmpty(cid) ? "" : cid);
		return accountId;
	}
	
	public static String getMaskedEmailAddress(String email){
		
		if (TextUtils.isEmpty(email)) return "";
		
		StringBuffer accessEmail = new StringBuffer();
		
		String emailStrArr[] = email.split("@");
		if ((emailStrArr != null) && (emailStrArr.length > 1)) {
			String emailId = emailStrArr[0];
			int emailLength = emailId.length() - 2;
			
			StringBuffer encryptedMail = new StringBuffer();
			for (int i = 0; i < emailLength; i++) {
				encryptedMail.append("*");
			}
			if (emailLength > 0) {
				emailId = emailId.substring(0, 2) + encryptedMail.toString();
			}
			
			accessEmail.append(emailId).append("@").append(emailStrArr[1]);
		}
		
		return accessEmail.toString();
	}
}
