// Stand-in for NIM UIKit (not served here): what an app adds to its chat sessions; here the input
// panel's actions.
package com.netease.nim.uikit.api.model.session;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.util.ArrayList;

public class SessionCustomization {
    public ArrayList<BaseAction> actions;
}
