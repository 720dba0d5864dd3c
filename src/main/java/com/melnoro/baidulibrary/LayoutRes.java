/*
 * Holds the fixed integer layout identifiers: VideoPlayerActivity sets activity_video_player as
 * its content, and BaseDialog inflates dialog_bg for its popup body.
 */
package com.melnoro.baidulibrary;

public final class LayoutRes {

    // Ressource layout/activity_video_player
    public static final int activity_video_player = 0x7F03001A;

    public static final int dialog_activity = 0x7F030028;

    public static final int photo_choose_dialog = 0x7F03003C;

    public static final int baidu_player_view = 0x7F030025;

    public static final int dialog_photo = 0x7F03002D;

    public static final int dialog_bg = 0x7F030029;

}
