// Stand-in for androidx.security's encrypted SharedPreferences (the library is not served here). It really encrypts, with the master key from the Android
// key store: names deterministically (AES-GCM with an IV derived from an HMAC of the name, so one
// name always maps to one stored key) and values with AES-GCM and a random IV, bound to their name.
package androidx.security.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class EncryptedSharedPreferences implements SharedPreferences {

    /** Key (name) encryption schemes. */
    public enum PrefKeyEncryptionScheme {AES256_SIV}

    /** Value encryption schemes. */
    public enum PrefValueEncryptionScheme {AES256_GCM}

    private static final char STRING = 's', INT = 'i', LONG = 'l', FLOAT = 'f', BOOLEAN = 'b', SET = 'S';

    private final SharedPreferences store;
    private final SecretKey key;
    private final SecureRandom random = new SecureRandom();

    private EncryptedSharedPreferences(SharedPreferences store, SecretKey key) {
        this.store = store;
        this.key = key;
    }

    public static SharedPreferences create(String fileName, String masterKeyAlias, Context context,
                                           PrefKeyEncryptionScheme keyScheme, PrefValueEncryptionScheme valueScheme) throws GeneralSecurityException, java.io.IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        SecretKey key = (SecretKey) keyStore.getKey(masterKeyAlias, null);
        if (key == null) {
            throw new GeneralSecurityException("No master key under " + masterKeyAlias);
        }
        return new EncryptedSharedPreferences(context.getSharedPreferences(fileName, Context.MODE_PRIVATE), key);
    }

    private byte[] gcm(int mode, byte[] iv, byte[] aad, byte[] input) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, key, new GCMParameterSpec(128, iv));
        cipher.updateAAD(aad);
        return cipher.doFinal(input);
    }

    private String encryptName(String name) {
        try {
            byte[] plain = name.getBytes(StandardCharsets.UTF_8);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(key);
            byte[] iv = Arrays.copyOf(mac.doFinal(plain), 12);
            byte[] sealed = gcm(Cipher.ENCRYPT_MODE, iv, new byte[0], plain);
            return Base64.encodeToString(ByteBuffer.allocate(12 + sealed.length).put(iv).put(sealed).array(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new SecurityException(e);
        }
    }

    private String decryptName(String stored) throws GeneralSecurityException {
        byte[] all = Base64.decode(stored, Base64.NO_WRAP);
        return new String(gcm(Cipher.DECRYPT_MODE, Arrays.copyOf(all, 12), new byte[0],
                Arrays.copyOfRange(all, 12, all.length)), StandardCharsets.UTF_8);
    }

    private String encryptValue(String storedName, char type, String value) {
        try {
            byte[] iv = new byte[12];
            random.nextBytes(iv);
            byte[] sealed = gcm(Cipher.ENCRYPT_MODE, iv, storedName.getBytes(StandardCharsets.UTF_8),
                    (type + value).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(ByteBuffer.allocate(12 + sealed.length).put(iv).put(sealed).array(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new SecurityException(e);
        }
    }

    /** The decrypted value with its type letter in front, or null when the name is not stored. */
    private String read(String name) {
        String storedName = encryptName(name);
        String stored = store.getString(storedName, null);
        if (stored == null) {
            return null;
        }
        try {
            byte[] all = Base64.decode(stored, Base64.NO_WRAP);
            return new String(gcm(Cipher.DECRYPT_MODE, Arrays.copyOf(all, 12), storedName.getBytes(StandardCharsets.UTF_8),
                    Arrays.copyOfRange(all, 12, all.length)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new SecurityException("Stored value of " + name + " does not decrypt", e);
        }
    }

    private static Object decode(String typed) {
        String value = typed.substring(1);
        switch (typed.charAt(0)) {
            case INT: return Integer.parseInt(value);
            case LONG: return Long.parseLong(value);
            case FLOAT: return Float.parseFloat(value);
            case BOOLEAN: return Boolean.parseBoolean(value);
            case SET: return value.isEmpty() ? new HashSet<String>() : new HashSet<>(Arrays.asList(value.split("\u0000")));
            default: return value;
        }
    }

    private Object get(String name, Object defValue) {
        String typed = read(name);
        return typed == null ? defValue : decode(typed);
    }

    @Override
    public Map<String, ?> getAll() {
        Map<String, Object> all = new HashMap<>();
        for (String storedName : store.getAll().keySet()) {
            try {
                String name = decryptName(storedName);
                all.put(name, decode(read(name)));
            } catch (GeneralSecurityException e) {
                throw new SecurityException(e);
            }
        }
        return all;
    }

    @Override
    public String getString(String name, String defValue) {
        return (String) get(name, defValue);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<String> getStringSet(String name, Set<String> defValues) {
        return (Set<String>) get(name, defValues);
    }

    @Override
    public int getInt(String name, int defValue) {
        return (Integer) get(name, defValue);
    }

    @Override
    public long getLong(String name, long defValue) {
        return (Long) get(name, defValue);
    }

    @Override
    public float getFloat(String name, float defValue) {
        return (Float) get(name, defValue);
    }

    @Override
    public boolean getBoolean(String name, boolean defValue) {
        return (Boolean) get(name, defValue);
    }

    @Override
    public boolean contains(String name) {
        return store.contains(encryptName(name));
    }

    @Override
    public Editor edit() {
        return new EncryptedEditor(store.edit());
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("Change listeners are not offered on encrypted preferences");
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    }

    private class EncryptedEditor implements Editor {
        private final Editor editor;

        EncryptedEditor(Editor editor) {
            this.editor = editor;
        }

        private Editor put(String name, char type, Object value) {
            if (value == null) {
                return remove(name);
            }
            String storedName = encryptName(name);
            editor.putString(storedName, encryptValue(storedName, type, String.valueOf(value)));
            return this;
        }

        @Override
        public Editor putString(String name, String value) {
            return put(name, STRING, value);
        }

        @Override
        public Editor putStringSet(String name, Set<String> values) {
            return put(name, SET, values == null ? null : String.join("\u0000", values));
        }

        @Override
        public Editor putInt(String name, int value) {
            return put(name, INT, value);
        }

        @Override
        public Editor putLong(String name, long value) {
            return put(name, LONG, value);
        }

        @Override
        public Editor putFloat(String name, float value) {
            return put(name, FLOAT, value);
        }

        @Override
        public Editor putBoolean(String name, boolean value) {
            return put(name, BOOLEAN, value);
        }

        @Override
        public Editor remove(String name) {
            editor.remove(encryptName(name));
            return this;
        }

        @Override
        public Editor clear() {
            editor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            return editor.commit();
        }

        @Override
        public void apply() {
            editor.apply();
        }
    }
}
