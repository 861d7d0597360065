package com.yy.mobile.unionyyfansclub.core;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.yymobile.core.ent.protos.EntProtocolRegister;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fans club's requests, responses and notices on the host's ent protocol channel.
 */
public class FansClubProtocol {

    public static class MsgMaxType {
        public static final Uint32 MSG_MAX_TYPE_MEIPAI_FANCLUB = new Uint32(3150);
    }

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

    /** "Name{field=value, ...}" over the public instance fields of a protocol. */
    static String describe(Object protocol) {
        StringBuilder sb = new StringBuilder(protocol.getClass().getSimpleName()).append('{');
        String sep = "";
        for (Field field : protocol.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                sb.append(sep).append(field.getName()).append('=').append(field.get(protocol));
            } catch (IllegalAccessException e) {
                sb.append(sep).append(field.getName()).append("=?");
            }
            sep = ", ";
        }
        return sb.append('}').toString();
    }

    public static class PMpUserFanClubPageReq implements IEntProtocol {
        public Uint32 anchorId = new Uint32(0);
        public Uint32 userid = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_USER_FANCLUB_PAGE_REQ;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class PMpUserFanClubPageRsp implements IEntProtocol {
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

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_USER_FANCLUB_PAGE_RSP;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class PMpFanClubAdminReq implements IEntProtocol {
        public Uint32 anchorid = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_FANCLUB_ADMIN_REQ;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class PMpFanClubAdminRsp implements IEntProtocol {
        public Uint32 result = new Uint32(0);
        public String name = "";
        public Uint32 status = new Uint32(0);
        public String btntext = "";
        public String tips = "";
        public Map<String, String> extend = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_FANCLUB_ADMIN_RSP;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class PMpFanClubChangeNameReq implements IEntProtocol {
        public Uint32 anchorUid = new Uint32(0);
        public String name = "";

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_FANCLUB_CHANGE_NAME_REQ;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class PMpFanClubChangeNameRsp implements IEntProtocol {
        public Uint32 result = new Uint32(0);
        public Uint32 status = new Uint32(0);
        public String btntext = "";
        public String tip = "";
        public Map<String, String> extend = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_FANCLUB_CHANGE_NAME_RSP;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class PMpOpenUpFanClubReq implements IEntProtocol {
        public Uint32 anchorid = new Uint32(0);
        public Uint32 months = new Uint32(0);
        public Uint32 opt = new Uint32(0);
        public Map<String, String> extend = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_OPEN_UP_FANCLUB_REQ;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class PMpOpenUpFanClubRsp implements IEntProtocol {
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

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_OPEN_UP_FANCLUB_RSP;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class PMpAnchorFanClubBasicReq implements IEntProtocol {
        public Uint32 uid = new Uint32(0);
        public Uint32 anchorid = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_QRY_ANCHOR_FANCLUB_BASIC_REQ;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class PMpAnchorFanClubBasicRsp implements IEntProtocol {
        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_QRY_ANCHOR_FANCLUB_BASIC_RSP;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class PMpAnchorFanClubInfoReq implements IEntProtocol {
        public Uint32 anchorid = new Uint32(0);
        public Uint32 start = new Uint32(0);
        public Uint32 limit = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_QRY_ACNHOR_FANCLUB_INFO_REQ;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class PMpAnchorFanClubInfoRsp implements IEntProtocol {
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

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_QRY_ACNHOR_FANCLUB_INFO_RSP;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class PMpQryFanClubRelatdReq implements IEntProtocol {
        public Uint32 anchorid = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_QRY_USER_ACNHOR_RELATED_REQ;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class PMpQryFanClubRelatdRsp implements IEntProtocol {
        public Uint32 result = new Uint32(0);
        public String retmsg = "";
        public Uint32 status = new Uint32(0);
        public Map<String, String> extendsMap = new HashMap<>();

        // "extends" is a Java keyword: Kotlin callers reach the map as the property `extends`
        public Map<String, String> getExtends() {
            return extendsMap;
        }

        public void setExtends(Map<String, String> extendsMap) {
            this.extendsMap = extendsMap;
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_QRY_USER_ACNHOR_RELATED_RSP;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class PMpQryUserMedalsReq implements IEntProtocol {
        public Uint32 start = new Uint32(0);
        public Uint32 limit = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_USER_QUERY_MEDALS_REQ;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class PMpQryUserMedalsRsp implements IEntProtocol {
        public Uint32 result = new Uint32(0);
        public String retmsg = "";
        public Uint32 end = new Uint32(0);
        public String help = "";
        public List<Map<String, String>> medals = new ArrayList<>();
        public String tips = "";
        public Map<String, String> extendsMap = new HashMap<>();

        // "extends" is a Java keyword: Kotlin callers reach the map as the property `extends`
        public Map<String, String> getExtends() {
            return extendsMap;
        }

        public void setExtends(Map<String, String> extendsMap) {
            this.extendsMap = extendsMap;
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_USER_QUERY_MEDALS_RSP;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class PMpOptUserMedalsReq implements IEntProtocol {
        public Uint32 anchorId = new Uint32(0);
        public Uint32 opt = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_USER_QUERY_OPT_MEDALS_REQ;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class PMpOptUserMedalsRsp implements IEntProtocol {
        public Uint32 result = new Uint32(0);
        public String retmsg = "";
        public Uint32 opt = new Uint32(0);
        public Map<String, String> extendsMap = new HashMap<>();

        // "extends" is a Java keyword: Kotlin callers reach the map as the property `extends`
        public Map<String, String> getExtends() {
            return extendsMap;
        }

        public void setExtends(Map<String, String> extendsMap) {
            this.extendsMap = extendsMap;
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_USER_QUERY_OPT_MEDALS_RSP;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class PMobUserLevelUpNotify implements IEntProtocol {
        public Uint32 uid = new Uint32(0);
        public Uint32 level = new Uint32(0);
        public String msg = "";
        public Map<String, String> extend = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_USER_LEVEL_UP_NOTIFY;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class PMobUserOpenUpNotify implements IEntProtocol {
        public String msg = "";
        public Map<String, String> extend = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_USER_OPEN_UP_NOTIRY;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class FansclubSignInReq implements IEntProtocol {
        public Uint32 uid = new Uint32(0);
        public Uint32 anchorUid = new Uint32(0);
        public Map<String, String> extendsMap = new HashMap<>();

        // "extends" is a Java keyword: Kotlin callers reach the map as the property `extends`
        public Map<String, String> getExtends() {
            return extendsMap;
        }

        public void setExtends(Map<String, String> extendsMap) {
            this.extendsMap = extendsMap;
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_FANCLUB_SIGN_IN_REQ;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class FansclubSignInRsp implements IEntProtocol {
        public Uint32 result = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_FANCLUB_SIGN_IN_RSP;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class FansclubTeamTaskReq implements IEntProtocol {
        public Uint32 anchorUid = new Uint32(0);
        public Map<String, String> extendsMap = new HashMap<>();

        // "extends" is a Java keyword: Kotlin callers reach the map as the property `extends`
        public Map<String, String> getExtends() {
            return extendsMap;
        }

        public void setExtends(Map<String, String> extendsMap) {
            this.extendsMap = extendsMap;
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_FANCLUB_TEAM_TASK_REQ;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class FansclubTeamTaskRsp implements IEntProtocol {
        public Uint32 result = new Uint32(0);
        public Uint32 finishTask = new Uint32(0);
        public Map<String, String> giftTaskInfo = new HashMap<>();
        public Map<String, String> signInTaskInfo = new HashMap<>();
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_FANCLUB_TEAM_TASK_RSP;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class FansclubInitmacyReq implements IEntProtocol {
        public Uint32 uid = new Uint32(0);
        public Uint32 anchorUid = new Uint32(0);
        public String taskId = "";
        public Map<String, String> extendsMap = new HashMap<>();

        // "extends" is a Java keyword: Kotlin callers reach the map as the property `extends`
        public Map<String, String> getExtends() {
            return extendsMap;
        }

        public void setExtends(Map<String, String> extendsMap) {
            this.extendsMap = extendsMap;
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_FANCLUB_INTIMACY_REQ;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class FansclubInitmacyRsp implements IEntProtocol {
        public Uint32 result = new Uint32(0);
        public Map<String, String> extendsMap = new HashMap<>();

        // "extends" is a Java keyword: Kotlin callers reach the map as the property `extends`
        public Map<String, String> getExtends() {
            return extendsMap;
        }

        public void setExtends(Map<String, String> extendsMap) {
            this.extendsMap = extendsMap;
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_FANCLUB_INTIMACY_RSP;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class FanClubMemberReq implements IEntProtocol {
        public Uint32 anchorid = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Uint32 start = new Uint32(0);
        public Map<String, String> extendsMap = new HashMap<>();

        // "extends" is a Java keyword: Kotlin callers reach the map as the property `extends`
        public Map<String, String> getExtends() {
            return extendsMap;
        }

        public void setExtends(Map<String, String> extendsMap) {
            this.extendsMap = extendsMap;
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_FANCLUB_MEMBER_REQ;
        }

        public void setAnchorid(Uint32 anchorid) {
            this.anchorid = anchorid;
        }

        public void setUid(Uint32 uid) {
            this.uid = uid;
        }

        public void setStart(Uint32 start) {
            this.start = start;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class FanClubMemberRsp implements IEntProtocol {
        public String clubname = "";
        public Uint32 end = new Uint32(0);
        public List<Map<String, String>> records = new ArrayList<>();

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_FANCLUB_MEMBER_RSP;
        }

        @Override
        public String toString() {
            return describe(this);
        }
    }
}
