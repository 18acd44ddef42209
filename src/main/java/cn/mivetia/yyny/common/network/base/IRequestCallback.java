package cn.mivetia.yyny.common.network.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result of a host backend request: success(body parsed into T), failure(HTTP error) or
 * exception(IO or parse error), then always complete().
 */
public abstract class IRequestCallback<T> {

    public abstract void success(T data);

    public abstract void failure(BCode code);

    public abstract void exception(Throwable t);

    public abstract void complete();

    /** T as the subclass (named or anonymous) states it. */
    public Type getDataType() {
        // T must be given by the direct subclass, as in extends IRequestCallback<LoginData>. A raw
        // subclass gives no ParameterizedType, and the cast throws.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
