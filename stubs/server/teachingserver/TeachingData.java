/*
 * Stand-in of the teaching server, its state: the catalogue, users, collections and feedback,
 * loaded from stubs/server/data.json and kept in memory. Written from the app's callers and the
 * beans its parsers fill (bean.User, Book, ChapterInfo, Video, GoodQues, AnswerDetailVO); it is not
 * the real server. TeachingServer answers the HTTP requests from it.
 */
package teachingserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.melnoro.znjf.intelligentteaching.support.CryptoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

class TeachingData {
	static final String MEDIA_HOST = "http://media.example";
	private static final String[][] SUBJECTS = {{"YW", "语文"}, {"SX", "数学"}, {"YY", "英语"}, {"WL", "物理"},
			{"HX", "化学"}, {"SW", "生物"}, {"DL", "地理"}, {"LS", "历史"}, {"ZZ", "政治"}};
	private static final String[] GRADES = {"", "高一", "高二", "高三"};

	final Map<Integer, String[]> areas = new LinkedHashMap<>(); // id -> {name, parent}
	final List<JSONObject> users = new ArrayList<>();
	final List<JSONObject> books = new ArrayList<>();
	final Map<Integer, JSONObject> chapterBook = new LinkedHashMap<>(); // chapterId -> book
	final Map<Integer, JSONObject> chapters = new LinkedHashMap<>();
	final Map<String, JSONObject> questions = new LinkedHashMap<>(); // subjectId:quesId -> question
	final Map<String, JSONObject> mediaFiles = new LinkedHashMap<>(); // mediapath -> video
	final Set<String> images = new LinkedHashSet<>();
	final List<JSONObject> collections = new ArrayList<>();
	final List<JSONObject> feedback = new ArrayList<>();
	private int nextCollectionId = 1;

	TeachingData(Path file) throws IOException {
		JSONObject root = JSON.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), Feature.OrderedField);
		for (Object o : root.getJSONArray("areas")) {
			JSONArray a = (JSONArray) o;
			areas.put(a.getInteger(0), new String[] {a.getString(1), a.getString(2)});
		}
		for (Object o : root.getJSONArray("users")) {
			JSONObject u = (JSONObject) o;
			u.put("pw", encode(u.getString("password")));
			u.remove("password");
			users.add(u);
		}
		for (Object o : root.getJSONArray("questions")) {
			JSONObject q = (JSONObject) o;
			questions.put(q.getString("subjectId") + ":" + q.getIntValue("quesId"), q);
			collectImages(q.toJSONString());
		}
		for (Object o : root.getJSONArray("books")) {
			JSONObject b = (JSONObject) o;
			books.add(b);
			images.add(b.getString("imgPath"));
			for (Object c : b.getJSONArray("chapters")) {
				JSONObject ch = (JSONObject) c;
				chapters.put(ch.getIntValue("chapterId"), ch);
				chapterBook.put(ch.getIntValue("chapterId"), b);
				for (Object v : ch.getJSONArray("videos")) {
					mediaFiles.put(((JSONObject) v).getString("mediapath"), (JSONObject) v);
				}
			}
		}
		for (Object o : root.getJSONArray("collections")) {
			JSONObject c = (JSONObject) o;
			c.put("id", nextCollectionId++);
			collections.add(c);
		}
	}

	private void collectImages(String text) {
		Matcher m = Pattern.compile("src=\\\\?['\"]([^'\"\\\\]+)").matcher(text);
		while (m.find()) {
			images.add(m.group(1));
		}
	}

	/** The form every password is kept and compared in: hex of the app's own AES, as the app sends it. */
	static String encode(String plain) {
		try {
			return CryptoUtils.toHexString(CryptoUtils.encryptAes(plain));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}

	static String subjectName(String code) {
		for (String[] s : SUBJECTS) {
			if (s[0].equals(code)) {
				return s[1];
			}
		}
		return "";
	}

	// ---------- users ----------

	JSONObject userByName(String loginName) {
		for (JSONObject u : users) {
			if (u.getString("loginName").equals(loginName)) {
				return u;
			}
		}
		return null;
	}

	JSONObject userByMid(int mid) {
		for (JSONObject u : users) {
			if (u.getIntValue("mid") == mid) {
				return u;
			}
		}
		return null;
	}

	JSONObject userByPhone(String phone) {
		for (JSONObject u : users) {
			if (phone != null && !phone.isEmpty() && phone.equals(u.getString("phone"))) {
				return u;
			}
		}
		return null;
	}

	boolean passwordMatches(JSONObject u, String sent) {
		return u != null && sent != null && sent.equalsIgnoreCase(u.getString("pw"));
	}

	JSONObject addUser(String loginName, String passwordHex, int type, int gradeId, String subjectId, int science) {
		int mid = 1;
		for (JSONObject u : users) {
			mid = Math.max(mid, u.getIntValue("mid") + 1);
		}
		JSONObject u = new JSONObject(true);
		u.put("mid", mid);
		u.put("loginName", loginName);
		u.put("pw", passwordHex);
		u.put("phone", "");
		u.put("type", type);
		u.put("name", loginName);
		u.put("nickname", loginName);
		u.put("teacherId", 0);
		u.put("gradeId", gradeId);
		u.put("science", science);
		u.put("subjectId", subjectId == null ? "" : subjectId);
		u.put("school", "");
		u.put("province", 0);
		u.put("city", 0);
		u.put("district", 0);
		users.add(u);
		return u;
	}

	/** A user as bean.User reads it (no password). */
	JSONObject userJson(JSONObject u) {
		JSONObject j = new JSONObject(true);
		for (String k : new String[] {"mid", "loginName", "name", "nickname", "phone", "photoPath", "type", "teacherId",
				"gradeId", "school", "science", "province", "city", "district", "subjectId"}) {
			if (u.containsKey(k)) {
				j.put(k, u.get(k));
			}
		}
		int gradeId = u.getIntValue("gradeId");
		j.put("grade", gradeId >= 1 && gradeId <= 3 ? GRADES[gradeId] + "年级" : "");
		j.put("subject", subjectName(u.getString("subjectId")));
		String[] province = areas.get(u.getIntValue("province"));
		String[] city = areas.get(u.getIntValue("city"));
		if (province != null) {
			j.put("provinceName", province[0]);
		}
		if (city != null) {
			j.put("cityName", city[0]);
		}
		return j;
	}

	// ---------- catalogue ----------

	JSONObject book(int bookId) {
		for (JSONObject b : books) {
			if (b.getIntValue("bookId") == bookId) {
				return b;
			}
		}
		return null;
	}

	JSONObject question(String subjectId, int quesId) {
		return questions.get(subjectId + ":" + quesId);
	}

	List<JSONObject> chaptersOf(JSONObject book) {
		List<JSONObject> list = new ArrayList<>();
		for (Object c : book.getJSONArray("chapters")) {
			list.add((JSONObject) c);
		}
		return list;
	}

	List<JSONObject> videosOf(JSONObject chapter) {
		List<JSONObject> list = new ArrayList<>();
		for (Object v : chapter.getJSONArray("videos")) {
			list.add((JSONObject) v);
		}
		return list;
	}

	List<JSONObject> questionsOf(JSONObject chapter) {
		String subjectId = chapterBook.get(chapter.getIntValue("chapterId")).getString("subjectId");
		List<JSONObject> list = new ArrayList<>();
		for (Object id : chapter.getJSONArray("questions")) {
			JSONObject q = question(subjectId, ((Number) id).intValue());
			if (q != null) {
				list.add(q);
			}
		}
		return list;
	}

	/** The video that explains a question, or null. */
	JSONObject videoOf(String subjectId, int quesId) {
		for (JSONObject c : chapters.values()) {
			if (chapterBook.get(c.getIntValue("chapterId")).getString("subjectId").equals(subjectId)) {
				for (JSONObject v : videosOf(c)) {
					if (v.getIntValue("quesId") == quesId) {
						return v;
					}
				}
			}
		}
		return null;
	}

	JSONObject chapterOfVideo(JSONObject video) {
		for (JSONObject c : chapters.values()) {
			if (videosOf(c).contains(video)) {
				return c;
			}
		}
		return null;
	}

	/** The first chapter that lists a question. */
	JSONObject chapterOfQuestion(JSONObject q) {
		for (JSONObject c : chapters.values()) {
			if (questionsOf(c).contains(q)) {
				return c;
			}
		}
		return null;
	}

	/** Books holding the question, as a new question or through a video that explains it. */
	List<JSONObject> booksWithQuestion(String subjectId, int quesId) {
		List<JSONObject> list = new ArrayList<>();
		JSONObject q = question(subjectId, quesId);
		for (JSONObject c : chapters.values()) {
			JSONObject b = chapterBook.get(c.getIntValue("chapterId"));
			boolean has = q != null && questionsOf(c).contains(q);
			for (JSONObject v : videosOf(c)) {
				has |= v.getIntValue("quesId") == quesId && b.getString("subjectId").equals(subjectId);
			}
			if (has && !list.contains(b)) {
				list.add(b);
			}
		}
		return list;
	}

	int newQuestionCount(JSONObject book) {
		int n = 0;
		for (JSONObject c : chaptersOf(book)) {
			n += questionsOf(c).size();
		}
		return n;
	}

	JSONObject bookJson(JSONObject b) {
		JSONObject j = new JSONObject(true);
		for (String k : new String[] {"bookId", "bookCode", "bookName", "bookDis", "bookType", "subjectId", "subjectType",
				"grade", "imgPath", "createTime", "htYear"}) {
			j.put(k, b.get(k));
		}
		j.put("subjectName", subjectName(b.getString("subjectId")));
		j.put("gradeName", GRADES[b.getIntValue("grade")]);
		j.put("chapterSum", b.getJSONArray("chapters").size());
		j.put("status", 1);
		return j;
	}

	/** A chapter as ChapterInfo reads it; sums counts its videos, or its new questions. */
	JSONObject chapterJson(JSONObject c, boolean countQuestions) {
		JSONObject b = chapterBook.get(c.getIntValue("chapterId"));
		JSONObject j = new JSONObject(true);
		for (String k : new String[] {"chapterId", "chapterName", "chapterIndex", "chapterCode", "remark"}) {
			j.put(k, c.get(k));
		}
		j.put("bookId", b.getIntValue("bookId"));
		j.put("subject", b.getString("subjectId"));
		if (countQuestions) {
			j.put("sums", questionsOf(c).size());
		} else {
			long bytes = 0;
			for (JSONObject v : videosOf(c)) {
				bytes += videoSize(v.getIntValue("videoId"));
			}
			j.put("sums", videosOf(c).size());
			j.put("sumVideoSize", String.format(Locale.ROOT, "%.1f", bytes / 1024.0));
		}
		return j;
	}

	/** A video as bean.Video reads it, with the answer of the question it explains. */
	JSONObject videoJson(JSONObject v) {
		JSONObject c = chapterOfVideo(v);
		JSONObject b = chapterBook.get(c.getIntValue("chapterId"));
		String subjectId = b.getString("subjectId");
		JSONObject j = new JSONObject(true);
		for (String k : new String[] {"videoId", "videoCode", "videoName", "quesId", "mediapath"}) {
			j.put(k, v.get(k));
		}
		j.put("videoPath", MEDIA_HOST + v.getString("mediapath"));
		j.put("chapterId", c.getIntValue("chapterId"));
		j.put("chapterCode", c.getString("chapterCode"));
		j.put("bookId", b.getIntValue("bookId"));
		j.put("subject", subjectId);
		j.put("subjectId", subjectId);
		JSONObject q = question(subjectId, v.getIntValue("quesId"));
		if (q != null) {
			JSONObject a = answerJson(q);
			j.put("baseQuesTypeId", q.getIntValue("baseQuesTypeId"));
			j.put("answer", a.getString("answer"));
			j.put("answerDetailList", a.getJSONArray("answerDetailList").toJSONString());
			j.put("subAnswerList", a.getJSONArray("subAnswerList").toJSONString());
		}
		return j;
	}

	/** A question as bean.GoodQues reads it, placed in a chapter and marked for the member's collection. */
	JSONObject questionJson(JSONObject q, JSONObject chapter, int mid) {
		String subjectId = q.getString("subjectId");
		int quesId = q.getIntValue("quesId");
		JSONObject j = new JSONObject(true);
		for (String k : new String[] {"quesId", "subjectId", "baseQuesTypeId", "htYear", "paperName", "startNum", "endNum",
				"title", "bindingTime", "createtime"}) {
			j.put(k, q.get(k));
		}
		j.put("typeId", q.getIntValue("baseQuesTypeId"));
		JSONObject options = q.getJSONObject("options");
		j.put("options", options == null ? "" : options.toJSONString());
		if (q.containsKey("subQuestions")) {
			JSONArray subs = new JSONArray();
			int n = 1;
			for (Object o : q.getJSONArray("subQuestions")) {
				JSONObject s = (JSONObject) o;
				JSONObject sj = new JSONObject(true);
				sj.put("subQuesId", quesId * 10 + n++);
				sj.put("parentId", quesId);
				sj.put("pageNum", s.getIntValue("pageNum"));
				sj.put("subTypeId", s.getIntValue("subTypeId"));
				sj.put("subTitle", s.getString("subTitle") == null ? "" : s.getString("subTitle"));
				JSONObject so = s.getJSONObject("subOptions");
				sj.put("subOptions", so == null ? "" : so.toJSONString());
				subs.add(sj);
			}
			j.put("goodSubQueslist", subs.toJSONString());
		}
		if (chapter != null) {
			j.put("bookId", chapterBook.get(chapter.getIntValue("chapterId")).getIntValue("bookId"));
			j.put("chapterId", chapter.getIntValue("chapterId"));
		}
		JSONObject v = videoOf(subjectId, quesId);
		j.put("ismedia", v == null ? 0 : 1);
		if (v != null) {
			j.put("mediapath", v.getString("mediapath"));
			j.put("videoName", v.getString("videoName"));
		}
		JSONObject c = collection(mid, subjectId, quesId);
		j.put("dPaperId", c == null ? 0 : c.getIntValue("id"));
		if (c != null) {
			j.put("collecttime", c.getString("collecttime"));
		}
		return j;
	}

	/** A question's answer as bean.AnswerDetailVO reads it. */
	JSONObject answerJson(JSONObject q) {
		int quesId = q.getIntValue("quesId");
		JSONObject j = new JSONObject(true);
		j.put("quesId", quesId);
		j.put("baseQuesTypeId", q.getIntValue("baseQuesTypeId"));
		j.put("answer", q.getString("answer") == null ? "" : q.getString("answer"));
		JSONArray details = new JSONArray();
		int n = 1;
		for (Object o : q.getJSONArray("details") == null ? new JSONArray() : q.getJSONArray("details")) {
			JSONObject d = (JSONObject) o;
			JSONObject dj = new JSONObject(true);
			dj.put("adId", quesId * 10 + n++);
			dj.put("quesId", quesId);
			dj.put("subject", q.getString("subjectId"));
			dj.put("type", d.getIntValue("type"));
			dj.put("title", d.getString("title"));
			dj.put("content", d.getString("content"));
			details.add(dj);
		}
		j.put("answerDetailList", details);
		JSONArray subs = new JSONArray();
		if (q.containsKey("subQuestions")) {
			for (Object o : q.getJSONArray("subQuestions")) {
				JSONObject s = (JSONObject) o;
				JSONObject sj = new JSONObject(true);
				sj.put("pageNum", s.getIntValue("pageNum"));
				sj.put("subAnswer", s.getString("subAnswer") == null ? "" : s.getString("subAnswer"));
				subs.add(sj);
			}
		}
		j.put("subAnswerList", subs);
		return j;
	}

	// ---------- collections ----------

	JSONObject collection(int mid, String subjectId, int quesId) {
		for (JSONObject c : collections) {
			if (c.getIntValue("mid") == mid && c.getIntValue("quesId") == quesId && c.getString("subjectId").equals(subjectId)) {
				return c;
			}
		}
		return null;
	}

	void collect(int mid, String subjectId, int quesId) {
		if (collection(mid, subjectId, quesId) == null) {
			JSONObject c = new JSONObject(true);
			c.put("mid", mid);
			c.put("quesId", quesId);
			c.put("subjectId", subjectId);
			c.put("collecttime", now());
			c.put("id", nextCollectionId++);
			collections.add(c);
		}
	}

	// ---------- files ----------

	/** Size of the generated file of a video: a few KB, fixed by its id. */
	static int videoSize(int videoId) {
		return 4096 + (videoId % 8) * 512;
	}

	/** The bytes served for a video: an MP4 file-type box, then filler drawn from the video id. */
	static byte[] videoBytes(int videoId) {
		byte[] b = new byte[videoSize(videoId)];
		new Random(videoId).nextBytes(b);
		byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
		System.arraycopy(head, 0, b, 0, head.length);
		return b;
	}

	/** A tiny 8x8 PNG in one colour taken from the path. */
	static byte[] png(String path) {
		int rgb = path.hashCode() & 0xffffff;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < 8; y++) {
			raw.write(0);
			for (int x = 0; x < 8; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z, new Deflater())) {
			d.write(raw.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", new byte[] {0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(out, data.length);
		out.writeBytes(t);
		out.writeBytes(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
