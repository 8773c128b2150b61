package util;

import java.io.File;

/**
 * FindFileSize: the size of a supplementary material file, for the File Size column.
 */
public class FindFileSize {

    /**
     * Returns the length in bytes of the file at path, as text.
     */
    public String getFileSize(String path) {
        return String.valueOf(new File(path).length());
    }
}
