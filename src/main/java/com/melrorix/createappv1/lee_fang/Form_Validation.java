package com.melrorix.createappv1.lee_fang;

import android.util.Patterns;

/**
 * Checks for the fields of the checkout, RSVP and feedback forms.
 */
public class Form_Validation {

	/**
	 * Null, empty and whitespace-only values all fail, and the other checks call this first so
	 * trim never sees null.
	 */
	public static boolean isValidString(String value) {
		return value != null && value.trim().length() > 0;
	}

	public static boolean isValidEmailAddress(String email) {
		return isValidString(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	public static boolean isValidPhoneNumber(String phone) {
		if (!isValidString(phone) || !Patterns.PHONE.matcher(phone.trim()).matches()) {
			return false;
		}
		// 7 to 15 digits, the longest an international number has.
		int digits = phone.replaceAll("[^0-9]", "").length();
		return digits >= 7 && digits <= 15;
	}
}
