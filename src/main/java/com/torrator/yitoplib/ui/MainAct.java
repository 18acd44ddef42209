/*
 * Main screen with a bottom menu of four tabs, each backed by a BaseFragment kept in fragments by
 * position and created on first use. showFrag adds a missing fragment with its position as tag,
 * hides every known fragment and shows the selected one, all in one transaction. The menu callback
 * also switches the status bar style and top padding, and an Event.Login post calls app.exit() and
 * starts Yiyi again.
 */
package com.torrator.yitoplib.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.Yiyi;
import com.torrator.yitoplib.commin.Event;
import com.torrator.yitoplib.commin.im.IM;
import com.torrator.yitoplib.commin.status.StatusBarUtil;
import com.torrator.yitoplib.ui.customer.CustomerFrag;
import com.torrator.yitoplib.ui.exhibition.ExhibitionFrag;
import com.torrator.yitoplib.ui.live.LiveMainFrag;
import com.torrator.yitoplib.ui.mine.MineFrag;
import com.torrator.yitoplib.widget.MenuItem;
import com.torrator.yitoplib.widget.MenuLayout;

import org.greenrobot.eventbus.Subscribe;

public class MainAct extends BaseActivity implements MenuLayout.OnMenuSelListener {
    public static void startAction() {
        ActivityUtils.startActivity(MainAct.class);
    }

    private FrameLayout fl_frag;
    private BaseFragment[] fragments = new BaseFragment[4];
    MenuLayout menuLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fm is set before super.onCreate because the base onCreate calls init(), which uses fm to
        // restore and show fragments.
        fm = getSupportFragmentManager();
        super.onCreate(savedInstanceState);
    }
    @Override
    public int getContentId() {
        return R.layout.act_main;
    }
    @Override
    public void init() {
        fl_frag = findViewById(R.id.fl_frag);
        menuLayout = findViewById(R.id.ml_menu);
        menuLayout.setOnMenuSelListener(this);

        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        // After a recreation the tabs' fragments come back from the saved state under their
        // positions; they are taken back here so showFrag hides them and adds none twice.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = (BaseFragment) fm.findFragmentByTag(String.valueOf(i));
        }
        showFrag(0);

        // Tab 0 starts with top padding equal to the status bar height; onMenuSel keeps this
        // padding for every tab except 3.
        fl_frag.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        // Online-status observation is switched on here and off in onDestroy.
        IM.observeOnlineStatus(true);
    }

    @Subscribe
    public void onEvent(Event.Login login) {
        // app is null when the Application is not a BaseApp; then only the toast and Yiyi.start()
        // run.
        if (app != null)
            app.exit();
        ToastUtils.showShort("账户失效，请重新登录！");
        Yiyi.start();
    }

    private FragmentManager fm;
    @Override
    public void onMenuSel(MenuLayout menuLayout, MenuItem menuItem, int position) {
        showFrag(position);
        // Tab 3 has no top padding and passes false to setStatusBarDarkTheme; tabs 0 to 2 restore
        // the padding and pass true.
        if (position == 3) {
            StatusBarUtil.setStatusBarDarkTheme(this, false);
            fl_frag.setPadding(0, 0, 0, 0);
        } else {
            StatusBarUtil.setStatusBarDarkTheme(this, true);
            fl_frag.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }
    }


    /**
     * position must be 0 to 3, since fragments has four slots and is indexed before the switch.
     * E.g. on the first showFrag(2), CustomerFrag is created, stored and added with tag "2"; then
     * fragments 0 and 2 are hidden and 2 is shown, so only it stays visible.
     */
    public void showFrag(int position) {
        BaseFragment frag = fragments[position];
        FragmentTransaction  ft = fm.beginTransaction();

        if (null == frag) {
            switch (position) {
                case 0://直播
                    frag = LiveMainFrag.getInstance();
                    break;
                case 1://样品
                    frag = ExhibitionFrag.getInstance();
                    break;
                case 2://咨询
                    frag = CustomerFrag.getInstance();
                    break;
                default://我的
                    frag = MineFrag.getInstance();
                    break;
            }
            fragments[position] = frag;
            ft.add(R.id.fl_frag, frag, String.valueOf(position));
        }

        for (int i = 0, len = fragments.length; i < len; i++) {
            BaseFragment f = fragments[i];
            if(f != null){
                ft.hide(f);
            }
        }
        ft.show(frag);
        // commitAllowingStateLoss does not throw if the state was already saved, though such a
        // change can be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IM.observeOnlineStatus(false);
    }
}
