/*
 * Defines named int constants, one per text entry listed here, with no methods, no instances and
 * no mutable state; other code reads them only as fixed numeric values, typically to look up the
 * matching string.
 */
package com.google.android.gms.plus;

/**
 * Each field is a compile-time constant, so javac copies its value into any class that reads it;
 * changing a value here does not reach such classes until they are recompiled as well.
 */
public final class R$string {

	/**
	 * Every value in the class is distinct, so a number maps back to exactly one name; fields are
	 * ordered by name rather than by value, for example accept (0x7f03001d) comes before the
	 * entries starting at 0x7f030000.
	 */
	public static final int accept = 0x7f03001d;
	public static final int auth_google_play_services_client_facebook_display_name = 0x7f03003f;
	public static final int auth_google_play_services_client_google_display_name = 0x7f030040;
	/**
	 * The common_ group runs without gaps from 0x7f030000 to 0x7f03001c, 29 consecutive values.
	 */
	public static final int common_google_play_services_api_unavailable_text = 0x7f030000;
	public static final int common_google_play_services_enable_button = 0x7f030001;
	public static final int common_google_play_services_enable_text = 0x7f030002;
	public static final int common_google_play_services_enable_title = 0x7f030003;
	public static final int common_google_play_services_install_button = 0x7f030004;
	public static final int common_google_play_services_install_text_phone = 0x7f030005;
	public static final int common_google_play_services_install_text_tablet = 0x7f030006;
	public static final int common_google_play_services_install_title = 0x7f030007;
	public static final int common_google_play_services_invalid_account_text = 0x7f030008;
	public static final int common_google_play_services_invalid_account_title = 0x7f030009;
	public static final int common_google_play_services_network_error_text = 0x7f03000a;
	public static final int common_google_play_services_network_error_title = 0x7f03000b;
	public static final int common_google_play_services_notification_ticker = 0x7f03000c;
	public static final int common_google_play_services_restricted_profile_text = 0x7f03000d;
	public static final int common_google_play_services_restricted_profile_title = 0x7f03000e;
	public static final int common_google_play_services_sign_in_failed_text = 0x7f03000f;
	public static final int common_google_play_services_sign_in_failed_title = 0x7f030010;
	public static final int common_google_play_services_unknown_issue = 0x7f030011;
	public static final int common_google_play_services_unsupported_text = 0x7f030012;
	public static final int common_google_play_services_unsupported_title = 0x7f030013;
	public static final int common_google_play_services_update_button = 0x7f030014;
	public static final int common_google_play_services_update_text = 0x7f030015;
	public static final int common_google_play_services_update_title = 0x7f030016;
	public static final int common_google_play_services_updating_text = 0x7f030017;
	public static final int common_google_play_services_updating_title = 0x7f030018;
	public static final int common_google_play_services_wear_update_text = 0x7f030019;
	public static final int common_open_on_phone = 0x7f03001a;
	public static final int common_signin_button_text = 0x7f03001b;
	public static final int common_signin_button_text_long = 0x7f03001c;
	/**
	 * Values jump again after this group, from 0x7f030043 for decline to 0x7f030055 for
	 * store_picture_message, so code must not assume the numbers are contiguous.
	 */
	public static final int create_calendar_message = 0x7f030041;
	public static final int create_calendar_title = 0x7f030042;
	public static final int decline = 0x7f030043;
	public static final int store_picture_message = 0x7f030055;
	public static final int store_picture_title = 0x7f030056;


}
