/*
 * Exercises Configuration through JUnit: loading from each kind of resource, typed getters with
 * placeholder expansion, writing XML and reading it back, failures on bad resources, default
 * resources added at run time, resource lookup by name, and the log4j locations. The helpers xml,
 * stream and file build a configuration document with a single property and hand it over as text,
 * as a stream or as a temporary file. Several tests change state shared by the whole JVM (a system
 * property, the default resources, the log4j locations) and never undo it, so the outcome of later
 * tests can depend on the order they run in.
 */
package com.inet.base.conf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.inet.base.exception.BaseRuntimeException;
import com.inet.base.fs.Path;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigurationTest {

    /**
     * The shared test configuration; it holds test.* entries but not inet.io.buffer.size, which
     * resourcesOfEachKindAndLaterWins confirms.
     */
    private static final String TEST_CONF = "classpath:com/inet/base/conf/test-conf.xml";

    /**
     * Gives each test a fresh folder that is removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The name and value are concatenated without escaping, so callers pass only text that needs
     * none.
     */
    private static String xml(String name, String value) {
        return "<configuration><property><name>" + name + "</name><value>" + value + "</value></property></configuration>";
    }

    private static InputStream stream(String name, String value) {
        return new ByteArrayInputStream(xml(name, value).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Each test must pass a distinct file name, because TemporaryFolder.newFile fails when the
     * file already exists.
     */
    private File file(String fileName, String name, String value) throws IOException {
        File file = tmp.newFile(fileName);
        Files.write(file.toPath(), xml(name, value).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void typedValuesPlaceholdersAndWriteXml() throws Exception {
        // Set before the first get so that ${conf.test.home} expands; it is never cleared and
        // stays for later tests.
        System.setProperty("conf.test.home", "/opt/inet");
        Configuration conf = new Configuration();
        // The second location does not exist, yet the getters below still succeed, so a missing
        // plain name is passed over, unlike the missing file URL in badResourcesAndClassesFail.
        conf.addResource(TEST_CONF, "no/such/conf.xml");
        // 4096 comes from the default resources that new Configuration() loads, not from
        // TEST_CONF.
        assertEquals(4096, conf.getInt("inet.io.buffer.size", 0));
        assertEquals("/opt/inet/logs", conf.get("test.dir"));
        // get expands the placeholder and getRaw returns the stored text; at 582 a placeholder
        // with no matching property comes back unchanged.
        assertEquals("${conf.test.home}/logs", conf.getRaw("test.dir"));
        assertEquals("${conf.test.none}", conf.get("test.unresolved"));
        assertEquals(42, conf.getInt("test.int", 0));
        assertTrue(conf.getBoolean("test.flag", false));
        assertEquals(TimeUnit.SECONDS, conf.getEnum("test.unit", TimeUnit.class, TimeUnit.DAYS));
        assertEquals(3, conf.getJsonObject("test.json").getInt("maxActive"));
        // Text that is no JSON object, here 42, gives null rather than an exception.
        assertNull(conf.getJsonObject("test.int"));
        assertArrayEquals(new String[] { "a", "b", "c" }, conf.getStrings("test.list"));
        // The third argument is the type the class must have; ArrayList passes the check because
        // it implements List.
        assertEquals(ArrayList.class, conf.getClass("test.class", null, List.class));
        // the harmless mistakes: an empty name, a nameless or empty property
        assertNull(conf.get(""));
        assertNull(conf.getRaw("test.empty"));

        conf.setInt("test.int", 43);
        conf.setStrings("test.list", "x", "y");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        conf.writeXml(out);
        // The copy is built with false so that no default resources mix into the values read back.
        Configuration copy = new Configuration(false);
        copy.addResource(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(43, copy.getInt("test.int", 0));
        assertArrayEquals(new String[] { "x", "y" }, copy.getStrings("test.list"));
        // writeXml stores the raw placeholder text, not its expansion.
        assertEquals("${conf.test.home}/logs", copy.getRaw("test.dir"));
        // set values live until the next reload
        conf.reloadConfiguration();
        // Reloading drops the values that setInt set, so the resource's 42 returns.
        assertEquals(42, conf.getInt("test.int", 0));
    }

    /**
     * For a key defined more than once, the resource added last wins, whether it was given as a
     * location, URL, Path or stream.
     */
    @Test
    public void resourcesOfEachKindAndLaterWins() throws Exception {
        Configuration conf = new Configuration(false);
        conf.addResource(TEST_CONF, file("file.xml", "k.shared", "file").getPath());
        assertEquals("file", conf.get("k.shared"));
        conf.addResource(file("url.xml", "k.shared", "url").toURI().toURL());
        assertEquals("url", conf.get("k.shared"));
        conf.addResource(new Path(file("path.xml", "k.shared", "path").getPath()));
        assertEquals("path", conf.get("k.shared"));
        // a stream is parsed again when the next resource is added
        conf.addResource(stream("k.shared", "stream1"));
        assertEquals("stream1", conf.get("k.shared"));
        conf.addResource(stream("k.other", "stream2"));
        // The second stream does not define k.shared, so the value from the first stream remains.
        assertEquals("stream1", conf.get("k.shared"));
        assertEquals("stream2", conf.get("k.other"));
        // a resource already added keeps its place
        conf.addResource(TEST_CONF);
        assertEquals("stream1", conf.get("k.shared"));
        // Null because the instance was built with false, which excludes the default resources
        // that supply this key.
        assertNull(conf.get("inet.io.buffer.size"));
    }

    /**
     * Errors surface on the first get, not in addResource: a missing URL throws
     * IllegalStateException and a root other than configuration throws BaseRuntimeException.
     */
    @Test
    public void badResourcesAndClassesFail() throws Exception {
        Configuration missing = new Configuration(false);
        missing.addResource(new File(tmp.getRoot(), "none.xml").toURI().toURL());
        try {
            missing.get("x");
            fail();
        } catch (IllegalStateException expected) {
        }
        Configuration wrongRoot = new Configuration(false);
        wrongRoot.addResource(new ByteArrayInputStream("<settings/>".getBytes(StandardCharsets.UTF_8)));
        try {
            wrongRoot.get("x");
            fail();
        } catch (BaseRuntimeException expected) {
        }
        Configuration conf = new Configuration(false);
        conf.set("c", "no.such.Clazz");
        try {
            // A class name that cannot be loaded throws BaseRuntimeException, not
            // ClassNotFoundException.
            conf.getClass("c", null);
            fail();
        } catch (BaseRuntimeException expected) {
        }
    }

    @Test
    public void addedDefaultResourceReachesLiveInstances() {
        Configuration live = new Configuration();
        Configuration twin = new Configuration();
        Configuration own = new Configuration(false);
        assertNull(live.get("test.extra.default"));
        assertNull(twin.get("test.extra.default"));
        // The static call reaches instances created before it, at their next get, but not an
        // instance built with false; it is never undone, so later Configuration() instances also
        // load the extra file.
        Configuration.addDefaultResource(new String[] { "classpath:com/inet/base/conf/extra-default-conf.xml" });
        assertEquals("added", live.get("test.extra.default"));
        assertEquals("added", twin.get("test.extra.default"));
        assertNull(own.get("test.extra.default"));
    }

    @Test
    public void resourcesByNameOpenTheEntryNotTheJar() throws Exception {
        Configuration conf = new Configuration(false);
        String name = "classpath:org/json/JSONObject.class";
        // For a class path name inside a jar, getResource returns the file URL of the jar, while
        // the stream and reader methods open the entry itself (0xCAFEBABE is the class-file magic
        // number).
        URL jar = conf.getResource(name);
        assertEquals("file", jar.getProtocol());
        assertTrue(jar.getPath().endsWith(".jar"));
        try (InputStream in = conf.getResourceAsStream(name)) {
            assertEquals(0xCAFEBABE, ByteBuffer.wrap(in.readNBytes(4)).getInt());
        }
        try (Reader in = conf.getResourceAsReader("classpath:META-INF/maven/org.json/json/pom.properties")) {
            assertEquals('#', in.read());
        }
        // a plain name that is no file is looked up on the class loader
        try (Reader in = conf.getResourceAsReader("com/inet/base/conf/test-conf.xml")) {
            assertEquals('<', in.read());
        }
        // A name found neither as a file nor on the class path gives null, not an exception.
        assertNull(conf.getResourceAsStream("no/such/resource.txt"));
    }

    @Test
    public void log4jLocationsResolveOrFail() throws Exception {
        File roles = new File(getClass().getResource("roles.properties").toURI());
        Configuration.setLog4jUserConfig("file://" + roles.getAbsolutePath(), null);
        try (InputStream in = Configuration.getLog4jUserConfig()) {
            assertEquals("admin=DEBUG", new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
        }
        Configuration.setLog4jUserConfig("classpath:/com/inet/base/conf/roles.properties", null);
        try (InputStream in = Configuration.getLog4jUserConfig()) {
            assertEquals('a', in.read());
        }
        // setLog4jConfig throws FileNotFoundException both for a file URL and for a plain path
        // that does not exist.
        for (String location : new String[] { "file:///no/such/log4j.xml", "no/such/log4j.xml" }) {
            try {
                Configuration.setLog4jConfig(location, null);
                fail(location);
            } catch (FileNotFoundException expected) {
            }
        }
    }
}
