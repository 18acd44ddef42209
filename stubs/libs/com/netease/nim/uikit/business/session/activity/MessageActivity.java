// Stand-in for NIM UIKit's session screens (not served here): the plain StandInScreen with the
// session customization's actions as buttons, each with its title word. A click places the action
// in this screen (container, index) and runs it; a result goes to the action whose index the
// request code carries, with the low byte as the action's own code.
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.netease.nim.uikit.StandInScreen;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends StandInScreen {
    private static SessionCustomization p2p;
    private static SessionCustomization team;
    private List<BaseAction> actions = new ArrayList<>();

    public static void setCustomization(SessionTypeEnum type, SessionCustomization customization) {
        if (type == SessionTypeEnum.Team) team = customization;
        else p2p = customization;
    }

    public static void start(Context context, String contactId, SessionTypeEnum type, String who) {
        context.startActivity(intent(context, MessageActivity.class, type == SessionTypeEnum.Team ? "Team session" : "P2P session", who)
                .putExtra("account", contactId).putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionTypeEnum type = (SessionTypeEnum) getIntent().getSerializableExtra("type");
        SessionCustomization customization = type == SessionTypeEnum.Team ? team : p2p;
        if (customization != null && customization.actions != null) actions = customization.actions;
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        ((ViewGroup) text.getParent()).removeView(text);
        panel.addView(text);
        for (int i = 0; i < actions.size(); i++) {
            BaseAction action = actions.get(i);
            int index = i;
            Button button = new Button(this);
            button.setText(action.getTitleId());
            button.setOnClickListener(v -> {
                action.setContainer(new Container(this, getIntent().getStringExtra("account"), type));
                action.setIndex(index);
                action.onClick();
            });
            panel.addView(button);
        }
        setContentView(panel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < actions.size()) actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
    }
}
