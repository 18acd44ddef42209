// Stand-in for the Aliyun short-video recorder's clip manager (not served here): the recorded parts (in ms),
// their total and the duration limits.
package com.aliyun.recorder.supply;

import java.util.ArrayList;
import java.util.List;

public class AliyunIClipManager {
    private final List<Integer> parts = new ArrayList<>();
    private int maxDuration;
    private int minDuration;

    void addPart(int duration) {
        parts.add(duration);
    }

    public void deletePart() {
        if (!parts.isEmpty()) parts.remove(parts.size() - 1);
    }

    public void deleteAllPart() {
        parts.clear();
    }

    public int getDuration() {
        int total = 0;
        for (int part : parts) total += part;
        return total;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }
}
