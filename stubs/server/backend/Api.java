// Stand-in of the app's backend server, for local runs and tests: the in-memory store (filled from
// the seed file) and one handler per path the app calls (see shared/endpoints.md). All access to
// the store goes through the synchronized handle() and file() methods.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.*;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Api {
    /** male is the gender; IsMale/isMale, in answers, requests and seed.json, go as the app reads and sends them (GeneralInfoFragment): "true" for a woman. */
    static final class User { int id; String name, pass, nick, first = "", last = "", birth = "", country = "", province = "", email = "", phone = "", avatar, cover; boolean male = true; }
    static final class Channel { int id, owner, type; String name, desc = "", tags = "", notice = "0"; long created, updated; final Set<Integer> followers = new LinkedHashSet<>(); }
    static final class Video { int id, channel, category; String name, title, desc = "", tags = "", duration = "00:00"; long uploaded; int visits; boolean featured; byte[] data; final Set<Integer> likes = new LinkedHashSet<>(); final List<Integer> res = new ArrayList<>(); final List<Long> visitTimes = new ArrayList<>(); }
    static final class Comment { String video, text, answer; int user; long time; }
    static final class Share { int from, to; String video; long time; }
    static final class Notice { int to, from, type; String video, thumb, text; long time; }
    static final class Member { int to, from; String type, message; long time; }
    static final class History { int id, user; String video; long time; }
    static final class File { final String type; final byte[] data; File(String t, byte[] d) { type = t; data = d; } }

    static final int[] QUALITIES = {2160, 1440, 1080, 720, 480, 360, 200};
    final String media;
    final int pageSize;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<Integer, Channel> channels = new LinkedHashMap<>();
    final Map<String, Video> videos = new LinkedHashMap<>();
    final Map<Integer, String> categories = new LinkedHashMap<>();
    final List<Object> tabs, otherApps, versions;
    final List<Comment> comments = new ArrayList<>();
    final List<Share> shares = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Member> members = new ArrayList<>();
    final List<History> history = new ArrayList<>();
    final Set<String> follows = new LinkedHashSet<>(), requests = new LinkedHashSet<>(), blocks = new LinkedHashSet<>(); // "a>b"
    final List<Map<String, String>> reports = new ArrayList<>(), tickets = new ArrayList<>(), pushIds = new ArrayList<>();
    final Map<String, File> uploads = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    int nextVideo = 1000, nextHistory = 1, nextUpload = 1;

    @SuppressWarnings("unchecked")
    Api(String seedText) throws Exception {
        Map<String, Object> s = (Map<String, Object>) Json.parse(seedText);
        media = str(s.getOrDefault("mediaBase", "http://media.example"));
        pageSize = num(s.getOrDefault("pageSize", 10));
        for (Map<String, Object> c : maps(s.get("categories"))) categories.put(num(c.get("ChannelCategoryId")), g(c, "ChannelCategoryName"));
        tabs = list(s.get("tabs"));
        otherApps = list(s.get("otherApps"));
        versions = list(s.get("versions"));
        for (Map<String, Object> m : maps(s.get("users"))) {
            User u = new User();
            u.id = num(m.get("id")); u.name = g(m, "UserName"); u.pass = g(m, "Password"); u.nick = g(m, "NickName");
            u.first = g(m, "FirstName"); u.last = g(m, "LastName"); u.male = !Boolean.TRUE.equals(m.get("IsMale"));
            u.birth = g(m, "BirthDate"); u.country = g(m, "CountryID"); u.province = g(m, "Province");
            u.email = g(m, "Email"); u.phone = g(m, "Phone"); u.cover = media + "/Images/Covers/" + u.name + ".png";
            if (Boolean.TRUE.equals(m.get("Avatar"))) u.avatar = media + "/Images/Users/" + u.name + ".png";
            users.put(u.id, u);
            if (m.get("Token") != null) tokens.put(g(m, "Token"), u.id);
        }
        for (Map<String, Object> m : maps(s.get("channels"))) {
            Channel c = new Channel();
            c.id = num(m.get("id")); c.owner = uid(m, "owner"); c.name = g(m, "name"); c.type = num(m.get("type"));
            c.notice = g(m, "notice"); c.desc = g(m, "description"); c.tags = g(m, "tags"); c.created = c.updated = time(m.get("created"));
            for (Object f : list(m.get("followers"))) c.followers.add(byName(str(f)).id);
            channels.put(c.id, c);
        }
        for (Map<String, Object> m : maps(s.get("videos"))) {
            Video v = new Video();
            v.name = g(m, "name"); v.id = ++nextVideo; v.channel = num(m.get("channel")); v.title = g(m, "title");
            v.desc = g(m, "description"); v.category = num(m.get("category")); v.tags = g(m, "tags"); v.duration = g(m, "duration");
            v.uploaded = time(m.get("uploaded")); v.visits = num(m.get("visits")); v.featured = Boolean.TRUE.equals(m.get("featured"));
            for (Object q : list(m.get("resolutions"))) v.res.add(num(q));
            videos.put(v.name, v);
            for (Object l : list(m.get("likes"))) if (v.likes.add(byName(str(l)).id)) notice(byName(str(l)).id, v, 1, "", v.uploaded + 3600_000L);
        }
        for (Map<String, Object> m : maps(s.get("comments"))) {
            Comment c = new Comment();
            c.video = g(m, "video"); c.user = uid(m, "user"); c.text = g(m, "text"); c.time = time(m.get("date"));
            c.answer = m.get("answer") == null ? null : g(m, "answer");
            comments.add(c);
            notice(c.user, videos.get(c.video), 2, c.text, c.time);
        }
        for (Object o : list(s.get("follows"))) follows.add(pair(o));
        for (Object o : list(s.get("blocks"))) blocks.add(pair(o));
        for (Object o : list(s.get("requests"))) {
            String[] p = pair(o).split(">");
            requests.add(pair(o));
            member(Integer.parseInt(p[1]), Integer.parseInt(p[0]), "2", System.currentTimeMillis() - 3600_000L);
        }
        for (Map<String, Object> m : maps(s.get("shares"))) {
            Share h = new Share();
            h.from = uid(m, "from"); h.to = uid(m, "to"); h.video = g(m, "video"); h.time = time(m.get("date"));
            shares.add(h);
            addNotice(h.to, h.from, 5, h.video, vImage(videos.get(h.video)), "", h.time);
        }
        for (Map<String, Object> m : maps(s.get("history"))) addHistory(uid(m, "user"), g(m, "video"), time(m.get("date")));
    }

    // ---------------------------------------------------------------- seed helpers
    static String str(Object o) { return o == null ? "" : o instanceof Double && (Double) o == Math.rint((Double) o) ? String.valueOf(((Double) o).longValue()) : o.toString(); }
    static int num(Object o) { try { return Integer.parseInt(str(o).trim()); } catch (NumberFormatException e) { return 0; } }
    @SuppressWarnings("unchecked") static List<Object> list(Object o) { return o == null ? List.of() : (List<Object>) o; }
    @SuppressWarnings("unchecked") static List<Map<String, Object>> maps(Object o) { List<Map<String, Object>> r = new ArrayList<>(); for (Object x : list(o)) r.add((Map<String, Object>) x); return r; }
    String pair(Object o) { List<Object> l = list(o); return byName(str(l.get(0))).id + ">" + byName(str(l.get(1))).id; }
    static long time(Object o) {
        if (o == null) return System.currentTimeMillis();
        try { return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(str(o)).getTime(); }
        catch (Exception e) { throw new IllegalArgumentException("bad date " + o); }
    }
    static String g(Map<String, Object> m, String k) { return str(m.get(k)); }
    int uid(Map<String, Object> m, String k) { return byName(g(m, k)).id; }
    User byName(String n) {
        for (User u : users.values()) if (u.name.equalsIgnoreCase(n.trim())) return u;
        return null;
    }

    // ---------------------------------------------------------------- formatting
    static String d(long t) { return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(t)); }
    static String dt(long t) { return new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa", Locale.US).format(new Date(t)); }
    static String dateName(long t) {
        long days = (startOfDay(System.currentTimeMillis()) - startOfDay(t)) / 86_400_000L;
        return days <= 0 ? "امروز" : days == 1 ? "دیروز" : d(t);
    }
    static long startOfDay(long t) { Calendar c = Calendar.getInstance(); c.setTimeInMillis(t); c.set(Calendar.HOUR_OF_DAY, 12); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0); return c.getTimeInMillis(); }
    static String s(int n) { return String.valueOf(n); }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] instanceof Integer ? kv[i + 1].toString() : kv[i + 1]);
        return m;
    }
    /** Picks keys from m; "Alias=Key" renames. */
    static Map<String, Object> pick(Map<String, Object> m, String keys) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : keys.split(",")) { String[] a = k.trim().split("="); r.put(a[0], m.get(a.length > 1 ? a[1] : a[0])); }
        return r;
    }
    static <T> List<Object> rows(Collection<T> l, Function<T, Object> f) { return l.stream().map(f).collect(Collectors.toList()); }
    static <T> List<T> sel(Collection<T> c, Predicate<? super T> p) { return c.stream().filter(p).collect(Collectors.toList()); }
    /** The elements matching p, newest (largest t) first. */
    static <T> List<T> newest(Collection<T> c, Predicate<? super T> p, ToLongFunction<T> t) { List<T> l = sel(c, p); l.sort(Comparator.comparingLong(t).reversed()); return l; }

    /** One page of l; page numbers start at 1 (0 counts as 1), or at 0 when zeroBased. */
    <T> List<T> page(List<T> l, String p, boolean zeroBased) {
        int n; try { n = Integer.parseInt(p.trim()); } catch (Exception e) { n = zeroBased ? 0 : 1; }
        int from = (zeroBased ? Math.max(n, 0) : Math.max(n, 1) - 1) * pageSize;
        return from >= l.size() ? List.of() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + pageSize)));
    }

    // ---------------------------------------------------------------- store queries
    User owner(Video v) { return users.get(channels.get(v.channel).owner); }
    String uImage(User u) { return u.avatar != null ? u.avatar : media + "/Images/Icons/User.png"; }
    String vImage(Video v) { return media + "/Images/Videos/" + v.name + ".png"; }
    String vPath(Video v) { return media + "/Videos/" + v.name + ".mp4"; }
    String cImage(Channel c) { return media + "/Images/Channels/" + c.id + ".png"; }
    String cat(int id) { return categories.getOrDefault(id, ""); }
    List<Video> videosWhere(Predicate<Video> p) {
        return videos.values().stream().filter(p).sorted((a, b) -> Long.compare(b.uploaded, a.uploaded) != 0 ? Long.compare(b.uploaded, a.uploaded) : b.id - a.id).collect(Collectors.toList());
    }
    List<Video> ofChannel(int id) { return videosWhere(v -> v.channel == id); }
    List<Video> ofUser(User u) { return videosWhere(v -> channels.get(v.channel).owner == u.id); }
    List<Channel> channelsOf(User u) { return sel(channels.values(), c -> c.owner == u.id); }
    boolean f(int a, int b) { return follows.contains(a + ">" + b); }
    List<User> followers(User u) { return sel(users.values(), x -> f(x.id, u.id)); }
    List<User> following(User u) { return sel(users.values(), x -> f(u.id, x.id)); }
    /** The token user's friend state toward x: 1 follows, 2 request sent, 0 request received, -1 none. */
    String state(User me, User x) {
        if (me == null) return "-1";
        if (f(me.id, x.id)) return "1";
        if (requests.contains(me.id + ">" + x.id)) return "2";
        if (requests.contains(x.id + ">" + me.id)) return "0";
        return "-1";
    }

    Map<String, Object> vm(Video v) {
        Channel c = channels.get(v.channel);
        User u = users.get(c.owner);
        String count = s(ofUser(u).size());
        return obj("VideoTitle", v.title, "VideoImage", vImage(v), "VideoPath", vPath(v), "VideoVisit", v.visits,
                "VideoDescription", v.desc, "UploadDate", d(v.uploaded), "VideoDuration", v.duration, "UserName", u.name,
                "UserImage", uImage(u), "UserVideoCount", count, "VideoCount", count, "UserFollower", followers(u).size(),
                "VideoLike", v.likes.size(), "CategoryName", cat(v.category), "Tags", v.tags, "VideoName", v.name,
                "UserId", u.id, "NickName", u.nick, "ChannelName", c.name, "ChannelId", c.id, "ChannelImage", cImage(c),
                "ChannelCount", channelsOf(u).size());
    }
    static final String SIX = "VideoTitle,VideoImage,VideoPath,VideoDuration,UserName,VideoName";
    static final String FULL = "VideoTitle,VideoImage,VideoPath,VideoVisit,VideoDescription,UploadDate,ChannelName,UserName,UserImage,UserVideoCount,UserFollower,VideoLike,CategoryName,Tags,VideoName,UserId,VideoDuration";
    List<Object> vrows(List<Video> l, String keys) { return rows(l, v -> pick(vm(v), keys)); }

    Map<String, Object> homeChannel(Channel c, User me) {
        return obj("ChannelTitle", c.name, "ChannelImage", cImage(c), "ChannelId", c.id,
                "IsChannelFollowed", String.valueOf(me != null && c.followers.contains(me.id)),
                "MainPageChannelVideos", vrows(ofChannel(c.id).subList(0, 3), "VideoTitle,VideoName,VideoImage,Duration=VideoDuration,UploadDate,VideoPath"));
    }
    List<Channel> homeChannels() {
        List<Channel> l = sel(channels.values(), c -> ofChannel(c.id).size() >= 3);
        l.sort(Comparator.comparingLong(c -> -ofChannel(c.id).get(0).uploaded));
        return l;
    }
    Map<String, Object> userRow(User x, User me, String keys) {
        String fc = s(followers(x).size());
        return pick(obj("username", x.name, "nickname", x.nick, "profileimage", uImage(x), "birthdate", x.birth, "isMale", String.valueOf(!x.male),
                "gregbirthdate", greg(x.birth), "friendstate", state(me, x), "friendcount", fc, "followercount", fc,
                "flname", (x.first + " " + x.last).trim()), keys);
    }
    static final String PERSON = "username,nickname,profileimage,birthdate,isMale,gregbirthdate";
    Map<String, Object> chRow(Channel c) {
        List<Video> l = ofChannel(c.id);
        return obj("UserName", users.get(c.owner).name, "ChannelId", c.id, "ChannelName", c.name, "VideoCount", l.size(),
                "Image", cImage(c), "ChannelImage", cImage(c), "LastImage", l.isEmpty() ? cImage(c) : vImage(l.get(0)));
    }

    /** Gregorian date (yyyy/MM/dd) of a Jalali y/m/d, or "" when it is not numeric. */
    static String greg(String jalali) {
        try {
            String[] p = jalali.split("/");
            int jy = Integer.parseInt(p[0].trim()) + 1595, jm = Integer.parseInt(p[1].trim()), jd = Integer.parseInt(p[2].trim());
            int days = -355668 + 365 * jy + (jy / 33) * 8 + ((jy % 33) + 3) / 4 + jd + (jm < 7 ? (jm - 1) * 31 : (jm - 7) * 30 + 186);
            int gy = 400 * (days / 146097);
            days %= 146097;
            if (days > 36524) { gy += 100 * (--days / 36524); days %= 36524; if (days >= 365) days++; }
            gy += 4 * (days / 1461);
            days %= 1461;
            if (days > 365) { gy += (days - 1) / 365; days = (days - 1) % 365; }
            int gd = days + 1, gm = 1;
            int[] ml = {31, (gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0 ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
            while (gm <= 12 && gd > ml[gm - 1]) gd -= ml[gm++ - 1];
            return String.format(Locale.US, "%04d/%02d/%02d", gy, gm, gd);
        } catch (Exception e) { return ""; }
    }

    // ---------------------------------------------------------------- changes
    void addNotice(int to, int from, int type, String video, String thumb, String text, long time) {
        if (to == from) return;
        Notice n = new Notice();
        n.to = to; n.from = from; n.type = type; n.video = video; n.thumb = thumb; n.text = text; n.time = time;
        notices.add(n);
    }
    void notice(int from, Video v, int type, String text, long time) {
        if (v != null) addNotice(channels.get(v.channel).owner, from, type, v.name, vImage(v), text, time);
    }
    void channelNotice(int from, Channel c, int type) {
        List<Video> l = ofChannel(c.id);
        addNotice(c.owner, from, type, l.isEmpty() ? "" : l.get(0).name, cImage(c), "", System.currentTimeMillis());
    }
    void addHistory(int user, String video, long time) {
        History h = new History();
        h.id = nextHistory++; h.user = user; h.video = video; h.time = time;
        history.add(h);
    }
    void member(int to, int from, String type, long time) {
        Member m = new Member();
        m.to = to; m.from = from; m.type = type; m.time = time;
        m.message = type.equals("2") ? "درخواست دنبال کردن شما را فرستاد" : type.equals("3") ? "درخواست شما را پذیرفت" : "شما را دنبال می کند";
        members.add(m);
    }
    boolean dropRequest(int a, int b) {
        members.removeIf(m -> m.type.equals("2") && m.from == a && m.to == b);
        return requests.remove(a + ">" + b);
    }
    String newToken(User u) {
        String t = new java.math.BigInteger(130, random).toString(32);
        tokens.put(t, u.id);
        return t;
    }
    String saveUpload(String dir, String fileName, String type, byte[] data) {
        String clean = fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/Uploads/" + dir + "/" + (nextUpload++) + "_" + (clean.isEmpty() ? "file" : clean);
        uploads.put(path, new File(type, data));
        return media + path;
    }
    /** Validates and applies CreateNewChannel / SaveEditChannel; returns the quoted literal. */
    String saveChannel(User me, Channel c, String name, String type, String desc, String tags, String notice) {
        if (me == null) return "\"UserNotValid\"";
        name = name.trim();
        if (name.isEmpty()) return "\"false\"";
        for (Channel o : channels.values()) if (o != c && o.name.equalsIgnoreCase(name)) return "\"repeated\"";
        if (c == null) {
            c = new Channel();
            c.id = channels.keySet().stream().max(Integer::compare).orElse(0) + 1;
            c.owner = me.id; c.created = System.currentTimeMillis();
            channels.put(c.id, c);
        } else if (c.owner != me.id) return "\"false\"";
        c.name = name; c.type = num(type); c.desc = desc; c.tags = tags; c.notice = notice; c.updated = System.currentTimeMillis();
        return "\"true\"";
    }

    // ---------------------------------------------------------------- requests
    /** Answers one API call; null when the path is not an API path. */
    synchronized Object handle(Server.Req r) {
        String path = r.path.toLowerCase(Locale.ROOT);
        long now = System.currentTimeMillis();
        User me = null;
        for (String k : new String[]{"usertoken", "token", "authtoken"}) if (me == null) { Integer id = tokens.get(r.p(k)); if (id != null) me = users.get(id); }
        final User meF = me;
        if (path.startsWith("/api/token/infobyusername/")) {
            User u = byName(r.path.substring(26));
            if (u == null) return "false";
            return obj("FirstName", u.first, "LastName", u.last, "NickName", u.nick, "IsMale", String.valueOf(!u.male), "BirthDate", u.birth,
                    "CountryID", u.country, "Province", u.province, "Email", u.email, "Phone", u.phone, "ProfilePicturePath", uImage(u));
        }
        if (path.startsWith("/api/token/logout/")) return tokens.remove(r.path.substring(18)) != null;
        int sep = path.indexOf(".asmx/");
        String op = sep >= 0 ? path.substring(sep + 6) : path; // asmx calls go by method name, whatever the prefix
        Video v = videos.get(r.p("VideoName"));
        Channel ch = channels.get(num(r.p("ChannelId")));
        User named = byName(r.p("UserName"));
        switch (op) {
            // ------------------------------------------------ accounts
            case "/api/token/login": {
                User u = byName(r.p("UserName"));
                if (u == null || !u.pass.equals(r.p("Password"))) return false;
                return obj("User_Id", u.id, "UserName", u.name, "Token", newToken(u));
            }
            case "/api/token/update": {
                if (me == null) return obj("Errors", List.of("کاربر معتبر نیست، دوباره وارد شوید"));
                String email = r.p("EmailAddress").trim();
                if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return obj("Errors", List.of("آدرس ایمیل معتبر نیست"));
                me.first = r.p("Firstname").trim(); me.last = r.p("Lastname").trim(); me.male = !r.p("IsMale").equals("true");
                if (!r.p("BirthDate_Year").isEmpty()) me.birth = r.p("BirthDate_Year") + "/" + r.p("BirthDate_Month") + "/" + r.p("BirthDate_Day");
                me.country = r.p("CountryID");
                me.province = me.country.equals("35") ? r.p("ProvinceNameIran") : r.p("ProvinceName");
                if (!r.p("Nickname").trim().isEmpty()) me.nick = r.p("Nickname").trim();
                me.email = email; me.phone = r.p("PhoneNumber").trim();
                return true;
            }
            case "/api/token/updateprofilephoto": {
                Server.Part photo = r.files.get("photo");
                if (me == null || photo == null || photo.data.length == 0) return false;
                me.avatar = saveUpload("Profile", me.name + "_" + photo.fileName, photo.type, photo.data);
                return Json.quote(me.avatar);
            }
            case "/api/mobile/addmobileid":
                pushIds.add(Map.of("SerialNumber", r.p("SerialNumber"), "User", me == null ? "" : me.name, "RegistrationID", r.p("RegistrationID"), "ApplicationID", r.p("ApplicationID")));
                return true;
            case "ticket":
                if (r.p("Text").trim().isEmpty()) return false;
                tickets.add(Map.of("Service", r.p("Service"), "Text", r.p("Text"), "User", me == null ? "" : me.name));
                return true;
            case "checkversion":
                return sel(versions, o -> r.p("PackageName").equals(((Map<?, ?>) o).get("PackageName"))); // {PackageName, AppId, Version, Path}
            case "pishtazapp": return otherApps;
            case "/android/fileupload.php": {
                Server.Part f = r.files.get("image");
                if (f == null || f.data.length == 0) return "خطا: فایلی دریافت نشد";
                String url = saveUpload("Videos", f.fileName, f.type, f.data);
                return "فایل با موفقیت ارسال شد: " + r.p("nameOfImg") + " (" + f.data.length + " bytes) " + url;
            }
            // ------------------------------------------------ home
            case "homepagetabs": return tabs;
            case "mastervideo": {
                List<Video> l = videosWhere(x -> x.featured);
                if (l.isEmpty()) l = videosWhere(x -> true);
                return vrows(l.subList(0, Math.min(5, l.size())), "VideoTitle,VideoPath,VideoImage,VideoName");
            }
            case "newuserhomepagechannels": return rows(page(homeChannels(), r.p("Page"), true), c -> homeChannel(c, meF));
            case "mainpageofferedchannels": {
                List<Channel> l = homeChannels();
                l.sort(Comparator.comparing(c -> meF != null && c.followers.contains(meF.id)));
                return rows(l, c -> homeChannel(c, meF));
            }
            case "androidlast3hourmostvisitvideo": {
                List<Video> l = videosWhere(x -> true);
                l.sort(Comparator.comparingLong((Video x) -> -x.visitTimes.stream().filter(t -> t > now - 3 * 3600_000L).count()).thenComparingInt(x -> -x.visits));
                return vrows(l.subList(0, Math.min(10, l.size())), "VideoTitle,VideoImage,VideoPath,VideoVisit,VideoDescription,UploadDate,UserName,UserImage,UserVideoCount,UserFollower,VideoLike,CategoryName,Tags,VideoName");
            }
            case "getvideobycategory": {
                List<Video> l = videosWhere(x -> x.category == num(r.p("CatId")));
                if (r.p("Sort").equals("2")) l.sort(Comparator.comparingInt(x -> -x.visits));
                return vrows(page(l, r.p("Page"), false), SIX);
            }
            // ------------------------------------------------ videos
            case "videodetials": {
                if (v == null) return null;
                Map<String, Object> m = pick(vm(v), "VideoTitle,VideoPath,VideoImage,VideoVisit,VideoDescription,VideoName,UploadDate,VideoDuration,UserName,UserImage,VideoCount,ChannelCount,VideoLike,CategoryName,Tags,UserId,NickName,ChannelName,ChannelId,ChannelImage");
                List<Object> res = new ArrayList<>();
                for (int q : QUALITIES) res.add(obj("value", v.res.contains(q) ? media + "/Videos/" + v.name + "_" + q + ".mp4" : ""));
                m.put("Resolutions", res);
                return m;
            }
            case "videovisit":
                if (v == null) return false;
                v.visits++; v.visitTimes.add(now);
                if (me != null) {
                    history.removeIf(h -> h.user == meF.id && h.video.equals(v.name));
                    addHistory(me.id, v.name, now);
                }
                return true;
            case "videolike":
                if (me == null) return "\"UserNotValid\"";
                if (v == null) return "\"NotFound\"";
                if (v.likes.add(me.id)) notice(me.id, v, 1, "", now);
                return obj("Result", obj("LikeCount", v.likes.size()));
            case "videocomments": {
                List<Object> l = new ArrayList<>();
                for (Comment c : comments) if (c.video.equals(r.p("VideoName"))) {
                    User u = users.get(c.user);
                    Map<String, Object> m = obj("UserName", u.name, "UserImage", uImage(u), "CommentText", c.text, "CommentDate", d(c.time));
                    if (c.answer != null) m.put("CommentAnswer", c.answer);
                    l.add(m);
                }
                return l;
            }
            case "sendcomment": {
                if (me == null || v == null || r.p("CommentText").trim().isEmpty()) return false;
                Comment c = new Comment();
                c.video = v.name; c.user = me.id; c.text = r.p("CommentText"); c.time = now;
                comments.add(c);
                notice(me.id, v, 2, c.text, now);
                return true;
            }
            case "sharevideo": {
                User to = byName(r.p("ReceiverUserName"));
                if (me == null || v == null || to == null) return false;
                Share h = new Share();
                h.from = me.id; h.to = to.id; h.video = v.name; h.time = now;
                shares.add(h);
                addNotice(to.id, me.id, 5, v.name, vImage(v), "", now);
                return true;
            }
            case "relativevideo": {
                if (v == null) return List.of();
                Set<String> tags = new HashSet<>(Arrays.asList(v.tags.toLowerCase().split("[,\\s]+")));
                tags.remove("");
                List<Video> l = videosWhere(x -> x != v && (x.channel == v.channel || x.category == v.category || Arrays.stream(x.tags.toLowerCase().split("[,\\s]+")).anyMatch(tags::contains)));
                l.sort(Comparator.comparingInt(x -> x.channel == v.channel ? 0 : 1));
                return vrows(page(l, r.p("StartPage"), false), FULL);
            }
            case "reportvideo":
                if (me == null) return "\"UserNotValid\"";
                if (v == null) return "\"False\"";
                reports.add(Map.of("User", me.name, "VideoName", v.name, "ReportDescription", r.p("ReportDescription")));
                return "\"True\"";
            case "searchonvideos": {
                String k = r.p("SearchKey").trim().toLowerCase();
                if (k.isEmpty()) return List.of();
                List<Video> l = videosWhere(x -> (x.title + " " + x.desc + " " + x.tags).toLowerCase().contains(k));
                return vrows(page(l, r.p("Page"), false), "Title=VideoTitle,Image=VideoImage,VideoPath,Description=VideoDescription,Date=UploadDate,Time=VideoDuration,UserName,VideoName");
            }
            case "otheruservideos": return named == null ? List.of() : vrows(page(ofUser(named), r.p("Page"), false), FULL);
            case "userhistory": {
                if (me == null) return List.of();
                List<History> l = newest(history, h -> h.user == meF.id && videos.containsKey(h.video), x -> x.time);
                return rows(page(l, r.p("StartPage"), false), h -> {
                    Map<String, Object> m = pick(vm(videos.get(h.video)), "VideoTitle,UserHistoryId,VideoImage,VideoPath,VideoDescription,UserName,CategoryName,VideoName,VideoDuration,DateName");
                    m.put("UserHistoryId", s(h.id)); m.put("DateName", dateName(h.time));
                    return m;
                });
            }
            case "videoupload": {
                Server.Part file = r.files.get("file");
                if (me == null || ch == null || ch.owner != me.id || file == null || file.data.length == 0) return "FalseUploaded!";
                Video n = new Video();
                n.id = ++nextVideo; n.name = "v" + n.id; n.channel = ch.id; n.data = file.data; n.uploaded = now;
                n.title = r.p("Title").trim().isEmpty() ? file.fileName : r.p("Title").trim();
                n.desc = r.p("Description"); n.tags = r.p("TagsName");
                n.category = categories.containsKey(num(r.p("CategoryId"))) ? num(r.p("CategoryId")) : ch.type;
                n.res.add(360);
                videos.put(n.name, n);
                ch.updated = now;
                return "TrueUploaded!";
            }
            // ------------------------------------------------ channels
            case "channelmastervideo": {
                List<Video> l = ch == null ? List.of() : ofChannel(ch.id);
                return l.isEmpty() ? null : pick(vm(l.get(0)), SIX);
            }
            case "channelvideos": return ch == null ? List.of() : vrows(page(ofChannel(ch.id), r.p("Page"), false), SIX);
            case "userchannelinfo":
                if (ch == null) return null;
                return obj("ChannelId", ch.id, "ChannelName", ch.name, "ChannelTypeName", cat(ch.type), "UserName", users.get(ch.owner).name,
                        "ChannelDescription", ch.desc, "CreateChannel_Date", d(ch.created), "UpdateChannel_Date", d(ch.updated),
                        "ChannelVideoCount", ofChannel(ch.id).size(), "ChannelImage", cImage(ch));
            case "followchannelstatus":
                if (me != null && ch != null && ch.owner == me.id) return "\"MySelf\"";
                return me != null && ch != null && ch.followers.contains(me.id) ? "\"Followed\"" : "\"NotFollowed\"";
            case "followchannel":
                if (me == null || ch == null || ch.owner == me.id) return false;
                if (ch.followers.add(me.id)) channelNotice(me.id, ch, 3);
                return true;
            case "unfollowchannel":
                if (me == null || ch == null) return false;
                if (ch.followers.remove(me.id)) channelNotice(me.id, ch, 4);
                return true;
            case "userchannelsfollowedlist": {
                if (me == null) return false;
                List<Object> l = rows(page(sel(channels.values(), c -> c.followers.contains(meF.id)), r.p("StartPage"), false),
                        c -> pick(chRow(c), "UserName,ChannelId,ChannelName,VideoCount,Image"));
                return l.isEmpty() ? (Object) false : l;
            }
            case "searchonchannels": {
                String k = r.p("SearchKey").trim().toLowerCase();
                if (k.isEmpty()) return List.of();
                return rows(page(sel(channels.values(), c -> (c.name + " " + c.desc).toLowerCase().contains(k)), r.p("Page"), false),
                        c -> pick(chRow(c), "UserName,ChannelId,ChannelName,VideoCount,Image"));
            }
            case "totaluserchannelsbyusername":
                return named == null ? List.of() : rows(channelsOf(named), c -> pick(chRow(c), "ChannelId,ChannelName,ChannelImage,VideoCount"));
            case "userprofile":
                if (named == null) return List.of();
                return obj("NickName", named.nick, "Image", uImage(named), "Cover", named.cover,
                        "Channels", rows(channelsOf(named), c -> pick(chRow(c), "ChannelId,ChannelName,LastImage,VideoCount")));
            case "createnewchannel":
                return saveChannel(me, null, r.p("ChannelName"), r.p("ChanneTypelId"), r.p("ChannelDescription"), r.p("ChannelTags"), r.p("ChannelNotic"));
            case "saveeditchannel":
                if (me != null && ch == null) return "\"false\"";
                return saveChannel(me, ch, r.p("ChannelName"), r.p("ChannelTypeId"), r.p("ChannelDescription"), r.p("ChannelTags"), r.p("ChannelNotic"));
            case "editchannelview":
                if (me == null || ch == null || ch.owner != me.id) return List.of();
                return List.of(obj("ChannelId", ch.id, "ChannelName", ch.name, "ChannelTypeId", ch.type, "ChannelNotic_Id", ch.notice, "ChannelDescription", ch.desc));
            case "deleteuserchannel": {
                Channel c = channels.get(num(r.p("ChannelName")));
                if (me == null) return "\"UserNotValid\"";
                if (c == null || c.owner != me.id) return "\"false\"";
                channels.remove(c.id);
                videos.values().removeIf(x -> x.channel == c.id);
                return "\"true\"";
            }
            // ------------------------------------------------ notifications and shares
            case "shownotifications": {
                if (me == null) return List.of();
                List<Notice> l = newest(notices, n -> n.to == meF.id && users.containsKey(n.from), x -> x.time);
                return rows(page(l, r.p("Page"), false), n -> obj("SenderUserName", users.get(n.from).name, "NotificationType_Id", n.type,
                        "Notification_SendTime", dt(n.time), "SenderUserImage", uImage(users.get(n.from)), "ObjectThumbnail", n.thumb,
                        "ObjectUniqueName", n.video, "text", n.text));
            }
            case "sharedvideoslist": {
                if (me == null) return List.of();
                List<Share> l = newest(shares, h -> h.to == meF.id && videos.containsKey(h.video), x -> x.time);
                return rows(page(l, r.p("Page"), false), h -> {
                    Map<String, Object> m = pick(vm(videos.get(h.video)), "VideoTitle,VideoName,VideoPath,VideoImage");
                    m.put("UserSenderName", users.get(h.from).name); m.put("VideoDuration", videos.get(h.video).duration);
                    m.put("SendDate", dt(h.time)); m.put("UserSenderImage", uImage(users.get(h.from)));
                    return m;
                });
            }
            case "receivedsharedlist": {
                if (me == null) return List.of();
                Map<Integer, Share> last = new LinkedHashMap<>();
                for (Share h : newest(shares, x -> x.to == meF.id && videos.containsKey(x.video), x -> x.time)) last.putIfAbsent(h.from, h);
                return rows(page(new ArrayList<>(last.values()), r.p("Page"), false), h -> obj("SenderUserName", users.get(h.from).name,
                        "SenderUserImage", uImage(users.get(h.from)), "VideoThumbnail", vImage(videos.get(h.video)), "SendDate", dt(h.time)));
            }
            case "receivedsharedinprivate": {
                User other = byName(r.p("SenderUserName"));
                if (me == null || other == null) return List.of();
                List<Share> l = newest(shares, h -> videos.containsKey(h.video) && (h.from == meF.id && h.to == other.id || h.from == other.id && h.to == meF.id), x -> x.time);
                return rows(page(l, r.p("Page"), false), h -> obj("SenderUserName", users.get(h.from).name, "VideoThumbnail", vImage(videos.get(h.video)),
                        "VideoOwnerUserName", owner(videos.get(h.video)).name, "VideoName", h.video, "ReceiverUserImage", uImage(users.get(h.to)), "SendDate", dt(h.time)));
            }
            // ------------------------------------------------ members
            case "membersnotification": {
                if (me == null) return List.of();
                return rows(newest(members, m -> m.to == meF.id && users.containsKey(m.from), x -> x.time),
                        m -> obj("username", users.get(m.from).name, "insdate", new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(new Date(m.time)),
                                "message", m.message, "type", m.type, "grinsdate", dt(m.time), "profileimage", uImage(users.get(m.from)),
                                "photourl", "", "photoid", "0", "text", ""));
            }
            case "getphotobyid": return List.of(); // the store holds no photos
            case "deletephoto": return 0;
            case "blockstate": {
                User x = byName(r.p("username"));
                return me != null && x != null && blocks.contains(me.id + ">" + x.id) ? -10 : 0;
            }
            case "blockuser": {
                User x = byName(r.p("username"));
                if (me == null || x == null || x == me) return 0;
                blocks.add(me.id + ">" + x.id);
                follows.remove(me.id + ">" + x.id); follows.remove(x.id + ">" + me.id);
                dropRequest(me.id, x.id); dropRequest(x.id, me.id);
                return 1;
            }
            case "unblockuser": {
                User x = byName(r.p("username"));
                return me != null && x != null && blocks.remove(me.id + ">" + x.id) ? 1 : 0;
            }
            case "blocklist":
                if (me == null) return List.of();
                return rows(sel(users.values(), x -> blocks.contains(meF.id + ">" + x.id)),
                        x -> userRow(x, meF, "username,nickname,profileimage,birthdate,isMale"));
            case "addfriendreq": {
                User x = byName(r.p("NewFriendUsername"));
                if (me == null || x == null || x == me || f(me.id, x.id) || blocks.contains(me.id + ">" + x.id) || blocks.contains(x.id + ">" + me.id)) return 0;
                if (requests.add(me.id + ">" + x.id)) member(x.id, me.id, "2", now);
                return 1;
            }
            case "friendsaction": {
                User x = byName(r.p("AccUsername"));
                if (me == null || x == null) return 0;
                boolean changed = false;
                switch (r.p("Action")) {
                    case "1":
                        if (!dropRequest(x.id, me.id)) return 0;
                        follows.add(x.id + ">" + me.id);
                        member(x.id, me.id, "3", now);
                        member(me.id, x.id, "1", now);
                        return 1;
                    case "2":
                        changed = dropRequest(x.id, me.id) | dropRequest(me.id, x.id) | follows.remove(me.id + ">" + x.id);
                        break;
                    case "3":
                        changed = follows.remove(me.id + ">" + x.id);
                        break;
                    default:
                        return 0;
                }
                return changed ? 1 : 0;
            }
            case "getuserfriendstate": {
                User x = byName(r.p("Username"));
                return me == null || x == null ? -1 : Integer.parseInt(state(me, x));
            }
            case "followcount":
                if (named == null) return List.of();
                return List.of(obj("follower", followers(named).size(), "following", following(named).size()));
            case "followerlist":
            case "followinglist":
            case "friendslist": {
                if (named == null) return List.of();
                List<User> l = op.equals("followerlist") ? followers(named) : op.equals("followinglist") ? following(named)
                        : sel(followers(named), x -> f(named.id, x.id));
                return rows(l, x -> userRow(x, meF, PERSON + ",friendstate,friendcount,followercount"));
            }
            case "friendsrequest": {
                if (me == null) return obj("RecRequests", List.of(), "PosRequests", List.of());
                List<Object> rec = new ArrayList<>(), pos = new ArrayList<>();
                for (String q : requests) {
                    String[] p = q.split(">");
                    if (p[1].equals(s(me.id))) rec.add(userRow(users.get(Integer.parseInt(p[0])), me, PERSON + ",followercount"));
                    if (p[0].equals(s(me.id))) pos.add(userRow(users.get(Integer.parseInt(p[1])), me, PERSON + ",followercount"));
                }
                return obj("RecRequests", rec, "PosRequests", pos);
            }
            case "usersearch": {
                String k = r.p("Search").trim().toLowerCase();
                if (k.isEmpty()) return List.of();
                List<User> l = sel(users.values(), x -> x != meF && (x.name + " " + x.nick + " " + x.first + " " + x.last).toLowerCase().contains(k));
                return rows(page(l, r.p("pagenumber"), false), x -> userRow(x, meF, "profileimage,nickname,flname,friendcount,username"));
            }
            default:
                return Server.NOT_FOUND;
        }
    }

    // ---------------------------------------------------------------- files
    /** The file a GET of this path serves, or null. */
    synchronized File file(String path) {
        File up = uploads.get(path);
        if (up != null) return up;
        String[] p = path.split("/");
        String last = p[p.length - 1];
        String base = last.contains(".") ? last.substring(0, last.lastIndexOf('.')) : last;
        String dir = p.length > 2 ? p[1].toLowerCase(Locale.ROOT) + "/" + (p.length > 3 ? p[2].toLowerCase(Locale.ROOT) : "") : "";
        if (path.equalsIgnoreCase("/Images/Icons/User.png")) return png(96, 96, 0x9e9e9e);
        if (path.equalsIgnoreCase("/Mp4VideosPhotos/412-1512992907-m.jpg")) return png(320, 240, 0x4a7bb7);
        if (dir.equals("images/videos") && videos.containsKey(base)) return png(320, 180, base.hashCode());
        if (dir.equals("images/channels") && channels.containsKey(num(base))) return png(200, 200, base.hashCode() * 31);
        if ((dir.equals("images/users") || dir.equals("images/covers")) && byName(base) != null) return png(128, 128, base.hashCode() * 17);
        if (dir.equals("images/apps") && Json.write(otherApps).contains(path)) return png(96, 96, base.hashCode());
        if (dir.startsWith("videos/") && p.length == 3 && last.endsWith(".mp4")) {
            String[] nq = base.split("_");
            Video v = videos.get(nq[0]);
            if (v == null || nq.length > 2 || nq.length == 2 && !v.res.contains(num(nq[1]))) return null;
            return new File("video/mp4", v.data != null ? v.data : bytes(base, nq.length == 2 ? num(nq[1]) * 64 : 24_000));
        }
        if (last.endsWith(".apk") && (Json.write(versions) + Json.write(otherApps)).contains(path)) return new File("application/vnd.android.package-archive", bytes(base, 50_000));
        return null;
    }

    /** Deterministic filler bytes of the given length, starting with an MP4 'ftyp' box. */
    static byte[] bytes(String seed, int len) {
        byte[] b = new byte[len];
        new Random(seed.hashCode()).nextBytes(b);
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(head, 0, b, 0, Math.min(head.length, len));
        return b;
    }

    /** A w×h PNG filled with one colour (from the low 24 bits of rgb), written by hand. */
    static File png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) { raw.write((rgb >> 16) & 255); raw.write((rgb >> 8) & 255); raw.write(rgb & 255); }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(out, "IHDR", ihdr.array());
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { raw.writeTo(d); }
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return new File("image/png", out.toByteArray());
        } catch (IOException e) { throw new IllegalStateException(e); }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t); out.write(data);
        crc.update(t); crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
