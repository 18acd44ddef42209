// Stand-in for the host's private com.boc UserInfoManager (not served here): the host's current user info,
// empty until the host sets it.
package com.boc.user;

public class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();
    private UserInfo userInfo = new UserInfo(null);

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static class UserInfo {
        private final String gradeName;

        public UserInfo(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getGradeName() {
            return gradeName;
        }
    }
}
