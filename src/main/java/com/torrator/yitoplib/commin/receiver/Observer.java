/*
 * Generic, serializable callback that receives one event value of type T.
 */
package com.torrator.yitoplib.commin.receiver;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
