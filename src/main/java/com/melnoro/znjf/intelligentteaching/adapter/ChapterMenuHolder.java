/*
 * Holds the views of one chapter menu row plus the adapter that created it, and is stored as the
 * row's tag for reuse in getView.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ChapterMenuHolder {
	TextView titleText;
	TextView numText;

	LinearLayout layout;

	ImageView checkedIcon;

    final ChapterMenuAdapter adapter;

    ChapterMenuHolder(ChapterMenuAdapter adapter) {
        this.adapter = adapter;
    }
}
