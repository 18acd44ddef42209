// Stand-in for NIM UIKit (not served here): true leaves an item out of a contact list.
package com.netease.nim.uikit.business.contact.core.item;

public interface ContactItemFilter {
    boolean filter(AbsContactItem item);
}
