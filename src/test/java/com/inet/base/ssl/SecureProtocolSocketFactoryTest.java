/*
 * Runs the SSL and TLS socket factories of AbstractSecureProtocolSocketFactory against an echo
 * server started once for the class. The setup has keytool create a PKCS12 key store, serves its
 * key over TLS on a loopback port, and answers each connection with "echo " plus the first line
 * read. The tests trust that key by building trust managers from the same store. They then check a
 * line round trip, the cipher suite lists, a key manager set after the trust manager, the refusal
 * of a handshake without that trust, and that SecureService.NONE gets no factory.
 */
package com.inet.base.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The SSL and TLS factories against an echo SSLServerSocket on 127.0.0.1 with a self-signed key made by keytool.
 */
public class SecureProtocolSocketFactoryTest {

    /**
     * Static, so the key store lasts for the whole class; the class rule creates the folder before
     * startServer runs.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Opens both the store and the key, so it must match the -storepass and -keypass given to
     * keytool.
     */
    private static final char[] PASSWORD = "changeit".toCharArray();

    private static KeyStore keys;

    private static SSLServerSocket server;

    @BeforeClass
    public static void startServer() throws Exception {
        File store = new File(tmp.getRoot(), "keys.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "test", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "changeit",
                "-keypass", "changeit").inheritIO().start();
        // A non-zero keytool exit stops the setup before the store is read.
        assertEquals(0, keytool.waitFor());
        keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source take the defaults; the server only presents
        // its key.
        context.init(kmf.getKeyManagers(), null, null);
        // Port 0 takes any free port, which the tests read back with getLocalPort; the backlog is
        // five, and the socket is bound to loopback only.
        server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 5,
                InetAddress.getByName("127.0.0.1"));
        // Serves one line per connection: read, reply, close. A failed handshake ends only that
        // connection, and once the server is closed, accept throws and the loop ends.
        Thread echo = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                    new PrintWriter(s.getOutputStream(), true).println("echo " + in.readLine());
                } catch (Exception e) {
                    // a refused handshake or the closed server
                }
            }
        });
        // A daemon thread, so the blocked accept never keeps the JVM alive.
        echo.setDaemon(true);
        echo.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void bothFactoriesExchangeALine() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Trusts exactly the self-signed key from the store the server uses.
        tmf.init(keys);
        InetAddress local = InetAddress.getByName("127.0.0.1");
        for (SecureService service : Arrays.asList(SecureService.SSL, SecureService.TLS)) {
            AbstractSecureProtocolSocketFactory factory = AbstractSecureProtocolSocketFactory.getInstance(service);
            factory.setTrustManager(tmf.getTrustManagers()[0]);
            // SSL: plain connect; TLS: the timeout overload (unconnected socket, bind, connect)
            Socket socket = service == SecureService.SSL ? factory.createSocket("127.0.0.1", server.getLocalPort())
                    : factory.createSocket(local, server.getLocalPort(), null, 0, 5000);
            try {
                ((SSLSocket) socket).startHandshake();
                // Auto-flush on println sends the line at once, and the reply must echo the
                // service name.
                new PrintWriter(socket.getOutputStream(), true).println(service);
                assertEquals("echo " + service,
                        new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine());
            } finally {
                socket.close();
            }
            List<String> supported = Arrays.asList(factory.getSupportedCipherSuites());
            assertTrue(factory.getDefaultCipherSuites().length > 0
                    && supported.containsAll(Arrays.asList(factory.getDefaultCipherSuites())));
            // A second getInstance for the same service returns an equal factory.
            assertEquals(factory, AbstractSecureProtocolSocketFactory.getInstance(service));
        }
    }

    /** A key manager set after the trust manager keeps that trust manager, so the handshake still succeeds. */
    @Test
    public void keyManagerAfterTrustManagerKeepsTheTrust() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        for (SecureService service : Arrays.asList(SecureService.SSL, SecureService.TLS)) {
            AbstractSecureProtocolSocketFactory factory = AbstractSecureProtocolSocketFactory.getInstance(service);
            factory.setTrustManager(tmf.getTrustManagers()[0]);
            // The order is the point: the key manager comes second, and the handshake below only
            // succeeds if the trust set before it still applies.
            factory.setKeyManager(kmf.getKeyManagers()[0]);
            try (Socket socket = factory.createSocket("127.0.0.1", server.getLocalPort())) {
                ((SSLSocket) socket).startHandshake();
            }
        }
    }

    @Test
    public void defaultTrustRefusesTheSelfSignedKeyAndNoneIsRefused() throws Exception {
        // This test sets no trust manager on the factory, and the handshake must fail with
        // SSLHandshakeException.
        try (Socket socket = AbstractSecureProtocolSocketFactory.getInstance(SecureService.TLS)
                .createSocket("127.0.0.1", server.getLocalPort())) {
            ((SSLSocket) socket).startHandshake();
            fail();
        } catch (SSLHandshakeException expected) {
        }
        try {
            // NONE has no factory, and getInstance rejects it with a RuntimeException.
            AbstractSecureProtocolSocketFactory.getInstance(SecureService.NONE);
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
