package com.inet.base.util;

import com.inet.base.conf.Config;
import com.inet.base.exception.ChecksumException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

/**
 * <p>
 * 校验和与验证工具类
 * </p>
 *
 */
public final class ChecksumUtils {

	private ChecksumUtils() {
		// No code
	}

	/* MD5 */

	/**
	 * <p>
	 * 对InputStream中的字节进行MD5校验和计算,主要用于文件MD5摘要计算时对该类提供给外部使用
	 * </p>
	 *
	 * @param is 用于读取待计算的InputStream
	 * @return String {@code is}的MD5校验和值
	 * @throws ChecksumException 若{@code is}为null / 计算过程中抛出了异常
	 */
	public static String md5Checksum(InputStream is) throws ChecksumException {
		// The null check runs before the digest is created, so a null stream never reaches
		// createChecksum.
		if (is == null) {
			throw new ChecksumException("Could not create checksum value of null stream.");
		}
		try {
			return createChecksum(MessageDigest.getInstance("MD5"), is);
		} catch (NoSuchAlgorithmException e) {
			throw new ChecksumException("no Provider supports a MessageDigest implementation for the MD5"
					+ "  algorithm.", e);
		}
	}

	/**
	 * <p>
	 * 对InputStream进行MD5校验和计算并与给定的md5值进行比较,判断是否相等
	 * </p>
	 *
	 * @param is 用于读取待计算的InputStream
	 * @param md5 给定的MD5值
	 * @return boolean 若{@code is}与给定的MD5相等则返回true,否则返回false
	 * @throws ChecksumException 若{@code is}为null / 计算过程中抛出了异常
	 */
	public static boolean verifyMd5Checksum(InputStream is, String md5) throws ChecksumException {
		if (is == null) {
			throw new ChecksumException("Could not create checksum value of null stream.");
		}
		// An empty expected value is rejected before any read, so the stream is left untouched in
		// that case.
		if (!StringUtils.hasLength(md5)) {
			throw new ChecksumException("The given checksum must not be null or empty.");
		}
		try {
			return verifyChecksum(MessageDigest.getInstance("MD5"), is, md5);
		} catch (NoSuchAlgorithmException e) {
			throw new ChecksumException("no Provider supports a MessageDigest implementation for the MD5"
					+ "  algorithm.", e);
		}
	}

	/**
	 * <p>
	 * 对文件系统中的文件进行MD5校验和计算,主要用于文件MD5摘要计算时对该类提供给外部使用
	 * </p>
	 *
	 * @param f 待计算的{@link File}文件
	 * @return String {@code f}的MD5校验和值
	 * @throws ChecksumException 若{@code f}为null / 计算过程中抛出了异常
	 */
	public static String md5Checksum(File f) throws ChecksumException {
		if (f == null) {
			throw new ChecksumException("Could not create checksum value of null file.");
		}
		// The File overloads own the stream they open and close it in finally, on success and on
		// error. The stream overloads never close the caller's stream.
		FileInputStream fi = null;
		try {
			fi = new FileInputStream(f);
			return md5Checksum(fi);
		} catch (FileNotFoundException e) {
			String message = "The file {" + f.getAbsolutePath() + "} could not be found.";
			throw new ChecksumException(message, e);
		} finally {
			IoUtils.close(fi);
		}
	}

	/**
	 * <p>
	 * 对文件系统的文件进行MD5校验和计算并与给定的md5值进行比较,判断是否相等
	 * </p>
	 *
	 * @param f {@link File}文件
	 * @param md5 给定的MD5值
	 * @return boolean 若{@code f}与给定的MD5相等则返回true,否则返回false
	 * @throws ChecksumException 若{@code f}为null / 计算过程中抛出了异常
	 */
	public static boolean verifyMd5Checksum(File f, String md5) throws ChecksumException {
		if (f == null) {
			throw new ChecksumException("Could not create checksum value of null file.");
		}
		FileInputStream fi = null;
		try {
			fi = new FileInputStream(f);
			return verifyMd5Checksum(fi, md5);
		} catch (FileNotFoundException e) {
			String message = "The file {" + f.getAbsolutePath() + "} could not be found.";
			throw new ChecksumException(message, e);
		} finally {
			IoUtils.close(fi);
		}
	}

	/**
	 * <p>
	 * 对文件系统的文件进行MD5校验和计算
	 * </p>
	 *
	 * @param filePath 文件系统的文件路径
	 * @return String 给定文件的MD5校验和值
	 * @throws ChecksumException 若给定文件路径为null / 计算过程中抛出了异常
	 */
	public static String md5Checksum(String filePath) throws ChecksumException {
		if (!StringUtils.hasLength(filePath)) {
			throw new ChecksumException("Could not create checksum value of null file path.");
		}
		return md5Checksum(new File(filePath));
	}

	/**
	 * <p>
	 * 对文件系统的文件进行MD5校验和计算并与给定的md5值进行比较,判断是否相等
	 * </p>
	 *
	 * @param filePath 文件系统的文件路径
	 * @param md5 给定的MD5值
	 * @return boolean 若给定文件的MD5值与给定的md5值相等则返回true,否则返回false
	 * @throws ChecksumException 若给定文件路径为null / 计算过程中抛出了异常
	 */
	public static boolean verifyMd5Checksum(String filePath, String md5) throws ChecksumException {
		if (!StringUtils.hasLength(filePath)) {
			throw new ChecksumException("Could not create checksum value of null file path.");
		}
		return verifyMd5Checksum(new File(filePath), md5);
	}

	/* SHA-1 */



	/**
	 * <p>
	 * 对InputStream中的字节进行SHA-1校验和计算
	 * </p>
	 *
	 * @param is 用于读取待计算的InputStream
	 * @return String {@code is}的SHA-1校验和值
	 * @throws ChecksumException 若{@code is}为null / 计算过程中抛出了异常
	 */
	public static String sha1Checksum(InputStream is) throws ChecksumException {
		if (is == null) {
			throw new ChecksumException("Could not create checksum value of null stream.");
		}
		try {
			// "SHA1" is an algorithm alias for SHA-1 that the standard JDK providers accept.
			return createChecksum(MessageDigest.getInstance("SHA1"), is);
		} catch (NoSuchAlgorithmException e) {
			throw new ChecksumException("no Provider supports a MessageDigest implementation for the "
					+ "SHA1 algorithm.", e);
		}
	}

	/**
	 * <p>
	 * 对InputStream进行SHA-1校验和计算并与给定的SHA-1值进行比较,判断是否相等
	 * </p>
	 *
	 * @param is 用于读取待计算的InputStream
	 * @param sha1 给定的SHA-1值
	 * @return boolean 若{@code is}与给定的SHA-1相等则返回true,否则返回false
	 * @throws ChecksumException 若{@code is}为null / 计算过程中抛出了异常
	 */
	public static boolean verifySha1Checksum(InputStream is, String sha1) throws ChecksumException {
		if (is == null) {
			throw new ChecksumException("Could not create checksum value of null stream.");
		}
		if (!StringUtils.hasLength(sha1)) {
			throw new ChecksumException("The given checksum must not be null or empty.");
		}
		try {
			return verifyChecksum(MessageDigest.getInstance("SHA1"), is, sha1);
		} catch (NoSuchAlgorithmException e) {
			throw new ChecksumException("no Provider supports a MessageDigest implementation for the SHA1"
					+ " algorithm.", e);
		}
	}

	/**
	 * <p>
	 * 对文件系统中的文件进行SHA-1校验和计算
	 * </p>
	 *
	 * @param f 待计算的{@link File}文件
	 * @return String {@code f}的SHA-1校验和值
	 * @throws ChecksumException 若{@code f}为null / 计算过程中抛出了异常
	 */
	public static String sha1Checksum(File f) throws ChecksumException {
		if (f == null) {
			throw new ChecksumException("Could not create checksum value of null file.");
		}
		FileInputStream fi = null;
		try {
			fi = new FileInputStream(f);
			return sha1Checksum(fi);
		} catch (FileNotFoundException e) {
			String message = "The file {" + f.getAbsolutePath() + "} could not be found.";
			throw new ChecksumException(message, e);
		} finally {
			IoUtils.close(fi);
		}
	}

	/**
	 * <p>
	 * 对文件系统的文件进行SHA-1校验和计算并与给定的SHA-1值进行比较,判断是否相等
	 * </p>
	 *
	 * @param f {@link File}文件
	 * @param sha1 给定的SHA-1值
	 * @return boolean 若{@code f}与给定的SHA-1相等则返回true,否则返回false
	 * @throws ChecksumException 若{@code f}为null / 计算过程中抛出了异常
	 */
	public static boolean verifySha1Checksum(File f, String sha1) throws ChecksumException {
		if (f == null) {
			throw new ChecksumException("Could not create checksum value of null file.");
		}
		FileInputStream fi = null;
		try {
			fi = new FileInputStream(f);
			return verifySha1Checksum(fi, sha1);
		} catch (FileNotFoundException e) {
			String message = "The file {" + f.getAbsolutePath() + "} could not be found.";
			throw new ChecksumException(message, e);
		} finally {
			IoUtils.close(fi);
		}
	}

	/**
	 * <p>
	 * 对文件系统的文件进行SHA-1校验和计算
	 * </p>
	 *
	 * @param filePath 文件系统的文件路径
	 * @return String 给定文件的SHA-1校验和值
	 * @throws ChecksumException 若给定文件路径为null / 计算过程中抛出了异常
	 */
	public static String sha1Checksum(String filePath) throws ChecksumException {
		if (!StringUtils.hasLength(filePath)) {
			throw new ChecksumException("Could not create checksum value of null/empty path.");
		}
		return sha1Checksum(new File(filePath));
	}

	/**
	 * <p>
	 * 对文件系统的文件进行SHA-1校验和计算并与给定的SHA-1值进行比较,判断是否相等
	 * </p>
	 *
	 * @param filePath 文件系统的文件路径
	 * @param sha1 给定的SHA-1值
	 * @return boolean 若给定文件的SHA-1值与给定的sha1值相等则返回true,否则返回false
	 * @throws ChecksumException 若给定文件路径为null / 计算过程中抛出了异常
	 */
	public static boolean verifySha1Checksum(String filePath, String sha1) throws ChecksumException {
		if (!StringUtils.hasLength(filePath)) {
			throw new ChecksumException("Could not create checksum value of null/empty path.");
		}
		return verifySha1Checksum(new File(filePath), sha1);
	}

	/* CRC32 */

	/**
	 * <p>
	 * 对InputStream中的字节进行CRC32校验和计算
	 * </p>
	 *
	 * @param is 用于读取待计算的InputStream
	 * @return String {@code is}的CRC32校验和值
	 * @throws ChecksumException 若{@code is}为null / 计算过程中抛出了异常
	 */
	public static String crc32Checksum(InputStream is) throws ChecksumException {
		if (is == null) {
			throw new ChecksumException("Could not create checksum value of null stream.");
		}
		// CRC32 needs no provider lookup, so there is no NoSuchAlgorithmException to handle,
		// unlike the digest overloads.
		return createChecksum(new CRC32(), is);
	}

	/**
	 * <p>
	 * 对InputStream进行CRC32校验和计算并与给定的CRC32值进行比较,判断是否相等
	 * </p>
	 *
	 * @param is 用于读取待计算的InputStream
	 * @param crc32 给定的CRC32值
	 * @return boolean 若{@code is}与给定的CRC32相等则返回true,否则返回false
	 * @throws ChecksumException 若{@code is}为null / 计算过程中抛出了异常
	 */
	public static boolean verifyCrc32Checksum(InputStream is, String crc32) throws ChecksumException {
		if (is == null) {
			throw new ChecksumException("Could not create checksum value of null stream.");
		}
		if (!StringUtils.hasLength(crc32)) {
			throw new ChecksumException("The given checksum must not be null or empty.");
		}
		return verifyChecksum(new CRC32(), is, crc32);
	}


	/**
	 * <p>
	 * 对文件系统中的文件进行CRC32校验和计算
	 * </p>
	 *
	 * @param f 待计算的{@link File}文件
	 * @return String {@code f}的CRC32校验和值
	 * @throws ChecksumException 若{@code f}为null / 计算过程中抛出了异常
	 */
	public static String crc32Checksum(File f) throws ChecksumException {
		if (f == null) {
			throw new ChecksumException("Could not create checksum value of null file.");
		}
		FileInputStream fi = null;
		try {
			fi = new FileInputStream(f);
			return crc32Checksum(fi);
		} catch (FileNotFoundException e) {
			String message = "The file {" + f.getAbsolutePath() + "} could not be found.";
			throw new ChecksumException(message, e);
		} finally {
			IoUtils.close(fi);
		}
	}

	/**
	 * <p>
	 * 对文件系统的文件进行CRC32校验和计算并与给定的CRC32值进行比较,判断是否相等
	 * </p>
	 *
	 * @param f {@link File}文件
	 * @param crc32 给定的CRC32值
	 * @return boolean 若{@code f}与给定的CRC32相等则返回true,否则返回false
	 * @throws ChecksumException 若{@code f}为null / 计算过程中抛出了异常
	 */
	public static boolean verifyCrc32Checksum(File f, String crc32) throws ChecksumException {
		if (f == null) {
			throw new ChecksumException("Could not create checksum value of null file.");
		}
		FileInputStream fi = null;
		try {
			fi = new FileInputStream(f);
			return verifyCrc32Checksum(fi, crc32);
		} catch (FileNotFoundException e) {
			String message = "The file {" + f.getAbsolutePath() + "} could not be found.";
			throw new ChecksumException(message, e);
		} finally {
			IoUtils.close(fi);
		}
	}

	/**
	 * <p>
	 * 对文件系统的文件进行CRC32校验和计算
	 * </p>
	 *
	 * @param filePath 文件系统的文件路径
	 * @return String 给定文件的CRC32校验和值
	 * @throws ChecksumException 若给定文件路径为null / 计算过程中抛出了异常
	 */
	public static String crc32Checksum(String filePath) throws ChecksumException {
		if (!StringUtils.hasLength(filePath)) {
			throw new ChecksumException("Could not create checksum value of null file path.");
		}
		return crc32Checksum(new File(filePath));
	}

	/**
	 * <p>
	 * 对文件系统的文件进行CRC32校验和计算并与给定的CRC32值进行比较,判断是否相等
	 * </p>
	 *
	 * @param filePath 文件系统的文件路径
	 * @param crc32 给定的CRC32值
	 * @return boolean 若给定文件的CRC32值与给定的crc32值相等则返回true,否则返回false
	 * @throws ChecksumException 若给定文件路径为null / 计算过程中抛出了异常
	 */
	public static boolean verifyCrc32Checksum(String filePath, String crc32) throws ChecksumException {
		if (!StringUtils.hasLength(filePath)) {
			throw new ChecksumException("Could not create checksum value of null file path.");
		}
		return verifyCrc32Checksum(new File(filePath), crc32);
	}

	/**
	 * <p>
	 * 对指定的InputStream中的字节进行校验和计算
	 * </p>
	 * <p>
	 * <h1>注意</h1>
	 * <ul>
	 * <li>本功能不对传入InputStream进行关闭操作</li>
	 * </ul>
	 * 
	 *
	 * @param digest 类型为 &quot;MD5&quot;,&quot;SHA&quot;或者&quot;SHA1&quot;
	 * @param is 待计算的数据,数据来源于{@link InputStream}
	 * @return String 对{@code is}使用{@code digest}消息摘要算法计算所得到的值
	 * @throws NullPointerException 若{@code digest} / {@code is}为null / empty
	 * @throws ChecksumException 若在计算数据校验和过程中抛出IO异常
	 */
	private static String createChecksum(MessageDigest digest, InputStream is) throws ChecksumException {
		try {
			// The block size is read on every call and only sets how much is read per loop pass.
			// The result is the same for any positive size.
			int cacheLen = getChecksumBlockSize();
			byte[] cache = new byte[cacheLen];
			int length = -1;
			// read may return fewer bytes than the buffer holds, so only the first length bytes
			// are fed to the digest. Stale bytes from an earlier pass are never included.
			while ((length = is.read(cache)) != -1) {
				digest.update(cache, 0, length);
			}
			// An empty stream still yields the digest of zero bytes rather than an error.
			byte[] sumValue = digest.digest();
			return HexUtils.toHexString(sumValue);
		} catch (IOException e) {
			throw new ChecksumException("Could not read data to create checksum value.", e);
		}
	}

	/**
	 * <p>
	 * 对指定的InputStream进行校验和计算
	 * </p>
	 * <p>
	 * <h1>注意</h1>
	 * <ul>
	 * <li>本功能不对传入InputStream进行关闭操作</li>
	 * </ul>
	 *
	 * @param checksum 校验和计算工具
	 * @param is 待计算的数据,数据来源于{@link InputStream}
	 * @return String 对{@code is}使用{@code checksum}消息摘要算法计算所得到的值
	 * @throws NullPointerException 若{@code checksum} / {@code is}为null / empty
	 * @throws ChecksumException 若在计算数据校验和过程中抛出IO异常
	 */
	private static String createChecksum(Checksum checksum, InputStream is) throws ChecksumException {
		try {
			int cacheLen = getChecksumBlockSize();
			byte[] cache = new byte[cacheLen];
			int length = -1;
			while ((length = is.read(cache)) != -1) {
				checksum.update(cache, 0, length);
			}
			// Long.toHexString gives lowercase hex with no leading zeros. For example, a CRC of
			// 0x0000ABCD becomes "abcd", not "0000abcd".
			return Long.toHexString(checksum.getValue());
		} catch (IOException e) {
			throw new ChecksumException("Could not read data to create checksum value.", e);
		}
	}

	/**
	 * <p>
	 * 对指定的{@link InputStream}进行校验和计算,并对比两次结果数值是否相等
	 * </p>
	 *
	 * @param digest 校验和计算工具
	 * @param is 待计算的数据,数据来源于{@link InputStream}
	 * @param checksum 通过其他途径获取的校验和值
	 * @return boolean 若两个校验和的值相同则返回true,否则返回false
	 * @throws NullPointerException 若{@code digest} / {@code is} /
	 *             {@code checksum}为null / empty
	 * @throws ChecksumException 若在计算数据校验和过程中抛出IO异常
	 */
	private static boolean verifyChecksum(MessageDigest digest, InputStream is, String checksum)
			throws ChecksumException {
		String sum = createChecksum(digest, is);
		// The comparison is an exact String.equals, so the expected value must match the HexUtils
		// output in case and length, character for character.
		return checksum.equals(sum);
	}

	/**
	 * <p>
	 * 对指定的{@link InputStream}进行校验和计算,并对比两次结果数值是否相等
	 * </p>
	 *
	 * @param checksum 校验和计算工具
	 * @param is 待计算的数据,数据来源于{@link InputStream}
	 * @param sumValue 通过其他途径获取的校验和值
	 * @return boolean 若两个校验和的值相同则返回true,否则返回false
	 * @throws NullPointerException 若{@code checksum} / {@code is} /
	 *             {@code sumValue}为null / empty
	 * @throws ChecksumException 若在计算数据校验和过程中抛出IO异常
	 */
	private static boolean verifyChecksum(Checksum checksum, InputStream is, String sumValue)
			throws ChecksumException {
		String sum = createChecksum(checksum, is);
		// Expected CRC32 values must be unpadded lowercase hex, in the form produced by
		// Long.toHexString, or the check returns false.
		return sumValue.equals(sum);
	}

	/**
	 * <p>
	 * 获取校验和计算操作使用的数据缓冲区
	 * </p>
	 * 
	 * <p>
	 * 注：
	 * <ul>
	 * <li>优先使用配置参数{@code inet.checksum.block.size},若不存在则使用配置参数{@code inet.default.block.size},再不存在则取默认值0x1000
	 * </ul>
	 * </p>
	 * 
	 * @return int 校验和计算使用的数据缓冲区大小
	 */
	private static int getChecksumBlockSize() {
		// -1 means "not set", so the general key and then 0x1000 (4096 bytes) apply. A configured
		// value of -1 behaves as if the key were absent.
		int offset = Config.getProperty("inet.checksum.block.size", -1);
		if (offset == -1) {
			offset = Config.getProperty("inet.default.block.size", 0x1000);
		}
		return offset;
	}
}
