/*
 * Groups three string references for one image resource, a pic, a gif and an svga, set together by
 * the constructor and replaceable one by one through setters; there is no no-argument constructor.
 */
package com.torrator.yitoplib.bean;

public class GifRes{
    private String pic;
    private String gif;
    private String svga;

    public GifRes(String pic, String gif, String svga) {
        this.pic = pic;
        this.gif = gif;
        this.svga = svga;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getGif() {
        return gif;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public String getSvga() {
        return svga;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }
}
