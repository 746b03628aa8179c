package permission;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * The runtime permission check PermissionActivity uses: PERMISSION_GRANTED or PERMISSION_DENIED,
 * as ContextCompat.checkSelfPermission answers it.
 */
public class PermissionUtils {

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
