/*
 * Encrypts and decrypts short strings with an RSA key pair kept in the Android Keystore under one
 * fixed alias. The singleton constructor opens the keystore and creates the pair if the alias is
 * missing. It uses KeyGenParameterSpec on API 23 and later, and below that KeyPairGeneratorSpec
 * with a one-year self-signed certificate. encrypt uses the public key from the entry's
 * certificate and returns Base64 text, and decrypt reverses it with the private key and returns
 * UTF-8 text. Both return an empty string when any step throws.
 */
package com.torbetia.moneytransferr3app.security;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.torbetia.moneytransferr3app.v.AppLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.security.auth.x500.X500Principal;

public class RsaCipherHelper {
    /**
     * Created once by getInstance and then reused; the Context from the first call is the one
     * kept.
     */
    private static RsaCipherHelper instance = null;
    private KeyStore keyStore;
    private Context context;

    private RsaCipherHelper(Context context) {
        try {
            this.context = context;
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // load(null) must run before the Android Keystore can be queried. Any exception here
            // or in key creation is printed, and the instance is still returned.
            keyStore.load(null);
            ensureKeyPair();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static RsaCipherHelper getInstance(Context context) {
        if (instance == null)
            instance = new RsaCipherHelper(context);
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void ensureKeyPair() {
        try {

            // A pair is generated only when the alias is absent, so text encrypted earlier can
            // still be decrypted in later runs.
            if (!keyStore.containsAlias("TorbeTia")) {
                KeyPairGenerator kpg;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The key allows only PKCS#1 v1.5 padding, which matches the
                    // RSA/ECB/PKCS1Padding transformation both methods use.
                    KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
                            "TorbeTia", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1);
                    kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                    kpg.initialize(builder.build());
                    KeyPair keyPair = kpg.generateKeyPair();
                    AppLog.logError("Private Key : " +keyPair.getPrivate());
                    AppLog.logError("Public Key : " +keyPair.getPublic());
                }else{
                    Calendar start = Calendar.getInstance();
                    Calendar end = Calendar.getInstance();
                    // Below API 23 the spec also sets the certificate's subject, serial number and
                    // validity, here from now until one year later.
                    end.add(Calendar.YEAR, 1);

                    KeyPairGeneratorSpec builder = new KeyPairGeneratorSpec.Builder(context).
                    setAlias("TorbeTia").
                    setSubject(new X500Principal("CN=Sample Name, O=Android Authority")).
                    setSerialNumber(BigInteger.ONE).
                    setStartDate(start.getTime()).
                    setEndDate(end.getTime()).
                    build();
                    kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                    kpg.initialize(builder);
                    KeyPair keyPair = kpg.generateKeyPair();
                    AppLog.logError("Private Key : " +keyPair.getPrivate());
                    AppLog.logError("Public Key : " +keyPair.getPublic());
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

    }

    public String decrypt(String input) {
        try {
            // getEntry gives null when the alias is missing; the cast or getPrivateKey then throws
            // into the catch, and the method returns an empty string.
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry("TorbeTia", null);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());

            // Bytes are read one at a time through the cipher stream into a list and then copied
            // to an array, so the output length need not be known in advance.
            CipherInputStream cipherInputStream = new CipherInputStream(
                    new ByteArrayInputStream(Base64.decode(input, Base64.DEFAULT)), cipher);
            ArrayList<Byte> values = new ArrayList<>();
            int nextByte;
            while ((nextByte = cipherInputStream.read()) != -1) {
                values.add((byte)nextByte);
            }

            byte[] bytes = new byte[values.size()];
            for(int i = 0; i < bytes.length; i++) {
                bytes[i] = values.get(i).byteValue();
            }

            // UTF-8 matches encrypt, which turns its input into UTF-8 bytes.
            return new String(bytes, 0, bytes.length, "UTF-8");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String encrypt(String input) {
        try {
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)keyStore.getEntry("TorbeTia", null);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Encryption needs only the public key taken from the stored certificate.
            cipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
            // Under PKCS#1 v1.5 one RSA block holds at most the key size in bytes minus 11, for
            // example 245 bytes with a 2048-bit key. close() runs the final cipher step, so the
            // output is read only after it.
            cipherOutputStream.write(input.getBytes("UTF-8"));
            cipherOutputStream.close();
            byte [] vals = outputStream.toByteArray();
            // Base64.DEFAULT inserts line breaks in long output; decrypt decodes with the same
            // flag.
            return Base64.encodeToString(vals, Base64.DEFAULT);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
