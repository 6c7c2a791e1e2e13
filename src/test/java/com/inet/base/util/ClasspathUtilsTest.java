package com.inet.base.util;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Folders registered on the system class path load through the system class loader. Run in a child JVM whose
 * system class loader is the URLClassLoader stand-in of stubs/java.
 */
public class ClasspathUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void registeredFoldersLoad() throws Exception {
        File one = classFolder("One");
        File two = classFolder("Two");
        File loader = tmp.newFolder("loader");
        ChildJvm.compile(loader, new File(ChildJvm.STUBS, "java/stubs/SystemUrlClassLoader.java"));
        String out = ChildJvm.run(Collections.<String, String>emptyMap(), loader.getPath(),
                Arrays.asList("-Djava.system.class.loader=stubs.SystemUrlClassLoader",
                        "--add-opens", "java.base/java.net=ALL-UNNAMED"),
                ClasspathMain.class, one.getPath(), two.getPath(), "reg.One", "reg.Two");
        assertTrue(out, out.contains("loaded One") && out.contains("loaded Two"));

        // the JDK's own system class loader is no URLClassLoader: the cast fails and is not caught
        try {
            ClasspathUtils.register(one);
            fail();
        } catch (ClassCastException expected) {
        }
    }

    private File classFolder(String name) throws Exception {
        File src = tmp.newFile(name + ".java");
        Files.write(src.toPath(), ("package reg; public class " + name
                + " { public String toString() { return \"loaded " + name + "\"; } }").getBytes("UTF-8"));
        File dir = tmp.newFolder(name);
        ChildJvm.compile(dir, src);
        return dir;
    }
}
