/*
 * Holds a ranking snapshot: a total count together with day, week and all-time lists of RankBean.
 * Only the count getter supplies a default, and the three lists are returned as stored and may be
 * null.
 */
package com.torrator.yitoplib.bean;

import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

public class RankAllBean {
    private String liveAllInCount;
    private List<RankBean> userDayList;
    private List<RankBean> userWeekList;
    private List<RankBean> userTotalList;

    public String getLiveAllInCount() {
        // Uses the NIM uikit StringUtil rather than the blankj helper, and substitutes "0" when it
        // reports the value empty, so a missing count displays as zero and not as blank.
        if(StringUtil.isEmpty(liveAllInCount)){
            return "0";
        }
        return liveAllInCount;
    }

    public void setLiveAllInCount(String liveAllInCount) {
        this.liveAllInCount = liveAllInCount;
    }

    public List<RankBean> getUserDayList() {
        return userDayList;
    }

    public void setUserDayList(List<RankBean> userDayList) {
        this.userDayList = userDayList;
    }

    public List<RankBean> getUserWeekList() {
        return userWeekList;
    }

    public void setUserWeekList(List<RankBean> userWeekList) {
        this.userWeekList = userWeekList;
    }

    public List<RankBean> getUserTotalList() {
        return userTotalList;
    }

    public void setUserTotalList(List<RankBean> userTotalList) {
        this.userTotalList = userTotalList;
    }
}
