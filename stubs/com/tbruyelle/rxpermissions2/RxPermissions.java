package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import reactive.core.Observable;
import reactive.core.Observer;
import reactive.core.subjects.BroadcastSubject;

/**
 * Stand-in for the RxPermissions runtime-permission library (no registry serves it).
 * request(...) asks the system for the permissions through a headless fragment of the activity
 * and delivers, through the project's BroadcastSubject, whether all were granted, then completes.
 */
public class RxPermissions {
    static final String TAG = "RxPermissions";
    static final int REQUEST_CODE = 42;

    final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return new Observable<Boolean>() {
            @Override
            protected void subscribeActual(Observer<? super Boolean> observer) {
                BroadcastSubject<Boolean> subject = BroadcastSubject.create();
                subject.subscribe(observer);
                // Passing no permissions yields true here; RxPermissions throws
                // IllegalArgumentException for an empty list.
                boolean granted = true;
                for (String permission : permissions) {
                    // checkSelfPermission dates from API 23; below that, RxPermissions counts
                    // every permission as granted.
                    granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    subject.onNext(true);
                    subject.onComplete();
                    return;
                }
                RequestFragment fragment = new RequestFragment();
                fragment.subject = subject;
                fragment.permissions = permissions;
                activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
            }
        };
    }

    /** Asks once when it is created and hands the system's answer to the subject. */
    public static class RequestFragment extends Fragment {
        BroadcastSubject<Boolean> subject;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            // An interrupted request answers with empty arrays: that is not a grant.
            boolean granted = results.length > 0;
            for (int result : results) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commit();
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
