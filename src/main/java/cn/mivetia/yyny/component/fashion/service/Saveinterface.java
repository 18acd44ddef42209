/*
 * Callback contract through which an implementer receives a boolean save flag.
 */
package cn.mivetia.yyny.component.fashion.service;

public interface Saveinterface {
    public abstract void isSave(boolean save);
}
