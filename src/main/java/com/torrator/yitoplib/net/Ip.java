package com.torrator.yitoplib.net;

/**
 * All of its members are static, so the base URL chosen here is shared by every request in the
 * process.
 */
public class Ip {

    /**
     * Selects the production host when true and the test host when false. Assigning this field
     * directly does not change baseUrl; only setProduct recomputes it.
     */
    public static boolean product=false;//true:正式;false:测试;
    /**
     * Computed once when the class initializes. Because product starts as false, the test host is
     * used until setProduct(true) is called.
     */
    public static String baseUrl =product?"https://api.example":"http://api-test.example";
    //主播登陆
    public static final String AnchorUserLogin="Api/ManUser/userLogin";
    //用户登陆
    public static final String userLogin="Api/User/userLogin";
    //首页推荐
    public static final String liveRec="Api/Index/index";
    //首页分类列表
    public static final String getLiveList="Api/Index/getLiveList";
    //根据id获取主播信息
    public static final String getLiveManOne="Api/Index/getLiveManOne";
    //获取banner
    public static final String getBanner="Api/Index/getBanner";
    //搜索用户
    public static final String searchLiveMan="Api/Index/searchLiveMan";
    //获取关注主播信息
    public static final String getLiveManFollow="Api/Index/getLiveManFollow";
    //关注/取消关注主播
    public static final String followLiveMan="Api/Index/followLiveMan";
    //获取推荐关注
    public static final String followLiveManOne="Api/Index/followLiveManOne";
    //获取顶级主播分类接口
    public static final String getTopLiveType ="Api/Index/getTopLiveType";
    //获取三级主播分类接口
    public static final String getThreeLiveType ="/Api/Index/getThreeLiveType";
    //获取所有分类列表
    public static final String getLiveType ="Api/Index/getLiveType";
    //修改用户分类
    public static final String editUserLiveType ="Api/Index/editUserLiveType";

    //获取直播间信息
    public static final String getLiveManInfo="Api/ManUserCenter/getLiveManInfo";
    //修改主播直播信息
    public static final String editLiveManSelf="Api/ManUserCenter/editLiveManSelf";
    //获取直播间关注列表
    public static final String getUserFollowList="Api/ManUserCenter/getUserFollowList";
    //主播开播
    public static final String toLiveMain="Api/LiveMan/toLiveMain";
    //获取一级站列表
    public static final String getFirstZhanList="Api/Monitor/getFirstZhanList";
    //一级站搜索
    public static final String getZhanList="Api/Monitor/getZhanList";
    //获得所有的站点下二级类型
    public static final String getZhanTypeList="Api/Monitor/getZhanTypeList";
    //获取客服列表
    public static final String getServiceTypeList="Api/Service/getServiceTypeList";
    //搜索客服列表
    public static final String searchServiceQueList="Api/Service/searchServiceQueList";
    //获取问题列表
    public static final String getServiceQueList="Api/Service/getServiceQueList";
    //获取常见问题列表
    public static final String getKuaiJieList="Api/Service/getKuaiJieList";
    //根据问题id获取问题
    public static final String getQueOne="Api/Service/getQueOne";
    //检查问题答案是否满意
    public static final String checkQueOne="Api/Service/checkQueOne";
    //获取用户信息
    public static final String getUserInfo="Api/UserCenter/getUserInfo";
    //获取所有直播间
    public static final String getAllLiveRoom="Api/LiveMan/getAllLiveRoom";
    //是否可以开播
    public static final String canToZhibo="Api/LiveMan/canToZhibo";
    //主播获取分类列表
    public static final String getAllLiveType="Api/LiveMan/getAllLiveType";
    //获取礼物列表
    public static final String getGetGiftList="Api/ManUserCenter/getLiveGiftList";
    //获取用户背包货物
    public static final String getMineGoodsList="Api/ManUserCenter/getGoodsList";
    //用户进入直播间
    public static final String liveInto="Api/LiveUser/liveInto";
    //用户获取礼物
    public static final String getLiveGiftList="Api/LiveMan/getLiveGiftList";
    //用户直播分享
    public static final String getFenXiang="Api/LiveUser/getFenXiang";
    //发送弹幕
    public static final String danmuFa="Api/LiveUser/danmuFa";
    //主播点击货物
    public static final String goodsDing="Api/LiveMan/goodsDing";
    //所有直播列表
    public static final String getAllLiveList="Api/LiveUser/getAllLiveList";
    //主播房间点击获取货物
    public static final String getAGoodsList="Api/LiveMan/getGoodsList";
    //礼物列表
    public static final String getGiftList="Api/LiveUser/getGiftList";
    //直播房间获取货物
    public static final String getGoodsList="Api/LiveUser/getGoodsList";
    //直播间获取单个购物车
    public static final String getLiveGoodsOne="Api/LiveCommon/getLiveGoodsOne";
    //直播间获取礼物排行
    public static final String giftGongPai="Api/LiveCommon/giftGongPai";
    //赠送礼物
    public static final String songGift="Api/LiveUser/songGift";
    //获取用户礼物记录列表
    public static final String getUserGiftRecordList="Api/UserCenter/getUserGiftRecordList";
    //获取礼物列表
    public static final String getOverGiftList="Api/LiveUser/getLiveGiftList?";
    //直播结束页面
    public static final String overLivePage="Api/LiveUser/overLivePage";
    //直播列表
    public static final String getLiveShowList="Api/LiveCommon/getLiveShowList";

    /**
     * Call this before any request is built, because HttpUtils.request reads baseUrl each time it
     * resolves a relative path. Requests built earlier keep the URL they already resolved.
     */
    public static void setProduct(boolean product) {
        Ip.product = product;
        // Repeats the choice made in the field initializer, so both places must name the same
        // hosts.
        Ip.baseUrl =Ip.product?"https://api.example":"http://api-test.example";
    }
}
