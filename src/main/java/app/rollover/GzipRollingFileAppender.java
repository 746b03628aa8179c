/*
 * Specializes RollingFileAppender so that each file it opens for writing is gzip-compressed, by
 * overriding openOutputStream to wrap a FileOutputStream in a GZIPOutputStream. Any failure while
 * opening is passed on unchanged, even though the method declares no checked exception.
 */
package app.rollover;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipRollingFileAppender extends RollingFileAppender {

    public GzipRollingFileAppender(Context context,
                                   java.io.File folder,
                                   String suffix,
                                   String fileName) throws IOException {
        super(context, folder, suffix, fileName);
    }

    @Override
    public OutputStream openOutputStream(File file) {
        try {
            return new GZIPOutputStream(new FileOutputStream(file));
        } catch (Throwable e) {
            // sneakyThrow never returns; the leading throw only lets this catch block end without
            // a return, and the caller receives the original IOException or error itself.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the original exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
