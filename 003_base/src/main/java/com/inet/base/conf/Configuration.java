/*
 * Holds key/value properties read from XML configuration resources and returns them as strings,
 * numbers, enums, booleans, JSON, string arrays or classes. Loading is lazy: getProperties parses
 * the shared default resources (when loadDefaults is on) and then the instance's own resources
 * into one cached Properties object. Adding a resource, or adding a default to a registered
 * instance that loads defaults, clears that cache, and the next read parses everything again.
 * Values stored with set live only in the cache and are lost at that point. Static methods also
 * resolve log4j configuration locations, applying the XML one to log4j at once.
 */
package com.inet.base.conf;

import com.inet.base.exception.BaseException;
import com.inet.base.exception.BaseRuntimeException;
import com.inet.base.fs.Path;
import com.inet.base.io.Resource;
import com.inet.base.io.ResourceLoader;
import com.inet.base.io.ResourcePatternResolver;
import com.inet.base.io.support.ByteArrayResource;
import com.inet.base.io.support.DefaultResourceLoader;
import com.inet.base.io.support.FileSystemResource;
import com.inet.base.io.support.PathMatchingResourcePatternResolver;
import com.inet.base.io.support.UrlResource;
import com.inet.base.ref.WeakHashMap;
import com.inet.base.util.DomUtils;
import com.inet.base.util.IoUtils;
import com.inet.base.util.ResourceUtils;
import com.inet.base.util.StringUtils;
import com.inet.base.util.TypeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.LogManager;
import org.apache.log4j.xml.DOMConfigurator;
import org.jdom.output.Format;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/** 全局配置读取
 * 配置使用XML方式.
 * <p>
 * XML配置文件，例如：
 * 
 * <pre>
 * &lt;?xml version="1.0"?&gt;
 * &lt;configuration&gt;
 *   &lt;property&gt;
 *     &lt;name&gt;{key}&lt;/name&gt;
 *     &lt;value&gt;{value}&lt;/value&gt;
 *   &lt;/property&gt;
 *   &lt;property&gt;
 *     ...
 *   &lt;/property&gt;
 * &lt;/configuration&gt;
 * </pre>
 * <p>
 * 用户配置优先
 * <p>
 * 读取属性值时会解析其中的占位符, 原始值可通过{@link #getRaw(String)}获取.
 * 
 */
public class Configuration {

    private static final Logger LOG = LoggerFactory.getLogger(Configuration.class);

    /**
     * Merged cache of all loaded values. Null means not yet loaded or cleared by
     * reloadConfiguration, and getProperties then rebuilds it. Read and replaced under this
     * instance's lock.
     */
    private Properties properties;

    /**
     * When false, DEFAULT_RESOURCES are skipped while loading, and addDefaultResource does not
     * clear this instance's cache.
     */
    private boolean loadDefaults = true;

    /** The target classloader that is responsible for resource loading. */
    private ClassLoader classLoader;

    {
        // The instance initializer runs before every constructor body, so the constructors fall
        // back to this class's loader only when the thread has no context loader.
        classLoader = Thread.currentThread().getContextClassLoader();
    }

    /**
     * Shared by static and instance code to expand each location string into zero or more
     * resources.
     */
    private static final ResourcePatternResolver DEFAULT_RESOLVER = new PathMatchingResourcePatternResolver(new DefaultResourceLoader());

    /**
     * 资源文件
     */
    private List<Resource> resources;

    /**
     * Read before each instance's own resources. A copy-on-write list lets loadResources iterate a
     * snapshot while addDefaultResource appends.
     */
    private static final List<Resource> DEFAULT_RESOURCES = new CopyOnWriteArrayList<>();

    /**
     * Every constructed instance is put here as a key with a null value so addDefaultResource can
     * reach it. Written and iterated only under the class lock.
     */
    private static final WeakHashMap<Configuration, Object> CONFS_REGISTRY = new WeakHashMap<>();

    static {
        // 内部默认配置文件加载
        addDefaultResource(new String[] { "classpath:inet-core-fs-default-conf.xml", "classpath:inet-core-io-default-conf.xml", "classpath:inet-core-tx-default-conf.xml" });
    }

    /**
     * Name of the field that holds the user's role in the default object of a message DOM, as
     * {@code WebMessageDOM} names the property.
     */
    public static final String USER_ROLE = "userRole";

    /**
     * Name of the field that holds the user's id in the default object of a message DOM.
     */
    public static final String USER_ID = "userId";

    /** The log4j XML configuration; null until set. */
    private static volatile URL log4jConfig;

    /** The properties of log levels per user role ({@code role=LEVEL}); null until set. */
    private static volatile URL log4jUserConfig;

    /**
     * Stores the location of the log4j XML configuration and applies it to log4j's repository at
     * once.
     *
     * @param location a URL, a file path, or a class path name (a {@code classpath:} prefix and a
     *            leading slash are ignored)
     * @param loader the loader for class path names; null for this class's loader
     * @throws FileNotFoundException if the location does not resolve
     */
    public static synchronized void setLog4jConfig(String location, ClassLoader loader) throws FileNotFoundException {
        // Resolved first, so a bad location throws before the stored URL or log4j's state is
        // touched.
        URL url = resolveLocation(location, loader);
        log4jConfig = url;
        // Applies the XML to log4j's global repository right away, not at a later call.
        new DOMConfigurator().doConfigure(url, LogManager.getLoggerRepository());
    }

    /**
     * Stores the location of the properties that set a log level per user role.
     *
     * @param location resolved as for {@link #setLog4jConfig(String, ClassLoader)}
     * @param loader the loader for class path names; null for this class's loader
     * @throws FileNotFoundException if the location does not resolve
     */
    public static synchronized void setLog4jUserConfig(String location, ClassLoader loader) throws FileNotFoundException {
        // Only the URL is kept; each getLog4jUserConfig call opens a new stream on it.
        log4jUserConfig = resolveLocation(location, loader);
    }

    /**
     * @return the log4j XML configuration, or null when unset
     */
    public static URL getLog4jConfig() {
        return log4jConfig;
    }

    /**
     * @return a new stream on the properties of log levels per user role, which the caller closes;
     *         null when unset
     * @throws IOException if the stream cannot be opened
     */
    public static InputStream getLog4jUserConfig() throws IOException {
        // Copied into a local so the null check and the open see the same value even if another
        // thread sets it in between.
        URL url = log4jUserConfig;
        return (url == null ? null : url.openStream());
    }

    /**
     * Text that is a URL is taken as it is, but a {@code file:} URL must name an existing file.
     * Else an existing file, else a class path name.
     */
    private static URL resolveLocation(String location, ClassLoader loader) throws FileNotFoundException {
        // First tries the text as a URL. For example, "file:/conf/log.xml" parses and is rejected
        // when that file is missing.
        try {
            URL url = new URL(location);
            // Spring's ResourceUtils, not the one imported above. Only file-protocol URLs are
            // checked for existence; other schemes are returned unchecked.
            if (org.springframework.util.ResourceUtils.isFileURL(url) && !org.springframework.util.ResourceUtils.getFile(url).exists()) {
                throw new FileNotFoundException("[" + location + "] does not exist");
            }
            return url;
        } catch (MalformedURLException e) {
            // no URL: a file or a class path name
        }
        // Not a URL, e.g. "conf/log.xml": resolved against the working directory and accepted only
        // if it names a regular file, so a directory falls through.
        File file = new File(location);
        if (file.isFile()) {
            try {
                return file.toURI().toURL();
            } catch (MalformedURLException e) {
                throw new FileNotFoundException("[" + location + "] cannot be resolved to URL");
            }
        }
        // Last, a classpath: prefix and then one leading slash are stripped, because
        // ClassLoader.getResource takes names without a leading slash; "classpath:/log.xml"
        // becomes "log.xml".
        String path = location;
        if (path.startsWith(ResourceLoader.CLASSPATH_URL_PREFIX)) {
            path = path.substring(ResourceLoader.CLASSPATH_URL_PREFIX.length());
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        URL url = (loader != null ? loader : Configuration.class.getClassLoader()).getResource(path);
        if (url == null) {
            throw new FileNotFoundException("[" + location + "] is neither a URL, nor a file, nor on the class path");
        }
        return url;
    }

    /**
     * Delegates with loadDefaults true, so the shared default resources are read before any added
     * ones.
     */
    public Configuration() {
        this(true);
    }

    public Configuration(boolean loadDefaults) {
        // Only reached when the thread had no context loader at construction.
        if (this.classLoader == null) {
            this.classLoader = Configuration.class.getClassLoader();
        }
        this.resources = new ArrayList<>();
        this.loadDefaults = loadDefaults;
        // Registered under the class lock, the lock addDefaultResource holds while iterating the
        // registry.
        synchronized (Configuration.class) {
            CONFS_REGISTRY.put(this, null);
        }
    }

    @SuppressWarnings("unchecked")
    public Configuration(Configuration other) {
        if (this.classLoader == null) {
            this.classLoader = Configuration.class.getClassLoader();
        }
        this.resources = new ArrayList<>();
        this.loadDefaults = other.loadDefaults;
        // The resource list is copied so later additions stay separate. The list and properties are
        // cloned under the other instance's lock, the same lock its getProperties and
        // addResourceObject use.
        synchronized (other) {
            this.resources = (List<Resource>) ((ArrayList<Resource>) other.resources).clone();
            if (other.properties != null) {
                // A null cache stays null, so the copy parses its cloned resource list at first
                // access.
                this.properties = (Properties) other.properties.clone();
            }
        }
        // Registered like any other instance, so later default resources reach the copy too.
        synchronized (Configuration.class) {
            CONFS_REGISTRY.put(this, null);
        }
    }

    /**
     * Resolves the names and appends the unseen ones to the shared list. Then it clears the cache
     * of every registered instance that loads defaults, so they see the new defaults on their next
     * read. Names that resolve to nothing change nothing and clear no cache.
     */
    public synchronized static void addDefaultResource(String[] name) {
        Resource[] resources = resourceResolver(name);
        if (resources != null && resources.length > 0) {
            for (Resource resource : resources) {
                // A resource equal to one already listed is skipped, so adding the same location
                // twice keeps one entry.
                if (!DEFAULT_RESOURCES.contains(resource)) {
                    DEFAULT_RESOURCES.add(resource);
                }
            }
            for (Configuration conf : CONFS_REGISTRY.keySet()) {
                if (conf.loadDefaults) {
                    // Only the cache is cleared; parsing waits until that instance is next read.
                    conf.reloadConfiguration();
                }
            }
        }

    }

    /**
     * A location whose lookup throws IOException is skipped without a log, so it adds no resources
     * rather than failing. Null or empty input gives an empty array.
     */
    private static Resource[] resourceResolver(String[] localtions) {
        List<Resource> rs = new LinkedList<>();
        if (localtions != null && localtions.length > 0) {
            for (String location : localtions) {
                try {
                    Resource[] r = DEFAULT_RESOLVER.getResources(location);
                    for (int i = 0; i < r.length; i++) {
                        rs.add(r[i]);
                    }
                } catch (IOException e) {
                }
            }
        }
        return rs.toArray(new Resource[rs.size()]);
    }

    /**
     * Changes only the cache, so a later reload drops the value. A null key or value throws
     * NullPointerException, as Properties does.
     */
    public void set(String key, String value) {
        getProperties().setProperty(key, value);
    }

    public void setIfUnset(String key, String value) {
        // An empty stored value counts as unset too, because get returns null for it.
        String set = get(key);
        if (set == null) {
            set(key, value);
        }
    }

    public int getInt(String key, int defaultValue) {
        // A missing or empty value returns defaultValue. Other text goes to TypeUtils.toInt, which
        // also receives defaultValue for the case it cannot convert.
        String hexString = get(key);
        if (!StringUtils.hasLength(hexString)) {
            return defaultValue;
        }
        int number = TypeUtils.toInt(hexString, defaultValue);
        return number;

    }

    public void setInt(String key, int value) {
        set(key, Integer.toString(value));
    }

    public long getLong(String key, long defaultValue) {
        // Same flow as getInt, with TypeUtils.toLong.
        String hexString = get(key);
        if (!StringUtils.hasLength(hexString)) {
            return defaultValue;
        }
        return TypeUtils.toLong(hexString, defaultValue);
    }

    public void setLong(String key, long value) {
        set(key, Long.toString(value));
    }

    public float getFloat(String key, float defaultValue) {
        // Same flow as getInt, with TypeUtils.toFloat.
        String hexString = get(key);
        if (!StringUtils.hasLength(hexString)) {
            return defaultValue;
        }
        return TypeUtils.toFloat(hexString, defaultValue);
    }

    public void setFloat(String key, float value) {
        set(key, Float.toString(value));
    }

    /**
     * The resolved text must equal a constant name exactly; e.g. "READ" matches constant READ but
     * "read" does not. An empty value or an unknown name returns defaultValue.
     */
    public <T extends Enum<T>> T getEnum(String key, Class<T> enumClass, T defaultValue) {
        String hexString = get(key);
        T ee;
        try {
            if (!StringUtils.hasLength(hexString)) {
                return defaultValue;
            }
            ee = (T) Enum.valueOf(enumClass, hexString);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
        return ee;
    }

    /**
     * Stores name(), not toString(), which is the form getEnum's Enum.valueOf expects.
     */
    public void setEnum(String key, Enum<?> value) {
        set(key, value.name());
    }

    public void setEnumIfUnset(String key, Enum<?> value) {
        String set = get(key);
        if (set == null) {
            set(key, value.name());
        }
    }

    /**
     * A missing or empty value returns defaultValue; other text goes to TypeUtils.toBoolean with
     * the same fallback.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        String valueString = get(key);
        if (!StringUtils.hasLength(valueString)) {
            return defaultValue;
        }
        return TypeUtils.toBoolean(valueString, defaultValue);

    }

    public void setBoolean(String name, boolean value) {
        set(name, Boolean.toString(value));
    }

    public void setBooleanIfUnset(String name, boolean value) {
        String set = get(name);
        if (set == null) {
            set(name, Boolean.toString(value));
        }
    }

    /**
     * Parses on each call, so every caller gets a new object. Malformed JSON is logged with its
     * text and yields null, the same as a missing key.
     */
    public JSONObject getJsonObject(String key) {
        String valueString = get(key);
        if (!StringUtils.hasLength(valueString)) {
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(valueString);
        } catch (JSONException e) {
            LOG.warn("The property value {} is not JSON format.", valueString);
            return null;
        }
        return json;
    }

    /**
     * Like the one-argument form, but defaultValue replaces null for missing, empty or malformed
     * values.
     */
    public JSONObject getJsonObject(String key, JSONObject defaultValue) {
        String valueString = get(key);
        if (!StringUtils.hasLength(valueString)) {
            return defaultValue;
        }
        JSONObject json;
        try {
            json = new JSONObject(valueString);
        } catch (JSONException e) {
            LOG.warn("The property value {} is not JSON format.", valueString);
            return defaultValue;
        }
        return json;
    }

    public void setJsonObject(String key, JSONObject value) {
        set(key, value.toString());
    }

    /**
     * Same flow as getJsonObject, for a JSON array.
     */
    public JSONArray getJsonArray(String key) {
        String valueString = get(key);
        if (!StringUtils.hasLength(valueString)) {
            return null;
        }
        JSONArray json;
        try {
            json = new JSONArray(valueString);
        } catch (JSONException e) {
            LOG.warn("The property value {} is not JSON format.", valueString);
            return null;
        }
        return json;
    }

    /**
     * Same flow as getJsonObject with a default, for a JSON array.
     */
    public JSONArray getJsonArray(String key, JSONArray defaultValue) {
        String valueString = get(key);
        if (!StringUtils.hasLength(valueString)) {
            return defaultValue;
        }
        JSONArray json;
        try {
            json = new JSONArray(valueString);
        } catch (JSONException e) {
            LOG.warn("The property value {} is not JSON format.", valueString);
            return defaultValue;
        }
        return json;
    }

    public void setJsonArray(String key, JSONArray value) {
        set(key, value.toString());
    }

    /**
     * Only a missing key or an empty value (get maps both to null) returns the fallback. Splitting
     * is left to StringUtils.getStrings.
     */
    public String[] getStrings(String name, String... defalult) {
        String valueString = get(name);
        if (valueString == null) {
            return defalult;
        }
        return StringUtils.getStrings(valueString);
    }

    public String[] getStrings(String name) {
        String valueString = get(name);
        if (valueString == null) {
            return null;
        }
        return StringUtils.getStrings(valueString);
    }

    /**
     * The text StringUtils.arrayToString makes is what getStrings later hands to
     * StringUtils.getStrings.
     */
    public void setStrings(String name, String... values) {
        set(name, StringUtils.arrayToString(values));
    }

    private Class<?> getClassByName(String name) throws ClassNotFoundException {
        // Initializes the class and uses the loader chosen at construction, not the caller's.
        return Class.forName(name, true, classLoader);
    }

    /**
     * A missing or empty value returns defaultValue, but a name that cannot be loaded throws
     * BaseRuntimeException rather than falling back.
     */
    public Class<?> getClass(String name, Class<?> defaultValue) {
        String valueString = get(name);
        if (!StringUtils.hasLength(valueString)) {
            return defaultValue;
        }
        Class<?> clazz;
        try {
            clazz = getClassByName(valueString);
        } catch (ClassNotFoundException e) {
            throw new BaseRuntimeException(e);
        }
        return clazz;
    }

    /**
     * Also fails when the loaded class is not a subtype of xface; e.g. java.lang.String with xface
     * Runnable throws. A null result, with no value and a null default, is returned as null.
     */
    public <U> Class<? extends U> getClass(String name, Class<? extends U> defaultValue, Class<U> xface) {
        try {
            Class<?> theClass = getClass(name, defaultValue);
            if (theClass != null && !xface.isAssignableFrom(theClass))
                throw new BaseRuntimeException(theClass.getName() + " not " + xface.getName());
            else if (theClass != null)
                return theClass.asSubclass(xface);
            else
                return null;
        } catch (Exception e) {
            throw new BaseRuntimeException(e);
        }
    }

    public void setClass(String name, Class<?> theClass) {
        set(name, theClass.getName());
    }

    /**
     * The subtype check runs before storing, so a later getClass with the same xface accepts the
     * stored name.
     */
    public void setClass(String name, Class<?> theClass, Class<?> xface) {
        if (!xface.isAssignableFrom(theClass))
            throw new BaseRuntimeException(theClass.getName() + " not " + xface.getName());
        set(name, theClass.getName());
    }

    public String get(String name, String defaultValue) {
        // The default given to getProperty covers a missing key. An empty stored value also
        // returns defaultValue, without resolution.
        String ret = getProperties().getProperty(name, defaultValue);
        if (StringUtils.hasLength(ret)) {
            // Placeholders are resolved on every call, never cached, so the raw value stays in the
            // properties.
            return IoUtils.resolvePlaceHolders(ret);
        }
        return defaultValue;
    }

    public String get(String name) {
        // Returns null both for a missing key and for an empty stored value.
        String ret = getProperties().getProperty(name);
        if (StringUtils.hasLength(ret)) {
            return IoUtils.resolvePlaceHolders(ret);
        }
        return null;
    }

    /**
     * 获取原始数据，不在变量解析
     */
    public String getRaw(String name) {
        // Unlike get, an empty stored value comes back as an empty string, not null.
        return getProperties().getProperty(name);
    }

    public void addResource(String... configFiles) {
        // Each name is expanded by the shared resolver; names that resolve to nothing are dropped
        // without error.
        addResourceObject(resourceResolver(configFiles));
    }

    public void addResource(URL file) {
        addResourceObject(new UrlResource(file));
    }

    /**
     * Prefers the path's URI as a URL. When that is malformed, it falls back to a file-system
     * resource built from the path's text.
     */
    public void addResource(Path file) {
        try {
            addResourceObject(new UrlResource(file.toUri()));
        } catch (MalformedURLException e) {
            addResourceObject(new FileSystemResource(file.toString()));
        }
    }

    /**
     * The stream is read and closed at once, so the content can be parsed again at every reload.
     */
    public void addResource(InputStream file) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try {
            IoUtils.copyBytes(file, content, IoUtils.BUFFER_SIZE, true);
        } catch (IOException e) {
            // A read failure adds nothing and clears no cache.
            throw new IllegalStateException("Could not read the resource stream.", e);
        }
        addResourceObject(new ByteArrayResource(content.toByteArray(), "resource loaded through InputStream."));
    }

    /**
     * Only drops the cache; resources are parsed at the next read, and values added with set are
     * lost.
     */
    public synchronized void reloadConfiguration() {
        properties = null;
    }

    /**
     * Equal resources are skipped. The cache is cleared whenever at least one resource is given,
     * even if all were duplicates.
     */
    private synchronized void addResourceObject(Resource... resource) {
        if (resource != null && resource.length > 0) {
            for (Resource r : resource) {
                if (!resources.contains(r)) {
                    resources.add(r);
                }
            }
            reloadConfiguration();
        }
    }

    public URL getResource(String name) {
        // Jar entry URLs are cut down to the URL of the jar file itself.
        return getResource(name, true);
    }

    /**
     * With reduceJar false a jar entry URL is kept, so that the entry itself can be opened.
     */
    private URL getResource(String name, boolean reduceJar) {
        // Tries the name as a URL or file location first. If it is not found or malformed, it is
        // looked up on the class path through this instance's loader, which may give null.
        try {
            URL url = ResourceUtils.getURL(name);
            if (reduceJar && ResourceUtils.isJarURL(url)) {
                url = ResourceUtils.extractJarFileURL(url);
            }
            return url;
        } catch (FileNotFoundException ex) {
            // file resource not found, trying class path
            return classLoader.getResource(name);
        } catch (MalformedURLException e) {
            return classLoader.getResource(name);
        }

    }

    /**
     * Returns null when nothing is found or the stream cannot be opened; otherwise the caller owns
     * and closes the stream.
     */
    public InputStream getResourceAsStream(String name) {
        InputStream is = null;
        try {
            final URL resource = getResource(name, false);
            if (resource == null) {
                if (LOG.isInfoEnabled()) {
                    LOG.info("Resource as name {} was not found.", name);
                }
                return null;
            }
            LOG.info("Found the resource as name {} as {}.", name, resource);
            is = resource.openStream();
        } catch (final IOException e) {
            LOG.warn("Could not load the resource as name {}.", name, e);
        }
        return is;
    }

    /**
     * No charset is passed to InputStreamReader, so the platform default is used. Failures give
     * null, as in getResourceAsStream.
     */
    public Reader getResourceAsReader(String name) {
        try {
            final URL resource = getResource(name, false);
            if (resource == null) {
                if (LOG.isInfoEnabled()) {
                    LOG.info("Resource as name {} was not found.", name);
                }
                return null;
            }
            LOG.info("Found the resource as name {} as {}.", name, resource);
            return new InputStreamReader(resource.openStream());
        } catch (final IOException e) {
            LOG.warn("Could not load the resource as name {}.", name, e);
            return null;
        }
    }

    /**
     * Builds the cache under the instance lock, so concurrent first readers wait and the resources
     * are parsed once.
     */
    private synchronized Properties getProperties() {
        if (properties == null) {
            properties = new Properties();
            loadResources(properties, resources);
        }
        return properties;
    }

    /**
     * Counting forces a load, including defaults when enabled.
     */
    public int size() {
        return getProperties().size();
    }

    public void clear() {
        // Empties only the cache; the next reload restores every value from the resources.
        getProperties().clear();
    }

    /**
     * Defaults go first, then own resources, each in list order, so for equal names the last
     * resource read wins. A name in a default file and in an added file takes the added file's
     * value.
     */
    private void loadResources(Properties properties, List<Resource> resources) {
        if (loadDefaults) {
            for (Resource config : DEFAULT_RESOURCES) {
                loadResource(properties, config);
            }
        }
        for (Resource config : resources) {
            loadResource(properties, config);
        }

    }

    /**
     * Builds a new parser for every resource, so one resource's parser settings never leak into
     * another's parse.
     */
    private void loadResource(Properties properties, Resource config) {
        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // Comments are dropped from the tree. XInclude is requested, and a parser that cannot
            // do it only logs a warning.
            docBuilderFactory.setIgnoringComments(true);
            docBuilderFactory.setNamespaceAware(true);
            try {
                docBuilderFactory.setXIncludeAware(true);
            } catch (UnsupportedOperationException e) {
                LOG.warn("Failed to set setXIncludeAware(true) for parser.", e);
            }
            DocumentBuilder builder = docBuilderFactory.newDocumentBuilder();
            Document doc = null;
            Element root = null;
            InputStream in = null;
            try {
                in = config.getInputStream();
                doc = builder.parse(in);
            } catch (IOException e) {
                // 如果读取失败直接抛出不忽略失败.
                throw new IllegalStateException("Could not parser the resoure {" + config + "}.");
            } finally {
                // Closes the stream whether the parse succeeded or not.
                IoUtils.close(in);
            }
            root = doc.getDocumentElement();
            // Only the root tag name is checked; e.g. a root named properties fails the whole
            // load.
            if (!"configuration".equals(root.getTagName())) {
                throw new BaseRuntimeException("Bad configuration file: top-level element must be <configuration>");
            }
            NodeList props = root.getChildNodes();
            // Only direct property children count; text, comments and other elements between them
            // are skipped.
            for (int i = 0; i < props.getLength(); i++) {
                Node propNode = props.item(i);
                if (!(propNode instanceof Element)) {
                    continue;
                }
                Element prop = (Element) propNode;
                if (!"property".equals(prop.getTagName())) {
                    continue;
                }
                String name = null;
                String value = null;
                NodeList fields = prop.getChildNodes();
                // Within one property, a later name or value element replaces an earlier one. Each
                // uses only its first child, read as Text and trimmed.
                for (int j = 0; j < fields.getLength(); j++) {
                    Node fieldNode = fields.item(j);
                    if (!(fieldNode instanceof Element)) {
                        continue;
                    }
                    Element field = (Element) fieldNode;
                    if ("name".equals(field.getTagName()) && field.hasChildNodes()) {
                        name = ((Text) field.getFirstChild()).getData().trim();
                    } else if ("value".equals(field.getTagName()) && field.hasChildNodes()) {
                        value = ((Text) field.getFirstChild()).getData().trim();
                    }
                }
                // Requires a non-empty name and a value accepted by StringUtils.isset. A property
                // missing either is skipped without error.
                if (StringUtils.hasLength(name) && StringUtils.isset(value)) {
                    properties.setProperty(name, value);
                }
            }
        } catch (DOMException e) {
            // Parser and DOM errors become BaseRuntimeException; read errors already became
            // IllegalStateException above.
            throw new BaseRuntimeException(e);
        } catch (ParserConfigurationException e) {
            throw new BaseRuntimeException(e);
        } catch (SAXException e) {
            throw new BaseRuntimeException(e);
        }

    }

    /**
     * 导出配置为XML文件
     */
    public void writeXml(OutputStream out) throws IOException {
        // Forces a load, so the output holds defaults, resources and set values together.
        Properties sorted = getProperties();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Element conf = doc.createElement("configuration");
            doc.appendChild(conf);
            @SuppressWarnings({ "unchecked", "rawtypes" })
            Enumeration<Object> e = (Enumeration) sorted.keys();
            while (e.hasMoreElements()) {
                String name = (String) e.nextElement();
                Object object = sorted.get(name);
                String value = null;
                if (object instanceof String) {
                    value = (String) object;
                } else {
                    continue;
                }
                // Writes the same property/name/value layout that loadResource reads.
                Element propNode = doc.createElement("property");
                conf.appendChild(propNode);
                Element nameNode = doc.createElement("name");
                nameNode.appendChild(doc.createTextNode(name));
                propNode.appendChild(nameNode);
                Element valueNode = doc.createElement("value");
                valueNode.appendChild(doc.createTextNode(value));
                propNode.appendChild(valueNode);
            }
            // Converted to a JDOM document and written pretty-printed as UTF-8.
            DomUtils.export(DomUtils.toJdom(conf).getDocument(), out, "UTF-8", Format.getPrettyFormat());
        } catch (ParserConfigurationException e) {
            throw new BaseRuntimeException(e);
        } catch (BaseException e) {
            throw new BaseRuntimeException(e);
        }
    }

    @Override
    public int hashCode() {
        // Only the resource list counts, as in equals, so loading the properties does not change it.
        if (properties == null) {
            return resources.hashCode();
        }
        return resources.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || !(o instanceof Configuration)) {
            return false;
        }
        Configuration other = (Configuration) o;
        // Equal when the resource lists match in order and content; cached or set values and
        // loadDefaults are ignored.
        return resources.equals(other.resources);
    }

}
