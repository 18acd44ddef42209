// Stand-in for NIM UIKit (not served here): an item of a contact list.
package com.netease.nim.uikit.business.contact.core.item;

public abstract class AbsContactItem {
}
