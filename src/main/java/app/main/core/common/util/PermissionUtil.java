/*
 * Requests only the runtime permissions not yet held and reports one yes or no answer; when a
 * request is needed, that answer arrives through a temporary fragment without a view, which
 * removes itself once the system replies.
 */
package app.main.core.common.util;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions that are not granted yet, through a fragment without a view that receives
 * the answer, and reports whether all of them are granted.
 */
public class PermissionUtil {
    public interface ResultCallback {
        void onResult(boolean grantedAll);
    }

    public static void requestPermission(FragmentActivity activity, String key, int requestCode, String explainText, String[] permissions, ResultCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing missing the callback runs at once, synchronously, and no fragment is added.
        if (missing.isEmpty()) {
            callback.onResult(true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        // commitNow attaches the fragment before requestPermissions, which needs an attached
        // fragment; key becomes its tag.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, key).commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    public static class RequestFragment extends Fragment {
        private ResultCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result, as from an interrupted request, counts as not granted; e.g. results
            // granted and denied give false.
            boolean grantedAll = grantResults.length > 0;
            for (int result : grantResults) {
                grantedAll &= result == PackageManager.PERMISSION_GRANTED;
            }
            getParentFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
            // Only requestPermission sets callback, so a fragment created any other way reports
            // nothing.
            if (callback != null) {
                callback.onResult(grantedAll);
            }
        }
    }
}
