/*
 * Symmetric text encryption helpers. encrypt turns a string into Base64 ciphertext and decrypt
 * reverses it. Both methods use the raw bytes of a password string as the key and share one cipher
 * transformation that is resolved once when the class loads. ResponseCallback uses decrypt on
 * response bodies before parsing them as JSON.
 */
package app.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import strings.StringDecoder;

public class AesCrypto {

    /**
     * Set in the static block before either method can run, and passed to Cipher.getInstance by
     * both.
     */
    public static final String cipherTransform;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        cipherTransform = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static String decrypt(String content, String password) throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
        keyGenerator.init(128);

        Cipher cipher = Cipher.getInstance(cipherTransform);
        // The password bytes become the key as they are, so their length must be one the cipher
        // accepts, or init throws.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(password.getBytes(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        // The input is decoded from Base64 to match what encrypt returns, and any decode or cipher
        // failure propagates to the caller.
        byte[] result = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));

        return new String(result);
    }

    public static String encrypt(String content, String password) throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
        keyGenerator.init(128);

        Cipher cipher = Cipher.getInstance(cipherTransform);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(password.getBytes(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        byte[] result = cipher.doFinal(content.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})));

        return Base64.encodeToString(result, Base64.DEFAULT);
    }
}
