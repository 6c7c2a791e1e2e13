/*
 * Checks ProcessService and OsUtils against real operating system processes: the running JVM, a
 * pid expected to be unused, pid 0, and a child running the sleep command. The test expects the
 * JVM process to be named "java" and a sleep executable to exist.
 */
package com.inet.base.pid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.inet.base.util.OsUtils;

public class ProcessServiceTest {

    @Test
    public void currentProcessAndMissingProcess() {
        long pid = ProcessService.getCurrentProcessId();
        assertEquals(ProcessHandle.current().pid(), pid);
        assertTrue(ProcessService.hasProcess(pid));
        String name = ProcessService.getProcessName(pid);
        assertEquals("java", name);
        assertTrue(OsUtils.isProcessRunning(pid, name.getBytes()));
        assertFalse(OsUtils.isProcessRunning(pid, "other".getBytes()));

        // A high pid that the test expects to be free stands for a process that does not exist.
        long missing = Integer.MAX_VALUE - 7;
        assertFalse(ProcessService.hasProcess(missing));
        assertNull(ProcessService.getProcessName(missing));
        assertFalse(OsUtils.isProcessRunning(missing, name.getBytes()));
        // pid 0 would address the own process group: refused
        assertFalse(ProcessService.hasProcess(0));
        // killProcess returns 0 when nothing was ended, both for the refused pid 0 and for a
        // missing pid.
        assertEquals(0, ProcessService.killProcess(0, 5000));
        assertEquals(0, ProcessService.killProcess(missing, 5000));
    }

    @Test
    public void killEndsAChild() throws Exception {
        Process child = new ProcessBuilder("sleep", "60").start();
        assertTrue(ProcessService.hasProcess(child.pid()));
        // A non-zero result means the kill was sent; waitFor then confirms that the child really
        // ended within five seconds.
        assertNotEquals(0, ProcessService.killProcess(child.pid(), 5000));
        assertTrue(child.waitFor(5, TimeUnit.SECONDS));
        assertFalse(ProcessService.hasProcess(child.pid()));
    }
}
