package com.inet.base.msg.support;

import com.inet.base.msg.AbstractImmutableMessageDom;
import com.inet.base.msg.ImmutableMessageDom;
import com.inet.base.type.ErrorObject;
import com.inet.base.type.ObjectDom;

import java.io.Serializable;
import java.util.Collection;

/**
 * Concrete immutable message. All state and copying live in AbstractImmutableMessageDom.
 */
public class ImmutableMessageDomSupport extends AbstractImmutableMessageDom implements Serializable {

    /**
     * Fixed so previously serialized instances still deserialize. Changing it breaks reading
     * stored forms.
     */
    private static final long serialVersionUID = 4691932293387146836L;

    /**
     * @param defaultObjectName a name for the default object
     * @param objects the objects of the message
     * @param errorObjects the error objects of the message
     */
    public ImmutableMessageDomSupport( final String defaultObjectName,
                                       final Collection<ObjectDom> objects,
                                       final Collection<ErrorObject> errorObjects ) {
        super( defaultObjectName, objects, errorObjects );
    }

    /**
     * @param messageDom the message dom to copy
     */
    public ImmutableMessageDomSupport( final ImmutableMessageDom messageDom ) {
        super( messageDom );
    }
}
