/*
 * Creates MessageDom instances: empty, with a default object name, copied from another message, or
 * read from XML or JSON.
 */
package com.inet.base.msg;

import org.json.JSONObject;
import org.w3c.dom.Element;

public interface MessageDomBuilder {

    public MessageDom build();

    public MessageDom build( String defaultObjectName );

    public MessageDom build( ImmutableMessageDom message );

    public MessageDom build( Element messageElement );

    public MessageDom build( JSONObject messageJson );
}
