/*
 * Single-method callback that hands a QuickEntry to its implementer.
 */
package com.torrator.yitoplib.commin;

import com.torrator.yitoplib.bean.QuickEntry;

public interface QuickIntoListener {
    void quickInto(QuickEntry data);
}
