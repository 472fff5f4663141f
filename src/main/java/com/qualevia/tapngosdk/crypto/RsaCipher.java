/*
 * Encrypts text with RSA under the key given at construction: encrypt takes a raw string, while
 * encryptParams first turns a string map into one JSON object. Each call builds a fresh
 * RsaEncryptor with OAEP/SHA-1/MGF1 padding, and null input throws RuntimeException.
 */
package com.qualevia.tapngosdk.crypto;

import com.qualevia.tapngosdk.rsa.RsaEncryptor;

import java.util.HashMap;

import org.json.JSONObject;

public class RsaCipher {
	public enum CipherAlgorithm {
		RSA_ECB_OAEPWithSHA1AndMGF1Padding
	}

	CipherAlgorithm algorithm;
	String key;

	public RsaCipher(CipherAlgorithm algorithm, String key) {
		this.algorithm = algorithm;
		this.key = key;
	}

	/**
	 * Key order in the JSON follows HashMap iteration, which is not fixed. org.json drops a key
	 * whose value is null, and a failing put just leaves that key out.
	 */
	private String toJson(HashMap<String, String> fields) {
		JSONObject jsonObj = new JSONObject();
		for (String k : fields.keySet())
			try {
				jsonObj.put(k, fields.get(k));
			} catch (Exception e) {
			}

		return jsonObj.toString();
	}

	public String encrypt(String content) {
		if (content == null)
			throw new RuntimeException();

		switch (algorithm) {
		case RSA_ECB_OAEPWithSHA1AndMGF1Padding:
			RsaEncryptor encryptor = new RsaEncryptor(
					RsaEncryptor.Transformation.RSA_ECB_OAEP_WITH_SHA1_AND_MGF1_PADDING,
					key, null);
			return encryptor.encrypt(content);
		}

		throw new RuntimeException();
	}

	public String encryptParams(HashMap<String, String> fields) {
		if (fields == null)
			throw new RuntimeException();

		String encryptContent = toJson(fields);

		switch (algorithm) {
		case RSA_ECB_OAEPWithSHA1AndMGF1Padding:
			RsaEncryptor encryptor = new RsaEncryptor(
					RsaEncryptor.Transformation.RSA_ECB_OAEP_WITH_SHA1_AND_MGF1_PADDING,
					key, null);
			return encryptor.encrypt(encryptContent);
		}

		throw new RuntimeException();
	}
}
