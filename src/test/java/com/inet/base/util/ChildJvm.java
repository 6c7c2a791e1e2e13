package com.inet.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.tools.ToolProvider;

/**
 * Runs a main class of the tests in a child JVM with a chosen environment and JVM options, for the tests that use
 * the stand-ins of stubs/.
 */
public final class ChildJvm {

    /** The stand-ins folder of the project. */
    public static final File STUBS = new File(System.getProperty("basedir", "."), "stubs");

    private ChildJvm() {
    }

    /** Runs {@code main} with the test class path (after {@code extraPath}); returns its output, failing on an error exit. */
    public static String run(Map<String, String> env, String extraPath, List<String> options, Class<?> main,
            String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.addAll(options);
        cmd.add("-cp");
        cmd.add((extraPath == null ? "" : extraPath + File.pathSeparator) + System.getProperty("java.class.path"));
        cmd.add(main.getName());
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        pb.environment().keySet().removeAll(Arrays.asList("GNOME_DESKTOP_SESSION_ID", "DBUS_SESSION_BUS_ADDRESS", "SHELL"));
        pb.environment().putAll(env);
        Process p = pb.start();
        String out = read(p.getInputStream());
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(out, 0, p.exitValue());
        return out;
    }

    /** Compiles the given source files into {@code dir}. */
    public static void compile(File dir, File... sources) {
        List<String> args = new ArrayList<String>(Arrays.asList("-d", dir.getPath()));
        for (File source : sources) {
            args.add(source.getPath());
        }
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
    }

    /** Waits up to ten seconds until {@code log} holds {@code lines} (in any order), then returns its lines. */
    public static Set<String> awaitLines(File log, int lines) throws Exception {
        Set<String> result = new HashSet<String>();
        for (int i = 0; i < 100 && result.size() < lines; i++) {
            if (log.exists()) {
                result = new HashSet<String>(Files.readAllLines(log.toPath()));
            }
            Thread.sleep(100);
        }
        return result;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
