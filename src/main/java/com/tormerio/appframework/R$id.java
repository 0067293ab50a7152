/*
 * Declares fixed int identifiers for view resources as compile-time constants, which the compiler
 * copies into any class that reads them.
 */
package com.tormerio.appframework;

/**
 * Resource ID constants for the application.
 */
public final class R$id {

	public static final int button_continue = 0x7f08009d;
	public static final int button_no = 0x7f0800a3;
	public static final int circle = 0x7f0800c3;
	public static final int round_rect = 0x7f08028c;
	public static final int tv_message = 0x7f0803f8;
	public static final int webView = 0x7f08043d;

}
