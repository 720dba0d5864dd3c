/*
 * Sends collect and un-collect requests through a caller-supplied FinalHttp, and keeps the local
 * FinalDb copy and the collected-question list in step through one callback object per request.
 * collectQuestion hands the reply to CollectCallBack, which saves the question. cancelCollect and
 * cancelCollectAt hand the reply to CancelCollectCallBack or RemoveCollectCallBack, which delete
 * image files and call removeItemView. removeItemView animates the row out, and
 * RemoveAnimationListener then removes it from CollectQuesAdapter.sharedQuesList and the database.
 * The fields are package-visible so those callbacks can reach them.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.adapter.CollectQuesAdapter;
import com.melnoro.znjf.intelligentteaching.bean.GoodQues;
import com.melnoro.znjf.intelligentteaching.support.DbManager;
import com.melnoro.znjf.intelligentteaching.view.XListView;

import java.text.SimpleDateFormat;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;

@SuppressLint("SimpleDateFormat")
public class QuestionCollector {
    XListView listView;

    Context context;
    FinalDb db;
    /**
     * Shared with CollectCallBack to stamp collect times.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public QuestionCollector(Context context, XListView lv) {
        this.context = context;
        this.listView = lv;
        this.db = DbManager.getDb(context);
    }

    private void setRemoveListener(Animation ani, final GoodQues gq) {
        ani.setAnimationListener(new RemoveAnimationListener(this, gq));
    }

    final void removeItemView(GoodQues gq) {
        Animation removeAni = AnimationUtils.loadAnimation(context, R.anim.item_remove);
        setRemoveListener(removeAni, gq);
        // Example: with first visible position 3, list index 5 maps to child 3. A row scrolled off
        // screen yields null, and then no animation or listener runs.
        int index = CollectQuesAdapter.sharedQuesList.indexOf(gq);
        View itemview;
        // +1 skips the list header
        itemview = listView.getChildAt(index - listView.getFirstVisiblePosition() + 1);
        if (itemview == null)
            itemview = listView.getChildAt(index - listView.getFirstVisiblePosition() + 1);
        if (itemview != null) {
            itemview.startAnimation(removeAni);
        }
    }

    /**
     * 收藏（成功后本地也保存一份）
     */
    public void collectQuestion(int mid, int paperId, int source, int type, String subjectId, GoodQues gq, FinalHttp finalHttp) {
        String url = "http://api.example/service/home/hques/paperId/?mid="+mid+"&paperId=" + paperId + "&source=" + source
              + "&type=" + type +"&subjectId="+subjectId;
        finalHttp.get(url, new CollectCallBack(this, paperId, gq, subjectId,mid));
    }

    /**
     * 取消收藏
     */
    public synchronized void cancelCollect(int mid, int paperId, int source, String subjectId,
                                           int mode, int quesId, GoodQues gq, FinalHttp finalHttp) {
        String url = "http://api.example/service/home/hques/removecoll/?mid=" +mid +"&paperId=" + paperId + "&source=" + source + "&subjectId="+subjectId;
        finalHttp.get(url, new CancelCollectCallBack(this, gq, mode, paperId,mid,subjectId));
    }

    /**
     * The index must be within goodQueses. The question's own id is sent as paperId, source is
     * fixed at 5, and RemoveCollectCallBack handles the reply.
     */
    public synchronized void cancelCollectAt(int mid, int index,
                                             List<GoodQues> goodQueses, FinalHttp finalHttp) {
        GoodQues q = goodQueses.get(index);
        String url = "http://api.example/service/home/hques/removecoll/?mid="+mid+"&paperId=" + q.getQuesId()
              + "&source=5&subjectId="+q.getSubjectId();
        finalHttp.get(url, new RemoveCollectCallBack(this, q));
    }

}
