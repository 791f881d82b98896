/*
 * Orders files by String order of their bare names, which is case-sensitive; INSTANCE is one
 * shared stateless comparator.
 */
package comparators;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by name.
 */
public class FileNameSorter implements Comparator<File> {

    public static final FileNameSorter INSTANCE = new FileNameSorter();

    @Override
    public int compare(File first, File second) {
        return first.getName().compareTo(second.getName());
    }
}
