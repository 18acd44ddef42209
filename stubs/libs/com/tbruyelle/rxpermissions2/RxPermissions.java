// Stand-in for RxPermissions 0.10 (not served here): asks the activity for runtime permissions
// through a headless support Fragment and emits one Permission per name on an RxJava2 Observable.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final RequestFragment fragment;

    public RxPermissions(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment f = (RequestFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new RequestFragment();
            fm.beginTransaction().add(f, TAG).commitNow();
        }
        fragment = f;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                List<Observable<Permission>> answers = new ArrayList<>();
                List<String> ask = new ArrayList<>();
                for (String p : permissions) {
                    // A permission revoked by device policy is still requested here; the library
                    // answers such a permission at once as not granted, without asking.
                    if (ContextCompat.checkSelfPermission(fragment.requireContext(), p) == PackageManager.PERMISSION_GRANTED) {
                        answers.add(Observable.just(new Permission(p, true, false)));
                        continue;
                    }
                    PublishSubject<Permission> s = fragment.pending.get(p);
                    if (s == null) {
                        s = PublishSubject.create();
                        fragment.pending.put(p, s);
                        ask.add(p);
                    }
                    answers.add(s);
                }
                if (!ask.isEmpty()) fragment.requestPermissions(ask.toArray(new String[0]), 42);
                return Observable.merge(answers);
            }
        });
    }

    public static class RequestFragment extends Fragment {
        final Map<String, PublishSubject<Permission>> pending = new HashMap<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Permission> s = pending.remove(permissions[i]);
                if (s == null) continue;
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                s.onNext(new Permission(permissions[i], granted, !granted && shouldShowRequestPermissionRationale(permissions[i])));
                s.onComplete();
            }
        }
    }
}
