/*
 * Holds the fixed integer view identifiers that the library passes to findViewById to reach
 * widgets inside its inflated layouts. Each value must match the id the packaged layouts assign,
 * or the lookup returns null and the cast or use that follows fails. The activity uses
 * baidu_player_view, and the dialog code uses the dialog_* ids together with btn_yes, btn_no and
 * lines.
 */
package com.melnoro.baidulibrary;

public final class IdRes {

    // Ressource id/rl_root_view
    public static final int rl_root_view = 0x7F0A00DB;

    // Ressource id/ll_iv_back
    public static final int ll_iv_back   = 0x7F0A00DD;

    // Ressource id/iv_back
    public static final int iv_back   = 0x7F0A00DE;

    // Ressource id/tv_title
    public static final int tv_title   = 0x7F0A00DF;

    // Ressource id/ll_information
    public static final int ll_information   = 0x7F0A00E0;

    // Ressource id/tv_time
    public static final int tv_time   = 0x7F0A00E2;

    // Ressource id/rl_bettery
    public static final int rl_bettery   = 0x7F0A00E1;

    // Ressource id/rl_error
    public static final int rl_error   = 0x7F0A00E3;

    // Ressource id/tv_error
    public static final int tv_error   = 0x7F0A00E4;

    // Ressource id/bt_error
    public static final int bt_error   = 0x7F0A00E5;

    // Ressource id/rl_loading
    public static final int rl_loading   = 0x7F0A00E7;

    // Ressource id/iv_loading
    public static final int iv_loading   = 0x7F0A00E8;

    // Ressource id/tv_loading
    public static final int tv_loading   = 0x7F0A00E9;

    // Ressource id/iv_video_complete
    public static final int iv_video_complete   = 0x7F0A00E6;

    /**
     * The entries below have no resource comments; they still have to equal the ids in the
     * packaged layouts.
     */
    public static final int iv_pause = 0x7F0A00B4;

    public static final int controlbar = 0x7F0A00B7;

    /**
     * The three volume and brightness percentage views are declared out of value order, which is
     * harmless because only the values are looked up.
     */
    public static final int tv_vb_percent = 0x7F0A00C1;
    public static final int rl_vb_percent = 0x7F0A00BF;
    public static final int iv_vb_icon = 0x7F0A00C0;
    public static final int rl_pic_small_full_screen = 0x7F0A00BD;
    public static final int pic_small_full_screen = 0x7F0A00BE;

    public static final int mediacontroller_play_pause = 0x7F0A00B8;
    public static final int mediacontroller_time_current = 0x7F0A00B9;
    public static final int mediacontroller_seekbar = 0x7F0A00BA;
    public static final int mediacontroller_time_total = 0x7F0A00BB;

    /**
     * VideoPlayerActivity looks this id up after setting its content layout and casts the result
     * to BaiduPlayerView, so the view carrying it must be of that type.
     */
    public static final int baidu_player_view = 0x7F0A0056;
    public static final int video_view = 0x7F0A0066;

    /**
     * BaseDialog.showDialog looks up dialog_photo, dialog_title, btn_yes, btn_no and lines in the
     * inflated dialog_bg layout and casts each to a concrete widget type.
     */
    public static final int dialog_bg = 0x7F0A00F2;
    public static final int dialog_photo = 0x7F0A00F3;
    public static final int btn_no = 0x7F0A00F1;
    public static final int btn_yes = 0x7F0A00F0;
    public static final int dialog_title = 0x7F0A00EF;
    public static final int lines = 0x7F0A00F4;

    public static final int mediacontroller_file_name = 0x7F0A00BC;

    public static final int ll_title = 0x7F0A00DC;


    public static final int iv_video_info_icon = 0x7F0A00B2;
    public static final int ll_video_info_icon = 0x7F0A00B1;

}
