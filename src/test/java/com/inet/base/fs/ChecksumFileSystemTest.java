/*
 * Tests ChecksumFileSystem layered over the local FileSystem. Data is written and read through the
 * checksummed layer, while the local layer and java.io inspect or damage the hidden checksum file
 * directly. Every test writes the same 1300-byte content into a fresh temporary folder, and the
 * expected checksum length and error message show that sums cover 512-byte chunks. The tests cover
 * verification with CRC and MD5, seeks and positional reads, damaged or missing checksum files,
 * rename, delete and copy, and permissions.
 */
package com.inet.base.fs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.EnumSet;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.inet.base.conf.Configuration;
import com.inet.base.exception.ChecksumException;
import com.inet.base.fs.permission.FileSystemAction;
import com.inet.base.fs.permission.FileSystemPermission;
import com.inet.base.io.checksum.Checksum;
import com.inet.base.io.checksum.crc.CrcChecksum;
import com.inet.base.io.checksum.digest.Md5Checksum;

public class ChecksumFileSystemTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One configuration shared by the local file system and the checksum objects.
     */
    private final Configuration conf = new Configuration();

    private final FileSystem local = FileSystem.getLocal(conf);

    /** Two full 512-byte chunks and a partial one. */
    private final byte[] content = data(1300);

    private static byte[] data(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            // Byte i is (i*31+7) mod 256; because 31 is odd, the sequence runs through all 256
            // values before it repeats, so bytes read from a wrong offset would not match.
            b[i] = (byte) (i * 31 + 7);
        }
        return b;
    }

    private static void write(FileSystem fs, Path p, byte[] data) throws IOException {
        try (FileSystemDataOutputStream out = fs.create(p)) {
            out.write(data);
        }
    }

    private static byte[] read(FileSystem fs, Path p) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (FileSystemDataInputStream in = fs.open(p)) {
            // 700 is not a multiple of 512, so successive reads cross chunk borders.
            byte[] buf = new byte[700];
            for (int n; (n = in.read(buf)) > 0;) {
                bytes.write(buf, 0, n);
            }
        }
        return bytes.toByteArray();
    }

    private Path dir() throws IOException {
        // Each call creates a new folder, so tests and loop rounds never see each other's files.
        return new Path(folder.newFolder().getAbsolutePath());
    }

    private static void flipByte(File file, long pos) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.seek(pos);
            int b = raf.read();
            raf.seek(pos);
            // Writes the bitwise complement; write keeps the low 8 bits, so the byte at pos always
            // changes.
            raf.write(~b);
        }
    }

    /** Write through the checksummed file system, read back verified, detect a changed byte, hide the sums. */
    @Test
    public void writesVerifiesAndDetectsCorruption() throws Exception {
        // Both checksum types go through the same checks in a fresh folder.
        for (Checksum checksum : new Checksum[] {new CrcChecksum(conf), new Md5Checksum(conf)}) {
            ChecksumFileSystem cfs = new ChecksumFileSystem(local, checksum);
            Path sub = new Path(dir(), "sub");
            Path file = new Path(sub, "data.txt");
            write(cfs, file, content);

            Path sums = cfs.getChecksumFile(file);
            // The checksum file sits next to the data file, named with a leading dot and the
            // checksum type's extension.
            assertEquals(".data.txt" + checksum.getExtension(), sums.getName());
            // the header is the version bytes and an int, not a checksum, for MD5 as for CRC
            assertEquals(ChecksumFileSystem.getChecksumLength(content.length, 512, checksum),
                    local.getFileStatus(sums).getLength());
            assertArrayEquals(content, read(cfs, file));

            FileStatus[] listed = cfs.listStatus(sub);
            assertEquals(1, listed.length);
            assertEquals("data.txt", listed[0].getPath().getName());
            // The checksummed layer hides the checksum file in both listStatus forms, even from a
            // filter that accepts every path; the local layer shows both files.
            assertEquals(1, cfs.listStatus(sub, path -> true).length);
            assertEquals(2, local.listStatus(sub).length);

            // Offset 700 lies in the second chunk, which starts at 512, so the error names that
            // chunk's offset.
            flipByte(new File(file.toString()), 700);
            try {
                read(cfs, file);
                fail("corruption not detected");
            } catch (ChecksumException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("{512}"));
            }
            // With verification off, the damaged file reads to its full length without error.
            cfs.setVerifyChecksum(false);
            assertEquals(content.length, read(cfs, file).length);
        }
    }

    /** Seeks, skips and positional reads go chunk by chunk and keep the stream position. */
    @Test
    public void seekSkipAndPositionalRead() throws Exception {
        ChecksumFileSystem cfs = new ChecksumFileSystem(local);
        Path file = new Path(dir(), "data.bin");
        write(cfs, file, content);
        try (FileSystemDataInputStream in = cfs.open(file)) {
            // 1000 lies in the second chunk, bytes 512 to 1023.
            in.seek(1000);
            assertEquals(content[1000] & 0xff, in.read());
            byte[] b = new byte[200];
            // readFully with a position does not move the stream: after reading byte 1000, the
            // position stays 1001.
            in.readFully(100, b);
            assertArrayEquals(java.util.Arrays.copyOfRange(content, 100, 300), b);
            assertEquals(1001, in.getPosition());
            assertEquals(99, in.skip(99));
            assertEquals(content[1100] & 0xff, in.read());
            // After reading byte 1100 the position is 1101, and only 1300 - 1101 = 199 bytes
            // remain, so the skip of 1000 is cut to 199.
            assertEquals(199, in.skip(1000));
            assertEquals(-1, in.read());
            in.seek(3);
            assertEquals(content[3] & 0xff, in.read());
            try {
                // Seeking to 1301, one past the end, is refused with an IOException.
                in.seek(content.length + 1);
                fail("seek beyond the end");
            } catch (IOException expected) {
                // expected
            }
        }
    }

    /**
     * A checksum file that ends before the data is an error; a missing checksum file or a foreign
     * header reads unverified, and closing such streams neither fails nor exhausts the checksum pool.
     */
    @Test(timeout = 20000)
    public void shortMissingOrForeignChecksumFile() throws Exception {
        ChecksumFileSystem cfs = new ChecksumFileSystem(local);
        Path file = new Path(dir(), "data.bin");
        write(cfs, file, content);
        File sums = new File(cfs.getChecksumFile(file).toString());
        try (RandomAccessFile raf = new RandomAccessFile(sums, "rw")) {
            // Cuts 4 bytes from the checksum file, so the data outlasts the sums.
            raf.setLength(raf.length() - 4);
        }
        try {
            read(cfs, file);
            fail("data beyond the checksums");
        } catch (ChecksumException expected) {
            // expected
        }

        // Damaging the first header byte makes the header foreign, and the file is then read
        // without verification.
        flipByte(sums, 0);
        assertArrayEquals(content, read(cfs, file));
        assertTrue(sums.delete());
        // Repeated opens and closes without a checksum file; if closing leaked pooled checksum
        // objects, later reads would fail or stall, and the timeout turns a stall into a failure.
        for (int i = 0; i < 10; i++) {
            assertArrayEquals(content, read(cfs, file));
        }
    }

    /** Rename and delete take the checksum file along; append is refused; copies to and from the local disk. */
    @Test
    public void renameDeleteAppendAndLocalCopies() throws Exception {
        ChecksumFileSystem cfs = new ChecksumFileSystem(local);
        Path dir = dir();
        Path a = new Path(dir, "a.txt");
        Path b = new Path(dir, "b.txt");
        write(cfs, a, content);
        try {
            // Creating over an existing file without overwrite throws an IOException.
            cfs.create(a, false);
            fail("existing file without overwrite");
        } catch (IOException expected) {
            // expected
        }
        // For a relative path the checksum path is relative too; the default checksum uses the
        // .crc extension.
        assertEquals(new Path(".a.txt.crc"), cfs.getChecksumFile(new Path("a.txt")));
        assertTrue(cfs.rename(a, b));
        assertFalse(local.exists(cfs.getChecksumFile(a)));
        assertTrue(local.exists(cfs.getChecksumFile(b)));
        assertArrayEquals(content, read(cfs, b));

        Path target = new Path(dir, "target");
        assertTrue(cfs.mkdirs(target));
        // Renaming onto an existing directory moves the file into it under its own name.
        assertTrue(cfs.rename(b, target));
        Path moved = new Path(target, "b.txt");
        assertArrayEquals(content, read(cfs, moved));
        try {
            cfs.append(moved, 512);
            fail("append");
        } catch (IOException expected) {
            // expected
        }
        assertTrue(cfs.delete(moved, false));
        assertFalse(local.exists(cfs.getChecksumFile(moved)));
        // The second delete returns false because nothing is left to delete.
        assertFalse(cfs.delete(moved, false));

        File in = folder.newFolder("in");
        Files.write(new File(in, "x.txt").toPath(), content);
        Path copied = new Path(dir, "copied");
        // Copies a whole local folder into the checksummed layer, which writes a checksum file for
        // each copied file.
        assertTrue(cfs.copyFromLocalFile(new Path(in.getPath()), copied, false));
        assertArrayEquals(content, read(cfs, new Path(copied, "x.txt")));
        assertTrue(local.exists(cfs.getChecksumFile(new Path(copied, "x.txt"))));
        File back = new File(folder.getRoot(), "back");
        // The final true deletes the source after the copy; locally only x.txt arrives, without a
        // checksum file.
        assertTrue(cfs.copyToLocalFile(copied, new Path(back.getPath()), true));
        assertArrayEquals(new String[] {"x.txt"}, back.list());
        assertArrayEquals(content, Files.readAllBytes(new File(back, "x.txt").toPath()));
        assertFalse(local.exists(copied));
    }

    /** Permissions: the rwx order of the actions, and create with a permission sets it on the disk. */
    @Test
    public void permissions() throws Exception {
        // A type character followed by two rwx triples, one for the user and one for others; on
        // disk the second triple is applied to both group and others, as the last check shows.
        FileSystemPermission perm = FileSystemPermission.valueOf("drwxr-x");
        assertEquals(FileSystemAction.ALL, perm.getUserAction());
        assertEquals(FileSystemAction.READ_EXECUTE, perm.getOtherAction());
        assertEquals("drwxr-x", perm.toString());
        assertEquals("-rwxrwx", FileSystemPermission.getDefault().toString());

        Path file = new Path(dir(), "p.txt");
        FileStore store = Files.getFileStore(folder.getRoot().toPath());
        // Skips the disk check on file stores without POSIX attributes.
        Assume.assumeTrue(store.supportsFileAttributeView("posix"));
        ChecksumFileSystem cfs = new ChecksumFileSystem(local);
        cfs.create(file, FileSystemPermission.valueOf("-rw-r--"), EnumSet.of(CreateFlag.OVERWRITE), 4096).close();
        assertEquals(EnumSet.of(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE,
                PosixFilePermission.GROUP_READ, PosixFilePermission.OTHERS_READ),
                Files.getPosixFilePermissions(new File(file.toString()).toPath()));
    }
}
