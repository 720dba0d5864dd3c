package com.melnoro.znjf.intelligentteaching.activity;

/**
 * Playback stage. VideoPrepareHandler waits for IDLE before setting a new path, then sets
 * PREPARING.
 */
enum PlayerState {
    PLAYER_IDLE,
    PLAYER_PREPARING,
    PLAYER_PREPARED
}
