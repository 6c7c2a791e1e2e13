package com.inet.base.util;

import com.inet.base.conf.Configuration;
import com.inet.base.io.ResizableByteBuffer;
import com.inet.base.service.ClassService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The utils class for I/O operations.
 *
 */
public final class IoUtils {

	/**
	 * The default log writer for this utils class.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(IoUtils.class);

	/**
	 * The KB in bytes.
	 */
	public static final int KILOBYTE = 1024;

	/**
	 * The MB in bytes.
	 */
	public static final int MEGABYTE = 1024 * KILOBYTE;

	/**
	 * The carriage return.
	 */
	public static final int CR = 13;

	/**
	 * The line feed.
	 */
	public static final int LF = 10;

	/**
	 * The file protocol.
	 */
	public static final String FILE_PROTOCOL = "file://";

	/**
	 * The HTTP protocol.
	 */
	public static final String HTTP_PROTOCOL = "http://";

	/**
	 * The HTTPS protocol.
	 */
	public static final String HTTPS_PROTOCOL = "https://";

	/**
	 * The place holder prefix.
	 */
	public static final String PLACEHOLDER_PREFIX = "${";

	/**
	 * The place holder surfix.
	 */
	public static final String PLACEHOLDER_SURFIX = "}";

	/**
	 * The default entry name when zipping raw data.
	 */
	public static final String ZIP_ENTRY_NAME = "zip-data";

	/**
	 * The default stream buffer size.
	 */
	public static final int BUFFER_SIZE = IoUtils.KILOBYTE * 4;

	/**
	 * The line separator under current platform.
	 */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * The file separator under current platform.
	 */
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");

	/**
	 * The temp directory under current platform.
	 */
	public static final String TMP_DIR = System.getProperty("java.io.tmpdir");

	/**
	 * The user directory under current platform.
	 */
	public static final String USER_DIR = System.getProperty("user.home");

	/**
	 * The char set under current platform.
	 */
	public static final String CHAR_SET = System.getProperty("file.encoding");

	/**
	 * Open the input stream with given <code>resource</code> and
	 * <code>protocol</code>. <br>
	 * The value <code>protocol</code> will be always the prefix of
	 * <code>resource</code>, if the match return <code>true</code>, then the
	 * given <code>protocol</code> will be used by this build. In other word,
	 * the resource value must be started with the protocol value.
	 *
	 * @param resource
	 *            the resource location, could be <code>null</code>, absolute
	 *            path or relative path URL.
	 * @param protocol
	 *            the protocol of resource, the possible values:
	 *            {@link #FILE_PROTOCOL}, {@link #HTTP_PROTOCOL},
	 *            {@link #HTTPS_PROTOCOL} or <code>null</code>.
	 * @return the input stream of resource which given by <code>resource</code>
	 *         and <code>protocol</code>. Could be <code>null</code> if could
	 *         not open the resource.
	 */
	public static InputStream open(String resource, String protocol) {
		try {
			URL url = new URL(IoUtils.convert2Url(resource, protocol));
			InputStream stream = url.openStream();
			return stream;
		} catch (MalformedURLException e) {
			LOG.warn("Invalidate URL, protocol [{}], resource [{}]", protocol, resource);
		} catch (NullPointerException e) {
			LOG.warn("The resource [{}] and protocol [{}] could not be null.", resource, protocol);
		} catch (IOException e) {
			LOG.warn("Could not open the resource [{}] with protocol [{}]", resource, protocol);
		}
		return null;
	}

	/**
	 * Close the given <code>Closeable</code> object.
	 *
	 * @param closeable
	 *            the closable object to close.
	 */
	public static void close(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			LOG.warn("Could not close the stream, message [{}].", e);
		}
	}

	/**
	 * Join the given <code>resource</code> and <code>protocol</code> to create
	 * the URL.<br>
	 * The value <code>protocol</code> will be always the prefix of
	 * <code>resource</code>, if the match return <code>true</code>, then the
	 * given <code>protocol</code> will be used by this build. In other word,
	 * the resource value must be started with the protocol value.
	 *
	 * @param resource
	 *            the resource location, could be <code>null</code>, absolute
	 *            path or relative path URL.
	 * @param protocol
	 *            the protocol of URL, the possible value:
	 *            {@link #FILE_PROTOCOL}, {@link #HTTP_PROTOCOL},
	 *            {@link #HTTPS_PROTOCOL} or <code>null</code>.
	 * @return the URL, or <code>null</code> if the given resource is
	 *         <code>null</code>.
	 */
	public static String convert2Url(String resource, String protocol) {
		if (resource == null) {
			return null;
		}
		if (protocol == null) {
			return resource;
		}

		// now we will build the URL, first of all, check the resource is start
		// with the given protocol.
		String prot = protocol;
		if (!(IoUtils.FILE_PROTOCOL.equals(protocol) || IoUtils.HTTP_PROTOCOL.equals(protocol)
				|| IoUtils.HTTPS_PROTOCOL.equals(protocol))) {
			prot = IoUtils.FILE_PROTOCOL;
		}
		if (!resource.startsWith(prot)) {
			return prot + resource;
		}
		return resource;
	}

	/**
	 * Convert the given object to bytes.
	 *
	 * @param <T>
	 *            the type of the given object.
	 * @param source
	 *            the object to convert, must be implements
	 *            <code>Serializable</code>.
	 * @return the converted bytes, or <code>null</code> if the object could
	 *         not be converted.
	 */
	public static <T> byte[] toBytes(T source) {
		ObjectOutputStream objStream = null;
		try {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			objStream = new ObjectOutputStream(byteStream);
			objStream.writeObject(source);
			return byteStream.toByteArray();
		} catch (IOException e) {
			LOG.warn("Could not serialize object to bytes.");
		} finally {
			IoUtils.close(objStream);
		}
		return null;
	}

	/**
	 * Get the object which deserialized from given bytes.
	 *
	 * @param <T>
	 *            the type to convert to.
	 * @param rawBytes
	 *            the raw bytes to convert.
	 * @param clz
	 *            the type of result object.
	 * @return the deserialized object, or <code>null</code> if the bytes could
	 *         not be converted.
	 */
	public static <T> T getObject(byte[] rawBytes, Class<T> clz) {
		ObjectInputStream objStream = null;
		try {
			ByteArrayInputStream byteStream = new ByteArrayInputStream(rawBytes);
			objStream = new ObjectInputStream(byteStream);
			return clz.cast(objStream.readObject());
		} catch (IOException e) {
			LOG.warn("Could not deserialize the stream to object.");
		} catch (ClassNotFoundException e) {
			LOG.warn("Could not found the serialize class [{}].", clz.getName());
		} finally {
			IoUtils.close(objStream);
		}
		return null;
	}

	/**
	 * Make a new object which is a deep-copy of given object.
	 *
	 * @param <T>
	 *            the type of given object.
	 * @param source
	 *            the source object, must implements
	 *            <code>Serializable</code>.
	 * @param clz
	 *            the type of new object, could be identical with the type of
	 *            source object.
	 * @return the new object, or <code>null</code> if could not found class of
	 *         return object or could not serialize the given object.
	 */
	@Deprecated
	public static <T> T makeNewObject(T source, Class<T> clz) {
		if (source == null) {
			return null;
		}
		return IoUtils.getObject(IoUtils.toBytes(source), clz);
	}

	/**
	 * Determine the given text is an URL or not.
	 *
	 * @param input
	 *            the text.
	 * @return <code>true</code> if the input is an URL, <code>false</code> if
	 *         the text is <code>null</code> or not a valid URL.
	 */
	public static boolean isUrl(String input) {
		if (input == null) {
			return false;
		}
		try {
			new URL(input);
			return true;
		} catch (MalformedURLException e) {
			return false;
		}
	}

	/**
	 * Resolve the placehodlers in given content with the JVM system parameter
	 * stored in {@link System#getProperty(String)} or environment variables
	 * stored in {@link System#getenv(String)}.<br>
	 * We prefer using value in {@link System#getProperty(String)} , then the
	 * {@link System#getenv(String)}, and ignore if could not resolve the given
	 * placeholder.
	 *
	 * @param rawContent
	 *            the raw content, which might contains placeholders in format:
	 *            ${placeholder}.
	 * @return the resolved content, in format of ${placeholder} replaced by the
	 *         resolved value.
	 * @see #PLACEHOLDER_PREFIX
	 * @see #PLACEHOLDER_SURFIX
	 */
	public static String resolvePlaceHolders(String rawContent) {
		StringBuilder builder = new StringBuilder(rawContent);
		int i = rawContent.indexOf(IoUtils.PLACEHOLDER_PREFIX);
		while (i != -1) {
			int j = builder.toString().indexOf(IoUtils.PLACEHOLDER_SURFIX,
					i + IoUtils.PLACEHOLDER_PREFIX.length());
			if (j != -1) {
				String placeHolder = builder.substring(
						i + IoUtils.PLACEHOLDER_PREFIX.length(),
						j);
				String value;
				// adjust the start index.
				i = j + IoUtils.PLACEHOLDER_SURFIX.length();
				try {
					value = System.getProperty(placeHolder);
					if (value == null) {
						value = System.getenv(placeHolder);
					}
					if (value != null) {
						builder.replace(i - (IoUtils.PLACEHOLDER_PREFIX.length()
								+ placeHolder.length() + IoUtils.PLACEHOLDER_SURFIX.length()),
								i, value);
						// adjust the start index.
						i = i - (IoUtils.PLACEHOLDER_PREFIX.length() + placeHolder.length()
								+ IoUtils.PLACEHOLDER_SURFIX.length()) + value.length();
					} else {
						LOG.warn("Could not resolve place holder [{}] in location [{}].", placeHolder, rawContent);
					}
				} catch (Throwable th) {
					LOG.warn("Could not resolve placeholder [{}] in location [{}].", placeHolder, rawContent);
				}
				i = builder.toString().indexOf(IoUtils.PLACEHOLDER_PREFIX, i);
			} else {
				// break the loop.
				i = -1;
			}
		}
		return builder.toString();
	}

	/**
	 * Read all bytes from given <code>InputStream</code> into a
	 * <code>ByteBuffer</code> and keep the <code>InputStream</code> open after
	 * call this method. <br>
	 * Since the
	 * <code>InputStream</code> could have been infinite, the returned instance
	 * of <code>ResizableByteBuffer </code> is not dynamic resizable.
	 *
	 * @param stream
	 *            the stream to read the data, could not be empty.
	 * @return a ByteBuffer instance contains all the bytes of the given stream.
	 * @throws IOException
	 *             if could not read data from given input stream.
	 */
	public static ByteBuffer read(InputStream stream) throws IOException {
		return IoUtils.read(stream, false);
	}

	/**
	 * Read all bytes from given <code>InputStream</code> into a
	 * <code>ByteBuffer</code> and close (depends on the given close flag) the
	 * <code>InputStream</code> after call this method. <br>
	 * Since the <code>InputStream</code> could have been infinite, the returned
	 * instance of <code>ResizableByteBuffer </code> is not dynamic resizable.
	 *
	 * @param stream
	 *            the stream to read the data, could not be empty.
	 * @param close
	 *            flag to indicate close the stream or not.
	 * @return a ByteBuffer instance contains all the bytes of the given stream.
	 * @throws IOException
	 *             if could not read data from given input stream.
	 */
	public static ByteBuffer read(InputStream stream, boolean close) throws IOException {
		ResizableByteBuffer buffer = ResizableByteBuffer.allocate();
		IoUtils.copyBytes(stream, buffer, close);
		buffer.rewind();
		return buffer.buffer();
	}

	/**
	 * Read all bytes from given <code>InputStream</code> into a
	 * <code>ByteBuffer</code> and keep the <code>InputStream</code> open after
	 * call this method. <br>
	 * Since the
	 * <code>InputStream</code> could have been infinite, the returned instance
	 * of <code>ResizableByteBuffer </code> is not dynamic resizable.
	 *
	 * @param stream
	 *            the stream to read the data, could not be empty.
	 * @param configuration
	 *            the configuration which maintains the configuration settings.
	 * @return a ByteBuffer instance contains all the bytes of the given stream.
	 * @throws IOException
	 *             if could not read data from given input stream.
	 */
	public static ByteBuffer read(InputStream stream, Configuration configuration) throws IOException {
		return IoUtils.read(stream, false, configuration);
	}

	/**
	 * Read all bytes from given <code>InputStream</code> into a
	 * <code>ByteBuffer</code> and close (depends on the given close flag) the
	 * <code>InputStream</code> after call this method. <br>
	 * Since the <code>InputStream</code> could have been infinite, the returned
	 * instance of <code>ResizableByteBuffer </code> is not dynamic resizable.
	 *
	 * @param stream
	 *            the stream to read the data, could not be empty.
	 * @param close
	 *            flag to indicate close the stream or not.
	 * @param configuration
	 *            the configuration which maintains the configuration settings.
	 * @return a ByteBuffer instance contains all the bytes of the given stream.
	 * @throws IOException
	 *             if could not read data from given input stream.
	 */
	public static ByteBuffer read(InputStream stream, boolean close, Configuration configuration)
			throws IOException {
		ResizableByteBuffer buffer = ResizableByteBuffer.allocate();
		IoUtils.copyBytes(stream, buffer, close, configuration);
		buffer.rewind();
		return buffer.buffer();
	}

	/**
	 * Read given length of bytes data from the given input stream. <br>
	 * If the given input stream has been close before all
	 * requirement bytes have been read, then an exception will thrown to
	 * indicate the buffer might fail to read.
	 *
	 * @param in
	 *            the source where to get the data.
	 * @param b
	 *            the destination where to put the data.
	 * @param off
	 *            the start offset in destination.
	 * @param len
	 *            the number of bytes to read.
	 * @throws IOException
	 *             if the input stream has been close before all requirement
	 *             bytes have been read.
	 */
	public static void readFully(InputStream in, byte b[], int off, int len) throws IOException {
		while (len > 0) {
			int ret = in.read(b, off, len);
			if (ret < 0) {
				throw new IOException("Premeture EOF from InputStream.");
			}
			len -= ret;
			off += ret;
		}
	}

	/**
	 * Read data from given input stream and keep read until it fills the whole
	 * buffer data. <br>
	 * If the given input stream has been close before all requirement bytes
	 * have been read, then an exception will thrown to indicate the buffer
	 * might fail to read.
	 *
	 * @param in
	 *            the source where to get the data.
	 * @param b
	 *            the buffer to read the data.
	 * @throws IOException
	 *             if the input stream has been close before all requirement
	 *             bytes have been read.
	 */
	public static void readFully(InputStream in, byte b[]) throws IOException {
		readFully(in, b, 0, b.length);
	}

	/**
	 * Skip to a given offset in an stream, if the given input stream has been
	 * close before all requirement bytes have been skiped, then an exception
	 * will thrown to indicate the buffer might fail to read. <br>
	 * Call this method will keep the stream open after call.
	 *
	 * @param in
	 *            the stream to skip.
	 * @param len
	 *            the number of bytes to skip.
	 * @throws IOException
	 *             if the input stream has been close before all requirement
	 *             bytes have been read.
	 */
	public static void skipFully(InputStream in, long len) throws IOException {
		while (len > 0) {
			long ret = in.skip(len);
			// skip returns 0 at the end of the stream; one read tells the end from a pause.
			if (ret == 0 && in.read() >= 0) {
				ret = 1;
			}
			if (ret <= 0) {
				throw new IOException("Premeture EOF from InputStream.");
			}
			len -= ret;
		}
	}

	/**
	 * Read the file to bytes.
	 *
	 * @param file
	 *            the file to read.
	 * @return the bytes array of the file, or <code>null</code> if the file
	 *         does not exist.
	 * @throws IOException
	 *             if the given file could not be open.
	 * @throws IllegalArgumentException
	 *             if the given file is <code>null</code>.
	 */
	@Deprecated
	public static byte[] readToBytes(File file) throws IOException {
		Assert.isNotNull(file, "The given file must not be null.");
		if (!file.exists()) {
			return null;
		}
		InputStream stream = new FileInputStream(file);
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		IoUtils.copyBytes(stream, byteStream);
		byteStream.close();
		return byteStream.toByteArray();
	}

	/**
	 * Read the file to bytes.
	 *
	 * @param file
	 *            the file to read.
	 * @param bufferSize
	 *            the buffer size.
	 * @return the bytes array of the file, or <code>null</code> if the file
	 *         does not exist.
	 * @throws IOException
	 *             if the given file could not be open.
	 * @throws IllegalArgumentException
	 *             if the given file is <code>null</code>.
	 */
	@Deprecated
	public static byte[] readToBytes(File file, int bufferSize) throws IOException {
		Assert.isNotNull(file, "The given file must not be null.");
		if (!file.exists()) {
			return null;
		}
		InputStream stream = new FileInputStream(file);
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		IoUtils.copyBytes(stream, byteStream, bufferSize);
		byteStream.close();
		return byteStream.toByteArray();
	}

	/**
	 * UngZIP the given raw bytes, which kept in GZIP format after packaged.
	 *
	 * @param rawBytes
	 *            the source bytes, could be empty.
	 * @return the ungzip bytes, or <code>null</code> if the given byte array
	 *         could not be un-gzip.
	 */
	@Deprecated
	public static byte[] ungzip(byte[] rawBytes) {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		GZIPInputStream streamTmp;
		try {
			streamTmp = new GZIPInputStream(new ByteArrayInputStream(rawBytes));
			IoUtils.pushBytes(streamTmp, byteStream);
			byte[] result = byteStream.toByteArray();
			IoUtils.close(byteStream);
			IoUtils.close(streamTmp);
			return result;
		} catch (IOException e) {
			LOG.warn("Could not ungzip the byte array.");
		}
		return null;
	}

	/**
	 * UngZIP the given raw file content, which kept in GZIP format after
	 * packaged.
	 *
	 * @param fileObj
	 *            the source file content to ungzip, could be empty.
	 * @return the ungzip bytes, or <code>null</code> if the file content could
	 *         not be un-gzip.
	 */
	@Deprecated
	public static byte[] ungzip(File fileObj) {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		GZIPInputStream streamTmp;
		FileInputStream fileStream = null;
		try {
			fileStream = new FileInputStream(fileObj);
			streamTmp = new GZIPInputStream(fileStream);
			IoUtils.pushBytes(streamTmp, byteStream);
			byte[] result = byteStream.toByteArray();
			IoUtils.close(byteStream);
			IoUtils.close(streamTmp);
			return result;
		} catch (IOException e) {
			IoUtils.close(fileStream);
			LOG.warn("Could not ungzip the file content.");
		}
		return null;
	}

	/**
	 * UnGZIP the given raw bytes, which kept in GZIP format after packaged.
	 *
	 * @param rawStream
	 *            streams the source bytes, could be empty.
	 * @return the ungzip bytes, or <code>null</code> if the given byte array
	 *         could not be un-gzip.
	 */
	@Deprecated
	public static byte[] gunzip(InputStream rawStream) {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		GZIPInputStream streamTmp;
		try {
			streamTmp = new GZIPInputStream(rawStream);
			IoUtils.pushBytes(streamTmp, byteStream);
			byte[] result = byteStream.toByteArray();
			IoUtils.close(byteStream);
			IoUtils.close(streamTmp);
			return result;
		} catch (IOException e) {
			LOG.warn("Could not unzip the input stream.");
		}
		return null;
	}

	/**
	 * GZIP source content in raw format, keep the original content when
	 * un-GZIP.
	 *
	 * @param src
	 *            the source content, could not be <code>null</code>.
	 *            In most cases, the source content will be a plain text or
	 *            other plain format.
	 * @return the zipped source content, or <code>null</code> if failed to GZIP
	 *         source content.
	 */
	@Deprecated
	public static byte[] gzip(byte[] src) {
		Assert.isNotNull(src, "The given input must be not null.");
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		InputStream streamTmp;
		OutputStream zippedStreamTmp;
		try {
			streamTmp = new ByteArrayInputStream(src);
			zippedStreamTmp = new GZIPOutputStream(byteStream);
			IoUtils.pushBytes(streamTmp, zippedStreamTmp);
			IoUtils.close(streamTmp);
			zippedStreamTmp.flush();
			IoUtils.close(zippedStreamTmp);
			byte[] result = byteStream.toByteArray();
			IoUtils.close(byteStream);
			return result;
		} catch (IOException e) {
			LOG.warn("Could not GZIP content as byte array.");
		}
		return null;
	}

	/**
	 * GZIP source file content in raw format, keep the original content when
	 * un-GZIP.
	 *
	 * @param fileObj
	 *            the source file content, could not be <code>null</code> or
	 *            empty. In most cases, the source content will be a plain text
	 *            or other plain format.
	 * @return the zipped source file content, or <code>null</code> if failed to
	 *         GZIP source file.
	 */
	@Deprecated
	public static byte[] gzip(File fileObj) {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		InputStream streamTmp;
		OutputStream zippedStreamTmp;
		try {
			streamTmp = new FileInputStream(fileObj);
			zippedStreamTmp = new GZIPOutputStream(byteStream);
			IoUtils.pushBytes(streamTmp, zippedStreamTmp);
			IoUtils.close(streamTmp);
			zippedStreamTmp.flush();
			IoUtils.close(zippedStreamTmp);
			byte[] result = byteStream.toByteArray();
			IoUtils.close(byteStream);
			return result;
		} catch (IOException e) {
			LOG.warn("Could not ZIP the file content using GZIP algorithm.");
		}
		return null;
	}

	/**
	 * GZIP source content from steam in raw format, keep the original content
	 * when un-GZIP.
	 *
	 * @param rawStream
	 *            the source data steam, could not be <code>null</code> or
	 *            empty. In most cases, the source content will be a plain text
	 *            or other plain format.
	 * @return the zipped source content, or <code>null</code> if failed to GZIP
	 *         source content.
	 */
	@Deprecated
	public static byte[] gzip(InputStream rawStream) {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		OutputStream zippedStreamTmp;
		try {
			zippedStreamTmp = new GZIPOutputStream(byteStream);
			IoUtils.pushBytes(rawStream, zippedStreamTmp);
			zippedStreamTmp.flush();
			IoUtils.close(zippedStreamTmp);
			byte[] result = byteStream.toByteArray();
			IoUtils.close(byteStream);
			return result;
		} catch (IOException e) {
			LOG.warn("Could not ZIP the input to stream.");
		}
		return null;
	}

	/**
	 * UnZIP source data which zipped under ZIP format. <br>
	 * The first entry in ZIP data will be used to get the raw data. <br>
	 * When locating the entry we assume the data only contains one entry and we
	 * only get the first one.
	 *
	 * @param rawBytes
	 *            the source content, could not be <code>null</code> or empty.
	 *            We assume the raw data under ZIP format contains only one
	 *            entry.
	 * @return the unzipped source content under ZIP format, or <code>null</code>
	 *         if failed to UnZIP source data.
	 */
	public static byte[] unzip(byte[] rawBytes) {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		ZipInputStream zippedStream;
		try {
			zippedStream = new ZipInputStream(new ByteArrayInputStream(rawBytes));
			zippedStream.getNextEntry();
			IoUtils.pushBytes(zippedStream, byteStream);
			IoUtils.close(zippedStream);
			byte[] result = byteStream.toByteArray();
			IoUtils.close(byteStream);
			return result;
		} catch (IOException e) {
			LOG.warn("Could not UNZIP data, please makesure that the given data is zipped content using original ZIP algorithm.");
		}
		return null;
	}

	/**
	 * UnZIP the given raw file content, which kept in ZIP format after
	 * packaged. <br>
	 * The first entry in ZIP data will be used to get the raw data. <br>
	 * When locating the entry we assume the data only contains one entry and we
	 * only get the first one.
	 *
	 * @param fileObj
	 *            the source file content, could be empty.
	 * @return the unzipped source file content under ZIP format, or
	 *         <code>null</code> if failed to UnZIP source data.
	 */
	@Deprecated
	public static byte[] unzip(File fileObj) {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		ZipInputStream zippedStream = null;
		try {
			zippedStream = new ZipInputStream(new FileInputStream(fileObj));
			zippedStream.getNextEntry();
			IoUtils.pushBytes(zippedStream, byteStream);
			IoUtils.close(zippedStream);
			byte[] result = byteStream.toByteArray();
			IoUtils.close(byteStream);
			return result;
		} catch (IOException e) {
			IoUtils.close(zippedStream);
			LOG.warn("Could not UNZIP data, please makesure the given file is zipped file using original ZIP alogrithm.");
		}
		return null;
	}

	/**
	 * UNzip the given raw stream, which kept in ZIP format after packaged. <br>
	 * The first entry in ZIP data will be used to get the raw data. <br>
	 * When locating the entry we assume the data only contains one entry and we
	 * only get the first one.
	 *
	 * @param rawStream
	 *            the source content, could not be <code>null</code> or empty.
	 *            We assume the raw data under ZIP format contains only one
	 *            entry.
	 * @return the unzipped source content under ZIP format, or <code>null</code>
	 *         if failed to UnZIP source data.
	 */
	@Deprecated
	public static byte[] unzip(InputStream rawStream) {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		ZipInputStream zippedStream;
		try {
			zippedStream = new ZipInputStream(rawStream);
			zippedStream.getNextEntry();
			IoUtils.pushBytes(zippedStream, byteStream);
			IoUtils.close(zippedStream);
			byte[] result = byteStream.toByteArray();
			IoUtils.close(byteStream);
			return result;
		} catch (IOException e) {
			LOG.warn("Could not UNZIP data, please makesure the given stream is zipped under ZIP alogrithm.");
		}
		return null;
	}

	/**
	 * ZIP the given raw bytes. <br>
	 * The data is stored in a single entry named {@link #ZIP_ENTRY_NAME}.
	 *
	 * @param rawBytes
	 *            the source bytes, could be empty.
	 * @return the zipped bytes, or <code>null</code> if the given byte array
	 *         could not be zipped.
	 */
	@Deprecated
	public static byte[] zip(byte[] rawBytes) {
		Assert.isNotNull(rawBytes, "The given input must be not null.");
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		InputStream streamTmp;
		ZipOutputStream zippedStreamTmp;
		try {
			streamTmp = new ByteArrayInputStream(rawBytes);
			zippedStreamTmp = new ZipOutputStream(byteStream);
			zippedStreamTmp.putNextEntry(new ZipEntry(ZIP_ENTRY_NAME));
			IoUtils.pushBytes(streamTmp, zippedStreamTmp);
			IoUtils.close(streamTmp);
			zippedStreamTmp.flush();
			IoUtils.close(zippedStreamTmp);
			byte[] result = byteStream.toByteArray();
			IoUtils.close(byteStream);
			return result;
		} catch (IOException e) {
			LOG.warn("Could not ZIP content.");
		}
		return null;
	}

	/**
	 * ZIP the given raw file content. <br>
	 * The data is stored in a single entry named {@link #ZIP_ENTRY_NAME}.
	 *
	 * @param fileObj
	 *            the source file content to zip, could be empty.
	 * @return the compressed file content, or <code>null</code> if the file
	 *         content could not be zipped.
	 */
	@Deprecated
	public static byte[] zip(File fileObj) {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		InputStream streamTmp;
		ZipOutputStream zippedStreamTmp;
		try {
			streamTmp = new FileInputStream(fileObj);
			zippedStreamTmp = new ZipOutputStream(byteStream);
			zippedStreamTmp.putNextEntry(new ZipEntry(ZIP_ENTRY_NAME));
			IoUtils.pushBytes(streamTmp, zippedStreamTmp);
			IoUtils.close(streamTmp);
			zippedStreamTmp.flush();
			IoUtils.close(zippedStreamTmp);
			byte[] result = byteStream.toByteArray();
			IoUtils.close(byteStream);
			return result;
		} catch (IOException e) {
			LOG.warn("Could not ZIP data.");
		}
		return null;
	}

	/**
	 * ZIP the given raw stream. <br>
	 * The data is stored in a single entry named {@link #ZIP_ENTRY_NAME}.
	 *
	 * @param rawStream
	 *            the source stream to zip, could be empty.
	 * @return the zipped bytes, or <code>null</code> if the given stream could
	 *         not be zipped.
	 */
	@Deprecated
	public static byte[] zip(InputStream rawStream) {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		ZipOutputStream zippedStreamTmp;
		try {
			zippedStreamTmp = new ZipOutputStream(byteStream);
			zippedStreamTmp.putNextEntry(new ZipEntry(ZIP_ENTRY_NAME));
			IoUtils.pushBytes(rawStream, zippedStreamTmp);
			zippedStreamTmp.flush();
			IoUtils.close(zippedStreamTmp);
			byte[] result = byteStream.toByteArray();
			IoUtils.close(byteStream);
			return result;
		} catch (IOException e) {
			LOG.warn("Could not zip stream content.");
		}
		return null;
	}

	/**
	 * Get the file inside the JVM class path.
	 *
	 * @param path
	 *            the relative path of the file, not absolute path.
	 * @return the InputStream of the found file inside the JVM, or
	 *         <code>null</code> if the file could not be found.
	 * @throws FileNotFoundException
	 *             declared for callers, not thrown by this implementation.
	 */
	public static InputStream getResourceAsStream(String path)
			throws FileNotFoundException {
		return ClassService.getDefaultClassLoader().getResourceAsStream(path);
	}

	/**
	 * Get the file inside the JVM class path - using given {@code ClassLoader}.
	 *
	 * @param path
	 *            the relative path of the file, not absolute path.
	 * @param classLoader
	 *            the {@code ClassLoader} to use.
	 * @return the InputStream of the found file inside the JVM, or
	 *         <code>null</code> if the file could not be found.
	 * @throws FileNotFoundException
	 *             declared for callers, not thrown by this implementation.
	 */
	public static InputStream getResourceAsStream(String path, ClassLoader classLoader)
			throws FileNotFoundException {
		Assert.isNotNull(classLoader, "The given ClassLoader must not be null.");
		return classLoader.getResourceAsStream(path);
	}

	/**
	 * Get the file inside the JVM class path and read as propertity instance.
	 *
	 * @param path
	 *            the relative path of the file, not absolute path.
	 * @return the Properties instance of the found file inside the JVM.
	 * @throws IOException
	 *             if could not open the resource of the given path.
	 */
	public static Properties getResourceAsProperties(String path)
			throws IOException {
		Properties props = new Properties();
		InputStream stream = IoUtils.getResourceAsStream(path);
		if (stream == null) {
			throw new IOException("Could not find the resource [" + path + "].");
		}
		try {
			props.load(stream);
		} finally {
			stream.close();
		}
		return props;
	}

	/**
	 * Get the file inside the JVM class path and read as {@code Properties}
	 * instance - using given {@code ClassLoader}.
	 *
	 * @param path
	 *            the relative path of the file, not absolute path.
	 * @param classLoader
	 *            the {@code ClassLoader} to use.
	 * @return the Properties instance of the found file inside the JVM.
	 * @throws IOException
	 *             if could not open the resource of the given path.
	 */
	public static Properties getResourceAsProperties(String path, ClassLoader classLoader)
			throws IOException {
		Properties props = new Properties();
		InputStream stream = IoUtils.getResourceAsStream(path, classLoader);
		if (stream == null) {
			throw new IOException("Could not find the resource [" + path + "].");
		}
		try {
			props.load(stream);
		} finally {
			stream.close();
		}
		return props;
	}

	/**
	 * Read to properties instance from given stream instance.
	 *
	 * @param stream
	 *            the stream to read.
	 * @return the Properties instance of the given stream.
	 * @throws IOException
	 *             if could not read from the given stream.
	 */
	public static Properties getStreamAsProperties(InputStream stream) throws IOException {
		Properties props = new Properties();
		props.load(stream);
		return props;
	}

	/**
	 * Write all given data to the OutputStream.
	 *
	 * @param stream
	 *            the stream to store the data.
	 * @param createNewStream
	 *            flag to indicate this stream needed to be close after write
	 *            operation.
	 * @param data
	 *            the data to store in given stream. If the data is
	 *            <code>null</code> or length of the given data is <code>0</code>,
	 *            then nothing is written.
	 * @throws IOException
	 *             if could not write data to given output stream.
	 */
	public static void write(OutputStream stream, byte[] data, boolean createNewStream)
			throws IOException {
		Assert.isNotNull(stream, "The given OutputStream to store the data.");
		try {
			if (data == null || data.length == 0) {
				return;
			}
			stream.write(data);
		} finally {
			if (createNewStream) {
				IoUtils.close(stream);
			}
		}
	}

	/**
	 * Write all given data to the OutputStream.
	 *
	 * @param stream
	 *            the stream to store the data.
	 * @param data
	 *            the data to store in given stream. If the data is
	 *            <code>null</code> or remaining of the given data is
	 *            <code>0</code>, then nothing is written.
	 * @param createNewStream
	 *            flag to indicate this stream needed to be close after write
	 *            operation.
	 * @param configuration
	 *            the configuration used to store configuration settings.
	 * @throws IOException
	 *             if could not write data to given output stream.
	 */
	public static void write(OutputStream stream, ByteBuffer data, boolean createNewStream,
			Configuration configuration) throws IOException {
		Assert.isNotNull(stream, "The given OutputStream to store the data.");
		boolean marked = false;
		try {
			if (data == null || data.remaining() == 0) {
				return;
			}
			data.mark();
			marked = true;
			int bufferSize = configuration.getInt("inet.io.file.buffer.size", IoUtils.BUFFER_SIZE);
			byte[] rawBytes = new byte[bufferSize];

			int dataLen = data.remaining();
			int size = dataLen > bufferSize ? bufferSize : dataLen;
			while (size > 0) {
				dataLen -= size;
				data.get(rawBytes, 0, size);
				stream.write(rawBytes, 0, size);
				size = dataLen > bufferSize ? bufferSize : dataLen;
			}
		} finally {
			if (marked) {
				data.reset();
			}
			if (createNewStream) {
				IoUtils.close(stream);
			}
		}
	}

	/**
	 * Write all given data to the OutputStream.
	 *
	 * @param stream
	 *            the stream to store the data.
	 * @param createNewStream
	 *            flag to indicate this stream needed to be close after write
	 *            operation.
	 * @param data
	 *            the data to store in given stream. If the data is
	 *            <code>null</code> or length of the given data is <code>0</code>,
	 *            then nothing is written.
	 * @throws IOException
	 *             if could not write data to given output stream.
	 */
	public static void write(OutputStream stream, ByteBuffer data, boolean createNewStream) throws IOException {
		IoUtils.write(stream, data, createNewStream, new Configuration());
	}

	/**
	 * Write bytes data to file.
	 *
	 * @param filePath
	 *            path of the file.
	 * @param data
	 *            data to write.
	 * @param append
	 *            flag to indicate should append data to end of given file instead
	 *            of rewrite file.
	 */
	public static void writeFile(String filePath, byte[] data, boolean append) {
		Assert.isNotNull(data, "The data must not be null.");
		OutputStream output = null;
		try {
			output = new FileOutputStream(filePath, append);
			output.write(data);
		} catch (IOException e) {
			LOG.warn("Could not write data to file [{}], message [{}].", filePath, e);
		} finally {
			IoUtils.close(output);
		}
	}

	/**
	 * Write all given data to the OutputStream, the OutputStream will be closed
	 * after calling this method.
	 *
	 * @param stream
	 *            the stream to store the data, could not be <code>null</code>.
	 * @param data
	 *            the data to store in given stream. If the data is
	 *            <code>null</code> or length of the given data is <code>0</code>,
	 *            then nothing is written.
	 * @throws IOException
	 *             if could not write data to given output stream.
	 * @throws IllegalArgumentException
	 *             if the given output stream is <code>null</code>
	 */
	public static void write(OutputStream stream, byte[] data) throws IOException {
		IoUtils.write(stream, data, true);
	}

	/**
	 * Write all given data to the OutputStream, the OutputStream will be closed
	 * after calling this method.
	 *
	 * @param stream
	 *            the stream to store the data, could not be <code>null</code>.
	 * @param data
	 *            the data to store in given stream.
	 * @throws IOException
	 *             if could not write data to given output stream.
	 * @throws IllegalArgumentException
	 *             if the given output stream is <code>null</code>
	 */
	public static void write(OutputStream stream, ByteBuffer data) throws IOException {
		IoUtils.write(stream, data, true, new Configuration());
	}

	/**
	 * Write all given data to the OutputStream, the OutputStream will be closed
	 * after calling this method.
	 *
	 * @param stream
	 *            the stream to store the data, could not be <code>null</code>.
	 * @param data
	 *            the data to store in given stream.
	 * @param configuration
	 *            the configuration which maintains the configuration settings.
	 * @throws IOException
	 *             if could not write data to given output stream.
	 * @throws IllegalArgumentException
	 *             if the given output stream is <code>null</code>
	 */
	public static void write(OutputStream stream, ByteBuffer data, Configuration configuration)
			throws IOException {
		IoUtils.write(stream, data, true, configuration);
	}

	/**
	 * Write all given data, starting from given offset to the OutputStream.
	 *
	 * @param stream
	 *            the output stream to store the data, could not be
	 *            <code>null</code>.
	 * @param data
	 *            the data to store into output stream, could
	 *            not be <code>null</code>.
	 * @param offset
	 *            the inclusive starting offset which used to start storing the
	 *            data, inclusive, starting from <code>0</code>.
	 * @param length
	 *            the amount of data to store, starting from the given offset.
	 * @param closeStream
	 *            flag to indicate this stream needed to be close after write
	 *            operation.
	 * @throws IOException
	 *             if could not write data to given output stream.
	 * @throws IllegalArgumentException
	 *             if given output stream is <code>null</code> or the given data
	 *             is <code>null</code>; or the offset and length is invalid.
	 */
	public static void write(OutputStream stream, byte data[], int offset, int length,
			boolean closeStream) throws IOException {
		Assert.isNotNull(stream, "The given OutputStream object must not be null.");
		Assert.isNotNull(data, "The given data must not be null.");
		Assert.isTrue(offset >= 0 && length >= 0 && offset + length <= data.length,
				"The given position and length of data must be valid.");
		try {
			stream.write(data, offset, length);
		} finally {
			if (closeStream) {
				IoUtils.close(stream);
			}
		}
	}

	/**
	 * Write all given data, starting from given offset to the OutputStream.
	 *
	 * @param stream
	 *            the output stream to store the data, could not be
	 *            <code>null</code>.
	 * @param data
	 *            the data to store into output stream, could not be
	 *            <code>null</code>.
	 * @param offset
	 *            the inclusive starting offset which used to start storing the
	 *            data, inclusive, starting from <code>0</code>.
	 * @param length
	 *            the amount of data to store, starting from the given offset.
	 * @param closeStream
	 *            flag to indicate this stream needed to be close after write
	 *            operation.
	 * @param configuration
	 *            the configuration which maintains the configuration settings.
	 * @throws IOException
	 *             if could not write data to given output stream.
	 * @throws IllegalArgumentException
	 *             if given output stream is <code>null</code> or the given data
	 *             is <code>null</code>; or the offset and length is invalid.
	 */
	public static void write(OutputStream stream, ByteBuffer data, int offset, int length,
			boolean closeStream, Configuration configuration) throws IOException {
		Assert.isNotNull(stream, "The given OutputStream object must not be null.");
		Assert.isNotNull(data, "The given data must not be null.");
		Assert.isTrue(offset >= 0 && length >= 0 && offset + length <= data.limit(),
				"The given position and length of data must be valid.");
		int position = data.position();
		try {
			data.position(offset);
			int bufferSize = configuration.getInt("inet.io.file.buffer.size", IoUtils.BUFFER_SIZE);
			byte[] rawBytes = new byte[bufferSize];
			int size = length > bufferSize ? bufferSize : length;
			while (size > 0) {
				length -= size;
				data.get(rawBytes, 0, size);
				stream.write(rawBytes, 0, size);
				size = length > bufferSize ? bufferSize : length;
			}
		} finally {
			data.position(position);
			if (closeStream) {
				IoUtils.close(stream);
			}
		}
	}

	/**
	 * Write all given data, starting from given offset to the OutputStream.
	 *
	 * @param stream
	 *            the output stream to store the data, could not be
	 *            <code>null</code>.
	 * @param data
	 *            the data to store into output stream, could not be
	 *            <code>null</code>.
	 * @param offset
	 *            the inclusive starting offset which used to start storing the
	 *            data, inclusive, starting from <code>0</code>.
	 * @param length
	 *            the amount of data to store, starting from the given offset.
	 * @param closeStream
	 *            flag to indicate this stream needed to be close after write
	 *            operation.
	 * @throws IOException
	 *             if could not write data to given output stream.
	 * @throws IllegalArgumentException
	 *             if given output stream is <code>null</code> or the given data
	 *             is <code>null</code>; or the offset and length is invalid.
	 */
	public static void write(OutputStream stream, ByteBuffer data, int offset, int length,
			boolean closeStream) throws IOException {
		IoUtils.write(stream, data, offset, length, closeStream, new Configuration());
	}

	/**
	 * Write all given data, starting from given offset to the OutputStream.
	 *
	 * @param stream
	 *            the output stream to store the data, could not be
	 *            <code>null</code>.
	 * @param data
	 *            the data to store into output stream, could not be
	 *            <code>null</code>.
	 * @param offset
	 *            the inclusive starting offset which used to start storing the
	 *            data, inclusive, starting from <code>0</code>.
	 * @param length
	 *            the amount of data to store, starting from the given offset.
	 * @throws IOException
	 *             if could not write data to given output stream.
	 * @throws IllegalArgumentException
	 *             if given output stream is <code>null</code> or the given data
	 *             is <code>null</code>; or the offset and length is invalid.
	 */
	public static void write(OutputStream stream, byte data[], int offset,
			int length) throws IOException {
		IoUtils.write(stream, data, offset, length, true);
	}

	/**
	 * Write bytes data to file start from given offset and length.
	 *
	 * @param filePath
	 *            path of the file.
	 * @param data
	 *            data to write.
	 * @param offset
	 *            the offset of given data.
	 * @param length
	 *            length of given data to write.
	 * @param append
	 *            flag to indicate should append data to end of given file
	 *            instead of rewrite file.
	 */
	public static void writeFile(String filePath, byte[] data, int offset, int length, boolean append) {
		Assert.isNotNull(data, "The data must not be null.");
		OutputStream output = null;
		try {
			output = new FileOutputStream(filePath, append);
			int len = length;
			if (offset + len > data.length) {
				len = data.length - offset;
			}
			output.write(data, offset, len);
		} catch (IOException e) {
			LOG.warn("Could not write data to file [{}], message [{}]", filePath, e);
		} finally {
			IoUtils.close(output);
		}
	}

	/**
	 * Write bytes data to file.
	 *
	 * @param filePath
	 *            path of the file.
	 * @param data
	 *            data to write.
	 */
	public static void writeFile(String filePath, byte[] data) {
		Assert.isNotNull(data, "The data must not be null.");
		OutputStream output = null;
		try {
			output = new FileOutputStream(filePath);
			output.write(data);
		} catch (IOException e) {
			LOG.warn("Could not write data to file [{}], message [{}]", filePath, e);
		} finally {
			IoUtils.close(output);
		}
	}

	/**
	 * Write bytes data to file.
	 *
	 * @param filePath
	 *            path of the file.
	 * @param data
	 *            data to write.
	 * @param length
	 *            length of given data to write.
	 */
	@Deprecated
	public static void writeFile(String filePath, byte[] data, int length) {
		Assert.isNotNull(data, "The data must not be null.");
		OutputStream output = null;
		try {
			output = new FileOutputStream(filePath);
			output.write(data, 0, length);
		} catch (IOException e) {
			LOG.warn("Could not write data to file [{}], message [{}]", filePath, e);
		} finally {
			IoUtils.close(output);
		}
	}

	/**
	 * Write bytes data to file start from given offset and length.
	 *
	 * @param filePath
	 *            path of the file.
	 * @param data
	 *            data to write.
	 * @param offset
	 *            the offset of given data.
	 * @param length
	 *            length of given data to write.
	 */
	@Deprecated
	public static void writeFile(String filePath, byte[] data, int offset, int length) {
		Assert.isNotNull(data, "The data must not be null.");
		OutputStream output = null;
		try {
			output = new FileOutputStream(filePath);
			int len = length;
			if (offset + len > data.length) {
				len = data.length - offset;
			}
			output.write(data, offset, len);
		} catch (IOException e) {
			LOG.warn("Could not write data to file [{}], message [{}]", filePath, e);
		} finally {
			IoUtils.close(output);
		}
	}

	/**
	 * Make a new file name with new extension with given file name and new
	 * extension.<br>
	 * The given extension name must be without '<code>.</code>'. The part of
	 * the file name after its last '<code>.</code>' is replaced by the given
	 * extension; a file name without extension gets the extension appended.
	 *
	 * @param filename
	 *            the name of source file.
	 * @param extensionName
	 *            the new extension file name - do not contains dot
	 *            '<code>.</code>'.
	 * @return the new file name with new given extension name.
	 */
	@Deprecated
	public static String makeFile(String filename, String extensionName) {
		int lastIndex = filename.lastIndexOf('.');
		if (lastIndex > 0) {
			return filename.substring(0, lastIndex + 1) + extensionName;
		} else {
			return filename + '.' + extensionName;
		}
	}

	/**
	 * Split the given data into a list data blocks. <br>
	 * The block size of each pieces of the returned data is given
	 * <code>size</code> value. In some case such the last piece of the data does
	 * not have the given size, then it will be smaller in size, to current only
	 * the last piece of the data need to reach the size limitation.
	 *
	 * @param data
	 *            the source data to split into pieces of data.
	 * @param size
	 *            the size of each pieces of data.
	 * @return the list of pieces which include all source data, or
	 *         <code>null</code> if the data is <code>null</code> or the size
	 *         is not positive.
	 */
	public static List<byte[]> split(byte[] data, int size) {
		if (data == null || size <= 0) {
			return null;
		}
		int count = Math.max(1, data.length / size + (data.length % size > 0 ? 1 : 0));
		List<byte[]> parts = new ArrayList<byte[]>();
		for (int i = 0; i < count - 1; i++) {
			byte[] tmp = new byte[size];
			System.arraycopy(data, i * size, tmp, 0, size);
			parts.add(tmp);
		}
		byte[] lastPiece = new byte[data.length - (count - 1) * size];
		System.arraycopy(data, (count - 1) * size, lastPiece, 0, lastPiece.length);
		parts.add(lastPiece);
		return parts;
	}

	/**
	 * Merge the given pieces of data into one big chunk of data. <br>
	 * This is a reverse operation for {@link #split(byte[], int)}.
	 *
	 * @param parts
	 *            the pieces of data to merge into one chunk..
	 * @return a new data chunk which merged from all given pieces of data, or
	 *         <code>null</code> if no pieces are given.
	 */
	public static byte[] merge(List<byte[]> parts) {
		if (parts == null || parts.size() == 0) {
			return null;
		}
		int bufferSize = 0;
		int i = 0;
		while (i < parts.size()) {
			bufferSize += parts.get(i).length;
			i++;
		}
		byte[] buffer = new byte[bufferSize];
		int index = 0;
		i = 0;
		while (i < parts.size()) {
			System.arraycopy(parts.get(i), 0, buffer, index, parts.get(i).length);
			index += parts.get(i).length;
			i++;
		}
		return buffer;
	}

	/**
	 * Convert blob object to bytes array, this method will not close the given
	 * blob.
	 *
	 * @param blob
	 *            the blob to convert to bytes, could not be <code>null</code>.
	 * @return the bytes array stored in the given blob, or <code>null</code>
	 *         if the blob has no stream or could not be read.
	 * @throws IllegalArgumentException
	 *             if the given blob is <code>null</code>.
	 */
	public static byte[] convert2Bytes(Blob blob) {
		Assert.isNotNull(blob, "The blob instance must not be null.");
		try {
			InputStream s = blob.getBinaryStream();
			if (s == null) {
				return null;
			}
			byte[] b = new byte[(int) blob.length()];
			IoUtils.readFully(s, b);
			try {
				s.close();
			} catch (IOException e) {
				// ignore
			}
			return b;
		} catch (SQLException e) {
			LOG.warn("Could not get data from blob, message [{}].", e);
		} catch (IOException e) {
			LOG.warn("Could not get data from blob, message [{}]", e);
		}
		return null;
	}

	/**
	 * Copy bytes from an <code>InputStream</code> to an
	 * <code>OutputStream</code>.
	 *
	 * @param input
	 *            the <code>InputStream</code> to read from, could not be
	 *            <code>null</code> or empty.
	 * @param output
	 *            the <code>OutputStream</code> to write to, the output stream
	 *            will be closed after calling this method.
	 * @return the number of bytes copied
	 * @throws IOException
	 *             In case of an I/O problem
	 */
	public static int copyBytes(InputStream input, OutputStream output) throws IOException {
		return IoUtils.copyBytes(input, output, true, new Configuration());
	}

	/**
	 * Copy bytes from an <code>InputStream</code> to an
	 * <code>ResizableByteBuffer</code>.
	 *
	 * @param input
	 *            the <code>InputStream</code> to read from, could not be
	 *            <code>null</code> or empty.
	 * @param output
	 *            the <code>ResizableByteBuffer</code> to write to, the
	 *            <code>InputStream</code> will be closed after calling this method.
	 * @return the number of bytes copied
	 * @throws IOException
	 *             In case of an I/O problem
	 */
	public static int copyBytes(InputStream input, ResizableByteBuffer output) throws IOException {
		return IoUtils.copyBytes(input, output, true, new Configuration());
	}

	/**
	 * Copy bytes from an <code>InputStream</code> to an
	 * <code>OutputStream</code>. The streams will be closed after calling this
	 * method.
	 *
	 * @param input
	 *            the <code>InputStream</code> to read from, could not be
	 *            <code>null</code> or empty.
	 * @param output
	 *            the <code>OutputStream</code> to write to, the output stream
	 *            will be closed after calling this method.
	 * @param configuration
	 *            the configuration which maintains the configuration settings.
	 * @return the number of bytes copied
	 * @throws IOException
	 *             In case of an I/O problem
	 */
	public static int copyBytes(InputStream input, OutputStream output, Configuration configuration)
			throws IOException {
		return IoUtils.copyBytes(input, output, true, configuration);
	}

	/**
	 * Copy bytes from an <code>InputStream</code> to an
	 * <code>ResizableByteBuffer</code>. The input stream will be closed after
	 * calling this method.
	 *
	 * @param input
	 *            the <code>InputStream</code> to read from, could not be
	 *            <code>null</code> or empty.
	 * @param output
	 *            the <code>ResizableByteBuffer</code> to write to, the
	 *            <code>InputStream</code> will be closed after calling this method.
	 * @param configuration
	 *            the configuration which maintains the configuration settings.
	 * @return the number of bytes copied
	 * @throws IOException
	 *             In case of an I/O problem
	 */
	public static int copyBytes(InputStream input, ResizableByteBuffer output, Configuration configuration)
			throws IOException {
		return IoUtils.copyBytes(input, output, true, configuration);
	}

	/**
	 * Copy bytes from an <code>InputStream</code> to an
	 * <code>OutputStream</code>.
	 *
	 * @param input
	 *            the <code>InputStream</code> to read from, could not be
	 *            <code>null</code> or empty.
	 * @param output
	 *            the <code>OutputStream</code> to write to.
	 * @param close
	 *            flag to indicate close the input stream and output stream after
	 *            finish the copy operation.
	 * @return the number of bytes copied
	 * @throws IOException
	 *             In case of an I/O problem
	 */
	public static int copyBytes(
			InputStream input,
			OutputStream output,
			boolean close)
					throws IOException {
		return IoUtils.copyBytes(input, output, close, new Configuration());
	}

	/**
	 * Copy bytes from an <code>InputStream</code> to an
	 * <code>ResizableByteBuffer</code>.
	 *
	 * @param input
	 *            the <code>InputStream</code> to read from, could not be
	 *            <code>null</code> or empty.
	 * @param output
	 *            the <code>ResizableByteBuffer</code> to write to.
	 * @param close
	 *            flag to indicate close the input stream after finish the copy
	 *            operation.
	 * @return the number of bytes copied
	 * @throws IOException
	 *             In case of an I/O problem
	 */
	public static int copyBytes(
			InputStream input,
			ResizableByteBuffer output,
			boolean close)
					throws IOException {
		return IoUtils.copyBytes(input, output, close, new Configuration());
	}

	/**
	 * Copy bytes from an <code>InputStream</code> to an
	 * <code>OutputStream</code>.
	 *
	 * @param input
	 *            the <code>InputStream</code> to read from, could not be
	 *            <code>null</code> or empty.
	 * @param output
	 *            the <code>OutputStream</code> to write to.
	 * @param close
	 *            flag to indicate close the input stream and output stream after
	 *            finish the copy operation.
	 * @param configuration
	 *            the configuration which maintains the configuration settings.
	 * @return the number of bytes copied
	 * @throws IOException
	 *             In case of an I/O problem
	 */
	public static int copyBytes(
			InputStream input,
			OutputStream output,
			boolean close,
			Configuration configuration)
					throws IOException {
		return IoUtils.copyBytes(input, output, configuration.getInt("inet.io.file.buffer.size",
				IoUtils.BUFFER_SIZE), close);
	}

	/**
	 * Copy bytes from an <code>InputStream</code> to an
	 * <code>ResizableByteBuffer</code>.
	 *
	 * @param input
	 *            the <code>InputStream</code> to read from, could not be
	 *            <code>null</code> or empty.
	 * @param output
	 *            the <code>ResizableByteBuffer</code> to write to.
	 * @param close
	 *            flag to indicate close the input stream after finish the copy
	 *            operation.
	 * @param configuration
	 *            the configuration which maintains the configuration settings.
	 * @return the number of bytes copied
	 * @throws IOException
	 *             In case of an I/O problem
	 */
	public static int copyBytes(
			InputStream input,
			ResizableByteBuffer output,
			boolean close,
			Configuration configuration)
					throws IOException {
		return IoUtils.copyBytes(input, output, configuration.getInt("inet.io.file.buffer.size",
				IoUtils.BUFFER_SIZE), close);
	}

	/**
	 * Copy bytes from an <code>InputStream</code> to an
	 * <code>OutputStream</code>. Both streams will be closed after calling this
	 * method.
	 *
	 * @param input
	 *            the <code>InputStream</code> to read from, could not be
	 *            <code>null</code> or empty.
	 * @param output
	 *            the <code>OutputStream</code> to write to.
	 * @param buffSize
	 *            the size of buffer data used to exchange the data between
	 *            input stream and output stream.
	 * @return the number of bytes copied
	 * @throws IOException
	 *             In case of an I/O problem
	 */
	public static int copyBytes(InputStream input, OutputStream output, int buffSize) throws IOException {
		return IoUtils.copyBytes(input, output, buffSize, true);
	}

	/**
	 * Copy bytes from an <code>InputStream</code> to an
	 * <code>ResizableByteBuffer</code>. The input stream will be closed after
	 * calling this method.
	 *
	 * @param input
	 *            the <code>InputStream</code> to read from, could not be
	 *            <code>null</code> or empty.
	 * @param output
	 *            the <code>ResizableByteBuffer</code> to write to.
	 * @param buffSize
	 *            the size of buffer data used to exchange the data between
	 *            input stream and output stream.
	 * @return the number of bytes copied
	 * @throws IOException
	 *             In case of an I/O problem
	 */
	public static int copyBytes(InputStream input, ResizableByteBuffer output, int buffSize) throws IOException {
		return IoUtils.copyBytes(input, output, buffSize, true);
	}

	/**
	 * Copy bytes from an <code>InputStream</code> to an
	 * <code>OutputStream</code>.
	 *
	 * @param input
	 *            the <code>InputStream</code> to read from, could not be
	 *            <code>null</code> or empty.
	 * @param output
	 *            the <code>OutputStream</code> to write to.
	 * @param buffSize
	 *            the size of buffer data used to exchange the data between
	 *            input stream and output stream.
	 * @param close
	 *            flag to indicate close the input stream and output stream after
	 *            finish the copy operation.
	 * @return the number of bytes copied
	 * @throws IOException
	 *             In case of an I/O problem
	 */
	public static int copyBytes(
			InputStream input,
			OutputStream output,
			int buffSize,
			boolean close)
					throws IOException {
		Assert.isNotNull(input, "The given input stream must not be null.");
		Assert.isNotNull(output, "The given output stream must not be null.");
		final byte[] buffer = new byte[buffSize < 0 ? BUFFER_SIZE : buffSize];
		int count = 0;
		int n;
		try {
			while ((n = input.read(buffer)) != -1) {
				count += n;
				output.write(buffer, 0, n);
			}
		} finally {
			if (close) {
				IoUtils.close(input);
				IoUtils.close(output);
			}
		}
		return count;
	}

	/**
	 * Copy bytes from an <code>InputStream</code> to an
	 * <code>ResizableByteBuffer</code>.
	 *
	 * @param input
	 *            the <code>InputStream</code> to read from, could not be
	 *            <code>null</code> or empty.
	 * @param output
	 *            the <code>ResizableByteBuffer</code> to write to.
	 * @param buffSize
	 *            the size of buffer data used to exchange the data between
	 *            input stream and output stream.
	 * @param close
	 *            flag to indicate close the input stream after finish the copy
	 *            operation.
	 * @return the number of bytes copied
	 * @throws IOException
	 *             In case of an I/O problem
	 */
	public static int copyBytes(
			InputStream input,
			ResizableByteBuffer output,
			int buffSize,
			boolean close)
					throws IOException {
		Assert.isNotNull(input, "The given input stream must not be null.");
		Assert.isNotNull(output, "The given buffer must not be null.");
		output.mark();
		final byte[] buffer = new byte[buffSize < 0 ? BUFFER_SIZE : buffSize];
		int count = 0;
		int n;
		try {
			while ((n = input.read(buffer)) != -1) {
				output.put(buffer, 0, n);
				count += n;
			}
		} finally {
			output.reset();
			if (close) {
				IoUtils.close(input);
			}
		}
		return count;
	}

	/**
	 * Save the data from input stream to the given output stream.
	 *
	 * @param input
	 *            the input stream to get the data.
	 * @param output
	 *            the output stream to save the data.
	 * @return the bytes wrote to output stream.
	 * @throws IOException
	 *             if reading or writing fails.
	 */
	@Deprecated
	public static int pushBytes(InputStream input, OutputStream output) throws IOException {
		return IoUtils.pushBytes(input, output, -1);
	}

	/**
	 * Save the given number of bytes data from input stream to the given output
	 * stream.
	 *
	 * @param input
	 *            the input stream to get the data.
	 * @param output
	 *            the output stream to save the data.
	 * @param length
	 *            the target length of data to copied, or <code>-1</code> to
	 *            copy until the end of the input stream.
	 * @return the bytes wrote to output stream.
	 * @throws IOException
	 *             if reading or writing fails.
	 */
	@Deprecated
	public static int pushBytes(InputStream input, OutputStream output, int length) throws IOException {
		Assert.isNotNull(input, "InputStream must not be null.");
		Assert.isNotNull(output, "OutputStream must not be null.");
		byte[] buf = new byte[IoUtils.BUFFER_SIZE];
		// total number of bytes read from buffer.
		int totalRead = 0;
		int read = 0;
		try {
			if (length == -1) {
				while ((read = input.read(buf)) != -1) {
					output.write(buf, 0, read);
					totalRead += read;
				}
			} else {
				// copy until the requested length has been reached.
				while (length - totalRead > 0) {
					read = input.read(buf, 0, length - totalRead >= IoUtils.BUFFER_SIZE
							? IoUtils.BUFFER_SIZE : length - totalRead);
					if (read < 0) {
						break;
					}
					output.write(buf, 0, read);
					totalRead += read;
				}
			}
		} catch (IOException e) {
			LOG.warn("Could not write data from input stream to output stream, message [{}].", e);
			throw e;
		} finally {
			buf = null;
		}
		return totalRead;
	}

	/**
	 * Private constructor to this class to avoid create instance.
	 */
	private IoUtils() {
	}

}
