/*
 * Caches the label TextView of one book row so that a recycled row can skip findViewById.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.widget.TextView;

class BookChooseHolder {
	TextView nameText;
}
