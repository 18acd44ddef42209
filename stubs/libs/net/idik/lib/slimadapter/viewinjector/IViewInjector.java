// Stand-in for SlimAdapter 2.x (not served here): chained setters on the views of one item.
package net.idik.lib.slimadapter.viewinjector;

import android.view.View;

public interface IViewInjector {
    <T extends View> T findViewById(int id);

    IViewInjector text(int id, CharSequence text);

    IViewInjector textColor(int id, int color);

    IViewInjector visibility(int id, int visibility);

    IViewInjector gone(int id);

    IViewInjector selected(int id, boolean selected);

    IViewInjector clicked(int id, View.OnClickListener listener);
}
