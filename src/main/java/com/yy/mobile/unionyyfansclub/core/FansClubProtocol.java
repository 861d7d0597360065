/*
 * Defines each fans club message on the host's ent protocol channel as a Java object with public
 * fields. Each class passes its own min type to FansClubEntProtocol, which pairs it with the one
 * shared max type and prints the public fields in toString. FansClubExtendsProtocol adds a string
 * map that Kotlin reaches as extends. Requests and responses carry odd and even min types, with
 * two notices between them. registerProtocols names only the response and notice classes, so it
 * has to run before any of them can be delivered.
 */
package com.yy.mobile.unionyyfansclub.core;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.yymobile.core.ent.protos.EntProtocolRegister;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fans club's requests, responses and notices on the host's ent protocol channel.
 */
public class FansClubProtocol {

    /**
     * Every fans club message shares this max type; only the min type tells them apart.
     */
    public static class MsgMaxType {
        public static final Uint32 MSG_MAX_TYPE_MEIPAI_FANCLUB = new Uint32(3150);
    }

    /**
     * Min types 1 to 18 and 21 to 28 form request and response pairs: the request is odd and its
     * response takes the next even number, e.g. MOB_FANCLUB_ADMIN_REQ 3 is answered by
     * MOB_FANCLUB_ADMIN_RSP 4.
     */
    public static class MsgMinType {
        public static final Uint32 MOB_USER_FANCLUB_PAGE_REQ = new Uint32(1);
        public static final Uint32 MOB_USER_FANCLUB_PAGE_RSP = new Uint32(2);
        public static final Uint32 MOB_FANCLUB_ADMIN_REQ = new Uint32(3);
        public static final Uint32 MOB_FANCLUB_ADMIN_RSP = new Uint32(4);
        public static final Uint32 MOB_FANCLUB_CHANGE_NAME_REQ = new Uint32(5);
        public static final Uint32 MOB_FANCLUB_CHANGE_NAME_RSP = new Uint32(6);
        public static final Uint32 MOB_OPEN_UP_FANCLUB_REQ = new Uint32(7);
        public static final Uint32 MOB_OPEN_UP_FANCLUB_RSP = new Uint32(8);
        public static final Uint32 MOB_QRY_ANCHOR_FANCLUB_BASIC_REQ = new Uint32(9);
        public static final Uint32 MOB_QRY_ANCHOR_FANCLUB_BASIC_RSP = new Uint32(10);
        public static final Uint32 MOB_QRY_ACNHOR_FANCLUB_INFO_REQ = new Uint32(11);
        public static final Uint32 MOB_QRY_ACNHOR_FANCLUB_INFO_RSP = new Uint32(12);
        public static final Uint32 MOB_QRY_USER_ACNHOR_RELATED_REQ = new Uint32(13);
        public static final Uint32 MOB_QRY_USER_ACNHOR_RELATED_RSP = new Uint32(14);
        public static final Uint32 MOB_USER_QUERY_MEDALS_REQ = new Uint32(15);
        public static final Uint32 MOB_USER_QUERY_MEDALS_RSP = new Uint32(16);
        public static final Uint32 MOB_USER_QUERY_OPT_MEDALS_REQ = new Uint32(17);
        public static final Uint32 MOB_USER_QUERY_OPT_MEDALS_RSP = new Uint32(18);
        /**
         * 19 and 20 are notices with no request class here, so they break the odd and even
         * pairing.
         */
        public static final Uint32 MOB_USER_LEVEL_UP_NOTIFY = new Uint32(19);
        public static final Uint32 MOB_USER_OPEN_UP_NOTIRY = new Uint32(20);
        public static final Uint32 MOB_FANCLUB_SIGN_IN_REQ = new Uint32(21);
        public static final Uint32 MOB_FANCLUB_SIGN_IN_RSP = new Uint32(22);
        public static final Uint32 MOB_FANCLUB_TEAM_TASK_REQ = new Uint32(23);
        public static final Uint32 MOB_FANCLUB_TEAM_TASK_RSP = new Uint32(24);
        public static final Uint32 MOB_FANCLUB_INTIMACY_REQ = new Uint32(25);
        public static final Uint32 MOB_FANCLUB_INTIMACY_RSP = new Uint32(26);
        public static final Uint32 MOB_FANCLUB_MEMBER_REQ = new Uint32(27);
        public static final Uint32 MOB_FANCLUB_MEMBER_RSP = new Uint32(28);
    }

    /** Registers every response and notice so that the host's ent core delivers them. */
    @SuppressWarnings("unchecked")
    public static void registerProtocols() {
        // The list holds no request class, and a new response or notice class must be added here
        // as well. Its 15 classes match the nine pairs from 1 to 18, the four pairs from 21 to 28
        // and the two notices.
        EntProtocolRegister.register(
                PMpUserFanClubPageRsp.class,
                PMpFanClubAdminRsp.class,
                PMpFanClubChangeNameRsp.class,
                PMpOpenUpFanClubRsp.class,
                PMpAnchorFanClubBasicRsp.class,
                PMpAnchorFanClubInfoRsp.class,
                PMpQryFanClubRelatdRsp.class,
                PMpQryUserMedalsRsp.class,
                PMpOptUserMedalsRsp.class,
                PMobUserLevelUpNotify.class,
                PMobUserOpenUpNotify.class,
                FansclubSignInRsp.class,
                FansclubTeamTaskRsp.class,
                FansclubInitmacyRsp.class,
                FanClubMemberRsp.class);
    }

    /** What every fans club protocol shares: its max and min type, and "Name{field=value, ...}" of its public fields. */
    public abstract static class FansClubEntProtocol implements IEntProtocol {
        /**
         * Fixed at construction; each concrete class passes the MsgMinType constant of its own
         * kind from its no-argument constructor.
         */
        private final Uint32 minType;

        /**
         * Package-private, so only classes in this package can extend it; every subclass here is
         * nested in FansClubProtocol.
         */
        FansClubEntProtocol(Uint32 minType) {
            this.minType = minType;
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            // Gives PMpAnchorFanClubBasicRsp{} for a class without public fields, and
            // PMpFanClubAdminReq{anchorid=…} with the Uint32's own toString after the equals sign.
            StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('{');
            String sep = "";
            // getFields returns public fields only, inherited ones included, so minType is never
            // printed while extendsMap is. Java does not guarantee the order of the returned
            // fields.
            for (Field field : getClass().getFields()) {
                try {
                    sb.append(sep).append(field.getName()).append('=').append(field.get(this));
                } catch (IllegalAccessException e) {
                    // A field that cannot be read prints as name=? instead of ending the string
                    // early.
                    sb.append(sep).append(field.getName()).append("=?");
                }
                // sep is empty before the first field, so the text has no leading comma.
                sep = ", ";
            }
            return sb.append('}').toString();
        }
    }

    /** A protocol with the "extends" map: a Java keyword, so Kotlin callers reach the map as the property `extends`. */
    public abstract static class FansClubExtendsProtocol extends FansClubEntProtocol {
        /**
         * toString prints this field as extendsMap, not extends. Classes without this base keep
         * such data in fields named extend or extendInfo instead.
         */
        public Map<String, String> extendsMap = new HashMap<>();

        FansClubExtendsProtocol(Uint32 minType) {
            super(minType);
        }

        /**
         * Returns the live map, not a copy, so changes made through it change the protocol.
         */
        public Map<String, String> getExtends() {
            return extendsMap;
        }

        /**
         * Stores the given map reference itself, replacing the empty HashMap created with the
         * object.
         */
        public void setExtends(Map<String, String> extendsMap) {
            this.extendsMap = extendsMap;
        }
    }

    /**
     * Every field of each request and response starts non-null, as a zero Uint32, an empty string
     * or an empty collection.
     */
    public static class PMpUserFanClubPageReq extends FansClubEntProtocol {
        public Uint32 anchorId = new Uint32(0);
        public Uint32 userid = new Uint32(0);

        public PMpUserFanClubPageReq() {
            super(MsgMinType.MOB_USER_FANCLUB_PAGE_REQ);
        }
    }

    /**
     * The example answers with result 0, status 0, a moneybtn btntext and a clubInfo of clubname,
     * cnt 12 and rank 3, so counts arrive as strings in the maps.
     */
    public static class PMpUserFanClubPageRsp extends FansClubEntProtocol {
        public Uint32 result = new Uint32(0);
        public Uint32 status = new Uint32(0);
        public Map<String, String> detailPageUrls = new HashMap<>();
        public Map<String, String> clubInfo = new HashMap<>();
        public List<String> leaders = new ArrayList<>();
        public Map<String, String> userInfo = new HashMap<>();
        public List<Map<String, String>> taskInfo = new ArrayList<>();
        public String tips = "";
        public Map<String, String> moneybtn = new HashMap<>();
        public Map<String, String> extend = new HashMap<>();

        public PMpUserFanClubPageRsp() {
            super(MsgMinType.MOB_USER_FANCLUB_PAGE_RSP);
        }
    }

    public static class PMpFanClubAdminReq extends FansClubEntProtocol {
        public Uint32 anchorid = new Uint32(0);

        public PMpFanClubAdminReq() {
            super(MsgMinType.MOB_FANCLUB_ADMIN_REQ);
        }
    }

    public static class PMpFanClubAdminRsp extends FansClubEntProtocol {
        public Uint32 result = new Uint32(0);
        public String name = "";
        public Uint32 status = new Uint32(0);
        public String btntext = "";
        public String tips = "";
        public Map<String, String> extend = new HashMap<>();

        public PMpFanClubAdminRsp() {
            super(MsgMinType.MOB_FANCLUB_ADMIN_RSP);
        }
    }

    public static class PMpFanClubChangeNameReq extends FansClubEntProtocol {
        public Uint32 anchorUid = new Uint32(0);
        public String name = "";

        public PMpFanClubChangeNameReq() {
            super(MsgMinType.MOB_FANCLUB_CHANGE_NAME_REQ);
        }
    }

    public static class PMpFanClubChangeNameRsp extends FansClubEntProtocol {
        public Uint32 result = new Uint32(0);
        public Uint32 status = new Uint32(0);
        public String btntext = "";
        public String tip = "";
        public Map<String, String> extend = new HashMap<>();

        public PMpFanClubChangeNameRsp() {
            super(MsgMinType.MOB_FANCLUB_CHANGE_NAME_RSP);
        }
    }

    public static class PMpOpenUpFanClubReq extends FansClubEntProtocol {
        public Uint32 anchorid = new Uint32(0);
        public Uint32 months = new Uint32(0);
        public Uint32 opt = new Uint32(0);
        public Map<String, String> extend = new HashMap<>();

        public PMpOpenUpFanClubReq() {
            super(MsgMinType.MOB_OPEN_UP_FANCLUB_REQ);
        }
    }

    /**
     * expire is a Uint32 here, while FansClubUserOpenEvent holds expire as a Long.
     */
    public static class PMpOpenUpFanClubRsp extends FansClubEntProtocol {
        public Uint32 result = new Uint32(0);
        public String retmsg = "";
        public Uint32 status = new Uint32(0);
        public Uint32 expire = new Uint32(0);
        public String medal = "";
        public Uint32 level = new Uint32(0);
        public String clubname = "";
        public String url = "";
        public Uint32 opt = new Uint32(0);
        public Map<String, String> extend = new HashMap<>();

        public PMpOpenUpFanClubRsp() {
            super(MsgMinType.MOB_OPEN_UP_FANCLUB_RSP);
        }
    }

    public static class PMpAnchorFanClubBasicReq extends FansClubEntProtocol {
        public Uint32 uid = new Uint32(0);
        public Uint32 anchorid = new Uint32(0);

        public PMpAnchorFanClubBasicReq() {
            super(MsgMinType.MOB_QRY_ANCHOR_FANCLUB_BASIC_REQ);
        }
    }

    /**
     * Has no public fields and no data of its own, so it prints as PMpAnchorFanClubBasicRsp{};
     * IUnionFansclubCore returns a Flowable of this type.
     */
    public static class PMpAnchorFanClubBasicRsp extends FansClubEntProtocol {
        public PMpAnchorFanClubBasicRsp() {
            super(MsgMinType.MOB_QRY_ANCHOR_FANCLUB_BASIC_RSP);
        }
    }

    public static class PMpAnchorFanClubInfoReq extends FansClubEntProtocol {
        public Uint32 anchorid = new Uint32(0);
        public Uint32 start = new Uint32(0);
        public Uint32 limit = new Uint32(0);

        public PMpAnchorFanClubInfoReq() {
            super(MsgMinType.MOB_QRY_ACNHOR_FANCLUB_INFO_REQ);
        }
    }

    /**
     * members is a Uint32 here but an Int in UnionAnchorFanClubInfoEvent, while result, ranking,
     * finished and end stay Uint32 there.
     */
    public static class PMpAnchorFanClubInfoRsp extends FansClubEntProtocol {
        public Uint32 result = new Uint32(0);
        public String retmsg = "";
        public String nickName = "";
        public String avatar = "";
        public Uint32 ranking = new Uint32(0);
        public List<Map<String, String>> topusers = new ArrayList<>();
        public Uint32 finished = new Uint32(0);
        public String medal = "";
        public String clubName = "";
        public List<Map<String, String>> records = new ArrayList<>();
        public Uint32 end = new Uint32(0);
        public Uint32 members = new Uint32(0);
        public Map<String, String> urls = new HashMap<>();
        public Map<String, String> extend = new HashMap<>();

        public PMpAnchorFanClubInfoRsp() {
            super(MsgMinType.MOB_QRY_ACNHOR_FANCLUB_INFO_RSP);
        }
    }

    public static class PMpQryFanClubRelatdReq extends FansClubEntProtocol {
        public Uint32 anchorid = new Uint32(0);

        public PMpQryFanClubRelatdReq() {
            super(MsgMinType.MOB_QRY_USER_ACNHOR_RELATED_REQ);
        }
    }

    /**
     * The example answers with result 0, status 0 and extends holding anchorId as a decimal
     * string, 20002.
     */
    public static class PMpQryFanClubRelatdRsp extends FansClubExtendsProtocol {
        public Uint32 result = new Uint32(0);
        public String retmsg = "";
        public Uint32 status = new Uint32(0);

        public PMpQryFanClubRelatdRsp() {
            super(MsgMinType.MOB_QRY_USER_ACNHOR_RELATED_RSP);
        }
    }

    public static class PMpQryUserMedalsReq extends FansClubEntProtocol {
        public Uint32 start = new Uint32(0);
        public Uint32 limit = new Uint32(0);

        public PMpQryUserMedalsReq() {
            super(MsgMinType.MOB_USER_QUERY_MEDALS_REQ);
        }
    }

    public static class PMpQryUserMedalsRsp extends FansClubExtendsProtocol {
        public Uint32 result = new Uint32(0);
        public String retmsg = "";
        public Uint32 end = new Uint32(0);
        public String help = "";
        public List<Map<String, String>> medals = new ArrayList<>();
        public String tips = "";

        public PMpQryUserMedalsRsp() {
            super(MsgMinType.MOB_USER_QUERY_MEDALS_RSP);
        }
    }

    public static class PMpOptUserMedalsReq extends FansClubEntProtocol {
        public Uint32 anchorId = new Uint32(0);
        public Uint32 opt = new Uint32(0);

        public PMpOptUserMedalsReq() {
            super(MsgMinType.MOB_USER_QUERY_OPT_MEDALS_REQ);
        }
    }

    public static class PMpOptUserMedalsRsp extends FansClubExtendsProtocol {
        public Uint32 result = new Uint32(0);
        public String retmsg = "";
        public Uint32 opt = new Uint32(0);

        public PMpOptUserMedalsRsp() {
            super(MsgMinType.MOB_USER_QUERY_OPT_MEDALS_RSP);
        }
    }

    /**
     * One of the two notice classes; no request class carries min type 19 or 20.
     */
    public static class PMobUserLevelUpNotify extends FansClubEntProtocol {
        public Uint32 uid = new Uint32(0);
        public Uint32 level = new Uint32(0);
        public String msg = "";
        public Map<String, String> extend = new HashMap<>();

        public PMobUserLevelUpNotify() {
            super(MsgMinType.MOB_USER_LEVEL_UP_NOTIFY);
        }
    }

    public static class PMobUserOpenUpNotify extends FansClubEntProtocol {
        public String msg = "";
        public Map<String, String> extend = new HashMap<>();

        public PMobUserOpenUpNotify() {
            super(MsgMinType.MOB_USER_OPEN_UP_NOTIRY);
        }
    }

    /**
     * The sign-in request carries the extends map, but FansclubSignInRsp does not: it holds only
     * result.
     */
    public static class FansclubSignInReq extends FansClubExtendsProtocol {
        public Uint32 uid = new Uint32(0);
        public Uint32 anchorUid = new Uint32(0);

        public FansclubSignInReq() {
            super(MsgMinType.MOB_FANCLUB_SIGN_IN_REQ);
        }
    }

    public static class FansclubSignInRsp extends FansClubEntProtocol {
        public Uint32 result = new Uint32(0);

        public FansclubSignInRsp() {
            super(MsgMinType.MOB_FANCLUB_SIGN_IN_RSP);
        }
    }

    public static class FansclubTeamTaskReq extends FansClubExtendsProtocol {
        public Uint32 anchorUid = new Uint32(0);

        public FansclubTeamTaskReq() {
            super(MsgMinType.MOB_FANCLUB_TEAM_TASK_REQ);
        }
    }

    /**
     * Its extra data sits in extendInfo rather than in an extends map, although
     * FansclubTeamTaskReq has one.
     */
    public static class FansclubTeamTaskRsp extends FansClubEntProtocol {
        public Uint32 result = new Uint32(0);
        public Uint32 finishTask = new Uint32(0);
        public Map<String, String> giftTaskInfo = new HashMap<>();
        public Map<String, String> signInTaskInfo = new HashMap<>();
        public Map<String, String> extendInfo = new HashMap<>();

        public FansclubTeamTaskRsp() {
            super(MsgMinType.MOB_FANCLUB_TEAM_TASK_RSP);
        }
    }

    /**
     * Both this request and FansclubInitmacyRsp carry the extends map; taskId is a String, not a
     * Uint32.
     */
    public static class FansclubInitmacyReq extends FansClubExtendsProtocol {
        public Uint32 uid = new Uint32(0);
        public Uint32 anchorUid = new Uint32(0);
        public String taskId = "";

        public FansclubInitmacyReq() {
            super(MsgMinType.MOB_FANCLUB_INTIMACY_REQ);
        }
    }

    public static class FansclubInitmacyRsp extends FansClubExtendsProtocol {
        public Uint32 result = new Uint32(0);

        public FansclubInitmacyRsp() {
            super(MsgMinType.MOB_FANCLUB_INTIMACY_RSP);
        }
    }

    public static class FanClubMemberReq extends FansClubExtendsProtocol {
        public Uint32 anchorid = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Uint32 start = new Uint32(0);

        /**
         * These setters only assign the public fields, which can also be set directly; there are
         * no matching getters.
         */
        public void setAnchorid(Uint32 anchorid) {
            this.anchorid = anchorid;
        }

        public void setUid(Uint32 uid) {
            this.uid = uid;
        }

        public void setStart(Uint32 start) {
            this.start = start;
        }

        public FanClubMemberReq() {
            super(MsgMinType.MOB_FANCLUB_MEMBER_REQ);
        }
    }

    /**
     * Like PMpAnchorFanClubBasicRsp it has no result field, unlike the other eleven responses.
     */
    public static class FanClubMemberRsp extends FansClubEntProtocol {
        public String clubname = "";
        public Uint32 end = new Uint32(0);
        public List<Map<String, String>> records = new ArrayList<>();

        public FanClubMemberRsp() {
            super(MsgMinType.MOB_FANCLUB_MEMBER_RSP);
        }
    }
}
