/*
 * Holds the fixed integer drawable identifiers that the library's player controls, dialogs and
 * buttons use through named constants. Nothing is computed here: each value must stay equal to the
 * identifier the packaged resources assign, or a lookup by that name fails or returns a different
 * drawable. The constants are grouped loosely by the screen part they belong to, and the order of
 * declaration carries no meaning.
 */
package com.melnoro.baidulibrary;

public final class DrawableRes {

	// Ressource drawable/ic_launcher
	public static final int ic_launcher   = 0x7F020074;
	
	// Ressource drawable/videodetail_bg
	public static final int videodetail_bg   = 0x7F020130;
	
	/**
	 * From here on the entries have no per-entry resource comment, but the same rule holds: the
	 * value must match the packaged resource exactly.
	 */
	public static final int commontipplaynormal   = 0x7F02004F;
	
	public static final int videoplayicon   = 0x7F020134;
	
	public static final int pic_small_full_screen   = 0x7F0200C7;
	
	public static final int back_select   = 0x7F020011;
	
	public static final int float_window_screen_focus   = 0x7F020071;
	
	public static final int new_mxhj_video   = 0x7F0200AD;
	
	public static final int new_video_end   = 0x7F0200AE;
	/**
	 * 加载图片
	 */
	public static final int mloading_black   = 0x7F0200AA;
	/**
	 * These two centre-overlay constants are declared high value first; only the values matter,
	 * never their position in the class.
	 */
	public static final int video_center_volume   = 0x7F02012D;
	public static final int video_center_bright   = 0x7F02012C;

    // 播放
    public static final int mediacontroller_play_button = 0x7F0200A8;
    /**
     * The numbered variants sit beside the button entry of the same prefix, so a change to one of
     * these drawables means checking the whole set.
     */
    public static final int mediacontroller_play01 = 0x7F0200A6;
    public static final int mediacontroller_play02 = 0x7F0200A7;
    public static final int videoplay_pressed = 0x7F020133;

    // 暂停
    public static final int mediacontroller_pause_button = 0x7F0200A5;
    public static final int mediacontroller_pause01 = 0x7F0200A3;
    public static final int mediacontroller_pause02 = 0x7F0200A4;

    //照相选择
    public static final int photo_cancel_normal = 0x7F0200C1;
    public static final int photo_cancel_pressed = 0x7F0200C2;
    public static final int photo_cancel_selector = 0x7F0200C3;
    public static final int photo_camera_normal = 0x7F0200BE;
    public static final int photo_camera_pressed = 0x7F0200BF;
    public static final int photo_camera_selector = 0x7F0200C0;
    public static final int photo_gallery_normal = 0x7F0200C4;
    public static final int photo_gallery_pressed = 0x7F0200C5;
    public static final int photo_gallery_selector = 0x7F0200C6;

    /**
     * A lone dialog background, kept apart from the rounded-corner group that follows.
     */
    public static final int dialog_radius_bg = 0x7F02005B;

    // 底部圆角
    public static final int bottom_radius_press = 0x7F02002F;
    public static final int bottom_radius_gray_bg = 0x7F02002E;
    public static final int bottom_left_radius = 0x7F02002D;
    public static final int bottom_left_gray_radius = 0x7F02002B;
    public static final int bottom_right_radius = 0x7F020032;
    public static final int bottom_right_gray_radius = 0x7F020030;
    public static final int bottom_left_press = 0x7F02002C;
    public static final int bottom_right_press = 0x7F020031;
	public static final int dialog_button   = 0x7F020056;
    public static final int dialog_button_bg = 0x7F020057;
    public static final int dialog_button_bg_nor = 0x7F020058;
    public static final int dialog_button_bg_press = 0x7F020059;

    public static final int bt_select = 0x7F020035;
    public static final int bt_selecter = 0x7F020036;
    public static final int bt_selecter2 = 0x7F020037;
    public static final int bt_browsertoolbar_prev_nor = 0x7F020033;
    public static final int bt_browsertoolbar_prev_press = 0x7F020034;

    /**
     * These last three follow no group; two names with the same value would resolve to one
     * drawable, so new entries need distinct values.
     */
    public static final int delete_bg = 0x7F020051;
    public static final int sapi_btn_back = 0x7F0200E4;
    public static final int viewpoint_content_bg = 0x7F020135;
}
