package util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * InputFilter: file chooser filter that shows folders and the files with one of the given
 * extensions, ignoring case.
 */
public class InputFilter extends FileFilter {
    private String description;
    private String[] extensions;

    public InputFilter(String description, String[] extensions) {
        this.description = description;
        this.extensions = extensions;
    }

    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName();
        for (int i = 0; i < extensions.length; i++) {
            if (name.toLowerCase().endsWith("." + extensions[i].toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
        return description;
    }
}
