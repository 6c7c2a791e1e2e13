package com.inet.base.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * 邮件地址处理工具类
 * </p>
 * 
 */
public final class AddressUtils {

	/** 邮件列表格式 **/
	public final static Pattern FULL_MAIL_PATTERN = Pattern.compile("(\\s*[^<>]*\\s*)((?:<)([^@ ]+@[^ ]+[\\.[^ ]+]*)(?:>))");

	public final static Pattern MAIL_PATTERN = Pattern.compile("^\\s*([^@ ]+@[^ ]+[\\.[^ ]+]*)");

	/**
	 * <p>
	 * 格式化并分割邮件地址
	 * </p>
	 * <p>
	 * 
	 * 注：
	 * <ul>
	 * <li>Xxx &lt;xxxx@xxx.xx&gt;</li>
	 * <li>xxxx@xxx.xx</li>
	 * </ul>
	 * </p>
	 * 
	 * @param address 待格式化的邮件地址
	 * @return CharSequence [] 格式化后的邮件地址列表
	 */
	public static CharSequence[] tokenizeList(final CharSequence address) {
		List<CharSequence> v = new ArrayList<CharSequence>();
		int first = 0;
		Matcher m1 = FULL_MAIL_PATTERN.matcher("");
		Matcher m2 = MAIL_PATTERN.matcher("");
		for (int next = 0; next < address.length(); next++) {
			char n = address.charAt(next);
			if (n == ',') {
				CharSequence tt = address.subSequence(first, next);
				m1 = m1.reset(tt);
				m2 = m2.reset(tt);
				// verify if it match the two patterns.
				if (m1.find() || m2.find()) {
					first = next + 1;
					v.add(tt);
				}
			}
		}
		// The text after the last accepted comma is added without a pattern check. An empty input
		// gives an empty array.
		if (first < address.length()) {
			v.add(address.subSequence(first, address.length()));
		}
		return v.toArray(new CharSequence[v.size()]);
	}

	private AddressUtils() {
		// No code
	}
}
