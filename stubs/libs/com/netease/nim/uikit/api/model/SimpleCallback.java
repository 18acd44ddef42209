// Stand-in for NIM UIKit (not served here): the answer of a data provider.
package com.netease.nim.uikit.api.model;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
