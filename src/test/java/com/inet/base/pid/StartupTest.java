/*
 * Checks the single-instance guard of StartupUtils (003) and StartupService (001) by launching
 * StartupMain in child JVMs that share one temporary working directory. A holder child starts and
 * stays alive. Later starts are refused while the lock file has content. A shutdown from another
 * child ends the holder and removes the lock, after which a new start succeeds.
 */
package com.inet.base.pid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * One running instance per working directory: each start or shutdown runs in a child JVM whose working directory is
 * a fresh temporary folder.
 */
public class StartupTest {

    @Test
    public void oneInstancePerDirectory003() throws Exception {
        oneInstancePerDirectory("003");
    }

    @Test
    public void oneInstancePerDirectory001() throws Exception {
        oneInstancePerDirectory("001");
    }

    private void oneInstancePerDirectory(String part) throws Exception {
        File dir = Files.createTempDirectory("startup").toFile();
        // The path is relative to the working directory, which the children get from directory()
        // in child.
        File lock = new File(dir, "configuration/com.inet.core/.manage/.lock");
        Process holder = child(dir, part, "start", "stay");
        try {
            // Reading the first line blocks until the holder prints its start result, so the later
            // steps run only after the lock is taken.
            assertEquals("true", new BufferedReader(new InputStreamReader(holder.getInputStream())).readLine());
            assertTrue(lock.length() > 0);
            assertEquals("false", run(dir, part, "start"));
            assertEquals("false", run(dir, part, "start"));
            assertTrue(holder.isAlive());

            // The holder would otherwise sleep for 60 seconds, so ending within 10 seconds proves
            // that the shutdown reached it.
            assertEquals("true", run(dir, part, "shutdown"));
            assertTrue(holder.waitFor(10, TimeUnit.SECONDS));
            assertFalse(lock.exists());
            assertEquals("true", run(dir, part, "start"));
        } finally {
            // Runs even when an assertion fails, so no holder JVM stays behind.
            holder.destroyForcibly();
        }
    }

    private static String run(File dir, String... args) throws Exception {
        Process p = child(dir, args);
        // The line is read before waitFor, so the child's printed result is taken first; the
        // 30-second wait then bounds a child that hangs.
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        assertTrue(p.waitFor(30, TimeUnit.SECONDS));
        return line;
    }

    /**
     * Runs StartupMain with the given arguments under the same Java home and class path as the
     * test JVM. The working directory is dir, and stderr is inherited so that child errors appear
     * in the test output.
     */
    private static Process child(File dir, String... args) throws Exception {
        // Four fixed entries (java binary, -cp, class path, main class) come before the arguments.
        String[] cmd = new String[4 + args.length];
        cmd[0] = System.getProperty("java.home") + "/bin/java";
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        cmd[3] = StartupMain.class.getName();
        System.arraycopy(args, 0, cmd, 4, args.length);
        return new ProcessBuilder(cmd).directory(dir).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    }
}
