/*
 * Defines compile-time int constants for attribute resources, which R$styleable collects into
 * arrays. Callers embed these values when they compile, so changing one requires recompiling its
 * users.
 */
package com.tormerio.appframework;

/**
 * Resource ID constants for the application.
 */
public final class R$attr {
	
	public static final int shape_mode = 0x7f030141;
	public static final int round_radius = 0x7f030138;
	public static final int sl_cornerRadius = 0x7f030147;
	public static final int sl_dx = 0x7f030148;
	public static final int sl_dy = 0x7f030149;
	public static final int sl_shadowColor = 0x7f03014a;
	public static final int sl_shadowRadius = 0x7f03014b;
	
}
