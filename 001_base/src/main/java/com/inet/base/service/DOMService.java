package com.inet.base.service;

import com.inet.base.msg.MessageDOMCollection;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.collections.CollectionConverter;

/**
 * The class renders the message beans as XML.
 */
public final class DOMService
{
	/**
	 * One shared XStream, configured once. It only writes, so no type permissions are set up.
	 */
	private static final XStream XSTREAM = new XStream();
	static
	{
		// MessageDOMCollection extends ArrayList: without a collection converter XStream reads the
		// private ArrayList fields, which Java 17 refuses.
		XSTREAM.registerConverter( new CollectionConverter( XSTREAM.getMapper(), MessageDOMCollection.class ) );
	}

	private DOMService()
	{
	}

	/**
	 * Renders the given object as XML.
	 *
	 * @param obj the object to render.
	 * @return the XML text.
	 */
	public static String toXmlString( Object obj )
	{
		return XSTREAM.toXML( obj );
	}
}
