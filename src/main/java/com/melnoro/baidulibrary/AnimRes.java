/*
 * Holds the fixed integer resource identifiers of the library's four animations; each value must
 * equal the identifier the packaged resources assign, or lookups by these names load nothing or
 * the wrong animation.
 */
package com.melnoro.baidulibrary;

public final class AnimRes {

	// Ressource anim/icon_animation
	public static final int icon_animation   = 0x7F040001;

	// Ressource anim/loading_animation
	public static final int loading_animation   = 0x7F040003;
	
	// Ressource anim/photo_dialog_in_anim
	public static final int photo_dialog_in_anim   = 0x7F040005;
	
	// Ressource anim/photo_dialog_out_anim
	public static final int photo_dialog_out_anim   = 0x7F040006;
	
}
