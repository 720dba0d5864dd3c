/*
 * Stages the player moves through: idle, preparing, and prepared.
 */
package com.melnoro.baidulibrary.view;

enum PlayerState {
    PLAYER_IDLE,
    PLAYER_PREPARING,
    PLAYER_PREPARED
}
