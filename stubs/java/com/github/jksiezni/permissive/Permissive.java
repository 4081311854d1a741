// Stands in for the Permissive library (com.github.jksiezni.permissive) over Android's own permission API: granted
// permissions are reported at once; missing ones are asked for through a headless fragment, which reports the answer.
package com.github.jksiezni.permissive;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Permissive {

    public static class Request {
        private final String[] permissions;
        private PermissionsGrantedListener grantedListener;
        private PermissionsRefusedListener refusedListener;

        public Request(String... permissions) {
            this.permissions = permissions;
        }

        public Request whenPermissionsGranted(PermissionsGrantedListener listener) {
            grantedListener = listener;
            return this;
        }

        public Request whenPermissionsRefused(PermissionsRefusedListener listener) {
            refusedListener = listener;
            return this;
        }

        public void execute(Activity activity) {
            if (missing(activity).length == 0) {
                report(activity);
            } else {
                RequestFragment fragment = new RequestFragment();
                fragment.request = this;
                activity.getFragmentManager().beginTransaction().add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
            }
        }

        private String[] missing(Activity activity) {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            return missing.toArray(new String[0]);
        }

        private void report(Activity activity) {
            String[] refused = missing(activity);
            if (refused.length == 0) {
                grantedListener.onPermissionsGranted(permissions);
            } else {
                refusedListener.onPermissionsRefused(refused);
            }
        }
    }

    public static class RequestFragment extends Fragment {
        private Request request;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(request.missing(getActivity()), 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            request.report(getActivity());
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
