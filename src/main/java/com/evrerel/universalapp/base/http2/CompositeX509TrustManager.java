package com.evrerel.universalapp.base.http2;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 组合多个 X509TrustManager：任一信任即通过，全部不信任则抛出最后的异常
 */
public class CompositeX509TrustManager implements X509TrustManager {
    private final List<X509TrustManager> trustManagers;

    public CompositeX509TrustManager(List<X509TrustManager> trustManagers) {
        this.trustManagers = new ArrayList<>(trustManagers);
    }

    /**
     * 系统默认的 TrustManager；取不到时返回 null
     */
    public static X509TrustManager getDefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        CertificateException last = new CertificateException("no trust manager");
        for (X509TrustManager tm : trustManagers) {
            if (tm == null) {
                continue;
            }
            try {
                tm.checkClientTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                last = e;
            }
        }
        throw last;
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        CertificateException last = new CertificateException("no trust manager");
        for (X509TrustManager tm : trustManagers) {
            if (tm == null) {
                continue;
            }
            try {
                tm.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                last = e;
            }
        }
        throw last;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        List<X509Certificate> issuers = new ArrayList<>();
        for (X509TrustManager tm : trustManagers) {
            if (tm != null) {
                for (X509Certificate c : tm.getAcceptedIssuers()) {
                    issuers.add(c);
                }
            }
        }
        return issuers.toArray(new X509Certificate[0]);
    }
}
