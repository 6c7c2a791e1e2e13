package com.inet.base.service;

import com.inet.base.util.Assert;
import com.inet.base.util.HexUtils;
import com.inet.base.encode.AbstractBaseNEncode;
import com.inet.base.encode.BaseEncodeType;
import com.inet.base.encode.BaseNEncode;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * 
 * Digest Service.
 */
public abstract class DigestService {

    /** UTF-8 character set. */
    public static final String UTF_8 = "UTF-8"; 

    /**
     * The hash algorithmSHA of LDAP, The algorithm literal of java.security.MessageDigest.
     * 
     * SHA-1 hash algorithm is defined b y NIST(The National Institute of Standards and Technology). <br>
     * SHA-1-160 bit digest <br>
     * <p>
     * The value should be: {SHA}value
     * </p>
     */
    public static final String HASH_METHOD_SHA = "SHA";

    /**
     * The hash algorithm SSHA of LDAP, The algorithm literal of java.security.MessageDigest.
     * <p>
     * The value should be: {SSHA}value
     * </p>
     */
    public static final String HASH_METHOD_SSHA = "SSHA";

    /**
     * The hash algorithm MD5 of LDAP, The algorithm literal of java.security.MessageDigest.
     * <p>
     * The value should be: {MD5}value
     * </p>
     */
    public static final String HASH_METHOD_MD5 = "MD5";

    /**
     * The hash algorithm SMD5 of LDAP, The algorithm literal of java.security.MessageDigest.
     * <p>
     * The value should be: {SMD5}value
     * </p>
     */
    public static final String HASH_METHOD_SMD5 = "SMD5";

    /**
     * The hash algorithm CRYPT of LDAP. The salt is generate a 2 characters of salt.
     * <p>
     * The value should be: {CRYPT}value
     * </p>
     */
    public static final String HASH_METHOD_CRYPT = "CRYPT";

    /**
     * Encode string to UTF-8 encoding byte array.
     */
    public static byte[] utf8encode(String str) {
        byte[] datas = null;
        try {
            datas = str.getBytes(DigestService.UTF_8);
        } catch (UnsupportedEncodingException e) {
            datas = str.getBytes();
        }
        return datas;
    }

    /**
     * Decode UTF-8 encoding byte array to string.
     */
    public static String utf8decode(byte[] datas) {
        String str = null;
        try {
            str = new String(datas, DigestService.UTF_8);
        } catch (UnsupportedEncodingException e) {
            str = new String(datas);
        }
        return str;
    }

    /**
     * Basic Base64 Encode.
     */
    public static String base64Encode(byte[] datas) {
        return utf8decode(Base64Service.encodeBase64(datas));
    }

    /**
     * Basic Base64 Decode.
     */
    public static byte[] base64Decode(String str) {
        return Base64Service.decodeBase64(utf8encode(str));
    }

    /**
     * Digest password.
     * 
     * @param algorithm
     *            algorithm The algorithm literal of java.security.MessageDigest, is null means don't digest the input string.
     * @param password
     *            password The string.
     * @param salt
     *            salt The salt, appended to the data for SMD5/SSHA and used as the Unix DES salt for the other algorithms (CRYPT in LDAP).
     * @return the byte array of the digested string.
     */
    public static byte[] digest(String algorithm, String password, byte[] salt) {
        if (!(algorithm == null || HASH_METHOD_MD5.equals(algorithm) || HASH_METHOD_SHA.equals(algorithm)
                || HASH_METHOD_SMD5.equals(algorithm) || HASH_METHOD_SSHA.equals(algorithm) || HASH_METHOD_CRYPT
                    .equals(algorithm))) {
            throw new IllegalArgumentException("The algorithm is not valid !. It must be null/" + HASH_METHOD_MD5 + "/"
                    + HASH_METHOD_SMD5 + "/" + HASH_METHOD_SHA + "/" + HASH_METHOD_SSHA + "/" + HASH_METHOD_CRYPT);
        }

        byte datas[] = utf8encode(password);

        if (algorithm == null) {
            return datas;
        }

        try {
            if ((salt != null) && (!HASH_METHOD_SMD5.equals(algorithm)) && (!HASH_METHOD_SSHA.equals(algorithm))) {
                return utf8encode(UnixCrypt.crypt(password, utf8decode(salt)).substring(2));
            }

            MessageDigest md = MessageDigest.getInstance(HASH_METHOD_SMD5.equals(algorithm) ? HASH_METHOD_MD5
                    : (HASH_METHOD_SSHA.equals(algorithm) ? HASH_METHOD_SHA : algorithm));
            if (salt == null) {
                return md.digest(datas);
            } else {
                md.update(datas);
                md.update(salt);
                return md.digest();
            }
        } catch (NoSuchAlgorithmException e) {
            ErrorService.logError("Could not support algorithm: [" + algorithm + "]", DigestService.class, e);
        }
        return null;

    }

    /**
     * Digest data.
     * 
     * @param algorithm
     *            algorithm The algorithm literal of java.security.MessageDigest, is null means don't digest the input string.
     * @param datas
     *            datas The data.
     * @param salt
     *            salt if the salt is not null, it is appended to the data before digesting.
     * @return the byte array of the digested string.
     */
    public static byte[] digest(String algorithm, byte[] datas, byte[] salt) {

        if (algorithm == null) {
            return datas;
        }

        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            if (salt == null) {
                return md.digest(datas);
            } else {
                md.update(datas);
                md.update(salt);
                return md.digest();
            }
        } catch (NoSuchAlgorithmException e) {
            ErrorService.logError("Could not support algorithm: [" + algorithm + "]", DigestService.class, e);
        }
        return null;

    }

    /**
     * Get the string of the password based on base64 encoding.
     * 
     * @param algorithm
     *            algorithm The algorithm literal of java.security.MessageDigest.
     * @param password
     *            password The string to digest.
     * @return the string like {XXX} followed by the digested string by base64 encoding.
     */
    public static String getPassword(String algorithm, String password) {
        return getPassword(algorithm, password, BaseEncodeType.BASE64);
    }

    /**
     * Get the string of the password based on the type of base-N encoding.
     * 
     * @param algorithm
     *            algorithm The algorithm literal of java.security.MessageDigest.
     * @param password
     *            password The string to digest.
     * @param encodeType
     *            The type of base-N encoding.
     * @return the string like {XXX} followed by the digested string by base-N encoding.
     */
    public static String getPassword(String algorithm, String password, BaseEncodeType encodeType) {
        return new Password(algorithm, password, encodeType).toString();
    }

    /**
     * Get the byte array of the password based on base64 encoding.
     * 
     * @param algorithm
     *            algorithm The algorithm literal of java.security.MessageDigest.
     * @param password
     *            password The string to digest.
     * @return the byte array of the digested string like: {XXX}digested string based on base-64 encoding.
     */
    public static byte[] getPasswordAsBytes(String algorithm, String password) {
        return getPasswordAsBytes(algorithm, password, BaseEncodeType.BASE64);
    }

    /**
     * Get the byte array of the password based on the type of base-N encoding.
     * 
     * @param algorithm
     *            algorithm The algorithm literal of java.security.MessageDigest.
     * @param password
     *            password The string to digest.
     * @param encodeType
     *            The type of base-N encoding.
     * @return the byte array of the digested string like: {XXX}digested string based on base-N encoding.
     */
    public static byte[] getPasswordAsBytes(String algorithm, String password, BaseEncodeType encodeType) {
        return new Password(algorithm, password, encodeType).toBytes();
    }

    /**
     * Verify password with a string of base64 encoding for the base64 decode.
     * 
     * @param inputPassword
     *            inputPassword The original string to verify.
     * @param encodedPassword
     *            encodedPassword The encoded password string.
     * @return true means verify success, otherwise failed.
     */
    public static boolean verify(String inputPassword, String encodedPassword) {
        return verify(inputPassword, encodedPassword, BaseEncodeType.BASE64);
    }

    /**
     * Verify password with a string of the type of encoding for the base-N decode.
     * 
     * @param inputPassword
     *            inputPassword  The original string to verify.
     * @param encodedPassword
     *            encodedPassword The encoded password string.
     * @param encodeType
     *            The type of base-N encoding.
     * @return true means verify success, otherwise failed.
     */
    public static boolean verify(String inputPassword, String encodedPassword, BaseEncodeType encodeType) {
        return new Password(encodedPassword, encodeType).verify(inputPassword);
    }

    /**
     * Verify password with a byte array of base64 encoding for the base64 decode.
     * 
     * @param inputPassword
     *            inputPassword  The original string to verify.
     * @param encodedPassword
     *            encodedPassword The encoded password string.
     * @return true means verify success, otherwise failed.
     */
    public static boolean verify(String inputPassword, byte[] encodedPassword) {
        return verify(inputPassword, encodedPassword, BaseEncodeType.BASE64);
    }

    /**
     * Verify password with a byte array of the type of encoding for the base-N decode.
     * 
     * @param inputPassword
     *            inputPassword  The original string to verify.
     * @param encodedPassword
     *            encodedPassword The encoded password string.
     * @param encodeType
     *            The type of base-N encoding.
     * @return true means verify success, otherwise failed.
     */
    public static boolean verify(String inputPassword, byte[] encodedPassword, BaseEncodeType encodeType) {
        return new Password(encodedPassword, encodeType).verify(inputPassword);
    }

    private static byte[] getSalt(String algorithm) {
        byte[] salt = null;
        if (HASH_METHOD_SMD5.equals(algorithm) || HASH_METHOD_SSHA.equals(algorithm)) {
            salt = new byte[8];
            new SecureRandom().nextBytes(salt);
        } else if (HASH_METHOD_CRYPT.equals(algorithm)) {
            // index: 0-11--->46-57
            // index: 12-37-->65-90
            // index: 38-63-->97-122
            salt = new byte[2];
            SecureRandom random = new SecureRandom();
            int injection0 = random.nextInt(64);
            int injection1 = random.nextInt(64);
            salt[0] = (byte) (injection0 < 12 ? injection0 + 46 : (injection0 < 38 ? injection0 + 65 - 12
                    : injection0 + 97 - 38));
            salt[1] = (byte) (injection1 < 12 ? injection1 + 46 : (injection1 < 38 ? injection1 + 65 - 12
                    : injection1 + 97 - 38));
        }
        return salt;
    }

    /**
     * The password include the feature like {XXX} and so on. Usually, it is used to store the password.
     */
    public static class Password {
        private String algorithm;

        private byte[] digestedPassword;

        private byte[] salt;

        private BaseNEncode encode;

        /**
         * Constructor. Just verify is supported.
         * 
         * @param inputDigestPassword
         *            inputDigestPassword the password with the feature like {XXX} and so on based on bytes of Base64.
         */
        public Password(byte[] inputDigestPassword) {
            this(inputDigestPassword, BaseEncodeType.BASE64);
        }

        /**
         * Constructor. Just verify is supported.
         * 
         * @param inputDigestPassword
         *            inputDigestPassword the password with the feature like {XXX} and so on based on string of Base64.
         */
        public Password(String inputDigestPassword) {
            this(inputDigestPassword, BaseEncodeType.BASE64);
        }

        /**
         * The password with the feature like {XXX} is the hash method and so on. The input the value with the specify the type of encoding method, such as
         * base64 and so on. Just verify is supported.
         * 
         * @param inputDigestPassword
         *            inputDigestPassword  the password with the feature like {XXX} and so on based on the type of base-N encoding.
         * @param encodeType
         *            The type of base-N encoding.
         */
        public Password(byte[] inputDigestPassword, BaseEncodeType encodeType) {
            this(utf8decode(inputDigestPassword), encodeType);
        }

        /**
         * * The password with the feature like {XXX} is the hash method and so on. The input the value with the specify the type of encoding method, such as
         * base64 and so on. Just verify is supported.
         * 
         * @param inputDigestPassword
         *            inputDigestPassword  the password with the feature like {XXX} and so on based on the type of base-N encoding.
         * @param encodeType
         *            The type of base-N encoding.
         */
        public Password(String inputDigestPassword, BaseEncodeType encodeType) {
            Assert.isNotNull(inputDigestPassword, "The password must not be null or empty");
            byte digest[] = null;
            if (inputDigestPassword.indexOf('{') == 0 && inputDigestPassword.indexOf('}') > 0) {
                // If opened '{' is the first character and closed '}' is between
                // opened '{' and '}'.
                if (encodeType == null) {
                    encodeType = BaseEncodeType.BASE64;
                }
                encode = AbstractBaseNEncode.getInstance(encodeType);

                algorithm = inputDigestPassword.substring(inputDigestPassword.indexOf('{') + 1,
                        inputDigestPassword.indexOf('}'));
                String passwd = inputDigestPassword.substring(algorithm.length() + 2);
                if (HASH_METHOD_MD5.equals(algorithm) || HASH_METHOD_SHA.equals(algorithm)) {
                    digest = encode.decode(utf8encode(passwd));
                    this.digestedPassword = digest;
                    this.salt = null;
                } else if (HASH_METHOD_SSHA.equals(algorithm)) {
                    digest = encode.decode(utf8encode(passwd));
                    this.digestedPassword = new byte[20];
                    this.salt = new byte[digest.length - this.digestedPassword.length];
                    split(digest, this.digestedPassword, this.salt);
                } else if (HASH_METHOD_SMD5.equals(algorithm)) {
                    digest = encode.decode(utf8encode(passwd));
                    this.digestedPassword = new byte[16];
                    this.salt = new byte[digest.length - this.digestedPassword.length];
                    split(digest, this.digestedPassword, this.salt);
                } else if (HASH_METHOD_CRYPT.equals(algorithm)) {
                    digest = utf8encode(passwd);;
                    this.salt = new byte[2];
                    this.digestedPassword = new byte[digest.length - this.salt.length];
                    split(digest, this.salt, this.digestedPassword);
                }
            } else {
                this.algorithm = null;
                this.digestedPassword = utf8encode(inputDigestPassword);
                this.salt = null;
            }
        }

        /**
         * The password with the feature like {XXX} is the hash method and so on. Using base64 for encoding digested password. Default base64.The password
         * include verify method.
         * 
         * @param algorithm
         *            algorithm The name of hashing algorithm,if the algorithm is null which means to do not digest the inputPassword.
         * @param inputPassword
         *            inputPassword The input password.
         */
        public Password(String algorithm, String inputPassword) {
            this(algorithm, inputPassword, BaseEncodeType.BASE64);
        }

        /**
         * The password with the feature like {XXX} is the hash method and so on. The input the value with the specify the type of encoding method, such as
         * base64 and so on. The password include verify method.
         * 
         * @param algorithm
         *            algorithm The name of hashing algorithm,if the algorithm is null which means to do not digest the inputPassword.
         * @param inputPassword
         *            inputPassword The input password.
         * @param encodeType
         *            encodeType The type of base-N encoding.
         */
        public Password(String algorithm, String inputPassword, BaseEncodeType encodeType) {
            Assert.isNotNull(inputPassword, "The password must not be null.");
            if (encodeType == null) {
                encodeType = BaseEncodeType.BASE64;
            }
            encode = AbstractBaseNEncode.getInstance(encodeType);

            this.algorithm = algorithm;
            this.salt = DigestService.getSalt(this.algorithm);
            this.digestedPassword = digest(this.algorithm, inputPassword, this.salt);
        }

        /**
         * Verify the password by this Password object.
         * 
         * @param inputPassword
         *            inputPassword The input password string.
         * @return true means verify success, otherwise failed.
         */
        public boolean verify(String inputPassword) {
            if (inputPassword == null) {
                return false;
            }
            if (this.algorithm == null) {
                return inputPassword.equals(utf8decode(this.digestedPassword));
            } else {
                byte[] dig = digest(this.algorithm, inputPassword, this.salt);
                return CompareService.equals(this.digestedPassword, dig);
            }
        }

        /**
         * Get the hash method
         * 
         * @return the algorithm
         */
        public String getHashMethod() {
            return this.algorithm;
        }

        /**
         * Get the digested password
         * 
         * @return the digestedPassword
         */
        public byte[] getHashedPassword() {
            return this.digestedPassword;
        }

        /**
         * Get hashed password in hexadecimal format.
         *  
         * @return a string containing the hash password in hexadecimal format.
         */
        public String getHashedPasswordAsHex() {
            return HexUtils.toHexString(this.digestedPassword, "");
        }        
        
        /**
         * Get the salt data
         * 
         * @return the salt
         */
        public byte[] getSalt() {
            return this.salt;
        }

        /**
         * Get salt data in hexadecimal format.
         * 
         * @return a string representation of the salt data in hexadecimal format or null if it has no salt. 
         */
        public String getSaltAsHex() {
            return this.salt!=null? HexUtils.toHexString(this.salt, ""):null;
        }
        
        /**
         * Get byte array of the password string.
         * 
         * @return The byte array of encoded password string.
         */
        public byte[] toBytes() {
            return utf8encode(toString());
        }

        /**
         * @see java.lang.Object#toString()
         */
        public String toString() {
            StringBuffer sb = new StringBuffer();
            if (HASH_METHOD_CRYPT.equals(this.algorithm)) {
                sb.append('{').append(this.algorithm).append('}').append(utf8decode(this.salt)).append(
                        utf8decode(this.digestedPassword));
            } else if (this.algorithm != null) {
                sb.append('{').append(this.algorithm).append('}');
                if (this.salt != null) {
                    byte[] six = new byte[this.digestedPassword.length + this.salt.length];
                    merge(six, this.digestedPassword, this.salt);
                    sb.append(utf8decode(encode.encode(six)));
                } else {
                    sb.append(utf8decode(encode.encode(this.digestedPassword)));
                }
            } else {
                sb.append(utf8decode(this.digestedPassword));
            }
            return sb.toString();
        }

        /**
         * Split the data to a and b.
         * 
         * @param datas
         *            datas The source array.
         * @param a
         *            a The array filled from the start of datas.
         * @param b
         *            b The array filled with the rest of datas.
         */
        private static void split(byte[] datas, byte[] a, byte[] b) {
            System.arraycopy(datas, 0, a, 0, a.length);
            System.arraycopy(datas, a.length, b, 0, b.length);
        }

        /**
         * Merge the data of a and b to six.
         * 
         * @param six
         *            six The target array.
         * @param a
         *            a The array copied to the start of six.
         * @param b
         *            b The array copied after a.
         */
        private static void merge(byte[] six, byte[] a, byte[] b) {
            System.arraycopy(a, 0, six, 0, a.length);
            System.arraycopy(b, 0, six, a.length, b.length);
        }
    }
}
