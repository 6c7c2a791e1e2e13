/*
 * Tests resolving locations with and without wildcards across classpath directories, jars and the
 * file system. It also opens a stream on each resource kind and checks how ResourcePatternUtils
 * picks a resolver. Resources compare by location, which lets the test look for an expected one
 * among the results. Files come from a TemporaryFolder rule, fresh for each test.
 */
package com.inet.base.io.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.inet.base.io.Resource;
import com.inet.base.io.ResourcePatternResolver;
import com.inet.base.util.ResourcePatternUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PathMatchingResourcePatternResolverTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The resolver wraps a DefaultResourceLoader, which serves the locations without a pattern.
     */
    private final ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver(new DefaultResourceLoader());

    /**
     * Reads the whole resource as UTF-8; try-with-resources closes the stream even if reading
     * fails.
     */
    private static String read(Resource resource) throws IOException {
        try (InputStream in = resource.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void patternsFindEveryMatch() throws Exception {
        Set<String> texts = new HashSet<>();
        // Contents are compared as a set, so the order of results does not matter. Exactly two
        // text files must match, holding "alpha" and "beta".
        for (Resource found : resolver.getResources("classpath*:com/inet/base/io/support/*.txt")) {
            texts.add(read(found));
        }
        assertEquals(new HashSet<>(Arrays.asList("alpha\n", "beta\n")), texts);
        // in a jar
        Resource jsonObject = new UrlResource(JSONObject.class.getResource("JSONObject.class"));
        // ? stands for one character and * for any run, so the pattern matches JSONObject.class
        // among other classes; contains checks only membership.
        assertTrue(Arrays.asList(resolver.getResources("classpath*:org/json/JSON?bj*.class")).contains(jsonObject));
        // in the file system, by path and by URL
        tmp.newFile("a1.xml");
        tmp.newFile("a2.xml");
        tmp.newFolder("sub");
        tmp.newFile("sub/b.txt");
        // a?.xml matches a1.xml and a2.xml and nothing in sub. Below, ** crosses directories, so
        // sub/b.txt is found through a file URL.
        assertEquals(2, resolver.getResources(tmp.getRoot().getPath() + "/a?.xml").length);
        assertEquals(1, resolver.getResources(tmp.getRoot().toURI() + "**/b.txt").length);
        // without a pattern: the loader's resource when it exists
        assertEquals(new ClasspathResource("classpath:/com/inet/base/io/support/alpha.txt"),
                resolver.getResources("classpath:com/inet/base/io/support/alpha.txt")[0]);
        // A location without wildcards that does not exist gives an empty array, not a resource
        // whose exists() is false.
        assertEquals(0, resolver.getResources("classpath:com/inet/base/io/support/none.txt").length);
        assertEquals(0, resolver.getResources(tmp.getRoot().getPath() + "/none.xml").length);
        // More than one manifest shows that classpath*: searches several classpath roots.
        assertTrue(resolver.getResources("classpath*:META-INF/MANIFEST.MF").length > 1);
    }

    @Test
    public void eachResourceKindOpensItsStream() throws Exception {
        File file = tmp.newFile("x.txt");
        Files.write(file.toPath(), "file".getBytes(StandardCharsets.UTF_8));
        Resource classpath = resolver.getResource("classpath:/com/inet/base/io/support/alpha.txt");
        Resource path = resolver.getResource(file.getPath());
        Resource url = resolver.getResource(file.toURI().toString());
        // The location's form decides the kind: classpath: gives ClasspathResource, a plain path
        // FileSystemResource and a URL UrlResource.
        assertTrue(classpath instanceof ClasspathResource && path instanceof FileSystemResource && url instanceof UrlResource);
        assertEquals("alpha\n", read(classpath));
        assertEquals("file", read(path));
        assertEquals("file", read(url));
        try (InputStream in = new UrlResource(JSONObject.class.getResource("JSONObject.class")).getInputStream()) {
            // Every class file begins with the magic number 0xCAFEBABE, so this proves the URL
            // resource streams the raw bytes of the jar entry.
            assertEquals(0xCAFEBABE, ByteBuffer.wrap(in.readNBytes(4)).getInt());
        }
        // equal by location, as Configuration drops resources it already holds
        assertEquals(path, new FileSystemResource(tmp.getRoot().getPath() + "/sub/../x.txt"));
        assertEquals(url, new UrlResource(file.toURI()));
        // absent: exists is false and the stream fails with FileNotFoundException (MimeUtils falls back on it)
        File none = new File(tmp.getRoot(), "none");
        for (Resource missing : new Resource[] { new ClasspathResource("classpath:no/such.txt"),
                new FileSystemResource(none.getPath()), new UrlResource(none.toURI()) }) {
            assertFalse(missing.exists());
            try {
                missing.getInputStream().close();
                // fail with the description names the resource that opened without error.
                fail(missing.getDescription());
            } catch (FileNotFoundException expected) {
            }
        }
    }

    @Test
    public void resourcePatternUtilsPicksTheResolver() {
        DefaultResourceLoader loader = new DefaultResourceLoader();
        ResourcePatternResolver made = ResourcePatternUtils.getResourcePatternResolver(loader);
        assertTrue(made instanceof PathMatchingResourcePatternResolver);
        // A resolver passed in is returned as it is rather than wrapped again.
        assertSame(made, ResourcePatternUtils.getResourcePatternResolver(made));
        // Locations with the classpath*:, classpath: or file: prefix count as URLs; a bare
        // relative path does not.
        assertTrue(ResourcePatternUtils.isUrl("classpath*:a/*.xml"));
        assertTrue(ResourcePatternUtils.isUrl("classpath:a.xml"));
        assertTrue(ResourcePatternUtils.isUrl("file:/a.xml"));
        assertFalse(ResourcePatternUtils.isUrl("a/b.xml"));
    }
}
