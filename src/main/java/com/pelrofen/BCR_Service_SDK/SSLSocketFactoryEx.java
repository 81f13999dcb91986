/*
 * Apache SSLSocketFactory whose sockets come from its own TLS SSLContext, initialised with the
 * platform's default key and trust managers, while hostname checking still uses the verifier set
 * on the factory.
 */
package com.pelrofen.BCR_Service_SDK;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

class SSLSocketFactoryEx extends SSLSocketFactory {
	 SSLContext sslContext = SSLContext.getInstance("TLS");

	 public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		 super(truststore);

		 // default platform trust managers validate the server certificate chain
		 sslContext.init(null, null, null);
	 }

	 @Override
	 public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		 SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		 // Throws IOException when the server certificate does not match host, so the layered
		 // socket is returned only after it passes this check.
		 getHostnameVerifier().verify(host, sslSocket);
		 return sslSocket;
	 }

	 @Override
	 public Socket createSocket() throws IOException {
		 return sslContext.getSocketFactory().createSocket();
	 }
}
