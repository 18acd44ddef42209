package cn.mivetia.yyny.common.network.base;

// A failed HTTP answer: its status code and message.
public class BCode {

    public final int code;
    public final String msg;

    public BCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Prints as code, space, message, for example "404 Not Found".
        return code + " " + msg;
    }
}
