// Stand-in for libsu's Shell (com.topjohnwu.superuser, served by no registry here): the members the app calls.
package com.topjohnwu.superuser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs jobs through {@code su -c}, or through {@code sh -c} when su is absent or refuses root. */
public final class Shell {
    public static final int NON_ROOT_SHELL = 0;
    public static final int ROOT_SHELL = 1;

    /** Runs the blocking halves of shell I/O (opening a FIFO the shell writes into). */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private static Shell mainShell;

    private final String binary;
    private final int status;

    private Shell(String binary, int status) {
        this.binary = binary;
        this.status = status;
    }

    /** The shared shell: root when su, found where a device keeps it, prints uid 0; otherwise a plain sh shell. */
    public static synchronized Shell getShell() {
        if (mainShell == null) {
            String su = null;
            for (String dir : new String[] {"/system/bin", "/system/xbin", "/sbin"}) {
                if (su == null && new File(dir, "su").canExecute()) su = dir + "/su";
            }
            List<String> out = new ArrayList<>();
            boolean root = su != null && new Shell(su, ROOT_SHELL).newJob().add("id -u").to(out).exec().getCode() == 0
                    && out.contains("0");
            mainShell = root ? new Shell(su, ROOT_SHELL) : new Shell("sh", NON_ROOT_SHELL);
        }
        return mainShell;
    }

    /** Whether root was granted to the shared shell; null before that shell was started. */
    public static synchronized Boolean isAppGrantedRoot() {
        return mainShell == null ? null : mainShell.isRoot();
    }

    public int getStatus() {
        return status;
    }

    public boolean isRoot() {
        return status >= ROOT_SHELL;
    }

    /** Hands {@code task} the stdin, stdout and stderr of a new shell process; the shell ends once the task returns. */
    public void execTask(Task task) throws IOException {
        Process process = new ProcessBuilder(binary).start();
        try (OutputStream stdin = process.getOutputStream()) {
            task.run(stdin, process.getInputStream(), process.getErrorStream());
        }
    }

    /** Work written straight into a shell's stdin. */
    public interface Task {
        void run(OutputStream stdin, InputStream stdout, InputStream stderr) throws IOException;
    }

    public Job newJob() {
        return new Job();
    }

    /** Starts {@code command} in this shell's binary; the io stand-ins stream through it. */
    public Process start(String command) throws IOException {
        return new ProcessBuilder(binary, "-c", command).start();
    }

    public final class Job {
        private final List<String> commands = new ArrayList<>();
        private List<String> out;

        public Job add(String... cmds) {
            commands.addAll(Arrays.asList(cmds));
            return this;
        }

        /** Stdout lines go to {@code output}; null drops them. Stderr is dropped. */
        public Job to(List<String> output) {
            out = output;
            return this;
        }

        /** Runs the commands in one shell in order; the code is the last one's exit status, -1 if the shell can't start. */
        public Result exec() {
            try {
                Process process = new ProcessBuilder(binary, "-c", String.join("\n", commands))
                        .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                        .redirectError(ProcessBuilder.Redirect.appendTo(new File("/dev/null")))
                        .start();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (out != null) out.add(line);
                    }
                }
                return new Result(process.waitFor());
            } catch (Exception e) {
                return new Result(-1);
            }
        }
    }

    public static final class Result {
        private final int code;

        Result(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public boolean isSuccess() {
            return code == 0;
        }
    }
}
