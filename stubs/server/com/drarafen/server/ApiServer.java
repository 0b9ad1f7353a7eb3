/*
 * A stand-in for the app's API server, which can't be had. One HTTP server on
 * 127.0.0.1 that the app reaches as its HTTP proxy (http.proxyHost / http.proxyPort): the host part
 * of each URL varies, the path decides. It keeps users, pictures (their image files it serves back
 * on GET), labels, topics, lauds, comments, follows, blacklists, reports and notifications in
 * memory and computes every answer from them. Sign-in is a plain stand-in: a login with a new
 * mobile number creates that account, a later one checks its password.
 */
package com.drarafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

/**
 * Answers the app's HTTP calls from in-memory state: handle serves stored JPEG bytes for a GET,
 * keyed by the path without its leading slash, and for any other method parses the body as JSON,
 * matches the Cookie header's auth value to a user's session and passes the part of the path after
 * "/V2/" to answer. answer picks the route by exact path, changes the shared maps and lists, and
 * builds its reply with item, page and the add helper; a path it does not know gives null, which
 * handle sends as a 404 with an empty body. handle is synchronized, so one request runs at a time,
 * and every new user, picture, comment and topic takes its id from the one seq counter. start must
 * run before the app's first request, and stop clears the proxy settings again.
 */
public class ApiServer implements HttpHandler {
    public static final String IMG = "http://img.demoapp.example/";

    public static class User {
        public String id, mobile, password, session, nickName, avatar = "", sex = "0", area = "",
                profile = "", birthday = "", level = "0";
    }

    public static class Label {
        public String name, type, locX, locY;
    }

    public static class Pic {
        public String id, userId, title, topicId, topicName, location, url;
        public long time;
        public final List<Label> labels = new ArrayList<Label>();
        /** Ids of the users who lauded it, newest first. */
        public final List<String> lauds = new ArrayList<String>();
    }

    public static class Comment {
        public String id, picId, fromUserId, toUserId, isReply, text;
        public long time;
    }

    public static class Note {
        public String toUserId, fromUserId, picId, info;
        public long time;
    }

    /** Everything it holds; lists are newest first, the sets map a user id to other users' ids. */
    public final Map<String, User> users = new LinkedHashMap<String, User>();
    public final List<Pic> pics = new ArrayList<Pic>();
    public final List<Comment> comments = new ArrayList<Comment>();
    public final Map<String, String> topics = new LinkedHashMap<String, String>();
    public final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
    public final Map<String, Set<String>> blacklists = new HashMap<String, Set<String>>();
    public final Map<String, Set<String>> reports = new HashMap<String, Set<String>>();
    public final List<Note> notes = new ArrayList<Note>();
    public final Map<String, byte[]> images = new HashMap<String, byte[]>();

    private HttpServer http;
    private int seq = 100;

    /** Starts on a free loopback port and points the JVM's HTTP proxy settings at it. */
    public static ApiServer start() throws IOException {
        ApiServer s = new ApiServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.http.createContext("/", s);
        s.http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + s.port());
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = read(ex.getRequestBody());
        byte[] out;
        int status = 200;
        if ("GET".equals(ex.getRequestMethod())) {
            out = images.get(path.substring(1));
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            JsonObject b = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            User me = null;
            for (User u : users.values()) {
                if (cookie != null && u.session != null && cookie.contains("auth=" + u.session)) me = u;
            }
            JsonElement r = answer(path.substring(path.indexOf("/V2/") + 4), b, me);
            out = r == null ? null : r.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        if (out == null) {
            status = 404;
            out = new byte[0];
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private JsonElement answer(String p, JsonObject b, User session) {
        String me = str(b, "from_user_id");
        if (me.isEmpty() && session != null) me = session.id;
        String to = str(b, "to_user_id");
        JsonObject o = ok();
        if (p.equals("User/login")) {
            User u = null;
            for (User x : users.values()) if (x.mobile.equals(str(b, "mobile"))) u = x;
            if (u == null) {
                u = new User();
                u.id = "" + ++seq;
                u.mobile = str(b, "mobile");
                u.password = str(b, "password");
                u.nickName = u.mobile;
                users.put(u.id, u);
            } else if (!u.password.equals(str(b, "password"))) {
                return error("手机号或密码错误");
            }
            u.session = UUID.randomUUID().toString();
            add(o, "user_id", u.id, "nick_name", u.nickName, "avatar", u.avatar, "sex", u.sex, "area", u.area,
                    "hx_id", u.id, "hx_pwd", u.password, "session_id", u.session);
            return o;
        }
        if (p.equals("Index/latest")) return page(pics, b, 10, picItem(me));
        if (p.equals("Index/topic_photo")) {
            List<Pic> l = new ArrayList<Pic>();
            for (Pic x : pics) if (x.topicId.equals(str(b, "topic_id"))) l.add(x);
            return page(l, b, 10, picItem(me));
        }
        if (p.equals("Pic/detail")) {
            Pic x = pic(str(b, "pic_id"));
            return x == null ? null : item(x, me);
        }
        if (p.equals("Pic/laud")) {
            Pic x = pic(str(b, "pic_id"));
            return page(x == null ? new ArrayList<String>() : x.lauds, b, 10, userRow());
        }
        if (p.equals("Index/laud")) {
            Pic x = pic(str(b, "pic_id"));
            if (x == null) return error("图片不存在");
            x.lauds.remove(me);
            if (str(b, "type").equals("1")) {
                x.lauds.add(0, me);
                note(x.userId, me, x.id, "赞了你的照片");
            }
            JsonObject r = item(x, me);
            r.addProperty("code", "200");
            return r;
        }
        if (p.equals("Index/follow")) {
            if (str(b, "type").equals("1")) {
                if (set(follows, me).add(to)) note(to, me, "", "关注了你");
            } else {
                set(follows, me).remove(to);
                set(blacklists, me).add(to);
            }
            add(o, "follow_status", followStatus(me, to));
            return o;
        }
        if (p.equals("Pic/comment")) {
            List<Comment> l = commentsOf(str(b, "pic_id"));
            return page(l, b, 10, new Function<Comment, JsonElement>() {
                public JsonElement apply(Comment c) {
                    User f = user(c.fromUserId);
                    return add(new JsonObject(), "comment_id", c.id, "pic_id", c.picId, "from_user_id", f.id,
                            "from_nick_name", f.nickName, "from_avatar", f.avatar, "level", f.level,
                            "to_user_id", c.toUserId, "to_nick_name", user(c.toUserId).nickName,
                            "is_reply", c.isReply, "comment", c.text, "post_time", time(c.time));
                }
            });
        }
        if (p.equals("Index/comment_add")) {
            Pic x = pic(str(b, "pic_id"));
            if (str(b, "comment").isEmpty()) return error("评论内容不能为空");
            if (x == null) return error("图片不存在");
            Comment c = new Comment();
            c.id = "" + ++seq;
            c.picId = x.id;
            c.fromUserId = me;
            c.toUserId = to.isEmpty() ? x.userId : to;
            c.isReply = str(b, "is_reply").equals("1") ? "1" : "0";
            c.text = str(b, "comment");
            c.time = System.currentTimeMillis();
            comments.add(0, c);
            note(c.toUserId, me, x.id, (c.isReply.equals("1") ? "回复了你: " : "评论了你的照片: ") + c.text);
            add(o, "comment_id", c.id);
            return o;
        }
        if (p.equals("My/userinfo")) {
            JsonObject i = new JsonObject();
            User u = users.get(to);
            if (u != null) {
                int photos = 0, good = 0, fans = 0;
                for (Pic x : pics) {
                    if (x.userId.equals(u.id)) {
                        photos++;
                        good += x.lauds.size();
                    }
                }
                for (Set<String> s : follows.values()) if (s.contains(u.id)) fans++;
                add(i, "user_id", u.id, "nickname", u.nickName, "sex", u.sex, "user_head_img", u.avatar,
                        "address", u.area, "profile", u.profile, "photo_num", "" + photos, "good_num", "" + good,
                        "follow_num", "" + set(follows, u.id).size(), "fan_num", "" + fans, "birthday", u.birthday);
                i.addProperty("level", Integer.parseInt(u.level));
                i.addProperty("black", set(blacklists, me).contains(u.id) ? 1 : 0);
                i.addProperty("follow", Integer.parseInt(followStatus(me, u.id)));
            }
            o.add("0", i);
            return o;
        }
        if (p.equals("My/blacklist")) {
            String r = me.equals(to) ? "4" : set(blacklists, me).remove(to) ? "1" : "0";
            if (r.equals("0")) set(blacklists, me).add(to);
            return add(o, "0", r);
        }
        if (p.equals("My/report")) return add(o, "0", set(reports, me).add(to) ? "4" : "5");
        if (p.equals("My/photo") || p.equals("My/topic")) {
            List<Pic> l = new ArrayList<Pic>();
            for (Pic x : pics) {
                if (x.userId.equals(str(b, "user_id")) && (p.equals("My/photo") || !x.topicId.equals("0"))) l.add(x);
            }
            return page(l, b, 10, new Function<Pic, JsonElement>() {
                public JsonElement apply(Pic x) {
                    return add(new JsonObject(), "pic_id", x.id, "pic_url", x.url, "user_id", x.userId,
                            "topic_id", x.topicId, "topic_name", x.topicName, "post_time", time(x.time));
                }
            });
        }
        if (p.equals("My/follow") || p.equals("My/fan")) {
            String uid = str(b, "user_id");
            List<String> l = new ArrayList<String>();
            if (p.equals("My/follow")) {
                l.addAll(set(follows, uid));
            } else {
                for (Map.Entry<String, Set<String>> e : follows.entrySet()) if (e.getValue().contains(uid)) l.add(e.getKey());
            }
            return page(l, b, 10, userRow());
        }
        if (p.equals("Index/msg")) {
            List<Note> l = new ArrayList<Note>();
            for (Note n : notes) if (n.toUserId.equals(str(b, "user_id"))) l.add(n);
            return page(l, b, 1000, new Function<Note, JsonElement>() {
                public JsonElement apply(Note n) {
                    User u = user(n.fromUserId);
                    Pic x = pic(n.picId);
                    return add(new JsonObject(), "user_id", u.id, "nick_name", u.nickName, "avatar", u.avatar,
                            "level", u.level, "pic_id", n.picId, "pic_url", x == null ? "" : x.url,
                            "msg_time", time(n.time), "msg_info", " " + n.info);
                }
            });
        }
        if (p.equals("Pic/photo")) {
            if (session == null) return error("请先登录");
            User u = user(str(b, "user_id").isEmpty() ? me : str(b, "user_id"));
            Pic x = new Pic();
            x.id = "" + ++seq;
            x.userId = u.id;
            x.title = str(b, "title");
            x.topicId = str(b, "topic_id").isEmpty() ? "0" : str(b, "topic_id");
            if (str(b, "topic_id").isEmpty() && !str(b, "topic_name").isEmpty()) {
                // a topic named without an id: the known one of that name, or a new one
                x.topicId = "" + ++seq;
                for (Map.Entry<String, String> e : topics.entrySet()) if (e.getValue().equals(str(b, "topic_name"))) x.topicId = e.getKey();
            }
            x.topicName = x.topicId.equals("0") ? "" : str(b, "topic_name");
            if (!x.topicId.equals("0")) topics.put(x.topicId, x.topicName);
            x.location = str(b, "location");
            x.time = System.currentTimeMillis();
            x.url = IMG + store("User/photo/" + x.id + ".jpg", str(b, "pic"));
            JsonElement ls = b.get("labels");
            if (ls != null && ls.isJsonPrimitive()) ls = JsonParser.parseString(ls.getAsString());
            if (ls != null && ls.isJsonArray()) {
                for (JsonElement e : ls.getAsJsonArray()) {
                    JsonObject l = e.getAsJsonObject();
                    Label label = new Label();
                    label.name = str(l, "name");
                    label.type = str(l, "type");
                    label.locX = str(l, "loc_x");
                    label.locY = str(l, "loc_y");
                    x.labels.add(label);
                }
            }
            pics.add(0, x);
            return add(o, "pic_id", x.id, "pic_url", x.url);
        }
        if (p.equals("Pic/avatar")) {
            User u = user(str(b, "user_id").isEmpty() ? me : str(b, "user_id"));
            u.avatar = IMG + store("user/avatar/" + u.id + "_" + ++seq + ".jpg", str(b, "pic"));
            return add(o, "avatar", u.avatar);
        }
        if (p.equals("Pic/fit_label")) {
            Set<String> names = new LinkedHashSet<String>();
            for (Pic x : pics) for (Label l : x.labels) names.add(l.name);
            JsonArray a = new JsonArray();
            a.add(add(new JsonObject(), "type", "0", "content", "常用标签"));
            for (String n : names) a.add(add(new JsonObject(), "type", "1", "content", n));
            o.add("dataList", a);
            return add(o, "next_page", "0");
        }
        return null;
    }

    private JsonObject item(Pic x, String me) {
        User u = user(x.userId);
        List<Comment> cs = commentsOf(x.id);
        JsonObject o = add(new JsonObject(), "pic_id", x.id, "pic_url", x.url, "user_id", u.id,
                "nick_name", u.nickName, "avatar", u.avatar, "level", u.level, "post_time", time(x.time),
                "location", x.location, "title", x.title, "topic_id", x.topicId, "topic_name", x.topicName,
                "lauds_num", "" + Math.min(5, x.lauds.size()), "total_lauds_num", "" + x.lauds.size(),
                "is_laud", x.lauds.contains(me) ? "2" : "1", "comments_num", "" + Math.min(3, cs.size()),
                "total_comments_num", "" + cs.size(), "follow_status", followStatus(me, u.id));
        JsonArray labels = new JsonArray(), praisers = new JsonArray(), preview = new JsonArray();
        for (Label l : x.labels) {
            labels.add(add(new JsonObject(), "label_name", l.name, "type", l.type, "loc_x", l.locX, "loc_y", l.locY));
        }
        for (String id : x.lauds.subList(0, Math.min(5, x.lauds.size()))) {
            User p = user(id);
            praisers.add(add(new JsonObject(), "user_id", p.id, "nick_name", p.nickName, "avatar", p.avatar, "level", p.level));
        }
        for (Comment c : cs.subList(0, Math.min(3, cs.size()))) {
            User p = user(c.fromUserId);
            preview.add(add(new JsonObject(), "user_id", p.id, "nick_name", p.nickName, "avatar", p.avatar,
                    "level", p.level, "comment", c.text));
        }
        o.add("labelList", labels);
        o.add("protailList", praisers);
        o.add("commentList", preview);
        return o;
    }

    /** A user's row in the follow, fan and praiser lists. */
    private Function<String, JsonElement> userRow() {
        return new Function<String, JsonElement>() {
            public JsonElement apply(String id) {
                User u = user(id);
                return add(new JsonObject(), "follow_user_id", u.id, "nick_name", u.nickName, "avatar", u.avatar,
                        "sex", u.sex.equals("0") ? "男" : "女", "location", u.area, "level", u.level);
            }
        };
    }

    private Function<Pic, JsonElement> picItem(final String me) {
        return new Function<Pic, JsonElement>() {
            public JsonElement apply(Pic x) {
                return item(x, me);
            }
        };
    }

    /** One page of a list: "page" counts from 1, "next_page" is "0" on the last. */
    private <T> JsonObject page(List<T> all, JsonObject b, int per, Function<T, JsonElement> f) {
        int page = Math.max(1, num(b, "page", 1));
        per = num(b, "per_page_num", per);
        int from = (page - 1) * per;
        JsonArray a = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + per); i++) a.add(f.apply(all.get(i)));
        JsonObject o = ok();
        o.add("dataList", a);
        return add(o, "next_page", from + per < all.size() ? "" + (page + 1) : "0");
    }

    private String followStatus(String a, String b) {
        return !set(follows, a).contains(b) ? "0" : set(follows, b).contains(a) ? "2" : "1";
    }

    private void note(String to, String from, String picId, String info) {
        if (to.equals(from) || !users.containsKey(to)) return;
        Note n = new Note();
        n.toUserId = to;
        n.fromUserId = from;
        n.picId = picId;
        n.info = info;
        n.time = System.currentTimeMillis();
        notes.add(0, n);
    }

    private String store(String path, String base64) {
        images.put(path, Base64.getMimeDecoder().decode(base64));
        return path;
    }

    private List<Comment> commentsOf(String picId) {
        List<Comment> l = new ArrayList<Comment>();
        for (Comment c : comments) if (c.picId.equals(picId)) l.add(c);
        return l;
    }

    private Pic pic(String id) {
        for (Pic x : pics) if (x.id.equals(id)) return x;
        return null;
    }

    /** The user of that id, or an empty one with blank fields. */
    private User user(String id) {
        User u = users.get(id);
        if (u != null) return u;
        u = new User();
        u.nickName = "";
        return u;
    }

    private static Set<String> set(Map<String, Set<String>> m, String key) {
        Set<String> s = m.get(key);
        if (s == null) m.put(key, s = new LinkedHashSet<String>());
        return s;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    private static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject b, String key, int dflt) {
        return str(b, key).isEmpty() ? dflt : Integer.parseInt(str(b, key));
    }

    private static JsonObject add(JsonObject o, String... kv) {
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return o;
    }

    private static JsonObject ok() {
        return add(new JsonObject(), "code", "200");
    }

    private static JsonObject error(String desc) {
        return add(new JsonObject(), "code", "400", "error_desc", desc);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
