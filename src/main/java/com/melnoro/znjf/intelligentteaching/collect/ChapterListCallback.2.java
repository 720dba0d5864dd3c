package com.melnoro.znjf.intelligentteaching.collect;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;

class ChapterListCallback extends AjaxCallBack {
    final BookChapterLoader owner;

    ChapterListCallback(BookChapterLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object t) {
        handleChapterResponse((String) t);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ToastUtils.showToast(owner.context, "网络数据加载失败！");
        ProgressDialogUtils.dismissDialog();
    }

    public void handleChapterResponse(String content) {
        if (!StringUtils.isEmpty(content)) {
            owner.chapters = JSON.parseArray(content,
                    ChapterInfo.class);
            if (owner.chapters != null) {
                owner.loadChapterPage(owner.chapters, 0);
            } else {
                ProgressDialogUtils.dismissDialog();
                ToastUtils.showToast(owner.context, "网络数据加载失败！");
            }
        } else {
            ProgressDialogUtils.dismissDialog();
            ToastUtils.showToast(owner.context, "网络数据加载失败！");
        }
    }
}
