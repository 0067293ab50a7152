/*
 * Declares fixed int identifiers for string resources. As compile-time constants they are inlined
 * into calling classes, so a changed value takes effect there only after those classes are
 * recompiled.
 */
package com.tormerio.appframework;

/**
 * Resource ID constants for the application.
 */
public final class R$string {
	
		public static final int app_name = 0x7f0e0035;
		public static final int gdpr_alert_button_agree = 0x7f0e008b;
		public static final int gdpr_alert_button_continue = 0x7f0e008c;
		public static final int gdpr_alert_button_no = 0x7f0e008d;
		public static final int gdpr_alert_button_read = 0x7f0e008e;
		public static final int gdpr_alert_content_agree = 0x7f0e008f;
		public static final int gdpr_alert_content_continue = 0x7f0e0090;
		public static final int gdpr_alert_title = 0x7f0e0091;
	
}
