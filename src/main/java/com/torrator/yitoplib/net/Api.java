/*
 * Wraps every server endpoint the app calls as a static method that fills an OkGo HttpParams,
 * wraps it with a relative path and an integer tag in a RequestCall, and passes that with the
 * caller's JsonCallBack to HttpUtils.get or HttpUtils.post. No method returns a value, so results
 * arrive only through the callback. Viewer-side calls identify the user with the uid and token
 * that UserInfo holds at the moment of the call. Anchor-side calls use the app key instead. Some
 * methods take the tag from the caller, while others fix it at 0 or 1.
 */
package com.torrator.yitoplib.net;

import com.lzy.okgo.model.HttpParams;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.torrator.yitoplib.commin.Event;
import com.torrator.yitoplib.commin.UserInfo;

import java.io.File;

public class Api {
    /**
     * Sends a GET to any caller-supplied path with no parameters, using the two-argument
     * RequestCall constructor; the tag passes through unchanged.
     */
    public static void get(String url, int tag, JsonCallBack callback) {
        HttpUtils.get(new RequestCall(url, tag), callback);
    }

    //登录
    public static void userLogin(String name, String pwd, JsonCallBack callback) {
        // Built only from the arguments, with no UserInfo values read; the tag is fixed at 0,
        // whereas the anchor login below uses 1 with the same two parameter names.
        HttpParams params = new HttpParams();
        params.put("userName", name);
        params.put("userPwd", pwd);
        HttpUtils.post(new RequestCall("Api/User/userLogin", 0, params), callback);
    }


    //主播端登录
    public static void AnchorUserLogin(String name, String pwd, JsonCallBack callback) {
        // Differs from userLogin only in the ManUser path and the fixed tag of 1.
        HttpParams params = new HttpParams();
        params.put("userName", name);
        params.put("userPwd", pwd);
        HttpUtils.post(new RequestCall("Api/ManUser/userLogin", 1, params), callback);
    }

    /**
     * 获取所有父级直播类型
     */

    public static void getTopLiveType(JsonCallBack callback) {
        // Uid and token are read from UserInfo on every call, so a later change to the stored
        // session shows up in the next request; the tag is fixed at 1 rather than taken from the
        // caller.
        HttpParams params = new HttpParams();
        params.put("shopUserId", UserInfo.getUid());
        params.put("shopUserToken", UserInfo.getToken());
        HttpUtils.post(new RequestCall("Api/Index/getTopLiveType", 1, params), callback);
    }

    /**
     * 根据直播类型ID获取下级直播类型
     */

    public static void getThreeLiveType(String liveTypeId, int tag, JsonCallBack callback) {
        // Sends only the parent type id, with no user identity.
        HttpParams params = new HttpParams();
        params.put("liveTypeId", liveTypeId);
        HttpUtils.post(new RequestCall("Api/Index/getThreeLiveType", tag, params), callback);
    }

    //直播信息
    public static void getLiveList(String liveTypeId, String liveThreeTypeId, int page, int tag, JsonCallBack callback) {
        // Sent by GET, not POST; the two type ids and the page number are the only parameters.
        HttpParams params = new HttpParams();
        params.put("liveTypeId", liveTypeId);
        params.put("liveThreeTypeId", liveThreeTypeId);
        params.put("page", page);
        HttpUtils.get(new RequestCall("Api/Index/getLiveList", tag, params), callback);
    }

    //标签
    public static void editUserLiveType(String liveTypeStr, int tag, JsonCallBack callback) {
        // The label string is forwarded as given under the key userLiveTypeStr; its format is left
        // to the caller.
        HttpParams params = new HttpParams();
        params.put("shopUserId", UserInfo.getUid());
        params.put("userLiveTypeStr", liveTypeStr);
        params.put("shopUserToken", UserInfo.getToken());
        HttpUtils.post(new RequestCall("Api/Index/editUserLiveType", tag, params), callback);
    }

    //直播搜索
    public static void searchLiveMan(String searchTitle, int page, int tag, JsonCallBack callback) {
        // Combines the search text and page with the uid and token, so results are requested for
        // the current user.
        HttpParams params = new HttpParams();
        params.put("shopUserId", UserInfo.getUid());
        params.put("searchTitle", searchTitle);
        params.put("page", page);
        params.put("shopUserToken", UserInfo.getToken());
        HttpUtils.post(new RequestCall("Api/Index/searchLiveMan", tag, params), callback);
    }

    //取消关注或添加关注
    public static void followLiveManOne(String liveManId, int tag, JsonCallBack callback) {
        // The request carries no follow or unfollow flag, only the two ids and the token, so a
        // single call both adds and removes a follow.
        HttpParams params = new HttpParams();
        params.put("shopUserId", UserInfo.getUid());
        params.put("liveManId", liveManId);
        params.put("shopUserToken", UserInfo.getToken());
        HttpUtils.post(new RequestCall("Api/Index/followLiveManOne", tag, params), callback);
    }

    //获取多个关注
    public static void followLiveMan(int page, int tag, JsonCallBack callback) {
        // Unlike the neighbouring follow calls, this one sends the uid and page without the token.
        HttpParams params = new HttpParams();
        params.put("shopUserId", UserInfo.getUid());
        params.put("page", page);
        HttpUtils.post(new RequestCall("Api/Index/followLiveMan", tag, params), callback);
    }

    //判断关注
    public static void getLiveManOne(String liveManId, int tag, JsonCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("shopUserId", UserInfo.getUid());
        params.put("liveManId", liveManId);
        params.put("shopUserToken", UserInfo.getToken());
        HttpUtils.post(new RequestCall("Api/Index/getLiveManOne", tag, params), callback);
    }

    //获取个人资料
    public static void getLiveManFollow(String liveManId, int tag, JsonCallBack callback) {
        // Page 1 with pageSize 1024 fetches up to 1024 entries in a single response instead of
        // paging through them.
        HttpParams params = new HttpParams();
        params.put("shopUserId", UserInfo.getUid());
        params.put("liveManId", liveManId);
        params.put("page", 1);
        params.put("pageSize", 1024);//每页数量
        params.put("shopUserToken", UserInfo.getToken());
        HttpUtils.post(new RequestCall("Api/Index/getLiveManFollow", tag, params), callback);

    }


    //获取直播间
    public static void getAllLiveRoom(String liveTypeId, int tag, JsonCallBack callback) {
        // Sent by GET with only the type id.
        HttpParams params = new HttpParams();
        params.put("liveTypeId", liveTypeId);
        HttpUtils.get(new RequestCall("Api/LiveMan/getAllLiveRoom", tag, params), callback);
    }

    public static void canToZhibo(int tag, JsonCallBack callback) {
        // The app key from UserInfo identifies the anchor here, in place of the viewer's uid and
        // token.
        HttpParams params = new HttpParams();
        params.put("liveAppKey", UserInfo.getAppKey());
        HttpUtils.post(new RequestCall("Api/LiveMan/canToZhibo", tag, params), callback);
    }

    //进入主播直播间
    public static void toLiveMain(String liveTitle, String liveRoomId, File imgFile, int tag, JsonCallBack callback) {
        // imgFile is put as a File, which OkGo HttpParams holds as a file part, so this request is
        // sent as a multipart upload alongside the title and room id.
        HttpParams params = new HttpParams();
        params.put("liveAppKey", UserInfo.getAppKey());
        params.put("liveTitle", liveTitle);
        params.put("liveRoomId", liveRoomId);
        params.put("imgUrl", imgFile);
        HttpUtils.post(new RequestCall("Api/LiveMan/toLiveMain", tag, params), callback);
    }


    public static void liveInto(String liveId, JsonCallBack callback) {
        // Besides uid and token, sends the balance, avatar and name as UserInfo currently holds
        // them; the tag is fixed at 0.
        HttpParams params = new HttpParams();
        params.put("shopUserId", UserInfo.getUid());
        params.put("yiyiMoney", UserInfo.getUserMoney());
        params.put("liveId", liveId);
        params.put("shopUserToken", UserInfo.getToken());
        params.put("userImg", UserInfo.getUserAvatar());
        params.put("userName", UserInfo.getUserName());
        HttpUtils.post(new RequestCall("Api/LiveUser/liveInto", 0, params), callback);
    }

    public static void getGoodsList(String liveManId, JsonCallBack callback) {
        // Viewer-side goods list keyed by the anchor id; getAGoodsList calls the anchor-side
        // endpoint with the app key instead.
        HttpParams params = new HttpParams();
        params.put("liveManId", liveManId);
        HttpUtils.post(new RequestCall("Api/LiveUser/getGoodsList", 0, params), callback);
    }


    /**
     * 获取全部排行榜
     */
    public static void getLiveShowList(String liveId, JsonCallBack callback) {
        // Only the live id is sent, by POST with tag 0.
        HttpParams params = new HttpParams();
        params.put("liveId", liveId);
        HttpUtils.post(new RequestCall("Api/LiveCommon/getLiveShowList", 0, params), callback);
    }

    public static void danmuFa(final String userId, JsonCallBack callback) {
        // The user id comes from the argument, not from UserInfo.getUid(); only the balance is
        // read from UserInfo.
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("yiyiMoney", UserInfo.getUserMoney());
        HttpUtils.post(new RequestCall("Api/LiveUser/danmuFa", 0, params), callback);
    }

    public static void songGift(String userId, String liveId, String liveGiftId, int giftCount, int tag, JsonCallBack callback) {
        // The gift id, count and live id come from the caller, and the balance comes from
        // UserInfo; the tag is the caller's.
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("yiyiMoney", UserInfo.getUserMoney());
        params.put("liveId", liveId);
        params.put("liveGiftId", liveGiftId);
        params.put("giftCount", giftCount);
        HttpUtils.post(new RequestCall("Api/LiveUser/songGift", tag, params), callback);
    }

    public static void getFirstZhanList(String zhanTypeId, JsonCallBack callback) {
        // First-page variant with no page parameter; getZhanList below adds the page.
        HttpParams params = new HttpParams();
        params.put("zhanTypeId", zhanTypeId);
        HttpUtils.post(new RequestCall("Api/Monitor/getFirstZhanList", 0, params), callback);
    }

    public static void getZhanList(String zhanTypeId, int page, JsonCallBack callback) {
        // Same type id as getFirstZhanList, plus the page number.
        HttpParams params = new HttpParams();
        params.put("zhanTypeId", zhanTypeId);
        params.put("page", page);
        HttpUtils.post(new RequestCall("Api/Monitor/getZhanList", 0, params), callback);
    }


    public static void getZhanOne(String zhanId, JsonCallBack callback) {
        // Fetches one entry by its id, with tag 0.
        HttpParams params = new HttpParams();
        params.put("zhanId", zhanId);
        HttpUtils.post(new RequestCall("Api/Monitor/getZhanOne", 0, params), callback);
    }

    public static void getAGoodsList(JsonCallBack callback) {
        // Anchor-side goods list identified only by the app key.
        HttpParams params = new HttpParams();
        params.put("liveAppKey", UserInfo.getAppKey());
        HttpUtils.post(new RequestCall("Api/LiveMan/getGoodsList", 0, params), callback);
    }

    public static void goodsDing(String goodsId, String liveId, JsonCallBack callback) {
        // The app key, goods id and live id together select which goods entry the anchor acts on
        // in which live session.
        HttpParams params = new HttpParams();
        params.put("liveAppKey", UserInfo.getAppKey());
        params.put("goodsId", goodsId);
        params.put("liveId", liveId);
        HttpUtils.post(new RequestCall("Api/LiveMan/goodsDing", 0, params), callback);
    }

    public static void getLiveGiftList(String liveId, int page, JsonCallBack callback) {
        // Anchor-side gift list by live id and page; getOverGiftList reaches the LiveUser gift
        // list by GET instead.
        HttpParams params = new HttpParams();
        params.put("liveId", liveId);
        params.put("page", page);
        HttpUtils.post(new RequestCall("Api/LiveMan/getLiveGiftList", 0, params), callback);
    }

    /**
     * 获取分享 需要登陆
     *
     * @param userId
     * @param liveId
     * @param tag
     * @param callback
     */
    public static void getFenXiang(String userId, String liveId, int tag, JsonCallBack callback) {
        // The user is identified only by the userId argument; no token is added.
        HttpParams params = new HttpParams();
        params.put("liveId", liveId);
        params.put("userId", userId);
        HttpUtils.post(new RequestCall("Api/LiveUser/getFenXiang", tag, params), callback);
    }


    public static void getUserInfo(JsonCallBack callback) {
        // Viewer profile request built from the uid and token in UserInfo.
        HttpParams params = new HttpParams();
        params.put("shopUserId", UserInfo.getUid());
        params.put("shopUserToken", UserInfo.getToken());
        HttpUtils.post(new RequestCall("Api/UserCenter/getUserInfo", 0, params), callback);
    }

    public static void getLiveManInfo(JsonCallBack callback) {
        // Anchor counterpart of getUserInfo, identified by the app key.
        HttpParams params = new HttpParams();
        params.put("liveAppKey", UserInfo.getAppKey());
        HttpUtils.post(new RequestCall("Api/ManUserCenter/getLiveManInfo", 0, params), callback);
    }

    public static void giftGongPai(String liveManId, JsonCallBack callback) {
        // Sent by GET with only the anchor id and tag 0.
        HttpParams params = new HttpParams();
        params.put("liveManId", liveManId);
        HttpUtils.get(new RequestCall("Api/LiveCommon/giftGongPai", 0, params), callback);
    }

    public static void getAllLiveList(String liveId, JsonCallBack callback) {
        // Sent by GET with the live id and tag 0.
        HttpParams params = new HttpParams();
        params.put("liveId", liveId);
        HttpUtils.get(new RequestCall("Api/LiveUser/getAllLiveList", 0, params), callback);
    }

    public static void overLivePage(String liveId, int tag, JsonCallBack callback) {
        // Sent by GET with the caller's tag, so the caller can route the result.
        HttpParams params = new HttpParams();
        params.put("liveId", liveId);
        HttpUtils.get(new RequestCall("Api/LiveUser/overLivePage", tag, params), callback);
    }

    public static void getOverGiftList(String liveId, int page, int tag, JsonCallBack callback) {
        // Paged gift list for a live session, sent by GET on the LiveUser path with the caller's
        // tag.
        HttpParams params = new HttpParams();
        params.put("liveId", liveId);
        params.put("page", page);
        HttpUtils.get(new RequestCall("Api/LiveUser/getLiveGiftList?", tag, params), callback);
    }

    public static void getLiveGoodsOne(String liveId, int tag, JsonCallBack callback) {
        // Sent by GET with only the live id.
        HttpParams params = new HttpParams();
        params.put("liveId", liveId);
        HttpUtils.get(new RequestCall("Api/LiveCommon/getLiveGoodsOne", tag, params), callback);
    }

    /**
     * 获取咨询服务列表
     *
     * @param queTypeId
     * @param page
     * @param tag
     * @param callback
     */
    public static void getServiceQueList(String queTypeId, int page, int tag, JsonCallBack callback) {
        // Paged by queTypeId, with no user identity sent.
        HttpParams params = new HttpParams();
        params.put("queTypeId", queTypeId);
        params.put("page", page);
        HttpUtils.get(new RequestCall("Api/Service/getServiceQueList", tag, params), callback);
    }

    /**
     * 直播个人中心业务列表
     *
     * @param page
     * @param tag
     * @param callback
     */
    public static void getMineGoodsList(int page, int tag, JsonCallBack callback) {
        // Anchor's own goods list from the ManUserCenter path, identified by the app key and
        // paged.
        HttpParams params = new HttpParams();
        params.put("liveAppKey", UserInfo.getAppKey());
        params.put("page", page);
        HttpUtils.get(new RequestCall("Api/ManUserCenter/getGoodsList", tag, params), callback);
    }

    /**
     * 主播端收藏列表
     *
     * @param page
     * @param tag
     * @param callback
     */
    public static void getUserFollowList(int page, int tag, JsonCallBack callback) {
        // Paged like getMineGoodsList and keyed by the same app key.
        HttpParams params = new HttpParams();
        params.put("liveAppKey", UserInfo.getAppKey());
        params.put("page", page);
        HttpUtils.get(new RequestCall("Api/ManUserCenter/getUserFollowList", tag, params), callback);
    }


    /**
     * 获取主播收到的礼物列表
     *
     * @param tag
     */
    public static void getGetGiftList(int page, int tag, JsonCallBack callback) {
        // Gifts received by the anchor, from the ManUserCenter path, paged with the app key.
        HttpParams params = new HttpParams();
        params.put("liveAppKey", UserInfo.getAppKey());
        params.put("page", page);
        HttpUtils.get(new RequestCall("Api/ManUserCenter/getLiveGiftList", tag, params), callback);
    }

    /**
     * 提交个人资料
     */

    public static void editLiveManSelf(Event.UserInfo info, int tag, JsonCallBack callback) {
        // info must not be null, since its fields are read directly. Name and introduction are
        // always put. Each image path is wrapped in a File only when StringUtil.isEmpty reports it
        // non-empty: for example, an empty avatar with a set bg sends only liveManBackImg.
        HttpParams params = new HttpParams();
        params.put("liveAppKey", UserInfo.getAppKey());
        params.put("liveManName", info.name);
        if (!StringUtil.isEmpty(info.avatar)) {
            params.put("liveManImg", new File(info.avatar));
        }
        if (!StringUtil.isEmpty(info.bg)) {
            params.put("liveManBackImg", new File(info.bg));
        }
        params.put("liveManInfo", info.introduction);
        HttpUtils.post(new RequestCall("Api/ManUserCenter/editLiveManSelf", tag, params), callback);
    }

    /**
     * 获取用户赠送直播送礼物记录（咨询不用）
     */

    public static void getUserGiftRecordList(int page, int tag, JsonCallBack callback) {
        // Viewer's gift history, from the uid and page, sent by GET without the token.
        HttpParams params = new HttpParams();
        params.put("shopUserId", UserInfo.getUid());
        params.put("page", page);
        HttpUtils.get(new RequestCall("Api/UserCenter/getUserGiftRecordList", tag, params), callback);
    }
    /**
     * 通过id获取问题详情 和获取创建者
     */
    public static void getQueOne(String queId, int tag, JsonCallBack callback) {
        // Sends the uid with the question id, so the response can be tied to the current user.
        HttpParams params = new HttpParams();
        params.put("shopUserId", UserInfo.getUid());
        params.put("queId", queId);
        HttpUtils.get(new RequestCall("Api/Service/getQueOne", tag, params), callback);
    }


    /**
     * 通过标题搜索咨询问题
     *
     * @param queTitle
     * @param callback
     */
    public static void searchServiceQueList(String queTitle, JsonCallBack callback) {
        // The argument queTitle goes out under the key searchTitle; the tag is fixed at 0.
        HttpParams params = new HttpParams();
        params.put("searchTitle", queTitle);
        HttpUtils.get(new RequestCall("Api/Service/searchServiceQueList", 0, params), callback);
    }

    public static void checkQueOne(String queId, int isZan, int tag, JsonCallBack callback) {
        // isZan is forwarded as a plain int with the uid and question id; its meaning is left to
        // the caller.
        HttpParams params = new HttpParams();
        params.put("shopUserId", UserInfo.getUid());
        params.put("queId", queId);
        params.put("isZan", isZan);
        HttpUtils.get(new RequestCall("Api/Service/checkQueOne", tag, params), callback);
    }

    /**
     * 获取赠送礼物列表
     */

    public static void giftSeeLiveUser(String liveId, int tag, JsonCallBack callback) {
        // Sent by GET with only the live id and the caller's tag.
        HttpParams params = new HttpParams();
        params.put("liveId", liveId);
        HttpUtils.get(new RequestCall("Api/LiveCommon/giftSeeLiveUser", tag, params), callback);
    }

    /**
     * 退出直播
     *
     * @param userId
     * @param liveId
     * @param tag
     * @param callback
     */
    public static void getOutLive(String userId, String liveId, int tag, JsonCallBack callback) {
        // The user id comes from the argument rather than UserInfo, together with the live id.
        HttpParams params = new HttpParams();
        params.put("liveId", liveId);
        params.put("userId", userId);
        HttpUtils.get(new RequestCall("Api/LiveUser/getOutLive", tag, params), callback);
    }

    public static void getVedioCaller(String onlyKey, int tag, JsonCallBack callback) {
        // The caller's key is sent under the parameter name qiyuOnlyGuan, by POST.
        HttpParams params = new HttpParams();
        params.put("qiyuOnlyGuan", onlyKey);
        HttpUtils.post(new RequestCall("Api/ServiceMain/getVedioCaller", tag, params), callback);
    }


}
