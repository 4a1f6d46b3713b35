/*
 * Adapts the HTTP library's SSLSocketFactory so that its sockets come from a javax.net.ssl
 * SSLContext held in sslContext. The KeyStore constructor gives the store to the superclass but
 * sets up its own TLS context with the default trust managers. The SSLContext constructor adopts
 * the caller's context as it is. Both socket-creating overrides ask that context's socket factory,
 * so the context chosen at construction decides how connections are made.
 */
package in.fennelia.fennelia.http;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class CustomSSLSocketFactory extends SSLSocketFactory{


    /**
     * Created before either constructor body runs; the SSLContext constructor then replaces it
     * with the caller's context.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public CustomSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        // Server certificates are checked against the platform's default trust store
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);

        // A null key manager array means no client certificate is offered, and a null SecureRandom
        // leaves randomness to the provider's default.
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
    }

    public CustomSSLSocketFactory(SSLContext context) throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {
        super(context);
        this.sslContext = context;
    }

    /**
     * Wraps an already connected socket in TLS for the given host and port; autoClose decides
     * whether closing the TLS socket also closes the wrapped one.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException, UnknownHostException {
        return sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
    }

    /**
     * Returns an unconnected socket from the same context, which the library connects afterwards.
     */
    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
