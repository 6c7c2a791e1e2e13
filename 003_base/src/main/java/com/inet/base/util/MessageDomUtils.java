package com.inet.base.util;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.inet.base.msg.MessageDom;
import com.inet.base.msg.MessageDomBuilder;
import com.inet.base.msg.MessageDomModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * Message DOM utilities.
 *
 */
public final class MessageDomUtils {

	/**
	 * Predefined transaction field for the message DOM. If the transaction id field is not set, the
	 * message DOM will add the transaction id automatically.
	 */
	public static final String TRANSACTION_ID = "txId";

	/**
	 * Predefined token field for the message DOM.
	 */
	public static final String TOKEN_ID = "tokenId";

	/**
	 * Predefined language code field for the message DOM.
	 */
	public static final String LANG_CODE = "lang";

	/**
	 * Predefined date format field for the message DOM.
	 */
	public static final String DATE_FORMAT = "dformat";

	/**
	 * Build the message DOM with the given builder and the current http request. All http request
	 * parameters will be added as DOM fields with their names and values.
	 *
	 * @param builder
	 *            message DOM builder
	 * @param request
	 *            HTTP request with fields
	 * @return message DOM with all fields from the builder and the http request field
	 */
	public static MessageDom buildMessage(MessageDomBuilder builder, HttpServletRequest request) {

		MessageDom dom = builder.build();
		boolean transactionExists = false;
		// Every request parameter becomes a DOM field under its own name.
		for (Enumeration<?> e = request.getParameterNames(); e.hasMoreElements();) {
			String name = (String)e.nextElement();
			String[] value = request.getParameterValues(name);
			// A parameter with no values is stored as an empty string.
			if (value == null || value.length == 0) {
				dom.setField(name, "");
			} else if (value.length == 1) {
				// Only a single-valued txId counts as present. A txId sent several times is stored
				// as a list, and the field is then set again with a generated value.
				if (!transactionExists) {
					transactionExists = TRANSACTION_ID.equals(name);
				}
				dom.setField(name, value[0]);
			} else {
				dom.setField(name, new ArrayList<String>(Arrays.asList(value)));
			}
		}
		if (!transactionExists) {
			// The generated id is the current time in milliseconds, so requests built in the same
			// millisecond get the same id.
			dom.setField(TRANSACTION_ID, String.valueOf(System.currentTimeMillis()));
		}
		return dom;
	}

	/**
	 * Retrieve the message builder instance from the dependency injector.
	 *
	 * @return retrieve the message builder instance from the dependency injector
	 */
	public static <T> T getBuilder(Class<T> type) {

		return INJECTOR.getInstance(type);
	}

	private MessageDomUtils() {

	}

	/**
	 * One injector is created at class load and serves every getBuilder call.
	 */
	private static final Injector INJECTOR = Guice.createInjector(new MessageDomModule());
}
