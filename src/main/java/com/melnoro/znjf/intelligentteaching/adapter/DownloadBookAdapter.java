/*
 * Lists books with downloads, showing the cover, a name built from book, subject and type labels,
 * a count of completed chapters over the total, and a size summary. For each row, getView has
 * updateProgress read the book's chapters from the database. updateProgress tallies their download
 * states, toggles the spinning loading icon and writes the count and size text into the current
 * holder. The completed count it returns decides whether the finished or the in-progress layout
 * shows.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.dao.TeachingDao;
import com.melnoro.znjf.intelligentteaching.dao.finaldb.TeachingDaoImpl;
import com.melnoro.znjf.intelligentteaching.support.BookLabelUtils;
import com.melnoro.znjf.intelligentteaching.support.DbManager;
import com.melnoro.znjf.intelligentteaching.support.SubjectNames;

import java.text.DecimalFormat;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

/**
 * Description: 下载课本列表的适配器 <br>
 */
public class DownloadBookAdapter extends BaseAdapter {
    /**
     * Holds the holder of the row most recently bound; updateProgress writes through it, so it
     * must be set before that call.
     */
    public DownloadViewHolder holder;
    public TeachingDao progressHelper;
    private Context context;
    private List<Book> bookList;
    private FinalBitmap imageLoader;
    private Bitmap placeholderBitmap;

    public DownloadBookAdapter(Context context, List<Book> bookList, FinalHttp http) {
        this.context = context;
        this.bookList = bookList;
        this.progressHelper = new TeachingDaoImpl(context);
        this.imageLoader = FinalBitmap.create(context);
        this.placeholderBitmap = BitmapFactory
                .decodeResource(context.getResources(), R.drawable.ic_stub);
    }

    /**
     * 更新下载进度
     */
    private int updateProgress(Book book, TextView numView, ImageView loadingIcon, int waitnum,
                               int faildnum, int wancompletenum, int chapterNum) {
        // 更新下载进度
        List<ChapterInfo> chapterslist = DbManager.getDb(context).findAllByWhere(ChapterInfo.class,
                "bookId=" + book.getBookId());
        float sumVideoSize = 0;
        long videoSize = 0;
        long videoAllSize = 0;
        // With no chapter rows the loop and the animation change are skipped, and the count shows
        // 0 over chapterNum.
        if (chapterslist != null && chapterslist.size() > 0) {
            boolean isWaiting = false;
            for (int i = 0; i < chapterslist.size(); i++) {
                // 检查章节下载完成的数量
                if (chapterslist.get(i).getIsDownLoading() == 4) {
                    wancompletenum++;
                }
                // 检查章节等待下载的数量
                if (chapterslist.get(i).getIsDownLoading() == 6 ) {
                    waitnum++;
                    isWaiting = true;
                }
                // 检查章节下载失败的数量
                if (chapterslist.get(i).getIsDownLoading() == 3) {
                    faildnum++;
                }
                // Float.parseFloat throws on a null or non-numeric SumVideoSize; the sum is later
                // multiplied by 1024 and formatted as bytes.
                sumVideoSize = sumVideoSize
                        + Float.parseFloat(chapterslist.get(i).getSumVideoSize());
                videoAllSize += chapterslist.get(i).getVideoAllSize();
                videoSize += chapterslist.get(i).getVideoSize();
            }
            // One waiting chapter is enough to spin the icon; otherwise any running animation is
            // cleared.
            if (isWaiting) {
                startLoadingAnimation(loadingIcon);
            }else{
                loadingIcon.clearAnimation();
            }
        }
        // 设置下载进度
        holder.numView.setText(wancompletenum + "/" + chapterNum);
        // When every chapter is complete only the total shows: a SumVideoSize sum of 2048 becomes
        // 2097152 bytes, formatted as 2.0MB.
        if(wancompletenum==chapterNum){
            holder.sizeView.setText(formatSize((long) (sumVideoSize * 1024)));
        }else{
            // The downloaded part is the sum of every chapter's videoAllSize and videoSize, shown
            // over the total.
            holder.sizeView.setText(formatSize(videoAllSize + videoSize) + "/" + formatSize((long) (sumVideoSize * 1024)));
        }
        return wancompletenum;
    }

    /**
     * 根据学科编码获取学科名
     */
    private String getSubjectName(String key) {
        return SubjectNames.getSubjectName(key);
    }

    /**
     * loading图标开始旋转
     */
    private void startLoadingAnimation(ImageView imageView) {
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.my_down_loading);
        // The linear interpolator keeps the rotation speed constant.
        animation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(animation);
    }

    /**
     * 格式化大小
     */
    public String formatSize(long fileSize) {
        // Picks the unit in 1024 steps with one decimal place: 1536 gives 1.5KB and 5 gives 5.0B.
        // Because '#.0' formats zero as '.0', the zero check below prefixes '0', giving 0.0B.
        DecimalFormat df = new DecimalFormat("#.0");
        String formateFileSize = null;
        if (fileSize < 1024) {
            formateFileSize = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            formateFileSize = df.format((double) fileSize / 1024) + "KB";
        } else if (fileSize < 1073741824) {
            formateFileSize = df.format((double) fileSize / 1048576) + "MB";
        } else {
            formateFileSize = df.format((double) fileSize / 1073741824) + "G";
        }
        if (fileSize <= 0) {
            formateFileSize = "0" + formateFileSize;
        }
        return formateFileSize;
    }

    public void setBookList(List<Book> bookList) {
        // Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
        this.bookList = bookList;
    }

    @Override
    public int getCount() {
        return bookList.size();
    }

    @Override
    public Object getItem(int position) {
        return bookList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new DownloadViewHolder(this);
            convertView = View.inflate(context, R.layout.my_down_load_item_list, null);
            holder.coverView = (ImageView) convertView.findViewById(R.id.iv_download_book);
            holder.loadingIcon = (ImageView) convertView.findViewById(R.id.iv_down_loading);
            holder.modeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_download_mode);
            holder.modeLayout2 = (RelativeLayout) convertView.findViewById(R.id.rl_download_mode2);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_download_book_name);
            holder.numView = (TextView) convertView.findViewById(R.id.tv_download_book_num);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_download_book_size);
            convertView.setTag(holder);
        } else {
            holder = (DownloadViewHolder) convertView.getTag();
        }
        // 设置课本图片
        String coverPath = "http://host.example" + bookList.get(position).getImgPath();
        // placeholderBitmap serves both while the cover loads and when loading fails.
        imageLoader.display(holder.coverView, coverPath, placeholderBitmap, placeholderBitmap);
        int chapterNum = bookList.get(position).getChapterSum(); // 章节数量
        int wainum = 0;
        int faildnum = 0;
        int wancompletenum = 0;
        int completedNum;
        // Runs after holder is assigned above, because updateProgress writes its text into the
        // holder field's views.
        completedNum = updateProgress(bookList.get(position), holder.numView, holder.loadingIcon,
                wainum, faildnum, wancompletenum, chapterNum);
        // Equal counts pick the finished layout; a book with zero chapters and no chapter rows
        // also matches, since 0 equals 0.
        if (completedNum == chapterNum) {
            holder.modeLayout2.setVisibility(View.VISIBLE);
            holder.modeLayout.setVisibility(View.GONE);
        } else {
            holder.modeLayout2.setVisibility(View.GONE);
            holder.modeLayout.setVisibility(View.VISIBLE);
            holder.loadingIcon.setVisibility(View.VISIBLE);
        }
        // Subject types 3 and 4 leave the subject name out of the title; other types insert it
        // between book name and type label.
        if (bookList.get(position).getSubjectType() == 3 || bookList.get(position).getSubjectType() == 4) {
            holder.nameView.setText(bookList.get(position).getBookName() + "-"
                    + BookLabelUtils.getBookTypeLabel(bookList.get(position)) + " ");
        } else {
            holder.nameView.setText(bookList.get(position).getBookName() + "-"
                    + getSubjectName(bookList.get(position).getSubjectId()) + " "
                    + BookLabelUtils.getBookTypeLabel(bookList.get(position)) + " ");
        }

        return convertView;
    }

}
