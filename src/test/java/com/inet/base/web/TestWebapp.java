package com.inet.base.web;

import com.inet.base.hibernate.Person;
import com.inet.base.util.HibernateUtils;
import com.inet.base.web.filter.OncePerRequestFilter;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.servlet.FilterChain;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.session.StandardManager;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.hibernate.Session;
import org.springframework.web.util.WebUtils;

/**
 * The test web app (src/test/webapp, copied once with the two TLDs into a temporary folder) in an embedded Tomcat 9
 * on 127.0.0.1 and an ephemeral port. Shared by the web and Hibernate tests; a test adds its own listeners and
 * filters through the setup callback.
 */
public final class TestWebapp implements AutoCloseable {

    private static File root;

    private final Tomcat tomcat = new Tomcat();

    private final Context context;

    private String cookie;

    private TestWebapp(Consumer<Context> setup) throws Exception {
        tomcat.setBaseDir(Files.createTempDirectory("tc").toString());
        tomcat.setPort(0);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        context = tomcat.addWebapp("", root().getPath());
        ((StandardJarScanner) context.getJarScanner()).setScanClassPath(false);
        StandardManager manager = new StandardManager();
        manager.setPathname(null); // sessions expire at stop, so sessionDestroyed fires
        context.setManager(manager);
        setup.accept(context);
        tomcat.start();
    }

    /** Starts the web app; setup may add listeners, filters and parameters. */
    public static TestWebapp start(Consumer<Context> setup) throws Exception {
        return new TestWebapp(setup);
    }

    /** The exploded web app folder, with the TLDs of the jar copied into WEB-INF. */
    public static synchronized File root() throws IOException {
        if (root == null) {
            Path target = Files.createTempDirectory("webapp");
            Path source = new File("src/test/webapp").toPath();
            try (Stream<Path> files = Files.walk(source)) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    Path to = target.resolve(source.relativize(p).toString());
                    if (Files.isDirectory(p)) {
                        Files.createDirectories(to);
                    } else {
                        Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            for (String tld : new String[] { "inet-base.tld", "inet-base-inet.tld" }) {
                try (InputStream in = TestWebapp.class.getResourceAsStream("/META-INF/" + tld)) {
                    Files.copy(in, target.resolve("WEB-INF/" + tld));
                }
            }
            root = target.toFile().getCanonicalFile();
        }
        return root;
    }

    /** Adds a filter for /probe/* (requests only). */
    public static void addFilter(Context ctx, String name, Class<?> filterClass) {
        FilterDef def = new FilterDef();
        def.setFilterName(name);
        def.setFilterClass(filterClass.getName());
        ctx.addFilterDef(def);
        FilterMap map = new FilterMap();
        map.setFilterName(name);
        map.addURLPattern("/probe/*");
        ctx.addFilterMap(map);
    }

    /** GET on the web app, keeping the session cookie; returns the body. */
    public String get(String path) throws IOException {
        URL url = new URL("http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + path);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        if (cookie != null) {
            con.setRequestProperty("Cookie", cookie);
        }
        String set = con.getHeaderField("Set-Cookie");
        if (set != null) {
            cookie = set.split(";")[0];
        }
        InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; in != null && (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return con.getResponseCode() + " " + out.toString(StandardCharsets.UTF_8.name());
    }

    /** Splits a page of "key=html" lines into a map. */
    public static Map<String, String> lines(String body) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String part : body.split("\n(?=[a-zA-Z]+(\\.[a-zA-Z]+)?=)")) {
            int eq = part.indexOf('=');
            if (eq > 0 && !part.startsWith("200")) {
                map.put(part.substring(0, eq), part.substring(eq + 1).trim());
            }
        }
        return map;
    }

    public Context context() {
        return context;
    }

    @Override
    public void close() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    /** A bean class whose cached BeanInfo shows whether the Introspector cache was flushed. */
    public static class Bean {
        public int getX() {
            return 0;
        }
    }

    /** Set by a test before stopping; compared by ProbeListener after IntrospectorCleanupListener ran. */
    public static volatile BeanInfo cachedBeanInfo;

    /** Whether the Introspector cache was flushed before ProbeListener was destroyed. */
    public static volatile Boolean flushedAtDestroy;

    /** Declared first in web.xml, so destroyed last. */
    public static class ProbeListener implements ServletContextListener {
        @Override
        public void contextInitialized(ServletContextEvent event) {
            flushedAtDestroy = null;
        }

        @Override
        public void contextDestroyed(ServletContextEvent event) {
            try {
                flushedAtDestroy = cachedBeanInfo != null && cachedBeanInfo != Introspector.getBeanInfo(Bean.class);
            } catch (IntrospectionException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A concrete once-per-request filter that counts its runs in a request attribute. */
    public static class CountingFilter extends OncePerRequestFilter {
        @Override
        protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
                throws ServletException, IOException {
            Integer runs = (Integer) request.getAttribute("runs");
            request.setAttribute("runs", runs == null ? 1 : runs + 1);
            chain.doFilter(request, response);
        }

        @Override
        protected void initInternal() throws ServletException {
        }
    }

    /** The Hibernate session the last request of the conversation tests ran in. */
    public static volatile Session lastSession;

    /** /probe/{session, forward, count, save, read, rename, stale, fail}. */
    public static class ProbeServlet extends HttpServlet {
        private static final long serialVersionUID = 1L;

        @Override
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
            String op = req.getPathInfo();
            String out;
            if ("/forward".equals(op)) {
                req.getRequestDispatcher("/probe/count").forward(req, resp);
                return;
            } else if ("/count".equals(op)) {
                out = String.valueOf(req.getAttribute("runs"));
            } else if ("/session".equals(op)) {
                out = String.valueOf(req.getSession().getAttribute(WebUtils.SESSION_MUTEX_ATTRIBUTE) != null);
            } else {
                Session s = HibernateUtils.getSessionFactory().getCurrentSession();
                lastSession = s;
                if ("/save".equals(op) || "/fail".equals(op)) {
                    Person p = new Person();
                    p.setName(req.getParameter("name"));
                    s.save(p);
                    if ("/fail".equals(op)) {
                        throw new ServletException("fail after save");
                    }
                    out = String.valueOf(p.getId());
                } else if ("/rename".equals(op) || "/stale".equals(op)) {
                    Person p = (Person) s.get(Person.class, Long.valueOf(req.getParameter("id")));
                    p.setName(req.getParameter("name"));
                    if ("/stale".equals(op)) {
                        // another session renames the person first, so this session's version is stale
                        Session other = s.getSessionFactory().openSession();
                        other.beginTransaction();
                        ((Person) other.get(Person.class, p.getId())).setName(p.getName());
                        other.getTransaction().commit();
                        other.close();
                    }
                    out = p.getName();
                } else {
                    StringBuilder names = new StringBuilder();
                    for (Object p : s.createQuery("from Person order by id").list()) {
                        names.append(((Person) p).getName()).append(' ');
                    }
                    out = names.toString().trim();
                }
            }
            resp.setContentType("text/plain");
            resp.getWriter().write(out);
        }
    }
}
