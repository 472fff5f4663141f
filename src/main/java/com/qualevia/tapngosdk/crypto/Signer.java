/*
 * Signs request data with either a plain SHA-256 digest or an HMAC-SHA512 keyed by the API key.
 * signParams first flattens a map into a sorted query string, and sign hashes a given string
 * directly. Both pick the hasher from the type fixed at construction.
 */
package com.qualevia.tapngosdk.crypto;

import com.qualevia.tapngosdk.hash.HmacSigner;
import com.qualevia.tapngosdk.hash.Sha256Hasher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Signer {

	public enum HashType {
		HashTypeSHA256,
		HashTypeHMACSHA512
	}

	String key;
	HashType hashType;

	public Signer(HashType hashType, String apiKey) {
		this.key = apiKey;
		this.hashType = hashType;
	}

	/**
	 * Keys are sorted so the same map always yields the same string. Values must be non-null,
	 * empty ones are skipped and nothing is encoded, e.g. {b=2, a=1, c=} gives a=1&b=2.
	 */
	private String buildQueryString(HashMap<String, String> fields) {
		// get list of keys, sort them and join the fields as querystring

		List<String> list = new ArrayList<String>(fields.keySet());
		Collections.sort(list);
		String content = "";
		for (String k : list) {
			if (fields.get(k).isEmpty())
				continue;

			if (!content.isEmpty())
				content += "&";
			content += k + "=" + fields.get(k);
		}

		return content;

	}

	public String signParams(HashMap<String, String> fields) {

		if (fields == null)
			throw new RuntimeException();

		String content = buildQueryString(fields);
		switch (hashType) {
		case HashTypeSHA256:
			Sha256Hasher hasher = new Sha256Hasher(Sha256Hasher.DigestAlgorithm.SHA256);
			return hasher.hash(content);

		case HashTypeHMACSHA512:
			HmacSigner signer;
			// Only the HMAC path needs the key; SHA-256 ignores it.
			if (key == null || key.isEmpty())
				throw new RuntimeException();
			signer = new HmacSigner(HmacSigner.HmacAlgorithm.HmacSHA512, key);
			return signer.hash(content);
		}

		throw new RuntimeException();

	}

	public String sign(String content) {
		switch (hashType) {
		case HashTypeSHA256:
			Sha256Hasher hasher = new Sha256Hasher(Sha256Hasher.DigestAlgorithm.SHA256);
			return hasher.hash(content);

		case HashTypeHMACSHA512:
			HmacSigner signer;
			if (key == null || key.isEmpty())
				throw new RuntimeException();
			signer = new HmacSigner(HmacSigner.HmacAlgorithm.HmacSHA512, key);
			return signer.hash(content);
		}

		throw new RuntimeException();
	}
}
