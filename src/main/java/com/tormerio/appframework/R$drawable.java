package com.tormerio.appframework;

/**
 * Resource ID constants for the application.
 */
public final class R$drawable {
	
		/**
		 * IDs for the agree button drawables in normal, pressed and selector form.
		 */
		public static final int gdpr_agree_button_normal = 0x7f0700fb;
		public static final int gdpr_agree_button_pressed = 0x7f0700fc;
		public static final int gdpr_agree_button_selector = 0x7f0700fd;

}
