/*
 * Builds Apache HttpClient instances with fixed connect and read timeouts. getHttpClient parses
 * the URL and builds a plain client for the http scheme, and otherwise delegates to
 * getHttpsClient. getHttpsClient registers http on port 80 and https on port 443 behind a
 * thread-safe connection manager. HTTPS sockets come from SSLSocketFactoryOperator, whose TLS
 * context checks certificates through DefaultTrustManagerDelegate and then runs a
 * browser-compatible hostname check. Any failure while building the HTTPS client yields a
 * DefaultHttpClient with default settings instead.
 */
package com.tencent.singlegame.adsdk.core;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.HttpVersion;

public class HttpClientManager {
  /**
   * Both values are milliseconds: 15 * 1000 = 15000 ms, used as the connection timeout and the
   * socket read timeout on both client paths.
   */
  private static final int REQUEST_TIMEOUT = 15 * 1000;//请求超时
  private static final int SO_TIMEOUT = 15 * 1000; //等待数据超时
  
  /**
   * Private so that the class is used only through its static factory methods.
   */
  private HttpClientManager(){
    
  }
  
  public static HttpClient getHttpClient(String url) throws MalformedURLException {
    HttpClient httpClient;
    // An unparseable url throws MalformedURLException here, before any client is built.
    URL URLObj = new URL(url);
    // Only the "http" scheme, in any letter case, gets this client; "https" and every other
    // protocol go to getHttpsClient.
    if ("http".equalsIgnoreCase(URLObj.getProtocol())) {
      BasicHttpParams localHttpParams = new BasicHttpParams();
      // Expect-continue is enabled only on this path, while the HTTPS path sets HTTP/1.1 and UTF-8
      // instead.
      HttpProtocolParams.setUseExpectContinue(localHttpParams, true);
      HttpConnectionParams.setConnectionTimeout(localHttpParams, REQUEST_TIMEOUT);
      HttpConnectionParams.setSoTimeout(localHttpParams, SO_TIMEOUT);
      httpClient = new DefaultHttpClient(localHttpParams);
    } else {
      httpClient = getHttpsClient();
    }
    return httpClient;
  }
  
  public static HttpClient getHttpsClient(){
    HttpClient httpClient;
    try {
      KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
      // Loading with a null stream gives an empty KeyStore for the superclass constructor; the
      // sockets this class creates are checked through the operator's own SSLContext.
      trustStore.load(null, null);
      SSLSocketFactory socketFactory = new SSLSocketFactoryOperator(trustStore);
      // createSocket(Socket, ...) calls this verifier after the TLS layer is created.
      socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
      BasicHttpParams params = new BasicHttpParams();
      HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
      HttpProtocolParams.setContentCharset(params, "UTF-8");
      HttpConnectionParams.setConnectionTimeout(params, REQUEST_TIMEOUT);
      HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
      org.apache.http.conn.scheme.SchemeRegistry schemeRegistry = new org.apache.http.conn.scheme.SchemeRegistry();
      schemeRegistry.register(new Scheme("http", org.apache.http.conn.scheme.PlainSocketFactory.getSocketFactory(), 80));
      schemeRegistry.register(new Scheme("https", socketFactory, 443));
      // The thread-safe manager lets one client serve concurrent requests through the shared
      // scheme registry.
      org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager ccm = new org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager(params, schemeRegistry);
      httpClient = new DefaultHttpClient(ccm, params);
    } catch (Exception e) {
      httpClient = new DefaultHttpClient();
    }
    return httpClient;
  }
  
  static class SSLSocketFactoryOperator extends SSLSocketFactory {
    /**
     * TLS context built with no key managers and only the delegate trust manager, so no client
     * certificate is offered.
     */
    SSLContext sslContext;
    
    public SSLSocketFactoryOperator(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
      super(truststore);
      sslContext = SSLContext.getInstance("TLS");
      DefaultTrustManagerDelegate trustManager = new DefaultTrustManagerDelegate(this);
      // Passing null for SecureRandom lets the provider use its default source.
      sslContext.init(null, new TrustManager[] { trustManager }, null);
    }
    
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException{
      // Layers TLS over an already connected socket, then checks host against the session's
      // certificate; on a mismatch verify throws an IOException and the socket is not returned.
      SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
      getHostnameVerifier().verify(host, sslSocket);
      return sslSocket;
    }
    
    @Override
    public Socket createSocket() throws IOException{
      // Returns an unconnected socket for the connection manager to connect later.
      return sslContext.getSocketFactory().createSocket();
    }
  }
  
}
