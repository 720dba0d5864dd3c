package com.melnoro.znjf.intelligentteaching.activity;

/**
 * Lets a new playback wait until the previous one is back at idle.
 */
enum PlayerState2 {
	
	PLAYER_IDLE, 
	PLAYER_PREPARING,
	PLAYER_PREPARED;
}
