// Stand-in for NIM UIKit (not served here): a contact in a list.
package com.netease.nim.uikit.business.contact.core.model;

public interface IContact {
    String getContactId();
}
