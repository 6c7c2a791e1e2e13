/*
 * Exercises FileService in a temporary folder. It covers creating directories and files, checking
 * availability, copying between streams and files, building file names and reading extensions, and
 * removing files and directory trees. The other two tests cover a bare file name resolved in the
 * working directory, and a read failure during a copy.
 */
package com.inet.base.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.inet.base.exception.BaseRuntimeException;

public class FileServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The file helpers of FileService; copyFile from a missing source creates nothing. */
    @Test
    public void fileService() throws Exception {
        File root = folder.getRoot();
        File dir = new File(root, "a/b");
        // Neither a nor b exists yet, so passing true creates both levels.
        assertTrue(FileService.mkdir(dir.getPath(), true));
        File file = new File(dir, "x.txt");
        assertTrue(FileService.creatFile(file.getPath(), false));
        assertTrue(FileService.checkAvailable(file, false, false));
        // The check with the last flag true is expected to pass even though folder c does not
        // exist.
        assertTrue(FileService.checkAvailable(new File(root, "c/new.txt"), false, true));

        // Only the last byte is non-zero, so a copy that is cut short loses the 9 and fails the
        // comparison.
        byte[] data = new byte[20000];
        data[19999] = 9;
        FileService.copyFile(new ByteArrayInputStream(data), file);
        File copy = new File(root, "d/copy.txt");
        // Folder d does not exist yet, so the copy must create it.
        FileService.copyFile(file, copy);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileService.copyFile(copy, out);
        assertArrayEquals(data, out.toByteArray());
        // A missing source is expected to throw nothing and to create no target file.
        FileService.copyFile(new File(root, "missing.txt"), new File(root, "never.txt"));
        assertFalse(new File(root, "never.txt").exists());

        assertEquals("report.pdf", FileService.makeFile("report", "pdf"));
        // A name that already ends with the extension does not get it twice.
        assertEquals("report.pdf", FileService.makeFile("report.pdf", "pdf"));
        // Only the last dot counts: "archive.tar.gz" gives "gz".
        assertEquals("gz", FileService.getExtension(new File("archive.tar.gz")));
        // rm returns false for a directory and deletes the plain file copy.
        assertFalse(FileService.rm(dir.getPath()));
        assertTrue(FileService.rm(copy.getPath()));
        // Without the recursive flag, the non-empty folder a stays; with true, the whole tree is
        // removed.
        assertFalse(FileService.rmdir(new File(root, "a").getPath(), false));
        assertTrue(FileService.rmdir(new File(root, "a").getPath(), true));
        assertFalse(Files.exists(dir.toPath()));
    }

    /** A bare file name is taken in the working directory: it is created and written to. */
    @Test
    public void bareFileName() throws Exception {
        File bare = new File("FileServiceTest-bare.txt");
        try {
            assertTrue(FileService.checkAvailable(bare, false, true));
            FileService.copyFile(new ByteArrayInputStream(new byte[] {1, 2, 3}), bare);
            assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(bare.toPath()));
        } finally {
            // The file lies outside the temporary folder, so it is deleted here even when an
            // assertion fails.
            bare.delete();
        }
    }

    /** A read error while copying reaches the caller. */
    @Test
    public void failedCopyThrows() throws Exception {
        // The stream fails on its first read; copyFile must report this as a BaseRuntimeException.
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("read error");
            }
        };
        try {
            FileService.copyFile(broken, new File(folder.getRoot(), "partial.txt"));
            fail();
        } catch (BaseRuntimeException expected) {
        }
    }
}
