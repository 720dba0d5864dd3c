/*
 * Holds the fixed integer identifiers of the library's string resources; each must equal the
 * packaged resource value or text lookups return the wrong string.
 */
package com.melnoro.baidulibrary;

public final class StringRes {

	// Ressource string/app_name
	public static final int app_name   = 0x7F060000;

	public static final int mediacontroller_play_pause = 0x7F060001;

	public static final int default_progress = 0x7F060002;

	public static final int video_error   = 0x7F060004;
	
	// Ressource string/video_path_error
	public static final int video_path_error  = 0x7F060003;
}
