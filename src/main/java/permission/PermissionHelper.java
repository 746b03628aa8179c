package permission;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/** Runtime permission check: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
public class PermissionHelper {
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
