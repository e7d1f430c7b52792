/*
 * Contract for loading a set of dex files, or one split jar, into a class loader.
 */
package app.appupdate;

import java.io.File;
import java.util.Set;

public interface SplitDexInstaller {
    void installDexFiles(ClassLoader classLoader, Set<File> set);
    boolean installSplitDex(ClassLoader classLoader, File splitJarFile, File optimizedDirectory, boolean fallbackToJava);
}
