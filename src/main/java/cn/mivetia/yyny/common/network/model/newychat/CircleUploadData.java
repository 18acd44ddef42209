package cn.mivetia.yyny.common.network.model.newychat;

import java.util.List;

// Result of an upload for the page's circle post, sent as "uploadMsg,{json}".
public class CircleUploadData {

    public String result;
    /**
     * A list, so one upload can return several URLs.
     */
    public List<String> url;
    public String mime;
}
