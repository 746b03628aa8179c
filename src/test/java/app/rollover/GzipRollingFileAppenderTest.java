/*
 * Checks GzipRollingFileAppender, which appends encoded records to a current file in a folder and,
 * on roll over, turns that file into a finished gzip file. Only finished files count for isEmpty,
 * count, getFiles and selectFiles, so written records become visible only after RollOverTask or
 * rollOver runs. clear deletes the finished files. The tests cover the timed roll over, a byte
 * limit checked by the caller, roll overs racing a writing thread, and a roll over whose folder
 * has vanished.
 */
package app.rollover;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class GzipRollingFileAppenderTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final File folder = new File(context.getFilesDir(), "logs");
    /**
     * Turns each record into its UTF-8 bytes plus a newline, so a finished file's text is the
     * records one per line.
     */
    private final ByteEncoder<String> encoder = record -> (record + "\n").getBytes(UTF_8);

    @Test
    public void theTimedRollOverFinishesTheWrittenFileForUploadAndClear() throws IOException {
        GzipRollingFileAppender appender = new GzipRollingFileAppender(context, folder, ".gz", "events");
        appender.write(encoder.encode("opened home"));
        appender.write(encoder.encode("sold phone"));
        // Still empty: the records sit in the current file, which is not counted until it is
        // rolled over.
        assertTrue(appender.isEmpty());

        new RollOverTask(context, appender).run();

        assertEquals(1, appender.count());
        File finished = appender.selectFiles(5).get(0);
        assertEquals(folder, finished.getParentFile());
        assertEquals("opened home\nsold phone\n", gunzip(finished));
        // Nothing written since: the next run starts no file.
        new RollOverTask(context, appender).run();
        assertEquals(1, appender.getFiles().size());

        appender.clear();
        assertTrue(appender.isEmpty());
        assertFalse(finished.exists());
    }

    @Test
    public void aByteLimitStartsANewFile() throws IOException {
        GzipRollingFileAppender appender = new GzipRollingFileAppender(context, folder, ".gz", "events");
        for (String record : new String[]{"one", "two", "three"}) {
            byte[] bytes = encoder.encode(record);
            // The caller decides where files end. With a limit of 8 bytes, "one\n" and "two\n"
            // reach exactly 8 and stay together, while "three\n" would bring the total to 14, so
            // the file is rolled over first.
            if (!appender.isInRange(bytes.length, 8)) {
                appender.rollOver();
            }
            appender.write(bytes);
        }
        new RollOverTask(context, appender).run();

        List<File> files = appender.getFiles();
        assertEquals(2, files.size());
        assertEquals("one\ntwo\n", gunzip(files.get(0)));
        assertEquals("three\n", gunzip(files.get(1)));
        // selectFiles(1) returns the oldest finished file, the first in getFiles.
        assertEquals(files.subList(0, 1), appender.selectFiles(1));
    }

    @Test
    public void recordsWrittenWhileTheTimedRollOverRunsEachLandOnceInAFinishedFile() throws Exception {
        GzipRollingFileAppender appender = new GzipRollingFileAppender(context, folder, ".gz", "events");
        Thread writer = new Thread(() -> {
            try {
                for (int i = 0; i < 5000; i++) {
                    appender.write(encoder.encode("record " + i));
                }
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        writer.start();
        // The main thread keeps rolling over for as long as the writer runs, so roll overs land
        // between and during writes. The final rollOver finishes whatever came after the last one.
        while (writer.isAlive()) {
            new RollOverTask(context, appender).run();
        }
        appender.rollOver();

        StringBuilder all = new StringBuilder();
        for (File file : appender.selectFiles(Integer.MAX_VALUE)) {
            all.append(gunzip(file));
        }
        StringBuilder expected = new StringBuilder();
        for (int i = 0; i < 5000; i++) {
            expected.append("record ").append(i).append('\n');
        }
        // Joining the files in selectFiles order must give every record exactly once and in order,
        // so none was lost, repeated or split by a roll over.
        assertEquals(expected.toString(), all.toString());
        // A new run holds the finished files again, but not the current file this one left unfinished.
        assertEquals(new HashSet<>(appender.getFiles()), new HashSet<>(new GzipRollingFileAppender(context, folder, ".gz", "events").getFiles()));
    }

    @Test
    public void aFailingRollOverIsOnlyLogged() throws IOException {
        GzipRollingFileAppender appender = new GzipRollingFileAppender(context, folder, ".gz", "events");
        appender.write(encoder.encode("opened home"));
        // Removing the folder makes the next roll over fail when it touches the file system.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        folder.delete();

        new RollOverTask(context, appender).run();

        // The failure is caught and logged under the package name as tag, so run() returns
        // normally and the first entry for that tag is the error.
        ShadowLog.LogItem last = ShadowLog.getLogsForTag(context.getPackageName()).get(0);
        assertEquals(Log.ERROR, last.type);
        assertEquals("Failed to roll over file", last.msg);
    }

    private static String gunzip(File file) throws IOException {
        try (InputStream in = new GZIPInputStream(new FileInputStream(file))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            // read returns -1 at the end of the stream, which ends the loop. The bytes are decoded
            // only once all are read, so no multi-byte character is split.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
