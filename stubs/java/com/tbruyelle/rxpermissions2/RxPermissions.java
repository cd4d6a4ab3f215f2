// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions), which no registry this project
// can reach serves. Only the members the project calls are here.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.ReplaySubject;

/**
 * Asks for runtime permissions and hands the answers back as Observables. A permission already
 * granted is answered at once; the rest are requested from the system through a headless
 * fragment added to the activity, and answered when the user has chosen. On the host (Robolectric),
 * where no one can answer the system's dialog, each permission is answered with whether it is
 * granted now.
 */
public class RxPermissions {

    static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** One Boolean: true only if every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> answers) {
                for (Permission p : answers) {
                    if (!p.granted) {
                        return false;
                    }
                }
                return true;
            }
        }).toObservable();
    }

    /** One {@link Permission} per requested permission, in the order asked. */
    public Observable<Permission> requestEach(final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.requestEach requires at least one input permission");
        }
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                return requestNow(permissions);
            }
        });
    }

    /**
     * Asks the system at every API level; the library instead counts every permission as granted
     * below API 23, where this stub can report one as refused through the branch for older
     * versions in requestNow.
     */
    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private Observable<Permission> requestNow(String[] permissions) {
        List<Observable<Permission>> answers = new ArrayList<>(permissions.length);
        List<String> unrequested = new ArrayList<>();
        RequestFragment fragment = null;
        for (String permission : permissions) {
            if (isGranted(permission)) {
                answers.add(Observable.just(new Permission(permission, true, false)));
            } else if (onHost() || Build.VERSION.SDK_INT < 23) {
                answers.add(Observable.just(new Permission(permission, false,
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))));
            } else {
                if (fragment == null) {
                    fragment = requestFragment();
                }
                ReplaySubject<Permission> subject = fragment.subjects.get(permission);
                if (subject == null) {
                    subject = ReplaySubject.create();
                    fragment.subjects.put(permission, subject);
                    unrequested.add(permission);
                }
                answers.add(subject);
            }
        }
        if (!unrequested.isEmpty()) {
            fragment.requestPermissions(unrequested.toArray(new String[0]), REQUEST_CODE);
        }
        return Observable.concat(answers);
    }

    private static boolean onHost() {
        return "robolectric".equals(Build.FINGERPRINT);
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /** A fragment without a view that receives the system's answer to the permission request. */
    public static class RequestFragment extends Fragment {
        final Map<String, ReplaySubject<Permission>> subjects = new HashMap<>();

        public RequestFragment() {
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                ReplaySubject<Permission> subject = subjects.remove(permissions[i]);
                if (subject == null) {
                    continue;
                }
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(permissions[i], granted,
                        shouldShowRequestPermissionRationale(permissions[i])));
                subject.onComplete();
            }
        }
    }
}
