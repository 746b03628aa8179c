package app.rollover;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface RollingFileStore {

    /**
     * @return the files held by this store.
     */
    List<File> getFiles();

    /**
     * Opens the store at the given path and may fail with IOException.
     */
    void open(String filePath) throws IOException;

    /**
     * Set the files held by this store.
     *
     * @param files the files to hold
     */
    void setFiles(List<File> files);


    /**
     * Tells whether a byte count fits within the given limit; each store decides the exact
     * comparison.
     */
    boolean isInRange(int bytes, int byteLimit);

    /**
     * Accepts the bytes to write to the underlying store.
     *
     * @param data the bytes to be written
     */
    void write(byte[] data) throws IOException;

    /**
     * Clear the store.
     */
    void clear();


    int count();

    /**
     * @return a selection of the files held by this store.
     */
    List<File> selectFiles(int filter);

    /**
     * Whether the store holds no files.
     */
    boolean isEmpty();


}
