package permission;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks used by the camera, fingerprint and map screens. Each name answers
 * PERMISSION_GRANTED or PERMISSION_DENIED, exactly as ContextCompat.checkSelfPermission does.
 */
public class PermissionChecker {

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
