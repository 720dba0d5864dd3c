/*
 * Stand-in of the teaching server that the app reaches under its placeholder hosts (api.example,
 * teaching.example, video.example, media.example, service.example, edu-service.example,
 * api.teaching.example, server.example, host.example, content.example, htzs.edu-company.example),
 * which stubs/server/hosts maps to 127.0.0.1. Written from the app's callers and parsers, not from
 * the real server: every endpoint the app calls, with the parameter names it sends and the replies
 * its parsers accept, computed from stubs/server/data.json (TeachingData) and the in-memory state.
 * Only the JDK's com.sun.net.httpserver and fastjson. Tests: TeachingServer.start() ... stop().
 */
package teachingserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class TeachingServer {
	public static final int DEFAULT_PORT = 80;
	/** The data file: system property teachingserver.data, else stubs/server/data.json under the working directory. */
	public static final String DATA_PROPERTY = "teachingserver.data";

	private final HttpServer http;
	private final ExecutorService pool;
	final TeachingData data;
	/** Request paths whose connection is dropped with no reply, as by an unreachable host; none unless a test sets it. */
	public volatile Predicate<String> dropped = path -> false;

	private TeachingServer(int port, Path dataFile) throws IOException {
		data = new TeachingData(dataFile);
		http = HttpServer.create(new InetSocketAddress(System.getProperty("teachingserver.address", "127.0.0.1"), port), 50);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "teaching-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	public static TeachingServer start() {
		return start(DEFAULT_PORT);
	}

	public static TeachingServer start(int port) {
		try {
			return new TeachingServer(port, Paths.get(System.getProperty(DATA_PROPERTY, "stubs/server/data.json")));
		} catch (IOException e) {
			throw new IllegalStateException("teaching server: " + e, e);
		}
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Feedback stored so far, each with the parameters the app sent and a time. */
	public List<JSONObject> feedback() {
		synchronized (data) {
			return new ArrayList<>(data.feedback);
		}
	}

	/** A user as the server answers it (bean.User fields), or null. */
	public JSONObject user(String loginName) {
		synchronized (data) {
			JSONObject u = data.userByName(loginName);
			return u == null ? null : data.userJson(u);
		}
	}

	/** Usage: TeachingServer [port]; the data file as in DATA_PROPERTY. */
	public static void main(String[] args) throws InterruptedException {
		TeachingServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("teaching server on 127.0.0.1:" + s.port());
		Thread.currentThread().join();
	}

	// ---------- HTTP ----------

	private static final class Reply {
		int status = 200;
		String type = "text/plain;charset=UTF-8";
		byte[] body = new byte[0];
		final Map<String, String> headers = new LinkedHashMap<>();
	}

	private static Reply text(Object s) {
		Reply r = new Reply();
		r.body = String.valueOf(s).getBytes(StandardCharsets.UTF_8);
		return r;
	}

	private static Reply json(Object o) {
		Reply r = text(JSON.toJSONString(o));
		r.type = "application/json;charset=UTF-8";
		return r;
	}

	private static Reply status(int code) {
		Reply r = new Reply();
		r.status = code;
		return r;
	}

	private void handle(HttpExchange ex) throws IOException {
		if (dropped.test(ex.getRequestURI().getPath())) {
			ex.close();
			return;
		}
		Reply r;
		try {
			String method = ex.getRequestMethod();
			String path = ex.getRequestURI().getPath();
			while (path.length() > 1 && path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
			Map<String, String> p = new LinkedHashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String contentType = ex.getRequestHeaders().getFirst("Content-Type");
			if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
				parseForm(body, p);
			}
			synchronized (data) {
				r = route(method, path, p, ex.getRequestHeaders().getFirst("Range"));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			r = status(500);
		}
		r.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
		if (r.body.length > 0) {
			ex.getResponseHeaders().set("Content-Type", r.type);
		}
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(r.status, head || r.body.length == 0 ? -1 : r.body.length);
		if (!head && r.body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(r.body);
			}
		}
		ex.close();
	}

	private static void parseForm(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static int num(Map<String, String> p, String key) {
		try {
			return Integer.parseInt(p.get(key).trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static String str(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	private Reply route(String method, String path, Map<String, String> p, String range) {
		boolean get = "GET".equals(method) || "HEAD".equals(method);
		boolean post = "POST".equals(method);
		switch (path) {
			// accounts
			case "/service/user/member/applogin": return post ? login(p) : status(405);
			case "/service/user/appBindActiveCode/loginByMobile": return post ? loginByMobile(p) : status(405);
			case "/service/msct/teacherInfo/getTeacIdByasId": return get ? teacherId(p) : status(405);
			case "/service/user/member/verification": return post ? verification(p) : status(405);
			case "/service/user/member/appAddusers": return post ? register(p) : status(405);
			case "/service/grzx/grzx/pcValipd": return get ? checkPassword(p) : status(405);
			case "/service/grzx/grzx/updateps": return post ? updatePassword(p) : status(405);
			case "/service/user/appBindActiveCode/getInfoByMid": return post ? userInfo(p) : status(405);
			case "/service/grzx/grzx/updateinfo": return post ? updateInfo(p, 1) : status(405);
			case "/service/grzx/grzx/upteacinfo": return post ? updateInfo(p, 2) : status(405);
			case "/service/grzx/feedback/addFeedback": return post ? addFeedback(p) : status(405);
			// books, chapters, videos
			case "/service/snht/znjf/getBookById": return get ? bookById(p) : status(405);
			case "/service/snht/znjf/getBookListByCode": return get ? bookListByQuestion(p) : status(405);
			case "/service/snht/znjf/getBookOrVidoe": return post ? bookOrVideo(p) : status(405);
			case "/service/snht/znjf/getVidoeByquesId": return post ? videoByQuestion(p) : status(405);
			case "/service/snht/znjf/getAllChapterByBookId": return get ? chaptersOfBook(p) : status(405);
			case "/service/snht/znjf/getChapterVideo": return get ? videosOfChapter(p) : status(405);
			// new questions, answers, collections
			case "/service/snht/znjf/getNewTitleSum": return get ? newQuestionCount(p) : status(405);
			case "/service/snht/znjf/getNewTitleChapter": return get ? newQuestionChapters(p) : status(405);
			case "/service/snht/znjf/getNewTitlePage": return get ? newQuestionPage(p) : status(405);
			case "/service/snht/znjf/getAnswerDetail": return get ? answerDetail(p) : status(405);
			case "/service/home/hques/paperId": return get ? collect(p) : status(405);
			case "/service/home/hques/removecoll": return get ? removeCollect(p) : status(405);
			case "/service/snht/znjf/getMyQuesCollectBySubject": return get ? collectedIds(p) : status(405);
			case "/service/snht/znjf/getQuesCollectListNew": return post ? collectedQuestions(p) : status(405);
			default: return get ? file(path, range) : status(404);
		}
	}

	// ---------- accounts ----------

	private Reply withSession(JSONObject user) {
		Reply r = json(data.userJson(user));
		r.headers.put("Set-Cookie", "JYT_SESSION_KEY=\"" + UUID.randomUUID().toString().replace("-", "") + "\"; Path=/");
		return r;
	}

	/** loginName + password (hex AES): the user, or an empty body for wrong credentials. */
	private Reply login(Map<String, String> p) {
		JSONObject u = data.userByName(str(p, "loginName"));
		return data.passwordMatches(u, p.get("password")) ? withSession(u) : text("");
	}

	/** mobilePhone: the user with that phone number, or an empty body. */
	private Reply loginByMobile(Map<String, String> p) {
		JSONObject u = data.userByPhone(str(p, "mobilePhone"));
		return u == null ? text("") : json(data.userJson(u));
	}

	/** assistantId (a mid): the user's teacher id as plain text. */
	private Reply teacherId(Map<String, String> p) {
		JSONObject u = data.userByMid(num(p, "assistantId"));
		return text(u == null ? 0 : u.getIntValue("teacherId"));
	}

	/** userName or username: "true" when free, "false" when taken. */
	private Reply verification(Map<String, String> p) {
		String name = p.containsKey("userName") ? p.get("userName") : str(p, "username");
		return text(data.userByName(name) == null);
	}

	/** userName, passWord (hex AES), mtype, grade, subject, science: the new user, or an empty body when the name is taken. */
	private Reply register(Map<String, String> p) {
		String name = str(p, "userName");
		String password = str(p, "passWord");
		if (name.isEmpty() || password.isEmpty() || data.userByName(name) != null) {
			return text("");
		}
		int type = num(p, "mtype");
		return withSession(data.addUser(name, password, type < 0 ? 1 : type, Math.max(num(p, "grade"), 0),
				str(p, "subject"), Math.max(num(p, "science"), 0)));
	}

	/** mid, value (hex AES of the old password): "true" or "false". */
	private Reply checkPassword(Map<String, String> p) {
		return text(data.passwordMatches(data.userByMid(num(p, "mid")), p.get("value")));
	}

	/** mid, ndpassword (plain): "0" when changed. */
	private Reply updatePassword(Map<String, String> p) {
		JSONObject u = data.userByMid(num(p, "mid"));
		String password = str(p, "ndpassword");
		if (u == null || password.isEmpty()) {
			return text("1");
		}
		u.put("pw", TeachingData.encode(password));
		return text("0");
	}

	private Reply userInfo(Map<String, String> p) {
		JSONObject u = data.userByMid(num(p, "mid"));
		return u == null ? text("") : json(data.userJson(u));
	}

	/** nickName, province, city, school, and grade + science (students) or subject (teachers), mid. */
	private Reply updateInfo(Map<String, String> p, int type) {
		JSONObject u = data.userByMid(num(p, "mid"));
		if (u == null) {
			return text("");
		}
		u.put("name", str(p, "nickName"));
		u.put("nickname", str(p, "nickName"));
		u.put("province", Math.max(num(p, "province"), 0));
		u.put("city", Math.max(num(p, "city"), 0));
		u.put("school", str(p, "school"));
		if (type == 1) {
			u.put("gradeId", Math.max(num(p, "grade"), 0));
			u.put("science", Math.max(num(p, "science"), 0));
		} else {
			u.put("subjectId", str(p, "subject"));
			if (!str(p, "phone").isEmpty()) {
				u.put("phone", p.get("phone"));
			}
		}
		return text("0");
	}

	private Reply addFeedback(Map<String, String> p) {
		JSONObject f = new JSONObject(true);
		f.putAll(p);
		f.put("time", TeachingData.now());
		data.feedback.add(f);
		return text("0");
	}

	// ---------- books, chapters, videos ----------

	private Reply bookById(Map<String, String> p) {
		JSONObject b = data.book(num(p, "bookId"));
		return b == null ? text("") : json(data.bookJson(b));
	}

	/** quesId, subjectId: the books that hold the question. */
	private Reply bookListByQuestion(Map<String, String> p) {
		JSONArray list = new JSONArray();
		for (JSONObject b : data.booksWithQuestion(str(p, "subjectId"), num(p, "quesId"))) {
			list.add(data.bookJson(b));
		}
		return json(list);
	}

	/** code: a book code (bookOrVidoe 0), a video code (1) or a practice chapter code Z… (2). */
	private Reply bookOrVideo(Map<String, String> p) {
		String code = str(p, "code").trim();
		JSONObject r = new JSONObject(true);
		if (code.startsWith("Z")) {
			r.put("bookOrVidoe", "2");
			for (JSONObject c : data.chapters.values()) {
				if (code.equals(c.getString("chapterCode"))) {
					JSONArray list = new JSONArray();
					for (JSONObject v : data.videosOf(c)) {
						list.add(data.videoJson(v));
					}
					r.put("vidoeList", list);
				}
			}
			return json(r);
		}
		for (JSONObject b : data.books) {
			if (code.equals(b.getString("bookCode"))) {
				r.put("bookOrVidoe", "0");
				r.put("book", data.bookJson(b));
				return json(r);
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject v : data.mediaFiles.values()) {
			if (code.equals(v.getString("videoCode"))) {
				list.add(data.videoJson(v));
			}
		}
		r.put("bookOrVidoe", list.isEmpty() ? "0" : "1");
		if (!list.isEmpty()) {
			r.put("vidoeList", list);
		}
		return json(r);
	}

	/** quesId, subjectId: {"vidoe": the video explaining the question}, or {}. */
	private Reply videoByQuestion(Map<String, String> p) {
		JSONObject v = data.videoOf(str(p, "subjectId"), num(p, "quesId"));
		JSONObject r = new JSONObject(true);
		if (v != null) {
			r.put("vidoe", data.videoJson(v));
		}
		return json(r);
	}

	/** bookId (subjectId): the book's chapters, sums = videos, sumVideoSize in KB. */
	private Reply chaptersOfBook(Map<String, String> p) {
		JSONArray list = new JSONArray();
		JSONObject b = data.book(num(p, "bookId"));
		if (b != null) {
			for (JSONObject c : data.chaptersOf(b)) {
				list.add(data.chapterJson(c, false));
			}
		}
		return json(list);
	}

	/** bookId, chapterId (subjectId): the chapter's videos. */
	private Reply videosOfChapter(Map<String, String> p) {
		JSONArray list = new JSONArray();
		JSONObject c = data.chapters.get(num(p, "chapterId"));
		if (c != null && data.chapterBook.get(c.getIntValue("chapterId")).getIntValue("bookId") == num(p, "bookId")) {
			for (JSONObject v : data.videosOf(c)) {
				list.add(data.videoJson(v));
			}
		}
		return json(list);
	}

	/** Serves a video file (mediapath) with Range support, or an image named in the catalogue. */
	private Reply file(String path, String range) {
		JSONObject v = data.mediaFiles.get(path);
		if (v != null) {
			byte[] all = TeachingData.videoBytes(v.getIntValue("videoId"));
			Reply r = new Reply();
			r.type = "video/mp4";
			r.body = all;
			r.headers.put("Accept-Ranges", "bytes");
			if (range != null && range.startsWith("bytes=")) {
				String[] se = range.substring(6).split("-", -1);
				int start = se[0].isEmpty() ? 0 : Integer.parseInt(se[0].trim());
				int end = se.length > 1 && !se[1].isEmpty() ? Math.min(Integer.parseInt(se[1].trim()), all.length - 1) : all.length - 1;
				if (start >= all.length) {
					Reply bad = status(416);
					bad.headers.put("Content-Range", "bytes */" + all.length);
					return bad;
				}
				r.status = 206;
				r.body = java.util.Arrays.copyOfRange(all, start, end + 1);
				r.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + all.length);
			}
			return r;
		}
		if (data.images.contains(path)) {
			Reply r = new Reply();
			r.type = "image/png";
			r.body = TeachingData.png(path);
			return r;
		}
		return status(404);
	}

	// ---------- new questions, answers, collections ----------

	/** bookId (subjectId): the book's number of new questions as plain text; 500 for an unknown book. */
	private Reply newQuestionCount(Map<String, String> p) {
		JSONObject b = data.book(num(p, "bookId"));
		return b == null ? status(500) : text(data.newQuestionCount(b));
	}

	/** bookId (subjectId): the book's chapters, sums = new questions. */
	private Reply newQuestionChapters(Map<String, String> p) {
		JSONArray list = new JSONArray();
		JSONObject b = data.book(num(p, "bookId"));
		if (b != null) {
			for (JSONObject c : data.chaptersOf(b)) {
				list.add(data.chapterJson(c, true));
			}
		}
		return json(list);
	}

	/** mid, bookId, chapterId, startNum, endNum (subjectId): {"resultList": the chapter's questions startNum..endNum-1}. */
	private Reply newQuestionPage(Map<String, String> p) {
		JSONArray list = new JSONArray();
		JSONObject c = data.chapters.get(num(p, "chapterId"));
		if (c != null && data.chapterBook.get(c.getIntValue("chapterId")).getIntValue("bookId") == num(p, "bookId")) {
			List<JSONObject> qs = data.questionsOf(c);
			int end = Math.min(num(p, "endNum") < 0 ? qs.size() : num(p, "endNum"), qs.size());
			for (int i = Math.max(num(p, "startNum"), 0); i < end; i++) {
				list.add(data.questionJson(qs.get(i), c, num(p, "mid")));
			}
		}
		JSONObject r = new JSONObject(true);
		r.put("resultList", list);
		return json(r);
	}

	/** quesId, subjectId: the answer (AnswerDetailVO), or an empty body. */
	private Reply answerDetail(Map<String, String> p) {
		JSONObject q = data.question(str(p, "subjectId"), num(p, "quesId"));
		return q == null ? text("") : json(data.answerJson(q));
	}

	/** mid, paperId (= quesId), source, type, subjectId: "0" when the question is in the collection. */
	private Reply collect(Map<String, String> p) {
		int mid = num(p, "mid");
		int quesId = num(p, "paperId");
		String subjectId = str(p, "subjectId");
		if (data.userByMid(mid) == null || data.question(subjectId, quesId) == null) {
			return text("1");
		}
		data.collect(mid, subjectId, quesId);
		return text("0");
	}

	/** mid, paperId (= quesId), source, subjectId: "0" when removed. */
	private Reply removeCollect(Map<String, String> p) {
		JSONObject c = data.collection(num(p, "mid"), str(p, "subjectId"), num(p, "paperId"));
		return text(c != null && data.collections.remove(c) ? "0" : "1");
	}

	/** mid, subject: [{mid, quesId, subjectId}] of the member's collection in that subject. */
	private Reply collectedIds(Map<String, String> p) {
		JSONArray list = new JSONArray();
		int mid = num(p, "mid");
		for (JSONObject c : data.collections) {
			if (c.getIntValue("mid") == mid && c.getString("subjectId").equals(str(p, "subject"))) {
				JSONObject j = new JSONObject(true);
				j.put("mid", mid);
				j.put("quesId", String.valueOf(c.getIntValue("quesId")));
				j.put("subjectId", c.getString("subjectId"));
				list.add(j);
			}
		}
		return json(list);
	}

	/** data = [{mid, quesIds "1,5", subjectId}]: the collected questions among them, with collecttime. */
	private Reply collectedQuestions(Map<String, String> p) {
		JSONArray list = new JSONArray();
		JSONArray asked = JSON.parseArray(str(p, "data"));
		for (int i = 0; asked != null && i < asked.size(); i++) {
			JSONObject a = asked.getJSONObject(i);
			int mid = a.getIntValue("mid");
			String subjectId = a.getString("subjectId");
			String ids = a.getString("quesIds") != null ? a.getString("quesIds") : a.getString("quesId");
			for (String id : ids == null ? new String[0] : ids.split(",")) {
				int quesId;
				try {
					quesId = Integer.parseInt(id.trim());
				} catch (NumberFormatException e) {
					continue;
				}
				JSONObject q = data.question(subjectId, quesId);
				if (q != null && data.collection(mid, subjectId, quesId) != null) {
					list.add(data.questionJson(q, data.chapterOfQuestion(q), mid));
				}
			}
		}
		return json(list);
	}
}
