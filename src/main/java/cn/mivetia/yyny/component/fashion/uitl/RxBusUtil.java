/*
 * Process-wide event bus. post pushes any object into one shared PublishSubject, and subscribe
 * filters that stream by class. Subscribers receive only events posted after they subscribe.
 */
package cn.mivetia.yyny.component.fashion.uitl;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBusUtil {

    private final Subject<Object> mSubject;
    private static volatile RxBusUtil INSTANCE = null;

    private static class Holder{
        private static final RxBusUtil BUS = new RxBusUtil();
    }

    private RxBusUtil() {
        // toSerialized lets onNext be called from several threads without breaking the stream's
        // ordering rules.
        mSubject = PublishSubject.create().toSerialized();
    }

    /**
     * Double-checked lock around the holder's instance; Holder's class initialization already
     * creates it lazily and only once.
     */
    public static RxBusUtil get() {
        if(INSTANCE == null) {
            synchronized (RxBusUtil.class) {
                if(INSTANCE == null) {
                    INSTANCE = Holder.BUS;
                }
            }
        }

        return INSTANCE;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Disposable subscribe(Class type, Consumer consumer) {
        return toObservale(type).subscribe(consumer);
    }

    public void post(Object o) {
        mSubject.onNext(o);
    }

    private <T> Observable<T> toObservale(Class<T> type){
        return mSubject.ofType(type);
    }

}
