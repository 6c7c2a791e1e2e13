/*
 * Runs an in-memory MongoServer on a free loopback port for the whole class and drives
 * MongoDbDataSource against it. Each test builds a data source, either from a Configuration made
 * by conf or from a classpath XML resource. It writes and reads Person documents in the "people"
 * collection through the writable and read-only operators, then destroys the data source. The
 * static server and port are shared by all tests and set once in startServer, so conf is only
 * usable after it has run.
 */
package com.inet.base.db.nosql.mongo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.inet.base.conf.Configuration;
import com.inet.base.db.DbConnection;
import com.inet.base.db.DbDataSource;
import com.inet.base.db.SqlException;
import com.inet.base.db.nosql.mongo.converter.MongoDbConverter;
import com.inet.base.db.nosql.mongo.operator.MongoDbReadOnlyOperator;
import com.inet.base.db.nosql.mongo.operator.MongoDbWritableOperator;
import com.mongodb.DB;
import com.mongodb.DBObject;
import com.mongodb.gridfs.GridFS;
import com.mongodb.gridfs.GridFSInputFile;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MongoDbDataSourceTest {

    /**
     * Shared by every test; started once before the class and shut down once after it.
     */
    private static MongoServer server;

    /**
     * Filled in after binding to port 0, then put into every configuration that conf builds.
     */
    private static int port;

    /**
     * Document type that keeps only the fields listed in getAcceptableFields; the first test shows
     * that an unlisted field such as age is dropped, since get returns null for it.
     */
    static class Person extends MongoDbObject {
        private static final long serialVersionUID = 1L;

        Person(JSONObject json) {
            super(json);
        }

        Person(DBObject obj) {
            super(obj);
        }

        @Override
        protected String[] getAcceptableFields() {
            // Both id and _id are accepted, so a Person can carry its identifier either way; the
            // update in the first test passes it as id.
            return new String[] { "id", "_id", "name", "address", "tags" };
        }
    }

    /**
     * Turns each document the driver returns into a Person; used by the reader and the writer
     * alike.
     */
    static class PersonConverter extends MongoDbConverter<Person> {
        @Override
        public Person convertTo(DBObject from) {
            return new Person(from);
        }
    }

    /** Gives the test the operator's GridFS access. */
    static class PersonWriter extends MongoDbWritableOperator<Person> {
        /**
         * Binds the writer to the people collection, the same one every read-only operator in
         * these tests uses.
         */
        PersonWriter(DbDataSource<DB> dataSource) {
            super(dataSource, new PersonConverter(), "people");
        }

        /**
         * Exposes the protected getGridFs so the test can store and fetch files through a
         * connection it holds.
         */
        GridFS gridFs(DbConnection<DB> connection, String bucket) {
            return getGridFs(connection, bucket);
        }
    }

    @BeforeClass
    public static void startServer() {
        server = new MongoServer(new MemoryBackend());
        // Port 0 lets the system pick any free port, so runs in parallel do not clash.
        server.bind("127.0.0.1", 0);
        port = server.getLocalAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.shutdownNow();
    }

    /**
     * Builds settings that point at the local server; a null dbname leaves the key unset, which
     * refusedSettingsAndCredentials relies on.
     */
    private static Configuration conf(String dbname) {
        Configuration conf = new Configuration();
        conf.set("host", "127.0.0.1");
        conf.setInt("port", port);
        if (dbname != null) {
            conf.set("dbname", dbname);
        }
        // Driver options and pool settings are passed as JSON strings; malformed values are
        // refused when the data source is constructed, as a later test shows.
        conf.set("options", "{\"connectTimeout\":2000,\"socketTimeout\":5000,\"connectionsPerHost\":1}");
        // maxActive 1 limits the pool to a single connection, so later getConnection calls reveal
        // whether an earlier one was given back.
        conf.set("connection.pool.cfg", "{\"maxActive\":1,\"whenExhaustedAction\":0}");
        return conf;
    }

    @Test
    public void saveFindUpdateDeleteAndGridFs() throws Exception {
        MongoDbDataSource ds = new MongoDbDataSource(conf("test"));
        PersonWriter writer = new PersonWriter(ds);
        MongoDbReadOnlyOperator<Person> reader = new MongoDbReadOnlyOperator<Person>(ds, new PersonConverter(), "people");

        // Contains age, which is not an acceptable field, plus nested objects, arrays and nulls,
        // so the round trip checks the conversion at every depth.
        Person ann = new Person(new JSONObject("{\"name\":\"Ann\",\"age\":30,"
                + "\"address\":{\"city\":\"Berlin\",\"zip\":[10115,10117],\"note\":null},\"tags\":[\"a\",{\"b\":true},[1.5],null]}"));
        assertNull(ann.get("age"));
        String id = writer.save(ann);
        // A 24-character id is the hex form of a MongoDB ObjectId.
        assertEquals(24, id.length());

        Person found = reader.findById(id);
        assertEquals("Ann", found.getString("name"));
        DBObject address = (DBObject) found.get("address");
        assertEquals("Berlin", address.get("city"));
        // Numbers keep their types: 10117 comes back as an Integer and 1.5 as a Double, or these
        // equals checks would fail.
        assertEquals(10117, ((List<?>) address.get("zip")).get(1));
        List<?> tags = (List<?>) found.get("tags");
        assertEquals(true, ((DBObject) tags.get(1)).get("b"));
        assertEquals(1.5, ((List<?>) tags.get(2)).get(0));
        // JSON nulls are stored as nulls, in objects and arrays
        assertTrue(address.containsField("note"));
        assertNull(address.get("note"));
        assertEquals(4, tags.size());
        assertNull(tags.get(3));

        // The update carries only id and name, yet the address survives, so update sets the given
        // fields rather than replacing the whole document.
        writer.update(new Person(new JSONObject().put("id", id).put("name", "Bob")));
        found = reader.findById(id);
        assertEquals("Bob", found.getString("name"));
        assertEquals("Berlin", ((DBObject) found.get("address")).get("city"));

        writer.delete(id);
        assertNull(reader.findById(id));

        DbConnection<DB> conn = ds.getConnection();
        try {
            // Runs once with no bucket name and once with the bucket docs; each file is saved and
            // then fetched through a fresh GridFS handle.
            for (String bucket : new String[] { null, "docs" }) {
                GridFSInputFile in = writer.gridFs(conn, bucket).createFile("hello".getBytes(StandardCharsets.UTF_8));
                in.setFilename("hello.txt");
                in.save();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                writer.gridFs(conn, bucket).findOne("hello.txt").writeTo(out);
                assertEquals("hello", out.toString("UTF-8"));
            }
            // A named bucket gets its own files collection, here docs.files.
            assertTrue(conn.get().collectionExists("docs.files"));
        } finally {
            // Released in finally, so the connection goes back to the pool even when an assertion
            // fails.
            ds.release(conn);
        }
        ds.destroy();
    }

    @Test
    public void readOnlyConnectionRefusesWrites() throws Exception {
        // a data source named by its configuration resource
        System.setProperty("inet.test.mongo.port", Integer.toString(port));
        // Built from a classpath resource instead of a Configuration; the system property set just
        // above carries this run's random port.
        MongoDbDataSource ds = new MongoDbDataSource("classpath:com/inet/base/db/nosql/mongo/mongo-data-source.xml");
        PersonWriter writer = new PersonWriter(ds);
        String id = writer.save(new Person(new JSONObject("{\"name\":\"Cy\"}")));

        DbConnection<DB> conn = ds.getConnection();
        // The connection is marked read-only before it goes back to the pool, and the next save is
        // expected to get it again and be refused.
        conn.setReadOnly(true);
        ds.release(conn);
        try {
            writer.save(new Person(new JSONObject("{\"name\":\"Dee\"}")));
            fail("writes are refused on a read-only connection");
        } catch (SqlException e) {
            assertEquals("db.mongo.write_on_readonly_connection", e.getCode());
        }
        // Reads still work, and Cy, saved before the switch, is unchanged.
        assertEquals("Cy", new MongoDbReadOnlyOperator<Person>(ds, new PersonConverter(), "people").findById(id)
                .getString("name"));
        ds.destroy();
    }

    @Test
    public void refusedSettingsAndCredentials() throws Exception {
        // the harmless mistake: no dbname
        MongoDbDataSource noDb = new MongoDbDataSource(conf(null));
        // The constructor accepts the missing dbname; the error only shows up at the first save.
        try {
            new PersonWriter(noDb).save(new Person(new JSONObject("{\"name\":\"Eve\"}")));
            fail("a data source without dbname is refused");
        } catch (SqlException e) {
            assertEquals("Invalid database name: null", e.getMessage());
        }
        noDb.destroy();

        Configuration badOptions = conf("test");
        // socketTimeout must be a number, so the string makes the constructor itself throw, with
        // the bad value named in the message.
        badOptions.set("options", "{\"socketTimeout\":\"soon\"}");
        try {
            new MongoDbDataSource(badOptions);
            fail("wrongly typed options are refused");
        } catch (SqlException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("soon"));
        }

        // the server knows no user: authentication fails, the password stays hidden, the
        // connection goes back to the pool (maxActive 1)
        MongoDbDataSource ds = new MongoDbDataSource(conf("test"));
        try {
            // The in-memory server has no users, so any login with these credentials fails.
            ds.getConnection("scott", "tiger");
            fail("authentication fails");
        } catch (SqlException.AuthenticationFailureException e) {
            assertTrue(e.getMessage().contains("scott"));
            assertFalse(e.getMessage().contains("tiger"));
        }
        // Succeeds only because the pool's single connection is free again.
        ds.release(ds.getConnection());
        ds.destroy();
    }

    /** Destroying the data source closes the Mongo clients that other threads opened on its connections. */
    @Test
    public void destroyClosesTheClientsOfOtherThreads() throws Exception {
        // Snapshot of the live threads, so that only threads started during this test are checked
        // afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        MongoDbDataSource ds = new MongoDbDataSource(conf("test"));
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // The connection is opened and used on a worker thread, so its client belongs to that
        // thread; get() waits for the task and rethrows any failure.
        worker.submit(() -> {
            DbConnection<DB> conn = ds.getConnection();
            conn.get().getCollectionNames();
            ds.release(conn);
            return null;
        }).get();
        worker.shutdown();
        ds.destroy();
        // the driver threads of the worker's client end
        long end = System.currentTimeMillis() + 2000;
        List<String> left;
        // Polls every 50 ms for up to 2 s, because driver threads stop asynchronously after the
        // client closes; left collects new threads whose names start with cluster- or
        // MongoCleaner.
        do {
            Thread.sleep(50);
            left = new ArrayList<>();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                String name = t.getName();
                if (!before.contains(t) && (name.startsWith("cluster-") || name.startsWith("MongoCleaner"))) {
                    left.add(name);
                }
            }
        } while (!left.isEmpty() && System.currentTimeMillis() < end);
        // Comparing against an empty list makes a failure print the names of the threads still
        // running.
        assertEquals(new ArrayList<String>(), left);
    }
}
