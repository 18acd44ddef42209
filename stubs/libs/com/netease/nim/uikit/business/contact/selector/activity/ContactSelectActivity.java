// Stand-in for NIM UIKit's contact selector (not served here): its option; NimUIKit.startContactSelector
// opens the plain StandInScreen with the members the option keeps.
package com.netease.nim.uikit.business.contact.selector.activity;

import com.netease.nim.uikit.business.contact.core.item.ContactItemFilter;

public class ContactSelectActivity {
    /** The result extra: the accounts selected (ArrayList<String>). */
    public static final String RESULT_DATA = "RESULT_DATA";

    public enum ContactSelectType {
        TEAM_MEMBER
    }

    public static class Option {
        public ContactSelectType type;
        public String teamId;
        public String title;
        public int maxSelectNum;
        public boolean maxSelectNumVisible;
        public String maxSelectedTip;
        public ContactItemFilter itemFilter;
    }
}
