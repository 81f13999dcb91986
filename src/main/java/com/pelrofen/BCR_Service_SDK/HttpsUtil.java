/*
 * Builds Apache HttpClient instances that use HTTP/1.1 with UTF-8 content, send http on port 80
 * through plain sockets and https on port 443 through SSLSocketFactoryEx, and give each client its
 * own thread-safe connection manager. Both timeouts are set on the client's parameters in
 * milliseconds. If any step of the secure setup throws, a DefaultHttpClient with the same timeouts
 * is returned instead, so callers always receive a client.
 */
package com.pelrofen.BCR_Service_SDK;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpsUtil {

    /**
     * Defaults are 8000 ms to connect and 10000 ms of socket read inactivity.
     */
    public static HttpClient getNewHttpClient() {
    	return getNewHttpClient(8 * 1000, 10 * 1000);
    }
	
	public static HttpClient getNewHttpClient(int connectTimeout, int soTimeout) {
	    try {
	        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
	        // Loading with null creates an empty store, and the store must be loaded before it is
	        // handed to the socket factory constructor.
	        trustStore.load(null, null);

	        SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
	        sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

	        HttpParams params = new BasicHttpParams();
	        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

	        SchemeRegistry registry = new SchemeRegistry();
	        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	        registry.register(new Scheme("https", sf, 443));

	        // The thread-safe manager lets one client serve requests from several threads.
	        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
	        HttpClient mHttpClient = new DefaultHttpClient(ccm, params);
	        mHttpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, connectTimeout);
	        mHttpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, soTimeout);
	        return mHttpClient;
	    } catch (Exception e) {
	        HttpClient httpClient = new DefaultHttpClient();
	        httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, connectTimeout);
	        httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, soTimeout);
	        return httpClient;
	    }
	}
	
}
