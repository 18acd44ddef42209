// Stand-in for cydeep FlowLayout's TagInfo (not served here): one tag of the flow layout.
package com.cydeep.flowlibrarylib;

public class TagInfo {
    public String tagId;
    public String tagName;
}
