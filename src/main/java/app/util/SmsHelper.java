/*
 * Builds the app hash from the package name and the first signing certificate. The certificate's
 * char string is appended after a space, the result is hashed with SHA-256, and the first 9 bytes
 * are kept and encoded in Base64.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Computes the 11-character app hash the SMS Retriever looks for in an OTP message: the first 9
 * bytes of SHA-256 over "<package name> <signing certificate>", in Base64.
 */
public class SmsHelper {
    private final Context context;

    public SmsHelper(Context context) {
        this.context = context;
    }

    /** Throws when the package has no signing certificate to hash. */
    public String getAppHash() throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
        String packageName = context.getPackageName();
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        // Only the first certificate is used, even when the package lists more than one.
        String appInfo = packageName + " " + signatures[0].toCharsString();

        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        // 9 bytes are 72 bits, which Base64 turns into exactly 12 characters with no padding.
        byte[] hash = Arrays.copyOfRange(messageDigest.digest(appInfo.getBytes(StandardCharsets.UTF_8)), 0, 9);
        // Keeps 11 of those 12 characters; NO_WRAP prevents a trailing newline from appearing in
        // the string.
        return Base64.encodeToString(hash, Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11);
    }
}
