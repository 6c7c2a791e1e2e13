/*
 * Tests the FileUtils helpers against a JUnit temporary folder: making, reading, writing, copying,
 * renaming and removing local files, handling a bare relative file name, and copying between the
 * local disk and a ChecksumFileSystem layered on it. Each test builds its own files. The one
 * exception is bareFileName, which writes into the working directory and deletes that file in a
 * finally block. The checks rest on return values: booleans for whether something was made or
 * removed, null for a missing file, and expected exceptions for refused operations.
 */
package com.inet.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.inet.base.conf.Configuration;
import com.inet.base.exception.BaseRuntimeException;
import com.inet.base.fs.ChecksumFileSystem;
import com.inet.base.fs.FileSystem;
import com.inet.base.fs.Path;

public class FileUtilsTest {

    /**
     * The rule gives each test a fresh root directory and deletes it afterwards, so paths built
     * under it never collide between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Decodes the bytes from the buffer's position to its limit as UTF-8; get moves the position
     * to the limit, so a buffer can be read this way only once.
     */
    private static String text(ByteBuffer buffer) {
        byte[] b = new byte[buffer.remaining()];
        buffer.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    /** Local file helpers; copyFile from a missing source creates nothing and does not throw, a read error does. */
    @Test
    public void localHelpers() throws Exception {
        File root = folder.getRoot();
        String dir = new File(root, "a/b").getPath();
        // With false, mkdir is expected to fail because the parent a does not exist yet; with true
        // it also makes the missing parent, so the second call returns true.
        assertFalse(FileUtils.mkdir(dir, false));
        assertTrue(FileUtils.mkdir(dir, true));
        File data = new File(dir, "x.txt");
        // creatFile returns true when it makes the file and false the second time, because the
        // file then already exists.
        assertTrue(FileUtils.creatFile(data.getPath(), false));
        assertFalse(FileUtils.creatFile(data.getPath(), false));
        // The same existing file passes the check with the first flag false and fails it with the
        // first flag true.
        assertTrue(FileUtils.checkAvailable(data, false, false));
        assertFalse(FileUtils.checkAvailable(data.getPath(), true, false));

        // write replaces the content and append adds after it, so the read returns the joined
        // eleven bytes even though the 4 passed to read is smaller.
        FileUtils.write(data, "hello".getBytes(StandardCharsets.UTF_8));
        FileUtils.append(data, " world".getBytes(StandardCharsets.UTF_8));
        assertEquals("hello world", text(FileUtils.read(data, 4)));
        // Reading a file that does not exist returns null rather than throwing.
        assertNull(FileUtils.read(new File(root, "none"), 4));

        File copy = new File(root, "c/copy.txt");
        // The target's parent c does not exist beforehand, so copyFile must make it; copyToFile
        // does the same for d below.
        FileUtils.copyFile(data, copy);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileUtils.copyFromFile(copy, out);
        assertEquals("hello world", out.toString("UTF-8"));
        File fromStream = new File(root, "d/in.txt");
        FileUtils.copyToFile(new ByteArrayInputStream(new byte[] {1, 2, 3}), fromStream);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(fromStream.toPath()));

        File renamed = new File(root, "renamed.txt");
        // After this rename copy is gone, so the next call has no source and throws; the one after
        // throws because renamed now exists.
        assertTrue(FileUtils.rename(copy, renamed));
        try {
            FileUtils.rename(copy, new File(root, "other.txt"));
            fail("missing source");
        } catch (IOException expected) {
            // expected
        }
        try {
            FileUtils.rename(data, renamed);
            fail("existing destination");
        } catch (IOException expected) {
            // expected
        }
        FileUtils.copyFile(new File(root, "missing.txt"), new File(root, "never.txt"));
        assertFalse(new File(root, "never.txt").exists());
        try {
            // The anonymous stream fails on its first read, and copyToFile reports this as the
            // unchecked BaseRuntimeException rather than as an IOException.
            FileUtils.copyToFile(new InputStream() {
                @Override
                public int read() throws IOException {
                    throw new IOException("read error");
                }
            }, new File(root, "partial.txt"));
            fail("read error");
        } catch (BaseRuntimeException expected) {
            // expected
        }

        // makeFile adds the extension only when the name lacks it, so data and data.txt both give
        // data.txt.
        assertEquals("data.txt", FileUtils.makeFile("data", "txt"));
        assertEquals("data.txt", FileUtils.makeFile("data.txt", "txt"));
        // Only the part after the last dot counts, so a.tar.gz gives gz.
        assertEquals("gz", FileUtils.getExtension(new File(root, "a.tar.gz")));
        assertTrue(FileUtils.rm(renamed.getPath()));
        // Directory a still holds b/x.txt, so rmdir with false refuses it and rmdir with true
        // removes the whole tree.
        assertFalse(FileUtils.rmdir(new File(root, "a").getPath(), false));
        assertTrue(FileUtils.rmdir(new File(root, "a").getPath(), true));
        assertFalse(new File(root, "a").exists());
    }

    /** A bare file name is taken in the working directory: it is created, copied to and written to. */
    @Test
    public void bareFileName() throws Exception {
        // For this name File.getParentFile returns null, so the helpers cannot count on a parent
        // directory to create.
        File bare = new File("FileUtilsTest-bare.txt");
        try {
            assertTrue(FileUtils.checkAvailable(bare, false, true));
            File src = folder.newFile("src.txt");
            Files.write(src.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
            FileUtils.copyFile(src, bare);
            assertEquals("abc", new String(Files.readAllBytes(bare.toPath()), "UTF-8"));
            FileUtils.copyToFile(new ByteArrayInputStream(new byte[] {1, 2, 3}), bare);
            assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(bare.toPath()));
        } finally {
            // The file lies in the working directory, outside the temporary folder, so it must be
            // removed here even when an assertion fails.
            bare.delete();
        }
    }

    /** Copies between the local disk and a checksummed file system, and the copy rules. */
    @Test
    public void copyBetweenFileSystems() throws Exception {
        Configuration conf = new Configuration();
        FileSystem local = FileSystem.getLocal(conf);
        // The checksum file system wraps the local one, so its files and their checksum side files
        // land on the local disk, where local can see them.
        ChecksumFileSystem cfs = new ChecksumFileSystem(local);
        File src = folder.newFolder("src");
        Files.write(new File(src, "one.txt").toPath(), "one".getBytes(StandardCharsets.UTF_8));
        new File(src, "inner").mkdir();
        Files.write(new File(src, "inner/two.txt").toPath(), "two".getBytes(StandardCharsets.UTF_8));

        Path store = new Path(folder.newFolder("store").getPath());
        // Copying directory src into store makes store/src, the path that the checks below use;
        // false keeps the source.
        assertTrue(FileUtils.copy(src, cfs, store, false));
        Path copied = new Path(store, "src");
        // getChecksumFile names the side file for one.txt, and asking the raw local system for it
        // shows that the copy wrote one.
        assertTrue(local.exists(cfs.getChecksumFile(new Path(copied, "one.txt"))));

        File back = new File(folder.getRoot(), "back");
        // Copying back to plain files takes only the data, so no .one.txt.crc side file may appear
        // under back.
        assertTrue(FileUtils.copy(cfs, copied, back, false));
        assertEquals("two", new String(Files.readAllBytes(new File(back, "inner/two.txt").toPath()), "UTF-8"));
        assertFalse(new File(back, ".one.txt.crc").exists());

        Path again = new Path(folder.newFolder("again").getPath());
        // The fifth argument true deletes each source after copying, and the checks below show
        // that one.txt's checksum file is deleted with it.
        assertTrue(FileUtils.copy(cfs, new Path[] {new Path(copied, "one.txt"), new Path(copied, "inner")}, cfs,
                again, true, false));
        assertFalse(cfs.exists(new Path(copied, "one.txt")));
        assertFalse(local.exists(cfs.getChecksumFile(new Path(copied, "one.txt"))));
        assertTrue(cfs.exists(new Path(again, "inner/two.txt")));
        try {
            // again/inner already holds two.txt, and with the last flag false this copy throws an
            // IOException.
            FileUtils.copy(cfs, new Path(again, "inner/two.txt"), cfs, new Path(again, "inner"), false, false);
            fail("existing target without overwrite");
        } catch (IOException expected) {
            // expected
        }
        try {
            // again contains inner, so this copy would write into its own source tree; the message
            // must name the subdirectory case.
            FileUtils.copy(cfs, again, cfs, new Path(again, "inner"), false);
            fail("copy into a subdirectory of itself");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("subdirectory"));
        }
    }
}
