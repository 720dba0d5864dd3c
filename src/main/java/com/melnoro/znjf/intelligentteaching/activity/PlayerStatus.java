package com.melnoro.znjf.intelligentteaching.activity;

/**
 * 当前的播放状态
 */
enum PlayerStatus {
    /**
     * The play button and the start handler both test for this value before a fresh start.
     */
    PLAYER_IDLE,
    PLAYER_PREPARING,      //调用showCacheInfo开始播放后，播放器处于preparing状态
    PLAYER_PREPARED
}
