package cn.mivetia.yyny.common.network.model.newychat;

// The chat (YChat) login data the host backend returns: account, NIM token, host token (btoken).
public class LoginData {

    public Account account;
    public String imToken;
    public String token;
    public boolean kefu;

    public static class Account {
        /**
         * A boxed Long, so it stays null when the answer has no id.
         */
        public Long id;
    }
}
