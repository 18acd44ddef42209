/*
 * Single-method callback that receives an app key string.
 */
package com.torrator.yitoplib.commin;

public interface ShareListener {
    void shareInfo(String appKey);
}
