/*
 * Stand-in for the app's nutrition backend service, for tests and local runs: the JSON paths that
 * the app calls under "/1.1", and the HTML pages that it hands out. Every answer is worked out from
 * the in-memory state and the request. Envelope: "status" ("200" success, "201" the negative
 * answer, "401" not signed in, "402" no saved profile, "400"/"403"/"404" bad input), "message"
 * and "data"; all values are strings, as the app's entity classes declare them.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import stubserver.Model.Ad;
import stubserver.Model.Answer;
import stubserver.Model.Article;
import stubserver.Model.Blob;
import stubserver.Model.Comment;
import stubserver.Model.Nutritionist;
import stubserver.Model.Question;
import stubserver.Model.User;
import stubserver.NutritionServer.Reply;
import stubserver.NutritionServer.Req;

final class Api {
    /** Page size of /findNutritionist/commentList: DietitionComments pages only past 5. */
    static final int COMMENT_PAGE = 10;
    static final List<String> PROFILE_KEYS = Arrays.asList("age", "male", "height", "weight",
            "blood_pressure_lower", "blood_pressure_high", "pulse", "blood_sugar", "blood_lipid_tc",
            "blood_lipid_tri", "blood_lipid_hdl", "blood_lipid_ldl");

    /** Paths whose "data" is an object rather than a list. */
    static final List<String> OBJECT_DATA = Arrays.asList("/zhidao/getone", "/article/getone",
            "/information/getone", "/rongcloud/customerServiceID", "/article/get_catagory");

    private interface Handler {
        Object on(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final boolean html;
        final Handler h;

        Route(String method, boolean html, Handler h) {
            this.method = method;
            this.html = html;
            this.h = h;
        }
    }

    /** Ends a handler early with a JSON answer (or, on HTML routes, an error page). */
    private static final class Halt extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String status;

        Halt(String status, String message) {
            super(message, null, false, false);
            this.status = status;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final Supplier<String> base;
    private final Model.Seed s;
    private final Map<String, User> users = new LinkedHashMap<>();
    /** phone -> {code, captcha_token} of the last code sent. */
    private final Map<String, String[]> pending = new HashMap<>();
    private final Map<String, Blob> uploads = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();
    private int nextUid = 10001, nextQid = 1, nextUpload = 1;

    Api(Model.Seed seed, Supplier<String> base) {
        this.s = seed;
        this.base = base;
        long now = now();
        for (Nutritionist n : s.nutritionists) {
            n.comments.sort(Comparator.comparingInt(c -> c.days_ago));
            for (Comment c : n.comments) {
                c.time = LocalDate.now().minusDays(c.days_ago).toString();
                if (c.avatar == null) {
                    c.avatar = "/img/user-" + c.uid + ".png";
                }
            }
        }
        for (Question q : s.questions) {
            q.createt = now - q.hours_ago * 3600L;
            q.imgs.replaceAll(i -> i.startsWith("/") ? i : "/img/" + i + ".png");
            if (q.avatar == null) {
                q.avatar = "/img/user-" + q.uid + ".png";
            }
            for (Answer a : q.answers) {
                a.createt = now - a.hours_ago * 3600L;
            }
            nextQid = Math.max(nextQid, Integer.parseInt(q.id) + 1);
        }
        for (Article a : s.articles) {
            a.createt = now - a.hours_ago * 3600L;
            a.imgs.replaceAll(i -> i.startsWith("/") ? i : "/img/" + i + ".png");
        }
        registerRoutes();
    }

    private void registerRoutes() {
        post("/passport/active", this::active);
        post("/passport/login", this::login);
        get("/passport/regStatus", r -> byPhone(need(r, "phone")) == null
                ? env("200", "该手机号可以注册", list()) : env("201", "该手机号已注册", list()));
        post("/passport/register", this::register);

        get("/rongcloud/getToken", r -> {
            User u = auth(r);
            return ok(list(map("uid", u.uid, "token", u.im_token, "username", u.username,
                    "avatar", url(u.avatar))));
        });
        get("/rongcloud/getInfo", this::imInfo);
        post("/rongcloud/sendUserInfo", this::sendUserInfo);
        get("/rongcloud/customerServiceID", r -> ok(map("toB", s.customer_service.get("toB"),
                "toC", s.customer_service.get("toC"))));

        get("/account/getInfo", r -> ok(list(account(auth(r)))));
        post("/account/editInfo", this::editInfo);
        get("/account/getInviteCode", r -> {
            User u = auth(r);
            return ok(list(map("uid", u.uid, "invitation_code", u.invitation_code)));
        });
        post("/account/bindUser", this::bindUser);
        get("/account/bindStatus", r -> auth(r).boundCode != null
                ? env("200", "已绑定", list()) : env("201", "未绑定", list()));
        get("/account/certStatus", r -> {
            auth(r);
            return env("201", "未认证", list()); // consumer accounts have no certification
        });

        get("/findNutritionist/userRecommend", r -> ok(s.nutritionists.stream()
                .sorted(Comparator.comparingDouble((Nutritionist n) -> -Double.parseDouble(n.index)))
                .map(this::nutSummary).collect(Collectors.toList())));
        get("/findNutritionist/userSearch", this::userSearch);
        get("/findNutritionist/userDetail", this::userDetail);
        get("/findNutritionist/commentList", this::commentList);
        get("/findNutritionist/attentionStatus", r -> {
            User u = auth(r);
            return u.following.contains(nut(r).nId)
                    ? env("200", "已关注", list()) : env("201", "未关注", list());
        });
        post("/findNutritionist/attention", r -> {
            User u = auth(r);
            return u.following.add(nut(r).nId)
                    ? env("200", "关注成功", list()) : env("201", "已关注", list());
        });
        post("/findNutritionist/attentionCancel", r -> {
            User u = auth(r);
            return u.following.remove(nut(r).nId)
                    ? env("200", "取消关注", list()) : env("201", "未关注", list());
        });
        get("/mine/myNutritionist", r -> ok(auth(r).following.stream().map(this::nutById)
                .map(this::nutSummary).collect(Collectors.toList())));
        post("/message/addComment", this::addComment);

        get("/zhidao/getone", this::question);
        get("/zhidao/agree", r -> agree(r, true));
        get("/zhidao/delagree", r -> agree(r, false));
        get("/zhidao/myquestion", r -> {
            User u = auth(r);
            return ok(questionsNewestFirst().stream().filter(q -> u.uid.equals(q.uid))
                    .map(this::questionJson).collect(Collectors.toList()));
        });
        post("/zhidao/addquestion", this::addQuestion);

        get("/discovery/index", r -> ok(list(map(
                "nutrition", s.nutritionists.stream().map(this::homeNut).collect(Collectors.toList()),
                "zhidao", questionsNewestFirst().stream().limit(10).map(this::questionJson)
                        .collect(Collectors.toList()),
                "ads", s.ads.stream().map(this::adJson).collect(Collectors.toList())))));
        get("/article/getlist", this::articleList);
        get("/article/getone", r -> ok(story(article(r))));
        get("/information/getone", r -> ok(story(article(r))));
        get("/article/ifcollect", r -> auth(r).collects.contains(article(r).id)
                ? env("200", "已收藏", list()) : env("201", "未收藏", list()));
        get("/article/addcollect", r -> collect(r, true));
        get("/article/delcollect", r -> collect(r, false));
        get("/article/mycollect", r -> {
            List<String> ids = new ArrayList<>(auth(r).collects);
            Collections.reverse(ids);
            return ok(ids.stream().map(this::articleById).map(this::story)
                    .collect(Collectors.toList()));
        });
        get("/article/get_catagory", r -> {
            auth(r);
            return env("200", String.join(",", s.categories.keySet()), s.categories);
        });
        get("/article/get_subscribe", r -> ok(auth(r).subscribes));
        get("/article/add_subscribe", r -> subscribe(r, true));
        get("/article/del_subscribe", r -> subscribe(r, false));

        routes.put("/mine/myBenefits", new Route("GET", true, this::benefitsPage));
        routes.put("/mine/appointment", new Route("GET", true, this::appointmentPage));
    }

    private void get(String path, Handler h) {
        routes.put(path, new Route("GET", false, h));
    }

    private void post(String path, Handler h) {
        routes.put(path, new Route("POST", false, h));
    }

    /** Answers a request for PREFIX + path. */
    synchronized Reply call(Req r, String path) throws Exception {
        String key = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        Route route = routes.get(key);
        if (route == null) {
            return null;
        }
        Object out;
        if (!route.method.equals(r.method)) {
            out = env("405", "请使用 " + route.method, list());
        } else {
            try {
                out = route.h.on(r);
            } catch (Halt h) {
                if (route.html) {
                    return Reply.html(h.status.equals("401") ? 401 : 400, "出错了",
                            "<p>" + NutritionServer.esc(h.getMessage()) + "</p>");
                }
                // Where the entity's data is one object, a failed answer carries null, not [].
                out = env(h.status, h.getMessage(), OBJECT_DATA.contains(key) ? null : list());
            }
        }
        if (out instanceof Reply) {
            return (Reply) out;
        }
        return new Reply(200, "application/json; charset=utf-8",
                gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** Serves /upload/ pictures and the /page/ HTML pages. */
    synchronized Reply file(String path) {
        if (path.startsWith("/upload/")) {
            Blob b = uploads.get(path);
            return b == null ? null : new Reply(200, b.type, b.bytes);
        }
        String id = path.replaceAll("^/page/\\w+/([\\w-]+)\\.html$", "$1");
        if (path.startsWith("/page/article/") && articleById(id) != null) {
            Article a = articleById(id);
            a.PViews++;
            StringBuilder b = new StringBuilder("<p>" + NutritionServer.esc(nutById(a.nId).realname)
                    + "</p><p><b>" + NutritionServer.esc(a.abstractstr) + "</b></p><p>"
                    + NutritionServer.esc(a.body) + "</p>");
            a.imgs.forEach(i -> b.append("<p><img src=\"").append(url(i)).append("\"></p>"));
            return Reply.html(200, a.title, b.toString());
        }
        for (Ad ad : s.ads) {
            if (path.equals("/page/ad/" + ad.id + ".html")) {
                return Reply.html(200, ad.title, "<p>" + NutritionServer.esc(ad.page_body) + "</p>");
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- passport and account

    private Object active(Req r) {
        String phone = phone(r);
        String code = String.format("%04d", rnd.nextInt(10000));
        String token = hex(16);
        pending.put(phone, new String[] {code, token});
        NutritionServer.sendSms(phone, code);
        return env("200", "验证码已发送", list(map("captcha_token", token)));
    }

    /** Checks captcha_code and captcha_token against the last code sent; a code works once. */
    private void checkCode(Req r, String phone) {
        String[] p = pending.get(phone);
        if (p == null || !p[0].equals(r.p("captcha_code")) || !p[1].equals(r.p("captcha_token"))) {
            throw new Halt("403", "验证码错误");
        }
        pending.remove(phone);
    }

    private Object login(Req r) {
        String phone = phone(r);
        checkCode(r, phone);
        User u = byPhone(phone);
        if (u == null) {
            u = newUser(phone, phone);
        }
        return env("200", "登录成功", list(map("uid", u.uid, "nId", u.nId, "username", u.username,
                "realname", u.realname, "phone", u.phone, "avatar", url(u.avatar),
                "md5_file", md5(url(u.avatar)), "user_token", u.user_token)));
    }

    private Object register(Req r) {
        String phone = phone(r);
        String username = need(r, "username");
        if (byPhone(phone) != null) {
            return env("201", "该手机号已注册", list());
        }
        String code = r.p("invitation_code");
        if (!code.isEmpty() && byCode(code) == null) {
            throw new Halt("404", "邀请码不存在");
        }
        checkCode(r, phone);
        User u = newUser(phone, username);
        u.boundCode = code.isEmpty() ? null : code;
        return ok(list(map("uid", u.uid, "avatar", url(u.avatar), "user_token", u.user_token,
                "username", u.username)));
    }

    private User newUser(String phone, String username) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.nId = u.uid;
        u.phone = phone;
        u.username = username;
        u.avatar = "/img/user-" + u.uid + ".png";
        u.user_token = hex(16);
        u.im_token = "im-" + u.uid + "-" + hex(8);
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                b.append(alphabet.charAt(rnd.nextInt(alphabet.length())));
            }
            u.invitation_code = b.toString();
        } while (byCode(u.invitation_code) != null);
        users.put(u.uid, u);
        return u;
    }

    private Map<String, Object> account(User u) {
        Map<String, Object> m = map("uid", u.uid, "username", u.username, "realname", u.realname,
                "phone", u.phone, "avatar", url(u.avatar));
        PROFILE_KEYS.forEach(k -> m.put(k, u.profile.getOrDefault(k, "")));
        return m;
    }

    /** params is a JSON object of the fields to change; unknown fields are ignored. */
    private Object editInfo(Req r) {
        User u = auth(r);
        JsonObject o;
        try {
            o = JsonParser.parseString(need(r, "params")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Halt("400", "params 不是 JSON 对象");
        }
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            String k = e.getKey();
            String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString().trim() : "";
            if (k.equals("username")) {
                if (v.isEmpty()) {
                    throw new Halt("400", "昵称不能为空");
                }
                u.username = v;
            } else if (k.equals("realname")) {
                u.realname = v;
            } else if (k.equals("avatar") && !v.isEmpty()) {
                u.avatar = v;
            } else if (PROFILE_KEYS.contains(k)) {
                u.profile.put(k, v);
            }
        }
        u.profileSaved = true;
        return env("200", "修改成功", list(map("avatar", url(u.avatar))));
    }

    private Object bindUser(Req r) {
        User u = auth(r);
        User owner = byCode(need(r, "invitation_code").toUpperCase());
        if (u.boundCode != null) {
            return env("201", "已绑定过邀请码", list());
        } else if (owner == null) {
            throw new Halt("404", "邀请码不存在");
        } else if (owner == u) {
            throw new Halt("400", "不能绑定自己的邀请码");
        }
        u.boundCode = owner.invitation_code;
        return env("200", "绑定成功", list());
    }

    // ---------------------------------------------------------------- IM

    private Object imInfo(Req r) {
        String id = need(r, "uid");
        Nutritionist n = nutById(id);
        if (n != null) {
            return ok(list(map("uid", n.nId, "username", n.realname, "avatar", nutAvatar(n))));
        }
        User u = users.get(id);
        if (u == null) {
            throw new Halt("404", "用户不存在");
        }
        return ok(list(map("uid", u.uid, "username", u.username, "avatar", url(u.avatar))));
    }

    private Object sendUserInfo(Req r) {
        User u = auth(r);
        String target = need(r, "nId");
        if (nutById(target) == null && !s.customer_service.containsValue(target)) {
            throw new Halt("404", "营养师不存在");
        }
        return u.profileSaved ? env("200", "发送成功", list())
                : env("402", "请先填写个人资料", list());
    }

    // ---------------------------------------------------------------- nutritionists

    private String nutAvatar(Nutritionist n) {
        return url("/img/nutritionist-" + n.nId + ".png");
    }

    private Map<String, Object> nutSummary(Nutritionist n) {
        return map("nId", n.nId, "realname", n.realname, "certificate_name", n.certificate_name,
                "level", n.level, "index", n.index, "avatar", nutAvatar(n),
                "experience", n.experience, "customer_number", n.customer_number,
                "expertise", n.expertise, "expertise_self", n.expertise_self,
                "expertise_disease", n.expertise_disease, "expertise_throng", n.expertise_throng);
    }

    /** The home page's shape: expertise as one text, expertise_self as lines. */
    private Map<String, Object> homeNut(Nutritionist n) {
        return map("nId", n.nId, "realname", n.realname, "avatar", nutAvatar(n),
                "certificate_name", n.certificate_name, "customer_number", n.customer_number,
                "expertise", String.join(" ", n.expertise),
                "expertise_self", String.join("\n", n.expertise_self), "index", n.index);
    }

    private Object userSearch(Req r) {
        String k = r.p("keyword").toLowerCase();
        return ok(s.nutritionists.stream().filter(n -> k.isEmpty()
                || n.realname.toLowerCase().contains(k)
                || n.expertise.stream().anyMatch(e -> e.toLowerCase().contains(k))
                || n.expertise_self.stream().anyMatch(e -> e.toLowerCase().contains(k)))
                .map(this::nutSummary).collect(Collectors.toList()));
    }

    private Object userDetail(Req r) {
        Nutritionist n = nut(r);
        Map<String, Object> m = nutSummary(n);
        m.put("intro", n.intro);
        List<Comment> newest = n.comments.subList(0, Math.min(5, n.comments.size()));
        m.put("newest", map("total", n.comments.size(), "count", newest.size(),
                "data", newest.stream().map(this::commentJson).collect(Collectors.toList())));
        return ok(list(m));
    }

    private Object commentList(Req r) {
        Nutritionist n = nut(r);
        int page = Math.max(1, intParam(r, "page", 1));
        int from = Math.min(n.comments.size(), (page - 1) * COMMENT_PAGE);
        List<Object> data = n.comments.subList(from, Math.min(n.comments.size(), from + COMMENT_PAGE))
                .stream().map(this::commentJson).collect(Collectors.toList());
        Map<String, Object> m = env("200", "", data);
        m.put("count", String.valueOf(data.size()));
        m.put("total", String.valueOf(n.comments.size()));
        return m;
    }

    private Map<String, Object> commentJson(Comment c) {
        return map("avatar", url(c.avatar), "username", c.username, "uid", c.uid,
                "content", c.content, "profession_rate", c.profession_rate,
                "service_rate", c.service_rate, "time", c.time);
    }

    private Object addComment(Req r) {
        User u = auth(r);
        Nutritionist n = nut(r);
        Comment c = new Comment();
        c.profession_rate = String.valueOf(rate(r, "profession_rate"));
        c.service_rate = String.valueOf(rate(r, "service_rate"));
        c.uid = u.uid;
        c.username = u.username;
        c.avatar = u.avatar;
        c.content = r.p("content");
        c.time = LocalDate.now().toString();
        n.comments.add(0, c);
        return env("200", "评价成功", list());
    }

    private int rate(Req r, String name) {
        int v = intParam(r, name, Integer.MIN_VALUE);
        if (v < -1 || v > 5) {
            throw new Halt("400", name + " 应为 -1 到 5");
        }
        return v;
    }

    // ---------------------------------------------------------------- questions

    private List<Question> questionsNewestFirst() {
        List<Question> l = new ArrayList<>(s.questions);
        l.sort(Comparator.comparingLong((Question q) -> -q.createt)
                .thenComparing(q -> -Integer.parseInt(q.id)));
        return l;
    }

    private Map<String, Object> questionJson(Question q) {
        boolean anon = "1".equals(q.anonymity);
        return map("id", q.id, "uid", q.uid, "anonymity", q.anonymity, "content", q.content,
                "type", q.type, "imgs", q.imgs.stream().map(this::url).collect(Collectors.joining("|")),
                "username", anon ? "匿名用户" : q.username, "avatar", anon ? "" : url(q.avatar),
                "createt", q.createt, "udpated", q.createt, "answer_count", q.answers.size());
    }

    private Object question(Req r) {
        String qid = need(r, "qid");
        Question q = s.questions.stream().filter(x -> x.id.equals(qid)).findFirst()
                .orElseThrow(() -> new Halt("404", "问题不存在"));
        User viewer = users.get(r.p("uid"));
        String who = viewer != null && viewer.user_token.equals(r.p("user_token")) ? viewer.uid : null;
        List<Object> answers = new ArrayList<>();
        for (Answer a : q.answers) {
            Nutritionist n = nutById(a.nId);
            answers.add(map("id", a.id, "qid", q.id, "nId", a.nId, "realname", n.realname,
                    "certificate_name", n.certificate_name, "createt", a.createt,
                    "content", a.content, "avatar", nutAvatar(n), "agree", a.agree,
                    "ifagree", String.valueOf(who != null && a.agreedBy.contains(who))));
        }
        return ok(map("question", questionJson(q), "answer", answers));
    }

    private Object agree(Req r, boolean on) {
        User u = auth(r);
        String aid = need(r, "aid");
        Answer a = s.questions.stream().flatMap(q -> q.answers.stream())
                .filter(x -> x.id.equals(aid)).findFirst()
                .orElseThrow(() -> new Halt("404", "回答不存在"));
        if (on ? !a.agreedBy.add(u.uid) : !a.agreedBy.remove(u.uid)) {
            return env("201", on ? "已经赞过了" : "还没有赞过", list());
        }
        a.agree += on ? 1 : -1;
        return env("200", on ? "点赞成功" : "赞已取消", list());
    }

    /** Multipart (text parts uid, user_token, content, type; each file part a picture) or form. */
    private Object addQuestion(Req r) {
        User u = auth(r);
        Question q = new Question();
        q.content = need(r, "content");
        int type = intParam(r, "type", 0);
        if (type < 0) {
            throw new Halt("400", "type 无效");
        }
        q.type = String.valueOf(type);
        for (NutritionServer.Part p : r.files) {
            if (p.bytes.length == 0) {
                continue;
            }
            String ext = p.type.contains("png") ? "png" : p.type.contains("gif") ? "gif" : "jpg";
            String path = "/upload/" + nextUpload++ + "." + ext;
            uploads.put(path, new Blob(p.type.isEmpty() ? "image/jpeg" : p.type, p.bytes));
            q.imgs.add(path);
        }
        q.id = String.valueOf(nextQid++);
        q.uid = u.uid;
        q.username = u.username;
        q.avatar = u.avatar;
        q.createt = now();
        s.questions.add(q);
        return env("200", "提问成功", list(q.id));
    }

    // ---------------------------------------------------------------- articles

    private Map<String, Object> story(Article a) {
        return map("id", a.id, "title", a.title, "abstractstr", a.abstractstr,
                "imgs", a.imgs.stream().map(this::url).collect(Collectors.joining("|")),
                "realname", nutById(a.nId).realname, "PViews", a.PViews, "comments", a.comments,
                "createt", a.createt, "detail_url", url("/page/article/" + a.id + ".html"));
    }

    private Map<String, Object> adJson(Ad ad) {
        Article a = "1".equals(ad.type) ? articleById(ad.aid) : null;
        return map("id", ad.id, "title", ad.title, "img", url("/img/ad-" + ad.id + ".png"),
                "url", a != null ? url("/page/article/" + a.id + ".html")
                        : url("/page/ad/" + ad.id + ".html"),
                "collects", a != null ? a.collects : 0, "comments", a != null ? a.comments : 0,
                "PViews", a != null ? a.PViews : 0, "status", "Y", "type", ad.type,
                "aid", a != null ? a.id : "0", "createt", a != null ? a.createt : now());
    }

    private Object articleList(Req r) {
        String k = r.p("keyword").toLowerCase(), nId = r.p("nId");
        int page = Math.max(1, intParam(r, "page", 1));
        int per = Math.min(50, Math.max(1, intParam(r, "perpage", 10)));
        List<Article> hits = s.articles.stream()
                .filter(a -> nId.isEmpty() || nId.equals(a.nId))
                .filter(a -> k.isEmpty() || a.title.toLowerCase().contains(k)
                        || a.abstractstr.toLowerCase().contains(k)
                        || nutById(a.nId).realname.toLowerCase().contains(k)
                        || a.tags.stream().anyMatch(t -> t.toLowerCase().contains(k)))
                .sorted(Comparator.comparingLong((Article a) -> -a.createt))
                .collect(Collectors.toList());
        int from = Math.min(hits.size(), (page - 1) * per);
        List<Object> data = hits.subList(from, Math.min(hits.size(), from + per)).stream()
                .map(this::story).collect(Collectors.toList());
        Map<String, Object> m = env("200", "", data);
        m.put("count", String.valueOf(data.size()));
        m.put("total", String.valueOf(hits.size()));
        return m;
    }

    private Object collect(Req r, boolean add) {
        User u = auth(r);
        Article a = article(r);
        if (add == u.collects.contains(a.id)) {
            return env("201", add ? "已收藏" : "未收藏", list());
        }
        if (add) {
            u.collects.add(a.id);
        } else {
            u.collects.remove(a.id);
        }
        a.collects += add ? 1 : -1;
        return env("200", add ? "收藏成功" : "已取消收藏", list());
    }

    private Object subscribe(Req r, boolean add) {
        User u = auth(r);
        String tag = need(r, "subscribe");
        if (s.categories.values().stream().noneMatch(l -> l.contains(tag))) {
            throw new Halt("404", "标签不存在");
        }
        if (add == u.subscribes.contains(tag)) {
            return env("201", add ? "已订阅" : "未订阅", list());
        }
        if (add) {
            u.subscribes.add(tag);
        } else {
            u.subscribes.remove(tag);
        }
        return env("200", add ? "订阅成功" : "已取消订阅", list());
    }

    // ---------------------------------------------------------------- the user's pages

    private Object benefitsPage(Req r) {
        User u = auth(r);
        long invited = users.values().stream().filter(x -> u.invitation_code.equals(x.boundCode))
                .count();
        long ratings = s.nutritionists.stream().flatMap(n -> n.comments.stream())
                .filter(c -> u.uid.equals(c.uid)).count();
        long asked = s.questions.stream().filter(q -> u.uid.equals(q.uid)).count();
        long points = invited * 50 + ratings * 10 + asked * 5;
        return Reply.html(200, "我的萝卜币", "<p>" + NutritionServer.esc(u.username) + "</p>"
                + "<p id=\"points\">萝卜币：" + points + "</p><ul><li>邀请好友 " + invited
                + " 人 × 50</li><li>评价营养师 " + ratings + " 次 × 10</li><li>提问 " + asked
                + " 次 × 5</li></ul>");
    }

    private Object appointmentPage(Req r) {
        User u = auth(r);
        StringBuilder b = new StringBuilder("<p>" + NutritionServer.esc(u.username) + "</p>");
        if (u.following.isEmpty()) {
            b.append("<p>您还没有关注营养师，关注后即可预约咨询。</p>");
        } else {
            b.append("<p>选择营养师预约咨询：</p><ul>");
            for (String id : u.following) {
                Nutritionist n = nutById(id);
                b.append("<li>").append(NutritionServer.esc(n.realname)).append("（")
                        .append(NutritionServer.esc(n.certificate_name)).append("）</li>");
            }
            b.append("</ul>");
        }
        return Reply.html(200, "预约咨询", b.toString());
    }

    // ---------------------------------------------------------------- helpers

    private User auth(Req r) {
        User u = users.get(r.p("uid"));
        if (u == null || !u.user_token.equals(r.p("user_token"))) {
            throw new Halt("401", "请先登录");
        }
        return u;
    }

    private User byPhone(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    private User byCode(String code) {
        return users.values().stream().filter(u -> u.invitation_code.equals(code)).findFirst()
                .orElse(null);
    }

    private Nutritionist nutById(String id) {
        return s.nutritionists.stream().filter(n -> n.nId.equals(id)).findFirst().orElse(null);
    }

    private Nutritionist nut(Req r) {
        Nutritionist n = nutById(need(r, "nId"));
        if (n == null) {
            throw new Halt("404", "营养师不存在");
        }
        return n;
    }

    private Article articleById(String id) {
        return s.articles.stream().filter(a -> a.id.equals(id)).findFirst().orElse(null);
    }

    private Article article(Req r) {
        Article a = articleById(need(r, "aid"));
        if (a == null) {
            throw new Halt("404", "文章不存在");
        }
        return a;
    }

    private static String phone(Req r) {
        String phone = need(r, "phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Halt("400", "手机号格式不正确");
        }
        return phone;
    }

    private static String need(Req r, String name) {
        String v = r.p(name);
        if (v.isEmpty()) {
            throw new Halt("400", "缺少参数 " + name);
        }
        return v;
    }

    private static int intParam(Req r, String name, int def) {
        String v = r.p(name);
        try {
            return v.isEmpty() ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Halt("400", name + " 应为整数");
        }
    }

    private String url(String path) {
        return path == null || path.isEmpty() ? "" : path.startsWith("/") ? base.get() + path : path;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> ok(Object data) {
        return env("200", "", data);
    }

    private static Map<String, Object> env(String status, String message, Object data) {
        return map("status", status, "message", message, "data", data);
    }

    /** An ordered JSON object; numbers become strings, as every entity field is a String. */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            m.put((String) kv[i], v instanceof Number ? v.toString() : v);
        }
        return m;
    }

    private static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
