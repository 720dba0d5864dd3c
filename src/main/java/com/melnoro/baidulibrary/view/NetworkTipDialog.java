/*
 * Adapts BaseDialog into the player's PlayerActionListener. show opens the dialog, bindViews fills
 * in its title and two button labels, and onConfirm repeats the press on the play icon.
 */
package com.melnoro.baidulibrary.view;

import android.app.Activity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoro.baidulibrary.utils.BaseDialog;

/**
 * The player's default networkTip: the warning shown on the first press of play on mobile data.
 * Confirming plays, as a second press does.
 */
class NetworkTipDialog extends BaseDialog implements PlayerActionListener {
    final BaiduPlayerView playerView;

    NetworkTipDialog(BaiduPlayerView baiduPlayerView) {
        // Casts the player's context, so the player must live in an Activity.
        super((Activity) baiduPlayerView.context);
        this.playerView = baiduPlayerView;
    }

    @Override
    public void show() {
        showDialog();
    }

    @Override
    public void bindViews(TextView dialog_title, Button btn_yes, Button btn_no, LinearLayout lines, ImageView dialog_photo) {
        // Only the title and the two labels are set here; the lines and photo views stay as
        // BaseDialog gives them.
        dialog_title.setText("当前为移动网络，继续播放将消耗流量");
        btn_yes.setText("继续播放");
        btn_no.setText("取消");
    }

    @Override
    public void onConfirm() {
        // networkTipShown is already set, so this press plays.
        this.playerView.pauseIcon.performClick();
    }
}
