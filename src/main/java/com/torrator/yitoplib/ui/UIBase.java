package com.torrator.yitoplib.ui;

import android.content.Intent;
import android.os.Bundle;

/**
 * What the module's base activity and base fragment share: the content layout, the init hook,
 * a refresh hook and the ways to open the next screen.
 */
public interface UIBase {
    /** Refresh hook, run for every Event.Updata on the bus. */
    void updata();

    /** The content layout, or -1 for none. */
    int getContentId();

    /** Runs once the content view is set. */
    void init();

    /**
     * These two take BaseActivity subclasses only. The Intent form can open any target.
     */
    void toActivity(Class<? extends BaseActivity> cls);

    void toActivity(Class<? extends BaseActivity> cls, Bundle b);

    void toActivity(Intent intent);
}
