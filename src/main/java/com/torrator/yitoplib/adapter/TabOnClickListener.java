/*
 * Callback that receives the TypeTitleBean of a clicked tab.
 */
package com.torrator.yitoplib.adapter;

import com.torrator.yitoplib.bean.TypeTitleBean;

/**
 * tab点击
 */
public interface TabOnClickListener {
    void onClick(TypeTitleBean tab);
}
