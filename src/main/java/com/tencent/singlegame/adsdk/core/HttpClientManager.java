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
import javax.net.ssl.TrustManager;

import org.apache.a.b.g;
import org.apache.a.c.c.f;
import org.apache.a.c.d.d;
import org.apache.a.f.b.h;
import org.apache.a.i.b_2;
import org.apache.a.i.c;
import org.apache.a.i.e;
import org.apache.a.u;

public class HttpClientManager {
  private static final int REQUEST_TIMEOUT = 15 * 1000;//请求超时
  private static final int SO_TIMEOUT = 15 * 1000; //等待数据超时
  
  private HttpClientManager(){
    
  }
  
  /**
   * Only a URL whose protocol is "http", in any case, gets the plain client; every other protocol,
   * https included, goes to getHttpsClient. An unparsable URL throws MalformedURLException.
   */
  public static g getHttpClient(String url) throws MalformedURLException {
    g httpClient;
    URL URLObj = new URL(url);
    if ("http".equalsIgnoreCase(URLObj.getProtocol())) {
      b_2 localHttpParams = new b_2();
      e.a(localHttpParams, true);
      c.c(localHttpParams, REQUEST_TIMEOUT);
      c.a(localHttpParams, SO_TIMEOUT);
      httpClient = new h(localHttpParams);
    } else {
      httpClient = getHttpsClient();
    }
    return httpClient;
  }
  
  public static g getHttpsClient(){
    g httpClient;
    try {
      KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
      // Loading with null gives an empty key store; certificate checks on created sockets come
      // from the TLS context in SSLSocketFactoryOperator.
      trustStore.load(null, null);
      d socketFactory = new SSLSocketFactoryOperator(trustStore);
      socketFactory.setHostnameVerifier(d.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
      b_2 params = new b_2();
      e.a(params, u.c);
      e.a(params, "UTF-8");
      c.c(params, REQUEST_TIMEOUT);
      c.a(params, SO_TIMEOUT);
      org.apache.a.c.c.g schemeRegistry = new org.apache.a.c.c.g();
      schemeRegistry.a(new f("http", org.apache.a.c.c.e.a(), 80));
      schemeRegistry.a(new f("https", socketFactory, 443));
      org.apache.a.f.c.a.g ccm = new org.apache.a.f.c.a.g(params, schemeRegistry);
      httpClient = new h(ccm, params);
    } catch (Exception e) {
      httpClient = new h();
    }
    return httpClient;
  }
  
  /**
   * Both createSocket overrides build sockets from sslContext, so every connection made through
   * them is checked by DefaultTrustManagerDelegate.
   */
  static class SSLSocketFactoryOperator extends d {
    SSLContext sslContext;
    
    public SSLSocketFactoryOperator(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
      super(truststore);
      sslContext = SSLContext.getInstance("TLS");
      DefaultTrustManagerDelegate trustManager = new DefaultTrustManagerDelegate(this);
      sslContext.init(null, new TrustManager[] { trustManager }, null);
    }
    
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException{
      return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }
    
    @Override
    public Socket createSocket() throws IOException{
      return sslContext.getSocketFactory().createSocket();
    }
  }
  
}
