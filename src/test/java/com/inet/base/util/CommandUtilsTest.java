/*
 * Runs commands for real and checks the desktop branches of CommandUtils, through CommandMain in
 * child JVMs whose PATH holds only stubs/bin. Each child gets a fresh, empty STUB_LOG file, and
 * the programs found on that PATH append the command lines they were called with. The test
 * compares the set of logged lines with the expected set. desktop takes a flavour so the same
 * three environment cases can also drive CommandService.
 */
package com.inet.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Commands run for real; shutdown and openUrl run in child JVMs whose PATH holds only the stand-ins of
 * stubs/bin, which write their arguments to STUB_LOG.
 */
public class CommandUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void runStartsCommands() throws Exception {
        File run = new File(tmp.getRoot(), "run");
        File batch = new File(tmp.getRoot(), "batch");
        CommandUtils.run("touch", run.getPath());
        CommandUtils.runBatch("touch", batch.getPath());
        desktop(tmp, "utils");
        assertTrue(run.exists() && batch.exists());
    }

    /** The desktop branches of {@code CommandUtils} or {@code CommandService} ({@code flavour} utils or service). */
    public static void desktop(TemporaryFolder tmp, String flavour) throws Exception {
        File script = tmp.newFile("touch.sh");
        // The script creates or truncates the file named by its first argument, so bashed existing
        // proves runBash ran it. CommandMain splits the runBash argument at a space, so neither
        // path may contain one.
        Files.write(script.toPath(), ": > \"$1\"\n".getBytes("UTF-8"));
        File bashed = new File(tmp.getRoot(), "bashed");
        // ChildJvm drops the desktop variables from the inherited environment. With none set,
        // shutdown S and openUrl each log one line and runBash logs nothing, hence 2.
        assertEquals(new HashSet<String>(Arrays.asList("dcop ksmserver ksmserver logout 0 2 2",
                "firefox http://127.0.0.1:1/page")), child(tmp, Collections.<String, String>emptyMap(), 2, flavour,
                "shutdown", "S", "openUrl", "http://127.0.0.1:1/page", "runBash", script + " " + bashed));
        assertTrue(bashed.exists());

        Map<String, String> gnome = new HashMap<String, String>();
        gnome.put("GNOME_DESKTOP_SESSION_ID", "x");
        gnome.put("DBUS_SESSION_BUS_ADDRESS", "x");
        assertEquals(Collections.singleton("dbus-send --session --dest=org.gnome.PowerManager --type=method_call"
                + " --print-reply --reply-timeout=2000 /org/gnome/PowerManager/Control"
                + " org.gnome.PowerManager.Control.Reboot"), child(tmp, gnome, 1, flavour, "shutdown", "R"));

        gnome.remove("DBUS_SESSION_BUS_ADDRESS");
        // With only GNOME_DESKTOP_SESSION_ID set, the expected log holds the call through SHELL
        // and the line of gnome-power-cmd.sh.
        gnome.put("SHELL", new File(ChildJvm.STUBS, "bin/fakesh").getAbsolutePath());
        assertEquals(new HashSet<String>(Arrays.asList("fakesh /usr/bin/gnome-power-cmd.sh Suspend",
                "gnome-power-cmd.sh Suspend")), child(tmp, gnome, 2, flavour, "shutdown", "L"));
    }

    private static Set<String> child(TemporaryFolder tmp, Map<String, String> env, int lines,
            String... args) throws Exception {
        File log = tmp.newFile();
        Map<String, String> all = new HashMap<String, String>(env);
        all.put("PATH", new File(ChildJvm.STUBS, "bin").getAbsolutePath());
        all.put("STUB_LOG", log.getPath());
        ChildJvm.run(all, null, Collections.<String>emptyList(), CommandMain.class, args);
        // awaitLines collects a set, so it counts distinct lines. It returns after ten seconds
        // even if fewer lines arrived, and the assertion then fails on the short set.
        return ChildJvm.awaitLines(log, lines);
    }
}
