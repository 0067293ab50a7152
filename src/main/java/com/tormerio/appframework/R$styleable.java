/*
 * Groups attribute IDs from R$attr into one array per styleable and gives each attribute's
 * position in its array as a named index.
 */
package com.tormerio.appframework;

/**
 * Resource ID constants for the application.
 */
public final class R$styleable {
	
		/**
		 * These finals are assigned in the static block, so, unlike R$attr, they are not
		 * compile-time constants and are read at run time.
		 */
		public static final int[] AcbAppAdsShapedImageView;
		public static final int AcbAppAdsShapedImageView_round_radius;
		public static final int AcbAppAdsShapedImageView_shape_mode;
		
		public static final int[] ShadowLayout;
		public static final int ShadowLayout_sl_cornerRadius;
		public static final int ShadowLayout_sl_dx;
		public static final int ShadowLayout_sl_dy;
		public static final int ShadowLayout_sl_shadowColor;
		public static final int ShadowLayout_sl_shadowRadius;
	static {
		AcbAppAdsShapedImageView = new int[] {
			R$attr.round_radius,  R$attr.shape_mode
		};
		AcbAppAdsShapedImageView_round_radius = 0;
		AcbAppAdsShapedImageView_shape_mode = 1;
		
		ShadowLayout = new int[] {
		R$attr.sl_cornerRadius,
		R$attr.sl_dx,
		R$attr.sl_dy,
		R$attr.sl_shadowColor,
		R$attr.sl_shadowRadius
		};
		// Each index must match the position in the array above: ShadowLayout[3] is
		// R$attr.sl_shadowColor, so ShadowLayout_sl_shadowColor is 3.
		ShadowLayout_sl_cornerRadius = 0;
		ShadowLayout_sl_dx = 1;
		ShadowLayout_sl_dy = 2;
		ShadowLayout_sl_shadowColor = 3;
		ShadowLayout_sl_shadowRadius = 4;
	}
}
