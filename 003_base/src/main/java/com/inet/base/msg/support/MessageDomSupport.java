/*
 * Concrete MessageDom with package-private constructors, so only code in this package, such as
 * MessageDomBuilderSupport, can create instances. That builder sets the builders after the first
 * two constructors, or passes them to the copying one.
 */
package com.inet.base.msg.support;

import com.inet.base.msg.AbstractMessageDom;
import com.inet.base.msg.ImmutableMessageDom;
import com.inet.base.type.ErrorObjectBuilder;
import com.inet.base.type.FieldBuilder;
import com.inet.base.type.ObjectDomBuilder;

public class MessageDomSupport extends AbstractMessageDom {

    MessageDomSupport() {
        super();
    }

    MessageDomSupport( final String defaultObjectName ) {
        super( defaultObjectName );
    }

    MessageDomSupport( final ImmutableMessageDom immutableMessage,
                       final ObjectDomBuilder objectBuilder,
                       final FieldBuilder fieldBuilder,
                       final ErrorObjectBuilder errorBuilder ) {
        super( immutableMessage, objectBuilder, fieldBuilder, errorBuilder );
    }
}
