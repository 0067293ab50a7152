package com.tormerio.appframework;

/**
 * Resource ID constants for the application.
 */
public final class R$layout {
	
		/**
		 * Layout IDs for the consent alert and the consent read activity.
		 */
		public static final int gdpr_consent_alert = 0x7f0a0069;
		public static final int gdpr_consent_read_activity = 0x7f0a006a;
	
}
