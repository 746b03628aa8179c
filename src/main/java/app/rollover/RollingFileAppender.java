package app.rollover;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.AppLogger;

/**
 * Appends records to a current file in a folder. A roll over closes that file, adds it to the
 * finished files this store holds and hands out, and starts a new one; a roll over is due once
 * the current file holds data. Files are named fileName_time_n + suffix, so each file is new when
 * it is opened. The current file is written under the same name with a leading "." and takes its
 * final name when a roll over finishes it, so an unfinished file is never held or handed out.
 * Every method that reads or changes the current file, its byte count or the file list holds the
 * appender's lock, so a timed RollOverTask can roll over while another thread writes.
 * Subclasses choose how a file is written by overriding openOutputStream.
 */
public class RollingFileAppender implements RollingFileStore, RollOverPolicy {
    private final Context context;
    private final File folder;
    private final String suffix;
    private final String fileName;
    private List<File> files = new ArrayList<>();
    private File currentFile;
    private OutputStream outputStream;
    private int currentBytes;
    private int sequence;

    /**
     * Finished files left in the folder by an earlier run are held again, oldest first.
     */
    public RollingFileAppender(Context context, File folder, String suffix, String fileName) throws IOException {
        this.context = context;
        this.folder = folder;
        this.suffix = suffix;
        this.fileName = fileName;
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create folder " + folder);
        }
        File[] existing = folder.listFiles();
        if (existing != null) {
            for (File file : existing) {
                if (file.isFile() && file.getName().startsWith(fileName + "_") && file.getName().endsWith(suffix)) {
                    files.add(file);
                }
            }
        }
        Collections.sort(files);
        open(nextFilePath());
    }

    private String nextFilePath() {
        return new File(folder, fileName + "_" + System.currentTimeMillis() + "_" + (sequence++) + suffix).getPath();
    }

    /** The name a file is written under until a roll over finishes it; the constructor skips it. */
    private static File unfinished(File file) {
        return new File(file.getParentFile(), "." + file.getName());
    }

    public OutputStream openOutputStream(File file) {
        try {
            return new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException("Cannot open " + file, e);
        }
    }

    @Override
    public synchronized void open(String filePath) throws IOException {
        currentFile = new File(filePath);
        outputStream = openOutputStream(unfinished(currentFile));
        currentBytes = 0;
    }

    @Override
    public synchronized List<File> getFiles() {
        return new ArrayList<>(files);
    }

    @Override
    public synchronized void setFiles(List<File> files) {
        this.files = files;
    }

    /**
     * Whether the current file can take bytes more without going past byteLimit.
     */
    @Override
    public synchronized boolean isInRange(int bytes, int byteLimit) {
        return currentBytes + bytes <= byteLimit;
    }

    @Override
    public synchronized void write(byte[] data) throws IOException {
        outputStream.write(data);
        currentBytes += data.length;
    }

    /**
     * Deletes the finished files; the current file is kept.
     */
    @Override
    public synchronized void clear() {
        for (File file : files) {
            file.delete();
        }
        files.clear();
    }

    @Override
    public synchronized int count() {
        return files.size();
    }

    /**
     * The oldest finished files, at most maxFiles of them.
     */
    @Override
    public synchronized List<File> selectFiles(int maxFiles) {
        return new ArrayList<>(files.subList(0, Math.min(maxFiles, files.size())));
    }

    @Override
    public synchronized boolean isEmpty() {
        return files.isEmpty();
    }

    @Override
    public synchronized boolean shouldRollOver() {
        return currentBytes > 0;
    }

    @Override
    public synchronized void rollOver() {
        try {
            outputStream.close();
        } catch (IOException e) {
            AppLogger.logError(context, "Failed to close " + currentFile, e);
        }
        unfinished(currentFile).renameTo(currentFile);
        files.add(currentFile);
        try {
            open(nextFilePath());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot open a new file in " + folder, e);
        }
    }
}
