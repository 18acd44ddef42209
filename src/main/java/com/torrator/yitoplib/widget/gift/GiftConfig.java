/*
 * Declares a public class with no fields, methods or constructors of its own.
 */
package com.torrator.yitoplib.widget.gift;

public class GiftConfig {
}
