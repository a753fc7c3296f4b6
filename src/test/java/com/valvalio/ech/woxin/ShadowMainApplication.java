package com.valvalio.ech.woxin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the native library xwtecynhsh-lib, which can't be had: desEncode/desDecode do DES
 * (ECB, PKCS5 padding) under a key made from the key id they are given ("0201", "0202", "0203"...:
 * its bytes repeated to eight), so what one encodes the other decodes. The real keys are in the
 * missing library. s (the hidden strings' decoder) is left unbound. Robolectric turns the static
 * block's System.loadLibrary into a no-op in the instrumented MainApplication.
 */
@Implements(MainApplication.class)
public class ShadowMainApplication extends ShadowApplication {

    @Implementation
    protected byte[] desEncode(String raw, byte[] in) {
        return des(Cipher.ENCRYPT_MODE, raw, in);
    }

    @Implementation
    protected byte[] desDecode(String raw, byte[] in) {
        return des(Cipher.DECRYPT_MODE, raw, in);
    }

    private static byte[] des(int mode, String keyId, byte[] in) {
        try {
            byte[] id = keyId.getBytes("UTF-8");
            byte[] key = new byte[8];
            for (int i = 0; i < key.length; i++) {
                key[i] = id[i % id.length];
            }
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
            return cipher.doFinal(in);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
