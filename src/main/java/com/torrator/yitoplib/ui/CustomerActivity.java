package com.torrator.yitoplib.ui;

import com.blankj.utilcode.util.ActivityUtils;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.ui.customer.CustomerFrag;

public class CustomerActivity extends BaseActivity{
    public static void start() {
        ActivityUtils.startActivity(CustomerActivity.class);
    }
    @Override
    public int getContentId() {
        return R.layout.view_linear;
    }
    @Override
    public void init() {
        // A recreated activity already has its page back from the saved state, so it adds none.
        if (getSupportFragmentManager().findFragmentById(R.id.view_linear) != null) return;
        // The state-loss variant lets the add go through even if the activity state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.view_linear,CustomerFrag.getInstance()).commitAllowingStateLoss();
    }
}
