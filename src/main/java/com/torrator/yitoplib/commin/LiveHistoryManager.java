/*
 * Keeps a list of watched live rooms as a Gson JSON string in the "live_history" SPUtils store,
 * with a cached copy of that string in memory. The single instance from get() reads through
 * getHistoryStr, which loads from storage only when the cached string is empty. put appends an
 * entry, save writes the new JSON to both storage and cache, and clear empties both.
 */
package com.torrator.yitoplib.commin;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.torrator.yitoplib.Logs;
import com.torrator.yitoplib.bean.LivePlayInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveHistoryManager {
    private SPUtils spUtils = SPUtils.getInstance("live_history");
    private String history;
    private static LiveHistoryManager manager;

    private String getHistoryStr() {
        if (StringUtil.isEmpty(history)) {
            history = spUtils.getString("history");
            Logs.i(this, "get his:"+history);
        }
        return history;
    }

    public List<LivePlayInfo> getHistory() {
        List<LivePlayInfo> data = null;
        // Returns null rather than an empty list when nothing is stored; put then starts a new
        // list.
        if (!StringUtil.isEmpty(getHistoryStr())) {
            data = JSONUtils.getList(getHistoryStr(),
                    new TypeToken<List<LivePlayInfo>>() {
                    }.getType());
        }
        return data;
    }

    public static LiveHistoryManager get() {
        if (manager == null) {
            manager = new LiveHistoryManager();
        }
        return manager;
    }

    public void put(LivePlayInfo playInfo) {
        synchronized (this) {
            List<LivePlayInfo> data = getHistory();
            if (data == null) {
                data = new ArrayList<>();
            } else {
                if (data.size() > 0) {
                    // Only a repeat of the latest entry is skipped. With rooms A and B stored,
                    // putting B changes nothing, while putting A gives A, B, A.
                    if (data.get(data.size() - 1).getLiveManOne().getLiveId().equals(playInfo.getLiveManOne().getLiveId())) {
                        return;
                    }
                }
            }
            try {
                // Stores what playInfo.clone() returns. If clone throws
                // CloneNotSupportedException, nothing is added or saved.
                data.add((LivePlayInfo) playInfo.clone());
                save(data);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    private void save(List<LivePlayInfo> data) {
        // Also refreshes the cache, so the next getHistory parses this string without reading
        // storage.
        history = JSONUtils.GSON().toJson(data);
        spUtils.put("history", history);
        Logs.i(this, "save his:"+history);
    }

    public void clear() {
        spUtils.put("history", "");
        spUtils.clear();
        // With the cache empty, the next read goes back to the now-cleared storage.
        history = "";
    }
}
