/*
 * Hashes and checks passwords kept as "{METHOD}" followed by the hash. Supported methods are MD5,
 * SHA, their salted forms SMD5 and SSHA, and Unix crypt. The static digest methods produce raw
 * hash bytes. The nested Password class either hashes a plain password with a fresh random salt,
 * or parses a stored string back into method, hash and salt, and its toString writes the same
 * layout that parsing reads. Verification re-hashes a candidate with the stored method and salt
 * and compares the bytes, while UTF-8 and Base64 helpers move between text and bytes.
 */
package com.inet.base.util;

import com.inet.base.encode.AbstractBaseNEncode;
import com.inet.base.encode.BaseEncodeType;
import com.inet.base.encode.BaseNEncode;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.apache.commons.codec.digest.UnixCrypt;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DigestUtils {

	private static final Logger LOG = LoggerFactory.getLogger(DigestUtils.class);

	public final static String UTF_8 = "UTF-8";

	/**
	 * Matched only after the caller's method name has been upper-cased.
	 */
	public static final String HASH_METHOD_SHA = "SHA";
	public static final String HASH_METHOD_SSHA = "SSHA";
	public static final String HASH_METHOD_MD5 = "MD5";
	public static final String HASH_METHOD_SMD5 = "SMD5";
	public static final String HASH_METHOD_CRYPT = "CRYPT";

	private DigestUtils() {
	}

	/**
	 * Returns null when StringUtils.isset rejects the text. If UTF-8 is unavailable, it falls back
	 * to the platform default charset.
	 */
	public static byte[] utf8encode(final String text) {
		if (!StringUtils.isset(text)) {
			return null;
		}
		try {
			return text.getBytes(UTF_8);
		} catch (UnsupportedEncodingException ex) {
			return text.getBytes();
		}
	}

	public static String utf8decode(final byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		try {
			return new String(bytes, UTF_8);
		} catch (UnsupportedEncodingException ex) {
			return new String(bytes);
		}
	}

	/**
	 * Base64Utils yields encoded bytes, which are turned into text by utf8decode.
	 */
	public static String base64Encode(final byte[] binaryData) {
		if (binaryData == null) {
			return null;
		}

		return utf8decode(Base64Utils.encodeBase64(binaryData));
	}

	public static byte[] base64Decode(final String base64String) {
		if (!StringUtils.isset(base64String)) {
			return null;
		}

		return Base64Utils.decodeBase64(utf8encode(base64String));
	}

	/**
	 * Returns null for an unset password. An unset method returns the password's plain UTF-8
	 * bytes. SMD5 and SSHA hash like MD5 and SHA but with the salt fed in after the password. Any
	 * name outside the five methods throws IllegalArgumentException.
	 */
	public static byte[] digest(String hashMethod, final String password, final byte[] salt) {
		if (!StringUtils.isset(password)) {
			return null;
		}
		if (!StringUtils.isset(hashMethod)) {
			return !StringUtils.isset(password) ? null : utf8encode(password);
		}

		hashMethod = hashMethod.toUpperCase();
		if (!(HASH_METHOD_MD5.equals(hashMethod) || HASH_METHOD_SHA.equals(hashMethod)
				|| HASH_METHOD_SMD5.equals(hashMethod) || HASH_METHOD_SSHA.equals(hashMethod)
				|| HASH_METHOD_CRYPT.equals(hashMethod))) {
			throw new IllegalArgumentException("The algorithm is not valid !. It must be MD5/SMD5/SHA/SSHA/CRYPT");
		}

		byte[] passwordByte = utf8encode(password);
		if (!HASH_METHOD_CRYPT.equals(hashMethod)) {
			if (HASH_METHOD_SMD5.equals(hashMethod)) {
				hashMethod = HASH_METHOD_MD5;
			} else if (HASH_METHOD_SSHA.equals(hashMethod)) {
				hashMethod = HASH_METHOD_SHA;
			}
			return digest(hashMethod, passwordByte, salt);
		} else {
			byte[] realSalt = null;
			// Crypt needs exactly two salt characters, so any other salt, including null, is
			// replaced by a freshly generated one.
			if (salt == null || salt.length != 2) {
				realSalt = getSalt(HASH_METHOD_CRYPT);
			} else {
				realSalt = salt;
			}
			// Classic crypt output begins with the two salt characters. substring(2) drops them,
			// so the bytes hold only the hash and the salt is kept separately.
			return utf8encode(UnixCrypt.crypt(password, utf8decode(realSalt)).substring(2));
		}
	}

	/**
	 * A null algorithm returns the data unchanged. With a salt, the hash covers the data followed
	 * by the salt. An algorithm unknown to MessageDigest logs a warning and returns null.
	 */
	public static byte[] digest(final String algorithm, final byte[] data, final byte[] salt) {
		if (algorithm == null) {
			return data;
		}
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
			if (salt != null) {
				messageDigest.update(data);
				messageDigest.update(salt);
				return messageDigest.digest();
			}
			return messageDigest.digest(data);
		} catch (NoSuchAlgorithmException ex) {
			LOG.warn("Could not support digest algorithm [{}].", algorithm);
			return null;
		}
	}

	public static String getPassword(final String hashMethod, final String plainTextPassword) {
		return getPassword(hashMethod, plainTextPassword, BaseEncodeType.BASE64);
	}

	public static String getPassword(final String hashMethod, final String plainTextPassword,
			final BaseEncodeType encode) {
		return new Password(hashMethod, plainTextPassword, encode).toString();
	}

	public static byte[] getPasswordAsBytes(final String hashMethod, final String plainTextPassword) {
		return getPasswordAsBytes(hashMethod, plainTextPassword, BaseEncodeType.BASE64);
	}

	public static byte[] getPasswordAsBytes(final String hashMethod, final String plainTextPassword,
			final BaseEncodeType encode) {
		return new Password(hashMethod, plainTextPassword, encode).toBytes();
	}

	public static boolean verify(final String password, final String hashedText) {
		return verify(password, hashedText, BaseEncodeType.BASE64);
	}

	public static boolean verify(final String password, final String hashedText, final BaseEncodeType encode) {
		return new Password(hashedText, encode).verify(password);
	}

	public static boolean verify(final String password, final byte[] hashedText) {
		return verify(password, hashedText, BaseEncodeType.BASE64);
	}

	public static boolean verify(final String password, final byte[] hashedText, final BaseEncodeType encode) {
		return new Password(hashedText, encode).verify(password);
	}

	/**
	 * SMD5 and SSHA get 8 random bytes, and crypt gets 2 characters. MD5, SHA and anything else
	 * get null, which makes those hashes unsalted.
	 */
	private static byte[] getSalt(final String hashMethod) {
		byte[] salt = null;
		if (HASH_METHOD_SMD5.equals(hashMethod) || HASH_METHOD_SSHA.equals(hashMethod)) {
			salt = new byte[8];
			SecureRandom random = new SecureRandom();
			random.nextBytes(salt);
		} else if (HASH_METHOD_CRYPT.equals(hashMethod)) {
			salt = new byte[2];
			SecureRandom random = new SecureRandom();
			int x = random.nextInt(64);
			int y = random.nextInt(64);
			// Maps 0..63 onto the 64 crypt salt characters in ASCII: 0..11 become 46..57 ('.',
			// '/', '0'-'9'), 12..37 become 'A'-'Z', and 38..63 become 'a'-'z'.
			salt[0] = (byte) (x < 12 ? x + 46 : x < 38 ? x + 65 - 12 : x + 97 - 38);
			salt[1] = (byte) (y < 12 ? y + 46 : y < 38 ? y + 65 - 12 : y + 97 - 38);
		}

		return salt;
	}

	/**
	 * Holds a hash method, hash bytes, an optional salt and the base-N encoder used to write them
	 * as text. A null hashMethod marks a stored value that is plain text.
	 */
	public static class Password {

		private String hashMethod;
		private byte[] hashedPassword;
		private byte[] salt;

		private BaseNEncode encode;

		public Password(final byte[] hashedText) {
			this(hashedText, BaseEncodeType.BASE64);
		}

		public Password(final String hashedText) {
			this(hashedText, BaseEncodeType.BASE64);
		}

		public Password(final byte[] hashedText, final BaseEncodeType encode) {
			this(utf8decode(hashedText), encode);
		}

		/**
		 * A text starting with '{' and containing '}' is split into method and payload. For
		 * example, "{ssha}xyz" gives method "SSHA" and payload "xyz", starting at index method
		 * length + 2. A method name outside the five leaves hash and salt null. Text without
		 * braces is kept as a plain password.
		 */
		public Password(final String hashedText, final BaseEncodeType encode) {
			Assert.hasLength(hashedText, "The password must not be null or empty");
			if (hashedText.indexOf('{') == 0 && hashedText.indexOf('}') > 0) {
				if (encode == null) {
					this.encode = AbstractBaseNEncode.getInstance(BaseEncodeType.BASE64);
				} else {
					this.encode = AbstractBaseNEncode.getInstance(encode);
				}
				hashMethod = hashedText.substring(hashedText.indexOf('{') + 1, hashedText.indexOf('}'));
				hashMethod = hashMethod.toUpperCase();
				String hash = hashedText.substring(hashMethod.length() + 2);
				if (HASH_METHOD_MD5.equals(hashMethod) || HASH_METHOD_SHA.equals(hashMethod)) {
					hashedPassword = this.encode.decode(utf8encode(hash));
					salt = null;
				} else if (HASH_METHOD_SSHA.equals(hashMethod)) {
					byte[] bytes = this.encode.decode(utf8encode(hash));
					// The decoded bytes are the 20-byte SHA digest followed by the salt. SMD5 does
					// the same with the 16-byte MD5 digest. Input shorter than the digest makes
					// the salt length negative, and the array allocation throws.
					hashedPassword = new byte[20];
					salt = new byte[bytes.length - 20];
					split(bytes, hashedPassword, salt);
				} else if (HASH_METHOD_SMD5.equals(hashMethod)) {
					byte[] bytes = this.encode.decode(utf8encode(hash));
					hashedPassword = new byte[16];
					salt = new byte[bytes.length - 16];
					split(bytes, hashedPassword, salt);
				} else if (HASH_METHOD_CRYPT.equals(hashMethod)) {
					// Crypt payloads are not base-decoded: the first two characters are the salt
					// and the rest is the hash.
					byte[] bytes = utf8encode(hash);
					salt = new byte[2];
					hashedPassword = new byte[bytes.length - 2];
					split(bytes, salt, hashedPassword);
				}
			} else {
				hashMethod = null;
				hashedPassword = utf8encode(hashedText);
				salt = null;
			}
		}

		public Password(final String hashMethod, final String plainTextPassword) {
			this(hashMethod, plainTextPassword, BaseEncodeType.BASE64);
		}

		/**
		 * Hashes the plain password at once with a salt from getSalt. Salted methods and crypt
		 * therefore give a different stored string on each call. hashMethod is upper-cased, so it
		 * must not be null.
		 */
		public Password(final String hashMethod, final String plainTextPassword, final BaseEncodeType encode) {
			Assert.hasLength(plainTextPassword, "The password must not be null or empty.");
			if (encode == null) {
				this.encode = AbstractBaseNEncode.getInstance(BaseEncodeType.BASE64);
			} else {
				this.encode = AbstractBaseNEncode.getInstance(encode);
			}
			this.hashMethod = hashMethod.toUpperCase();
			salt = DigestUtils.getSalt(this.hashMethod);
			hashedPassword = digest(this.hashMethod, plainTextPassword, salt);
		}

		/**
		 * A null candidate never matches. A plain-text record compares strings directly. Otherwise
		 * the candidate is hashed with the stored method and salt, and the bytes are compared with
		 * CompareUtils.equals.
		 */
		public boolean verify(final String plainTextPassword) {
			if (plainTextPassword == null) {
				return false;
			}
			if (!StringUtils.hasLength(hashMethod)) {
				return plainTextPassword.equals(utf8decode(hashedPassword));
			}
			byte[] hashed = digest(hashMethod, plainTextPassword, salt);
			return CompareUtils.equals(hashedPassword, hashed);
		}

		public String getHashMethod() {
			return hashMethod;
		}

		public byte[] getHashedPassword() {
			return hashedPassword;
		}

		public String getHashedPasswordAsHex() {
			return HexUtils.toHexString(hashedPassword, "");
		}

		public byte[] getSalt() {
			return salt;
		}

		public String getSaltAsHex() {
			if (salt != null) {
				return HexUtils.toHexString(salt, "");
			}
			return null;
		}

		public byte[] toBytes() {
			return utf8encode(toString());
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			// Crypt writes salt then hash as raw text. Other methods base-encode the hash followed
			// by the salt, which is the order the parsing constructor splits back apart. Plain
			// records print the password unchanged.
			if (HASH_METHOD_CRYPT.equals(hashMethod)) {
				sb.append('{').append(hashMethod).append('}').append(utf8decode(salt)).append(utf8decode(hashedPassword));
			} else if (hashMethod != null) {
				sb.append('{').append(hashMethod).append('}');
				if (salt != null) {
					byte[] passwordAndSalt = new byte[salt.length + hashedPassword.length];
					merge(passwordAndSalt, hashedPassword, salt);
					sb.append(utf8decode(encode.encode(passwordAndSalt)));
				} else {
					sb.append(utf8decode(encode.encode(hashedPassword)));
				}
			} else {
				sb.append(utf8decode(hashedPassword));
			}
			return sb.toString();
		}

		/**
		 * The first msg.length bytes go to msg and the next salt.length bytes go to salt. The
		 * callers size both arrays so they exactly cover the input.
		 */
		private static void split(final byte[] input, final byte[] msg, final byte[] salt) {
			System.arraycopy(input, 0, msg, 0, msg.length);
			System.arraycopy(input, msg.length, salt, 0, salt.length);
		}

		private static void merge(final byte[] output, final byte[] msg, final byte[] salt) {
			System.arraycopy(msg, 0, output, 0, msg.length);
			System.arraycopy(salt, 0, output, msg.length, salt.length);
		}

	}

}
