// Stand-in for the Phoenix picker (not served here): the kinds of files the picker offers.
package com.guoxiaoxing.phoenix.core.model;

public final class MimeType {
    private MimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
