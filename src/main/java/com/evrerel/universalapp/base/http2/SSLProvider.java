/*
 * Builds and caches TLS SSLContext and X509TrustManager objects from BKS keystores, and offers
 * AES-GCM byte encryption keyed by a string. getSSLContext(Context) loads a keystore from an app
 * asset plus, if present, a keystore file in the app files directory written by
 * setsCertificateByte, turns each into a trust manager, and joins them with the trust manager from
 * CompositeX509TrustManager.getDefaultTrustManager() in a CompositeX509TrustManager. The resulting
 * context and trust manager sit in static fields that getTrustManager(Context) and trustAllHosts
 * read, building the default context on demand. A second getSSLContext overload keeps its own
 * cached context from a named asset and also replaces the shared trust manager. clearCachedSSL
 * empties all three caches so the next call rebuilds from the current files.
 */
package com.evrerel.universalapp.base.http2;

import android.content.Context;
import android.util.Log;

import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLProvider {

    public static final String CERTIFICATE_TAG = "cer_tag SSLProvider";
    private static final MyLogger LOGGER = MyLogger.getLogger(SSLProvider.class.getSimpleName());
    /**
     * Keystore type passed to KeyStore.getInstance for every keystore this class loads, whether
     * from an asset or from the downloaded file.
     */
    private static final String KEY_STORE_TYPE_BKS = "bks";
    /**
     * Cache for the default context; assigned only inside the synchronized getSSLContext(Context),
     * and left null when building fails so a later call tries again.
     */
    private static volatile SSLContext SSLCONTEXT = null;
    /**
     * Shared trust manager, set by either getSSLContext overload, whichever ran last, and returned
     * by getTrustManager(Context).
     */
    private static X509TrustManager TRUSTMANAGER = null;
    private static SSLContext SM_SSLCONTEXT = null;
    /**
     * Last certificate bytes given to setsCertificateByte; held in memory only, while the same
     * bytes go to the file that getKeyStoreList reads.
     */
    private static byte[] sCertificateByte = null;
    public static final String CERTIFICATE_KEY = "YOUR_CERTIFICATE_KEY";
    public static final String CERTIFICATE_FILE_NAME = "/certificate.bks";

    /**
     * Captured once at class initialisation, so later changes to the HttpsURLConnection default do
     * not affect DO_NOT_VERIFY.
     */
    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER =
            HttpsURLConnection.getDefaultHostnameVerifier();

    public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            // Hands every decision to the captured platform verifier, so host names are checked
            // exactly as the platform default would check them.
            return PLATFORM_HOSTNAME_VERIFIER.verify(s, sslSession);
        }
    };

    /**
     * 返回默认SSLContext
     *
     * @param context 上下文
     * @return SSL相关数据
     */
    public static synchronized SSLContext getSSLContext(Context context) {
        // Once a context is cached it is reused as is; new certificate bytes saved later are not
        // read until the caches are cleared.
        if (SSLCONTEXT != null) {
            LOGGER.i(CERTIFICATE_TAG + "use cached ssl context");
            return SSLCONTEXT;
        }
        try {
            //初始化KeyStore
            List<KeyStore> keyStoreList = getKeyStoreList(context);
            // An empty list means neither the asset nor the downloaded file yielded a keystore;
            // the method then returns null rather than a context.
            if (keyStoreList != null && keyStoreList.size() > 0) {
                LOGGER.e(CERTIFICATE_TAG + "trustmanager init success!");
                //初始化TrustManager
                TRUSTMANAGER = getCompositeTrustManager(keyStoreList);
                //初始化SSLContext                        
                SSLCONTEXT = SSLContext.getInstance("TLS");
                // Null key managers and null random source make SSLContext use its defaults; only
                // the composite trust manager is supplied.
                SSLCONTEXT.init(null, new TrustManager[]{TRUSTMANAGER}, null);
                LOGGER.e(CERTIFICATE_TAG + "ssl init success!");
                return SSLCONTEXT;
            } else {
                LOGGER.e(CERTIFICATE_TAG + "got zero keystore");
            }
        } catch (Exception e) {
            // Any failure, including the IllegalStateException from getTrustManager(KeyStore),
            // ends here and the method returns null with nothing cached.
            LOGGER.e(CERTIFICATE_TAG + e.getMessage());
        }
        return null;
    }

    /**
     * 获取keyStore列表，包括本地本地证书和服务器下载证书
     */
    private static List<KeyStore> getKeyStoreList(Context mContext) {
        // Order of the list is the order the trust managers are later combined: asset keystore
        // first, downloaded keystore second.
        List<KeyStore> result = new ArrayList<>();

        //先考虑客户端本地的证书
        KeyStore localKs = null;
        try {
            //获取本地KeyStore
            InputStream inputStream = mContext.getResources().getAssets().open(HttpConstant.CERTIFICATE);
            // getKeyStore closes the asset stream itself, so no close is needed here.
            localKs = getKeyStore(inputStream);
        } catch (IOException e) {
            LOGGER.e(CERTIFICATE_TAG + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            LOGGER.e(CERTIFICATE_TAG + e.getMessage());
        }
        try {
            if (localKs != null) {
                LOGGER.e(CERTIFICATE_TAG + "local ks add!");
                result.add(localKs);
            }
            // This path is where setsCertificateByte writes, so a certificate saved earlier is
            // picked up here as a second keystore.
            File remoteCertificateFile = new File(getCertificateFilePath());
            if (remoteCertificateFile.exists()) {
                KeyStore remoteKeyStore = null;
                try {
                    // The FileInputStream is closed inside getKeyStore whether loading works or
                    // not.
                    remoteKeyStore = getKeyStore(new FileInputStream(remoteCertificateFile));
                } catch (IOException e) {
                    LOGGER.e(CERTIFICATE_TAG + e.getMessage());
                    e.printStackTrace();
                }
                if (remoteKeyStore != null) {
                    LOGGER.e(CERTIFICATE_TAG + "remote ks add!");
                    result.add(remoteKeyStore);
                }
            }
        } catch (Exception e) {
            LOGGER.e(CERTIFICATE_TAG + e.getMessage());
        }
        return result;
    }

    /**
     * 获取组合的TrustManager
     *
     * @param keyStoreList keystore列表
     * @return 证书管理者
     */
    private static X509TrustManager getCompositeTrustManager(List<KeyStore> keyStoreList) {
        // Keystores whose trust manager could not be built are skipped, so a bad keystore does not
        // stop the others from being used.
        List<X509TrustManager> trustmanagers = new ArrayList<>();
        for (KeyStore keyStore : keyStoreList) {
            X509TrustManager t = getTrustManager(keyStore);
            if (t != null) {
                trustmanagers.add(t);
            }
        }
        // The default trust manager is added last in every case, so the list handed to the
        // composite always has at least this one entry.
        trustmanagers.add(CompositeX509TrustManager.getDefaultTrustManager());
        if (trustmanagers != null && trustmanagers.size() > 0) {
            return new CompositeX509TrustManager(trustmanagers);
        } else {
            return CompositeX509TrustManager.getDefaultTrustManager();
        }
    }

    /**
     * 根据KeyStore获取TrustManager
     *
     * @param keyStore keystore
     * @return 证书管理者
     */
    private static X509TrustManager getTrustManager(KeyStore keyStore) {
        try {
            // Create a TrustManager that trusts the CAs in our KeyStore
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Only the first trust manager from the factory is used, and it must be an
            // X509TrustManager; otherwise the exception is not caught here and reaches the
            // caller's catch.
            if (trustManagers.length == 0 || !(trustManagers[0] instanceof X509TrustManager)) {
                LOGGER.e(CERTIFICATE_TAG + "Unexpected default trust managers:");
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (NoSuchAlgorithmException e) {
            LOGGER.e(CERTIFICATE_TAG + e.getMessage());
            e.printStackTrace();
        } catch (KeyStoreException e) {
            LOGGER.e(CERTIFICATE_TAG + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always closes the stream in finally. Returns null if getInstance fails; if only load fails,
     * the created but unloaded instance is still returned.
     */
    private static KeyStore getKeyStore(InputStream inputStream) {
        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance(KEY_STORE_TYPE_BKS);
            // The password comes from HttpConstant.CERTIFICATE_KEY, not from this class's
            // CERTIFICATE_KEY field.
            keyStore.load(inputStream, HttpConstant.CERTIFICATE_KEY.toCharArray());
        } catch (Exception e) {
            LOGGER.e(CERTIFICATE_TAG + e.getMessage());
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
        return keyStore;
    }

    /**
     * 返回指定证书库的SSLContext
     *
     * @param context          上下文
     * @param certificateModel 证书库
     * @return SSLContext
     */
    public static synchronized SSLContext getSSLContext(Context context, String certificateModel) {

        // This cache is separate from SSLCONTEXT and ignores certificateModel, so once set, every
        // later call returns the context built from the first asset name.
        if (SM_SSLCONTEXT != null) {
            return SM_SSLCONTEXT;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE_TYPE_BKS);
            InputStream inputStream = context.getResources().getAssets().open(certificateModel);

            try {
                // A load failure is only printed; the method goes on and hands the keystore to the
                // factory anyway.
                keyStore.load(inputStream, HttpConstant.CERTIFICATE_KEY.toCharArray());
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }

            // Create a TrustManager that trusts the CAs in our KeyStore
            SM_SSLCONTEXT = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length == 0 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            // Overwrites the trust manager that getSSLContext(Context) may have stored, so
            // getTrustManager(Context) then returns this one.
            TRUSTMANAGER = (X509TrustManager) trustManagers[0];
            SM_SSLCONTEXT.init(null, trustManagerFactory.getTrustManagers(), null);
            return SM_SSLCONTEXT;
        } catch (Exception ex) {
            Log.e("tag", ex.getMessage(), ex);
        }

        return null;
    }

    /**
     * 获取证书管理者
     */
    public static X509TrustManager getTrustManager(Context mContext) {

        // When nothing is cached, building the default context is a side effect that fills
        // TRUSTMANAGER on success; if that build fails, null is returned.
        if (TRUSTMANAGER != null) {
            return TRUSTMANAGER;
        } else {
            getSSLContext(mContext);
            if (TRUSTMANAGER != null) {
                return TRUSTMANAGER;
            }
        }
        return null;
    }

    /**
     * 使用应用证书及系统证书校验的方式
     *
     * @return SSL连接钥匙
     */
    public static SSLContext trustAllHosts() {
        // Builds a new context on every call rather than using a cache; returns null if
        // getInstance or init throws.
        SSLContext sc = null;
        try {
            X509TrustManager trustManager = getTrustManager(CommonResource.getInstance().getAppContext());
            if (trustManager == null) {
                // Falls back to the default trust manager when the default context could not be
                // built, so the context still has one trust manager.
                trustManager = CompositeX509TrustManager.getDefaultTrustManager();
            }
            TrustManager[] trustAllCerts = new TrustManager[]{trustManager};
            sc = SSLContext.getInstance("SSL");
            sc.init(null, trustAllCerts, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sc;
    }

    public static byte[] getsCertificateByte() {
        return sCertificateByte;
    }

    /**
     * 把byte写到certificate.bks文件中
     *
     * @param certificateBytes 待保存的证书bytes
     */
    public static void setsCertificateByte(byte[] certificateBytes) {
        // Null input is ignored: neither the in-memory copy nor the file changes.
        if (certificateBytes == null) {
            return;
        }
        try {
            SSLProvider.sCertificateByte = certificateBytes;
            // The file is rewritten, but cached contexts keep using the old certificates until
            // clearCachedSSL runs and getSSLContext rebuilds.
            writeBytesToFileClassic(certificateBytes, getCertificateFilePath());
        } catch (Exception e) {
            LOGGER.e(e.getMessage());
        }
    }

    private static void writeBytesToFileClassic(byte[] content, String filePath) {
        FileOutputStream fos = null;
        try {
            // Append is false, so an existing file is truncated and fully replaced by content.
            fos = new FileOutputStream(filePath, false);
            fos.write(content);
        } catch (IOException e) {
            LOGGER.e(CERTIFICATE_TAG + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LOGGER.e(CERTIFICATE_TAG + e.getMessage());
                }
            }
        }
    }

    public static String getCertificateFilePath() {
        // Resolves to the app's internal files directory followed by "/certificate.bks", the same
        // path getKeyStoreList checks.
        return CommonResource.getInstance().getAppContext().getFilesDir().getAbsolutePath() + CERTIFICATE_FILE_NAME;
    }

    /**
     * The AES key is the SHA-256 digest of key's bytes in the platform default charset, so it is
     * always 32 bytes. Output is a random 12-byte IV followed by the ciphertext and 16-byte tag;
     * for example 20 clear bytes give 36 sealed bytes and a 48-byte result. Returns null on any
     * listed crypto exception.
     */
    public static byte[] encrypt(byte[] clear, String key) {
        byte[] raw = key.getBytes();
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(raw), "AES");
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(clear);
            // copyOf places the IV at the start and pads to full length; arraycopy then fills the
            // sealed bytes from offset 12.
            byte[] result = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, result, iv.length, sealed.length);
            return result;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            LOGGER.e("AES加密异常：" + e.getMessage());
        }
        return null;
    }

    /**
     * Expects the layout produced by encrypt: bytes 0 to 11 are the IV, the rest is ciphertext
     * plus the 128-bit tag. A wrong key or altered data fails tag checking, which raises a
     * BadPaddingException subclass and makes the method return null.
     */
    public static byte[] decrypt(byte[] encrypted, String key) {
        byte[] raw = key.getBytes();
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(raw), "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new GCMParameterSpec(128, encrypted, 0, 12));
            // For a 48-byte input, decryption covers the 36 bytes from offset 12 and returns the
            // 20 original bytes.
            return cipher.doFinal(encrypted, 12, encrypted.length - 12);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resets the two context caches and the shared trust manager so the next getSSLContext call
     * rereads the asset and the downloaded certificate file.
     */
    private static void clearCachedSSL() {
        SSLCONTEXT = null;
        TRUSTMANAGER = null;
        SM_SSLCONTEXT = null;
    }
}
