/*
 * Validates and masks mobile numbers given as digit strings. isValidNumber asks libphonenumber
 * whether a country code plus national number is valid, and isValidHkMobileForSms adds an
 * eight-digit pattern check for code 852. Two masking helpers swap digits for asterisks for
 * display.
 */
package com.cydara.casaFramework.activation.mobile.utils;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.List;

public class PhoneUtils {

    /**
     * Any parse failure, such as null, non-digit text or a value too large for int or long, lands
     * in the catch and yields false instead of throwing.
     */
    public static boolean isValidNumber(String countryCode, String numberWithoutPrefix)
    {
        try {
            Phonenumber.PhoneNumber phoneNumber;
            phoneNumber = new Phonenumber.PhoneNumber();
            phoneNumber.setCountryCode(Integer.parseInt(countryCode));
            phoneNumber.setNationalNumber(Long.parseLong(numberWithoutPrefix));
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            return phoneUtil.isValidNumber(phoneNumber);
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * If it's a valid mobile number with country code 852
     */
    public static boolean isValidHkMobileForSms(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }

        // The whole string must be eight digits, and the first digit must be 4 to 9.
        final String regex = "\\A[4-9]\\d{7}\\Z";

        boolean isValidPhoneNumber = PhoneUtils.isValidNumber("852", number);
        boolean isMatched = number.matches(regex);

        return (isValidPhoneNumber && isMatched);
    }

    static public String onlyRevealLast2Digits(String mobile){
        if (TextUtils.isEmpty(mobile)) return "";

        int originLength = mobile.length();

        StringBuffer maskedNumber = new StringBuffer();
        for(int i=0; i < originLength-2; i++)
            maskedNumber.append("*");

        // Example: "91234567" gets six asterisks and then substring(6), giving "******67"; with
        // fewer than three characters no asterisks are added and the input comes back unchanged.
        return maskedNumber.append(mobile.substring(maskedNumber.length())).toString();
    }

    static public String getDefaultMaskedMobile(String mobile){
        if (TextUtils.isEmpty(mobile)) return "";

        // Only positions 0 and 1 stay visible, so "91234567" becomes "91******".
        List<Integer> revealIndices = new ArrayList<>();
        revealIndices.add(0);
        revealIndices.add(1);

        StringBuffer mask = new StringBuffer();
        int mNumberLength = mobile.length();
        for (int i=0; i<mNumberLength; i++){
            if (revealIndices.contains(i))
                mask.append(mobile.charAt(i));
            else
                mask.append("*");
        }

        return mask.toString();
    }
}
