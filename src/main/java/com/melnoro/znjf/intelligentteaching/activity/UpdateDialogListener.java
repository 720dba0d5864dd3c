/*
 * Button listener for the update dialog on AboutUsActivity; its switch has no cases, so every
 * status is ignored.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import com.umeng.update.UmengDialogButtonListener;

class UpdateDialogListener
        implements UmengDialogButtonListener {
    UpdateDialogListener(AboutUsActivity parent) {
        this.parent = parent;
    }

    public void onClick(int status) {
        switch (status) {
        }
    }

    final AboutUsActivity parent;
}
