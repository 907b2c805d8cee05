// Stand-in for libsu's SuFile (com.topjohnwu.superuser.io, served by no registry here): the members the app calls.
package com.topjohnwu.superuser.io;

import com.topjohnwu.superuser.Shell;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A File whose queries and changes run as shell commands in {@link Shell#getShell()}; {@code @@} stands for the quoted path. */
public class SuFile extends File {
    public SuFile(String pathname) {
        super(pathname);
    }

    public SuFile(String parent, String child) {
        super(parent, child);
    }

    static String quote(String s) {
        return "'" + s.replace("'", "'\\''") + "'";
    }

    private List<String> cmd(String command) {
        List<String> out = new ArrayList<>();
        Shell.Result result = Shell.getShell().newJob().add(command.replace("@@", quote(getPath()))).to(out).exec();
        return result.isSuccess() ? out : null;
    }

    private boolean cmdBool(String command) {
        return cmd(command) != null;
    }

    private long cmdLong(String command) {
        List<String> out = cmd(command);
        try {
            return out == null || out.isEmpty() ? 0L : Long.parseLong(out.get(0).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override public boolean exists() { return cmdBool("[ -e @@ ]"); }
    @Override public boolean isDirectory() { return cmdBool("[ -d @@ ]"); }
    @Override public boolean isFile() { return cmdBool("[ -f @@ ]"); }
    @Override public boolean canRead() { return cmdBool("[ -r @@ ]"); }
    public boolean isSymlink() { return cmdBool("[ -L @@ ]"); }
    @Override public boolean mkdirs() { return cmdBool("mkdir -p @@"); }
    @Override public boolean delete() { return cmdBool("rm -f @@ || rmdir -f @@"); }
    public boolean deleteRecursive() { return cmdBool("rm -rf @@"); }
    @Override public long length() { return cmdLong("stat -c '%s' @@"); }
    @Override public long lastModified() { return cmdLong("stat -c '%Y' @@") * 1000L; }

    @Override
    public boolean renameTo(File dest) {
        return cmdBool("mv -f @@ " + quote(dest.getAbsolutePath()));
    }

    /** The resolved path, or "" when readlink can't resolve it. */
    @Override
    public String getCanonicalPath() {
        List<String> out = cmd("readlink -f @@");
        return out == null || out.isEmpty() ? "" : out.get(0);
    }

    @Override
    public SuFile[] listFiles() {
        if (!isDirectory()) return null;
        List<String> names = cmd("ls -a @@");
        if (names == null) return null;
        List<SuFile> files = new ArrayList<>();
        for (String name : names) {
            if (!name.equals(".") && !name.equals("..")) files.add(new SuFile(getPath(), name));
        }
        return files.toArray(new SuFile[0]);
    }
}
