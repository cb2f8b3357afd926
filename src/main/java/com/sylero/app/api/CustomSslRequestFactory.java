/*
 * Pins HTTPS connections made through Spring's SimpleClientHttpRequestFactory to one CA
 * certificate read from a raw resource. For each HTTPS connection, prepareConnection parses that
 * certificate and puts it in an empty KeyStore. It then builds a TLS SSLContext that trusts only
 * chains leading to that certificate, and installs its socket factory before the superclass setup
 * runs. The context field must be set before the first connection is prepared.
 */
package com.sylero.app.api;

import android.content.Context;

import com.sylero.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.springframework.http.client.SimpleClientHttpRequestFactory;

public class CustomSslRequestFactory extends SimpleClientHttpRequestFactory {

    Context context;

    /**
     * Static, so setCaCertResId changes the certificate for every instance, including connections
     * that other factories prepare afterward.
     */
    private static int caCertResId = R.raw.amazon_root_ca;

    protected void setCaCertResId(int certResId) {
        caCertResId = certResId;
    }

    protected int getCaCertResId() {
        return caCertResId;
    }

    @Override
    protected void prepareConnection(HttpURLConnection connection, String httpMethod) throws IOException {

        try {
            // Plain HTTP connections skip the trust setup and get only the superclass settings and
            // the timeout.
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;

                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                // Reread and parsed on every HTTPS connection; the finally block closes the stream
                // even when parsing throws.
                InputStream caInput = context.getResources().openRawResource(caCertResId);
                Certificate ca;
                try {
                    ca = cf.generateCertificate(caInput);
                } finally {
                    caInput.close();
                }

                // Create a KeyStore containing our trusted CAs
                String keyStoreType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                // Loading with a null stream creates an empty store, and a KeyStore must be loaded
                // before setCertificateEntry accepts entries.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);

                // Create a TrustManager that trusts the CAs in our KeyStore
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);

                // Create an SSLContext that uses our TrustManager
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, tmf.getTrustManagers(), null);

                httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            }
        } catch (Exception ex) {
            // Any failure while building the trust setup, checked or runtime, reaches the caller
            // as an IOException. This includes a missing resource, a bad certificate or a null
            // context.
            throw new IOException(ex);
        }

        super.prepareConnection(connection, httpMethod);

        // 1000 * 60 * 10 = 600000 ms, ten minutes; set after the superclass call, so it overrides
        // any connect timeout applied there.
        connection.setConnectTimeout(1000 * 60 * 10);
    }
}
