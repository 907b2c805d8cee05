// Stand-in for libsu's SuFileInputStream (com.topjohnwu.superuser.io, served by no registry here): the members the app calls.
package com.topjohnwu.superuser.io;

import com.topjohnwu.superuser.Shell;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class SuFileInputStream {
    private SuFileInputStream() {}

    /** Reads the file through {@code su -c cat} when the shell is root, else opens it directly. */
    public static InputStream open(File file) throws FileNotFoundException {
        if (!Shell.getShell().isRoot()) return new FileInputStream(file);
        SuFile target = new SuFile(file);
        if (!target.isFile() || !target.canRead()) throw new FileNotFoundException("No such file or directory: " + file);
        try {
            return Shell.getShell().start("cat " + SuFile.quote(file.getAbsolutePath())).getInputStream();
        } catch (IOException e) {
            throw (FileNotFoundException) new FileNotFoundException("Cannot open " + file).initCause(e);
        }
    }
}
