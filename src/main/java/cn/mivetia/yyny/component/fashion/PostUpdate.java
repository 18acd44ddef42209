/*
 * Carries one change to a post, or a feed-refresh request, as a mutable value. Each update method
 * stores the post id (where it takes one), the new value and a type code from the UPDATE_TYPE
 * constants. Readers branch on getType() to know which getter holds meaningful data. Fields are
 * only overwritten, never cleared, so on a reused instance values from earlier calls stay
 * readable.
 */
package cn.mivetia.yyny.component.fashion;

/**
 * desc   : Post 更新类
 */

public class PostUpdate {
    /**
     * Type codes are numeric strings; getType() returns one of these, or the empty string if no
     * update method has been called yet.
     */
    public static final String UPDATE_TYPE_LIKE = "0";                //更新点赞
    public static final String UPDATE_TYPE_COLLECT = "1";             //更新收藏
    public static final String UPDATE_TYPE_FOLLOW = "2";              //更新关注
    public static final String UPDATE_TYPE_DELETE= "3";               //删除帖子
    public static final String UPDATE_TYPE_REFRESH_ALL= "4";         //刷新推荐
    public static final String UPDATE_TYPE_REFRESH_ATTENTION= "5";   //刷新关注
    public static final String UPDATE_TYPE_COMMENT="6";              //更新评论

    private String updateType="";                                   //更新类型

    /**
     * Stays null until an update method that takes an id is called.
     */
    private String id=null;                                          //更新帖子id

    private int totalComment;                                       //评论数

    private boolean userLike;                                       //是否点赞

    private boolean isFollow;                                       //是否关注

    private boolean isCollect;

    public void updatePostComment(String id, int totalComment){
        this.totalComment=totalComment;
        this.id=id;
        updateType=UPDATE_TYPE_COMMENT;
    }

    public void updatePostLike(String id, boolean userLike){
        this.id=id;
        this.userLike=userLike;
        updateType=UPDATE_TYPE_LIKE;
    }

    public void updatePostCollect(String id,boolean collect){
        this.id=id;
        isCollect=collect;
        this.updateType=UPDATE_TYPE_COLLECT;
    }

    public void updateUserFollow(String id,boolean follow){
        this.id=id;
        isFollow=follow;
        updateType=UPDATE_TYPE_FOLLOW;
    }

    /**
     * Only the id and type change; like, follow, collect and comment values keep whatever earlier
     * calls set.
     */
    public void deletePost(String id){
        this.id=id;
        updateType=UPDATE_TYPE_DELETE;
    }


    public int getTotalComment() {
        return totalComment;
    }

    /**
     * Refresh requests change only the type, so getId() still returns the id from any earlier call
     * on this instance.
     */
    public void refreshAttention(){
        updateType=UPDATE_TYPE_REFRESH_ATTENTION;
    }

    public void refreshAll(){
        updateType=UPDATE_TYPE_REFRESH_ALL;
    }

    public String getType(){
        return updateType;
    }
    public String getId(){
        return id;
    }

    public boolean isUserLike() {
        return userLike;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public boolean isCollect() {
        return isCollect;
    }
}
