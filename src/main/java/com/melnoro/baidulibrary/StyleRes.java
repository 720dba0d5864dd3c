/*
 * Holds the fixed integer style identifiers; BaseDialog passes dialog to SizedDialog, so that
 * value must match a packaged style.
 */
package com.melnoro.baidulibrary;

public final class StyleRes {

	// Ressource style/AppTheme
	public static final int AppTheme   = 0x7F070005;

	public static final int AppBaseTheme = 0x7f070000;
	public static final int main_menu_animstyle = 0x7f070001;
	public static final int MediaController_Text = 0x7f070002;
	public static final int MediaController_SeekBar = 0x7f070003;
	public static final int dialog = 0x7f070004;
}
