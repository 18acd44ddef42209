package cn.mivetia.yyny.component.fashion;

/**
 * class for return releaseBean
 * @Method ReleaseRequest(String title, int postType, String[] postUrls, String article,
 *                      Integer[] channels, Integer[] topics, int postStatus,
 *                      String musicId, String location,String videoId)
 *          初始化请求所有参数
 *          * @param title         标题
 *          * @param postType      帖子类型
 *          * @param postUrls      帖子UrlList
 *          * @param article       内容
 *          * @param channels      频道
 *          * @param topics        话题
 *          * @param postStatus    帖子状态
 *          * @param musicId       音乐id
 *          * @param location      位置
 *          * @param videoId       视频id
 */


public class ReleaseRequest {
    /**
     * Nine-argument form for posts without a video; videoId stays null.
     */
    public ReleaseRequest(String title, int postType, String[] postUrls, String article,
                          Integer[] channels, Integer[] topics, int postStatus,
                          String musicId, String location){
        this.title=title;
        this.postType=postType;
        this.postUrls=postUrls;
        this.article=article;
        this.channels=channels;
        this.topics=topics;
        this.postStatus=postStatus;
        this.musicId=musicId;
        this.location=location;
    }

    /**
     * Same as above plus videoId.
     */
    public ReleaseRequest(String title, int postType, String[] postUrls, String article,
                          Integer[] channels, Integer[] topics, int postStatus,
                          String musicId, String location,String videoId){
        this.title=title;
        this.postType=postType;
        this.postUrls=postUrls;
        this.article=article;
        this.channels=channels;
        this.topics=topics;
        this.postStatus=postStatus;
        this.musicId=musicId;
        this.location=location;
        this.videoId=videoId;
    }

    /**
     * Package-private fields with no getters. The arrays are stored as passed, so later changes by
     * the caller show through.
     */
    String title;
    int postType;
    String[] postUrls;
    String article;
    Integer[] channels;
    Integer[] topics;
    int postStatus;
    String musicId;
    String location;
    String videoId;
}
