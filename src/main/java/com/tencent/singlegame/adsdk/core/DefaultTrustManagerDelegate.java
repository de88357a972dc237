/*
 * Wraps the platform's default X509 trust manager and forwards every certificate check to it
 * unchanged. The constructor initialises a TrustManagerFactory for the default algorithm with a
 * null KeyStore, which selects the system trust store, and keeps the first X509TrustManager it
 * yields. The three overrides pass their arguments straight through, so validation results and
 * CertificateExceptions come from that manager.
 */
package com.tencent.singlegame.adsdk.core;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class DefaultTrustManagerDelegate implements X509TrustManager{
  /**
   * Socket factory that created this delegate; it is set in the constructor and not read by the
   * methods here.
   */
  final HttpClientManager.SSLSocketFactoryOperator outerOperator;
  private final X509TrustManager defaultTrustManager;
  
  DefaultTrustManagerDelegate(HttpClientManager.SSLSocketFactoryOperator outerOperator) throws NoSuchAlgorithmException, KeyStoreException {
    this.outerOperator = outerOperator;
    // Use the platform's default trust store for certificate validation
    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    factory.init((KeyStore) null);
    X509TrustManager found = null;
    // Takes the first X509TrustManager in the factory's array and ignores any later entries.
    for (TrustManager manager : factory.getTrustManagers()) {
      if (manager instanceof X509TrustManager) {
        found = (X509TrustManager) manager;
        break;
      }
    }
    // With no X509TrustManager the constructor fails, and getHttpsClient's catch then falls back
    // to a default client.
    if (found == null) {
      throw new KeyStoreException("No X509TrustManager available");
    }
    defaultTrustManager = found;
  }
  
  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    defaultTrustManager.checkClientTrusted(chain, authType);
  }
  
  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    defaultTrustManager.checkServerTrusted(chain, authType);
  }
  
  @Override
  public X509Certificate[] getAcceptedIssuers() {
    return defaultTrustManager.getAcceptedIssuers();
  }
}
