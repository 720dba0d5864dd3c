/*
 * Builds short Chinese labels for a book from its subject type, description and subject id: a
 * curriculum mark, an arts or science track for subject SX, or a combined-subject name.
 */
package com.melnoro.znjf.intelligentteaching.support;

import com.melnoro.znjf.intelligentteaching.bean.Book;

public class BookLabelUtils {
	
	public static String getBookTypeLabel(Book book) {
		String label = "";
		int subjectType = book.getSubjectType();
		// The 新课标 prefix wins over the track labels, so bookDis "新课标..." with type 1 and subject
		// SX gives "(新课标)", not "(文)"; types 3 and 4 skip the prefix check.
		if (book != null && book.getBookDis() != null && book.getBookDis().startsWith("新课标") && 
				subjectType != 3 && subjectType != 4) {
			label = "(新课标)";
		} else if(subjectType == 1 && book.getSubjectId() != null && "SX".equals(book.getSubjectId())) {
			label = "(文)";
		} else if (subjectType == 2 && book.getSubjectId() != null && "SX".equals(book.getSubjectId())) {
			label = "(理)";
		} else if (subjectType == 3) {
			label = "文综";
		} else if (subjectType == 4) {
			label = "理综";
		}
		return label;
	}
	
	public static String getSubjectLabel(Book book) {
		String label = "";
		int subjectType = book.getSubjectType();
		// Same checks as getBookTypeLabel without the curriculum prefix; any other type, or types
		// 1 and 2 without subject SX, give "".
		if(subjectType == 1 && book.getSubjectId() != null && "SX".equals(book.getSubjectId())) {
			label = "(文)";
		} else if (subjectType == 2 && book.getSubjectId() != null && "SX".equals(book.getSubjectId())) {
			label = "(理)";
		} else if (subjectType == 3) {
			label = "文综";
		} else if (subjectType == 4) {
			label = "理综";
		}
		return label;
	}
	
}
