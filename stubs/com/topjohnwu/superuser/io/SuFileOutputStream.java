// Stand-in for libsu's SuFileOutputStream (com.topjohnwu.superuser.io, served by no registry here): the members the app calls.
package com.topjohnwu.superuser.io;

import com.topjohnwu.superuser.Shell;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class SuFileOutputStream {
    private SuFileOutputStream() {}

    /** Writes (truncating) through {@code su -c 'cat > file'} when the shell is root, else opens the file directly. */
    public static OutputStream open(File file) throws FileNotFoundException {
        if (!Shell.getShell().isRoot()) return new FileOutputStream(file, false);
        Process process;
        try {
            process = Shell.getShell().start("cat > " + SuFile.quote(file.getAbsolutePath()));
        } catch (IOException e) {
            throw (FileNotFoundException) new FileNotFoundException("Cannot open " + file).initCause(e);
        }
        return new FilterOutputStream(process.getOutputStream()) {
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
            }

            /** Closing waits until cat has written everything. */
            @Override
            public void close() throws IOException {
                super.close();
                try {
                    if (process.waitFor() != 0) throw new IOException("Cannot write " + file);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IOException(e);
                }
            }
        };
    }
}
