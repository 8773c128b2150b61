package util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * FileCopyUtil: copies the files gathered by Prepare For Submission.
 */
public class FileCopyUtil {

    /**
     * Copies the bytes of from into to, replacing it. Returns "success", or "failure" when from
     * is not a file that can be read.
     */
    public static String copyFile(File from, File to) throws IOException {
        if (!from.isFile() || !from.canRead()) {
            return "failure";
        }
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return "success";
    }
}
