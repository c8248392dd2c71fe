/*
 * Maps an error description to an Android string resource id for display. findErrorRes tests the
 * text against the message constants with case-sensitive String.contains in a fixed order and
 * returns the first match. A description holding several messages therefore takes the earliest
 * branch, and the order of the chain settles overlaps. Null or unmatched text gets the generic
 * unknown-error resource.
 */
package ru.gardavex.id.api.util;

import ru.gardavex.slid.R;

public class SLIDError {

	/**
	 * Texts matched as substrings of the description, so one only needs to appear somewhere inside
	 * a longer message to count.
	 */
	public static final String MAXIMUM_NUMBER_OF_CONTACTS_EXCEEDED = "Maximum number of contacts exceeded";
	public static final String THIS_CONTACT_HAS_ALREADY_BEEN_TAKEN = "This contact has already been taken";

	public static final String INCORRECT_CONFIRM_CODE = "Error code";
	public static final String INCORRECT_TYPE = "Incorrect type";
	public static final String INCORRECT_PHONE = "Incorrect phone";
	public static final String INCORRECT_EMAIL = "Incorrect email";
	public static final String INCORRECT_CODE = "Incorrect code";
	public static final String CODE_NOT_FOUND = "Code not found";
	public static final String CONTACT_NOT_FOUND_CONFIRMED = "Contact not found or not confirmed";
	public static final String CONTACT_NOT_FOUND = "Contact not found";

	public static final String INCORRECT_USERNAME_OR_PASSWORD = "Incorrect username or password";
	public static final String CAPTCHA_NEEDED = "Captcha needed";
	public static final String ERROR_CAPTCHA = "Captcha error";
	public static final String CAPTCHA_CWUP = "Captcha is correct, wrong username or password";
	public static final String AUTH_CODE_SENT = "Auth code already sent";

	public static final String APP_TOKEN_MISSED = "Token missed";
	public static final String APP_TOKEN_EXPIRED = "Unauthorized";
	public static final String INVALID_APP_CODE = "Invalid code";
	public static final String APP_NOT_FOUND = "App not found";
	public static final String ERROR_SECRET = "Error secret";
	public static final String TOO_MANY_REQUESTS = "Too many requests";
	public static final String BAN = "Ban";

	public static final String OTP_ALREADY_SENT = "Pass already sent";
	public static final String INCORRECT_LOGIN = "Incorrect login";
	public static final String PASSWORD_BLANK = "Password cannot be blank";
	public static final String LOGIN_TAKEN = "Login has already been taken";
	public static final String UNKNOWN_HOST = "java.net.UnknownHostException";
	public static final String INVALID_USER_TOKEN = "Invalid user token";

	public static int findErrorRes(String errorDescription) {
		int resId;
		// Null is caught here, because the contains calls below would throw on it.
		if (errorDescription == null) {
			resId = R.string.slid_error_unknown;
		} else if (errorDescription.contains(MAXIMUM_NUMBER_OF_CONTACTS_EXCEEDED)) {
			resId = R.string.slid_error_max_contacts;
		} else if (errorDescription.contains(THIS_CONTACT_HAS_ALREADY_BEEN_TAKEN)) {
			resId = R.string.slid_error_contact_taken;
		} else if (errorDescription.contains(INCORRECT_CONFIRM_CODE)) {
			resId = R.string.slid_error_incorrect_confirm_code;
		} else if (errorDescription.contains(INCORRECT_TYPE)) {
			resId = R.string.slid_error_incorrect_type;
		} else if (errorDescription.contains(INCORRECT_PHONE)) {
			resId = R.string.slid_error_incorrect_phone;
		} else if (errorDescription.contains(INCORRECT_EMAIL)) {
			resId = R.string.slid_error_incorrect_email;
		} else if (errorDescription.contains(INCORRECT_CODE)) {
			resId = R.string.slid_error_incorrect_code;
		} else if (errorDescription.contains(CONTACT_NOT_FOUND_CONFIRMED)) {
			resId = R.string.slid_error_contact_not_found_or_not_confirmed;
		} else if (errorDescription.contains(CONTACT_NOT_FOUND)) {
			resId = R.string.slid_error_contact_not_found;
		} else if (errorDescription.contains(INCORRECT_USERNAME_OR_PASSWORD)) {
			resId = R.string.slid_error_incorrect_username_or_password;
		} else if (errorDescription.contains(CAPTCHA_NEEDED)) {
			resId = R.string.slid_error_captcha_needed;
		} else if (errorDescription.contains(ERROR_CAPTCHA)) {
			resId = R.string.slid_error_captcha_incorrect;
		} else if (errorDescription.contains(CAPTCHA_CWUP)) {
			resId = R.string.slid_error_incorrect_username_or_password;
		} else if (errorDescription.contains(AUTH_CODE_SENT)) {
			resId = R.string.slid_error_auth_code_sent;
		} else if (errorDescription.contains(APP_TOKEN_MISSED)) {
			resId = R.string.slid_error_token_missed;
		} else if (errorDescription.contains(APP_TOKEN_EXPIRED)) {
			resId = R.string.slid_error_token_expired;
		} else if (errorDescription.contains(INVALID_APP_CODE)) {
			resId = R.string.slid_error_invalid_code;
		} else if (errorDescription.contains(APP_NOT_FOUND)) {
			resId = R.string.slid_error_app_not_found;
		} else if (errorDescription.contains(ERROR_SECRET)) {
			resId = R.string.slid_error_invalid_secret;
		} else if (errorDescription.contains(TOO_MANY_REQUESTS)) {
			resId = R.string.slid_error_too_many_requests;
		} else if (errorDescription.contains(BAN)) {
			resId = R.string.slid_error_ban;
		} else if (errorDescription.contains(INCORRECT_LOGIN)) {
			resId = R.string.slid_error_incorrect_login;
		} else if (errorDescription.contains(PASSWORD_BLANK)) {
			resId = R.string.slid_error_password_blank;
		} else if (errorDescription.contains(LOGIN_TAKEN)) {
			resId = R.string.slid_error_login_taken;
		} else if (errorDescription.contains(UNKNOWN_HOST)) {
			resId = R.string.slid_error_no_response;
		} else if (errorDescription.contains(CODE_NOT_FOUND)) {
			resId = R.string.slid_error_code_not_found;
		} else {
			resId = R.string.slid_error_unknown;
		}
		return resId;
	}
}
