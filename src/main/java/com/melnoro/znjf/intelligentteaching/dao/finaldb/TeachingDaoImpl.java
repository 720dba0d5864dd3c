/*
 * Implements TeachingDao over a FinalDb instance taken from DbManager, turning each call into a
 * FinalDb find, save, update or delete on the Book, ChapterInfo and Video tables. Filters are
 * built as SQL where strings: numbers are joined in directly, and strings pass through literal
 * before being quoted. Single-result lookups take the first row and return null on no match; the
 * has-methods only test whether the result list is empty. Bulk status methods write a template
 * ChapterInfo into every row that a where clause matches.
 */
package com.melnoro.znjf.intelligentteaching.dao.finaldb;

import android.content.Context;

import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.dao.TeachingDao;
import com.melnoro.znjf.intelligentteaching.support.DbManager;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class TeachingDaoImpl implements TeachingDao {

	private FinalDb db;
	
	public TeachingDaoImpl(Context context) {
		// The FinalDb handle comes from DbManager and serves every call made on this object.
		this.db=DbManager.getDb(context);
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal: O'Neil becomes
	 * O''Neil. String.valueOf turns null into the text null, so a null argument matches rows
	 * holding that text, not SQL NULL.
	 */
	private static String literal(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	@Override
	public ChapterInfo getChapter(int id){
		return db.findById(id, ChapterInfo.class);
	}
	@Override
	public ChapterInfo findChapter(int bookId, int chapterId, String subject) {
		// When several rows share bookId, chapterId and subject, the first is returned; no order
		// is given, so which one is not fixed.
		List<ChapterInfo> list = db.findAllByWhere(ChapterInfo.class, 
				" bookId="+bookId+" and chapterId="+chapterId+" and subject='"+literal(subject)+"'");
		return list.size()>0?list.get(0):null;
	}
	@Override
	public Video findVideo(int videoId, String subjectId,int bookId,int chapterId) {
		List<Video> vs = db.findAllByWhere(Video.class, " videoId="+videoId+" and bookId="+bookId
				+" and chapterId="+chapterId+" and subjectId='"+literal(subjectId)+"'");
		return vs.size()>0? vs.get(0):null;
	}
	@Override
	public Video findVideoByCode(String videoCode) {
		// Only rows whose isDownLoading is 4 are considered.
		List<Video> vs = db.findAllByWhere(Video.class, " videoCode='"+literal(videoCode)+"' and isDownLoading=4");
		return vs.size()>0? vs.get(0):null;
	}
	@Override
	public List<ChapterInfo> getDownloadingChapters(){
		return db.findAllByWhere(ChapterInfo.class, " isDownLoading=1");	
	}
	@Override
	public List<ChapterInfo> getChapters(int bookId,String subject){
		return db.findAllByWhere(ChapterInfo.class, " bookId="+bookId+" and subject='"+literal(subject)+"'");
	}
	@Override
	public List<Video> getVideos(String subjectId,int bookId,int chapterId){
		return db.findAllByWhere(Video.class, " bookId="+bookId+" and chapterId="+chapterId+" and subjectId='"+literal(subjectId)+"'");
	}
	@Override
	public List<Video> getVideosByQues(String subjectId,int bookId,int chapterId,int quesId){
		return db.findAllByWhere(Video.class, " quesId="+quesId+" and bookId="+bookId+" and chapterId="+chapterId+
				" and subjectId='"+literal(subjectId)+"'");
	}
	@Override
	public void saveBook(Book book) {
		 db.save(book);
	}
	@Override
	public void updateChapter(ChapterInfo chapterInfo) {
		db.update(chapterInfo);
	}
	@Override
	public void saveVideo(Video video) {
		db.save(video);
	}
	@Override
	public void updateFields(Object entity, String where, String column) {
		db.update(entity,where,column);
	}
	@Override
	public void updateFieldList(Object entity, String where, List<String> columns) {
		db.update(entity,where,columns);
	}
	@Override
	public Book getBookByUmid(int umid){
		// Rows are ordered by createTime, ascending by default, so the last element is the book
		// with the greatest createTime for that umid.
		List<Book> list = db.findAllByWhere(Book.class, "umid="+umid,"createTime");
		return list.size()>0?list.get(list.size()-1):null;	
	}
	@Override
	public Book getBookByCode(String bookCode){
		List<Book> list = db.findAllByWhere(Book.class, "bookCode='"+literal(bookCode)+"'");
		return list.size()>0?list.get(0):null;	
	}
	
	@Override
	public void resetChapterStates(){
		// The fresh ChapterInfo only carries the value to write: its isDownLoading of 1 goes into
		// every chapter whose isDownLoading is 6.
		ChapterInfo chapter = new ChapterInfo();
		chapter.setIsDownLoading(1);
		db.update(chapter, "isDownLoading=6","isDownLoading");
	}
	
	@Override
	public void saveChapter(ChapterInfo ci){
		db.save(ci);
	}
	@Override
	public void updateVideo(Video video) {
		db.update(video);
	}
	@Override
	public boolean hasBook(Book book) {
		List<Book> bList = db.findAllByWhere(Book.class, " bookId="+book.getBookId()+" and subjectId='"+literal(book.getSubjectId())+"'");
		return bList.size()>0;
	}
	@Override
	public Video findDownloadedVideo(Video video) {
		// Matches on videoId and status 4 only; the argument's book, chapter and subject are not
		// used.
		List<Video> videos = db.findAllByWhere(Video.class, " isDownLoading=4 and videoId="+video.getVideoId());
		return videos.size()>0?videos.get(0):null;
	}
	@Override
	public List<Video> getDownloadedVideos(int videoId) {
		return db.findAllByWhere(Video.class, " videoId="+videoId+" and isDownLoading=4");
	}
	@Override
	public List<Video> getVideosByChapterCode(String chapterCode) {
		// Sorted by videoId, so callers get the chapter's videos in id order.
		return db.findAllByWhere(Video.class, " chapterCode='"+literal(chapterCode)+"'","videoId");
	}
	@Override
	public void resetDownloadSpeeds() {
		ChapterInfo chapter = new ChapterInfo();
		chapter.setDownloadSpeed(0L);
		// Only downloadSpeed is named, so the 0 set on the fresh ChapterInfo is what gets written;
		// the where argument is an empty string.
		db.update(chapter, "","downloadSpeed");
	}
	@Override
	public void updateBook(Book book) {
		// Matches on the same bookId and subjectId pair that hasBook checks, so a book found by
		// hasBook is the one updated here.
		db.update(book, " bookId="+book.getBookId()+" and subjectId='"+literal(book.getSubjectId())+"'");
	}
	@Override
	public boolean hasPausedVideos(ChapterInfo ci) {
		List<Video> videos = db.findAllByWhere(Video.class, "  bookId="+ci.getBookId()+" and chapterId="+ci.getChapterId()+"" +
				" and subjectId='"+literal(ci.getSubjectId())+"' and isDownLoading=6");
		return videos.size()>0;
	}
	@Override
	public int countDownloadedChapters(Book book) {
		// Counts the book's chapters at isDownLoading 4 across all subjects, since no subject
		// filter is applied.
		List<ChapterInfo> cis = db.findAllByWhere(ChapterInfo.class, "isDownLoading=4 and bookId="+book.getBookId());
		return cis.size();
	}
	@Override
	public Book getBook(int bookId) {
		List<Book> bookList = db.findAllByWhere(Book.class, " bookId="+bookId);
		return bookList.size()>0 ? bookList.get(0):null;
	}
	@Override
	public Video findVideoOfChapter(Video v) {
		List<Video> vs = db.findAllByWhere(Video.class, " videoId="+v.getVideoId()+" and bookId="+v.getBookId()+" and chapterId="+
				v.getChapterId()+" and subjectId='"+literal(v.getSubject())+"' and isDownLoading=4");
		return vs.size()>0 ? vs.get(0):null;
	}
	@Override
	public Video findVideoByPath(String path) {
		List<Video> vs = db.findAllByWhere(Video.class, " isDownLoading=4 and mediapath='"+literal(path)+"'");
		return vs.size()>0 ? vs.get(0):null;
	}
	@Override
	public List<Video> getPendingVideos(ChapterInfo ci) {
		return db.findAllByWhere(Video.class, " bookId="+ci.getBookId()+" and chapterId="+ci.getChapterId()+"" +
				" and subjectId='"+literal(ci.getSubjectId())+"' and isDownLoading=1");
	}
	@Override
	public boolean hasPausedChapters() {
		List<ChapterInfo> cis = db.findAllByWhere(ChapterInfo.class, "  isDownLoading=6");
		return cis.size()>0;
	}
	@Override
	public Video findVideoBySavePath(String path) {
		List<Video> vs  = db.findAllByWhere(Video.class, "localDataSavePath='"+literal(path)+"'");
		return vs.size()>0 ? vs.get(0):null;	
	}
	@Override
	public List<Video> getUnfinishedVideos(ChapterInfo ci) {
		// Returns the chapter's videos whose isDownLoading is anything but 4; a row holding NULL
		// there is not returned, because NULL<>4 is not true in SQL.
		return db.findAllByWhere(Video.class, " bookId="+ci.getBookId()+" and chapterId="+ci.getChapterId()+"" +
				" and subjectId='"+literal(ci.getSubjectId())+"' and isDownLoading<>4");
	}
	@Override
	public void markChaptersWaiting() {
		ChapterInfo ci = new ChapterInfo();
		ci.setIsDownLoading(1);
		// Moves chapters from 8 to 1. After markDownloadingChaptersPaused, a chapter that was at 6
		// goes to 8 and then back to 1 here.
		db.update(ci, "isDownLoading=8","isDownLoading");	
	}
	@Override
	public void deleteVideo(Video video) {
		db.delete(video);
	}
	@Override
	public List<Video> getDownloadedSiblings(Video video) {
		return db.findAllByWhere(Video.class, " isDownLoading=4 and chapterId="+video.getChapterId()+"" +
				" and bookId="+video.getBookId()+" and subjectId='"+literal(video.getSubjectId())+"'");
	}
	@Override
	public void markDownloadingChaptersPaused() {
		ChapterInfo ci = new ChapterInfo();
		ci.setIsDownLoading(8);
		// Sets chapters at 1 or 6 to 8 in a single update.
		db.update(ci, "isDownLoading=1 or isDownLoading=6","isDownLoading");
	}
	@Override
	public void deleteChapter(ChapterInfo ci) {
		db.delete(ci);
	}
	@Override
	public List<Book> getDownloadingBooks() {
		// Books with a non-zero downloadState, ordered by downloadTime; a NULL downloadState is
		// left out because the comparison is not true for NULL.
		return db.findAllByWhere(Book.class, "downloadState<>0","downloadTime");
	}
	@Override
	public void updateVideoQuesType(Video video) {
		// Writes only baseQuesTypeId, to every row with this videoId regardless of book, chapter
		// or subject.
		db.update(video, "videoId="+video.getVideoId(),"baseQuesTypeId");
	}
	@Override
	public boolean hasNoPausedVideos(ChapterInfo ci) {
		List<Video> videos = db.findAllByWhere(Video.class, " bookId="+ci.getBookId()+" and chapterId="+ci.getChapterId()+"" +
				" and subjectId='"+literal(ci.getSubjectId())+"' and isDownLoading=6");
		// Same query as hasPausedVideos with the result inverted.
		return videos.size()<=0;
	}
	@Override
	public boolean hasPendingDownloads(ChapterInfo ci) {
		List<Video> videos = db.findAllByWhere(Video.class, " bookId="+ci.getBookId()+" and chapterId="+ci.getChapterId()+"" +
				" and subjectId='"+literal(ci.getSubjectId())+"' and isDownLoading=1");
		// Same filter as getPendingVideos, reduced to whether any row exists.
		return videos.size()>0;
	}
}
