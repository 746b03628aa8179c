/*
 * Decides, true or false, whether a given list of files is acceptable.
 */
package app.rollover;

import java.io.File;
import java.util.List;

public interface FileListFilter {

    boolean accept(List<File> files);

}
