/*
 * Callback that hands a chosen item's id, name and type to its implementer.
 */
package com.torrator.yitoplib.commin;

public interface GoodClickListener {
    void goodInfo(String item_id, String item_name, int type);
}
