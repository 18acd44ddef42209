// Stand-in for NIM UIKit (not served here): a contact list item holding one contact.
package com.netease.nim.uikit.business.contact.core.item;

import com.netease.nim.uikit.business.contact.core.model.IContact;

public class ContactItem extends AbsContactItem {
    private final IContact contact;

    public ContactItem(IContact contact) {
        this.contact = contact;
    }

    public IContact getContact() {
        return contact;
    }
}
