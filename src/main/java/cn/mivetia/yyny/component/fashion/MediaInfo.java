package cn.mivetia.yyny.component.fashion;

import java.io.Serializable;

// A recorded video: its file and duration in ms.
public class MediaInfo implements Serializable {

    public String filePath;
    /**
     * An int of milliseconds, which covers up to about 24 days.
     */
    public int duration;
}
