/*
 * Carries a single minHeight value, which stays 0 when the no-argument constructor is used.
 */
package com.torrator.yitoplib.bean;

public class EmptyBean {
    public EmptyBean(){}

    public EmptyBean(int minHeight){
        this.minHeight = minHeight;
    }
    public int minHeight;
}
