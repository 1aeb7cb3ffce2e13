/*
 * Stand-in for the app's nutrition backend service, for tests and local runs: the records that the
 * server keeps in memory. The seed file (stubs/server/seed.json) is read straight into these
 * classes; the fields marked "runtime" are filled by the server and never come from the seed.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Model {
    private Model() {
    }

    /** The whole seed file. */
    static final class Seed {
        Map<String, String> customer_service = new LinkedHashMap<>();
        List<Nutritionist> nutritionists = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        /** Category name to its tags, in display order. */
        LinkedHashMap<String, List<String>> categories = new LinkedHashMap<>();
        List<Ad> ads = new ArrayList<>();
    }

    static final class Nutritionist {
        String nId, realname, certificate_name, level, experience, index, intro, customer_number;
        /** Free-text specialities (recommend/search answers) and self-description lines. */
        List<String> expertise = new ArrayList<>(), expertise_self = new ArrayList<>();
        /** Indexes into the app's disease and group lists. */
        List<String> expertise_disease = new ArrayList<>(), expertise_throng = new ArrayList<>();
        /** Kept newest first. */
        List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        String uid, username, avatar, content, profession_rate, service_rate;
        int days_ago;
        /** runtime: "yyyy-MM-dd" */
        String time;
    }

    static final class Question {
        String id, uid, username, avatar, anonymity = "0", content, type = "0";
        /** Seed: picture names served under /img/; runtime: full picture URLs. */
        List<String> imgs = new ArrayList<>();
        int hours_ago;
        List<Answer> answers = new ArrayList<>();
        /** runtime: epoch seconds */
        long createt;
    }

    static final class Answer {
        String id, nId, content;
        int agree, hours_ago;
        /** runtime */
        long createt;
        Set<String> agreedBy = new LinkedHashSet<>();
    }

    static final class Article {
        String id, nId, title, abstractstr, body;
        List<String> imgs = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        int PViews, comments, collects, hours_ago;
        /** runtime */
        long createt;
    }

    /** type "1": opens article aid; any other type: opens the ad's own web page. */
    static final class Ad {
        String id, title, type, aid = "0", page_body;
    }

    /** A consumer account, made at its first sign-in. */
    static final class User {
        String uid, nId, phone, username, realname = "", avatar, user_token, im_token,
                invitation_code;
        /** Invitation code of another user that this user bound, or null. */
        String boundCode;
        boolean profileSaved;
        Map<String, String> profile = new LinkedHashMap<>();
        Set<String> following = new LinkedHashSet<>();
        /** Newest collected first is produced when answering. */
        List<String> collects = new ArrayList<>();
        List<String> subscribes = new ArrayList<>();
    }

    /** A stored upload (question picture). */
    static final class Blob {
        final String type;
        final byte[] bytes;

        Blob(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }
}
