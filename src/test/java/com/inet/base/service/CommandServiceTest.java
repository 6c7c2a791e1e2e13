/*
 * Checks that CommandService.run and runBatch start a touch command in a temporary folder, and
 * runs the shared desktop case of CommandUtilsTest with the tag "service".
 */
package com.inet.base.service;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.inet.base.util.CommandUtilsTest;

/**
 * CommandService of the 001 part: the same cases as CommandUtilsTest.
 */
public class CommandServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void runStartsCommands() throws Exception {
        File run = new File(tmp.getRoot(), "run");
        File batch = new File(tmp.getRoot(), "batch");
        CommandService.run("touch", run.getPath());
        CommandService.runBatch("touch", batch.getPath());
        CommandUtilsTest.desktop(tmp, "service");
        // Both files must exist, which needs both touch commands to have finished before this
        // check.
        assertTrue(run.exists() && batch.exists());
    }
}
