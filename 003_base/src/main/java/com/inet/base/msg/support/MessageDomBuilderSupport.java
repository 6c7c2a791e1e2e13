/*
 * Builds MessageDomSupport instances and gives each one the three injected builders, either
 * through setters or through the copying constructor. XML or JSON input is parsed into a message
 * whose default object name comes from the required "don" attribute or key. Parsed objects are
 * added with addObject. Each parsed error object is unpacked, and its errors are merged under its
 * object name with addAllErrors.
 */
package com.inet.base.msg.support;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.inet.base.msg.ImmutableMessageDom;
import com.inet.base.msg.MessageDom;
import com.inet.base.msg.MessageDomBuilder;
import com.inet.base.type.ErrorObject;
import com.inet.base.type.ErrorObjectBuilder;
import com.inet.base.type.FieldBuilder;
import com.inet.base.type.ObjectDomBuilder;
import com.inet.base.util.Assert;
import com.inet.base.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Matches the singleton scope in MessageDomModule; the only fields are final builder references,
 * so sharing one instance adds no mutable state of its own.
 */
@Singleton
public class MessageDomBuilderSupport implements MessageDomBuilder {

    private final ErrorObjectBuilder errorObjectBuilder;
    private final FieldBuilder fieldBuilder;
    private final ObjectDomBuilder objectBuilder;

    /**
     * Each builder is checked before assignment, so a null builder is rejected at construction
     * instead of reaching a message.
     */
    @Inject
    public MessageDomBuilderSupport( final ObjectDomBuilder objectBuilder,
                                     final FieldBuilder fieldBuilder,
                                     final ErrorObjectBuilder errorObjectBuilder ) {
        Assert.isNotNull( objectBuilder, "The given object builder must not be null." );
        Assert.isNotNull( fieldBuilder, "The given field builder must not be null." );
        Assert.isNotNull( errorObjectBuilder, "The given error object builder must not be null" );
        this.errorObjectBuilder = errorObjectBuilder;
        this.fieldBuilder = fieldBuilder;
        this.objectBuilder = objectBuilder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MessageDom build() {
        // All three setters run before the message is returned.
        MessageDomSupport message = new MessageDomSupport();
        message.setErrorObjectBuilder( errorObjectBuilder );
        message.setFieldBuilder( fieldBuilder );
        message.setObjectBuilder( objectBuilder );
        return message;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MessageDom build( final String defaultObjectName ) {
        MessageDomSupport message = new MessageDomSupport( defaultObjectName );
        message.setErrorObjectBuilder( errorObjectBuilder );
        message.setFieldBuilder( fieldBuilder );
        message.setObjectBuilder( objectBuilder );
        return message;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MessageDom build( final ImmutableMessageDom message ) {
        // Here the builders go to the copying constructor rather than to the setters used by the
        // other build methods.
        return new MessageDomSupport( message, objectBuilder, fieldBuilder, errorObjectBuilder );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MessageDom build( final Element messageElement ) {
        Assert.isNotNull( messageElement, "The given element must not be null." );
        // Only the root tag name is checked; for example, a <msg> element throws
        // IllegalArgumentException naming "msg".
        if( !"message".equals( messageElement.getTagName() ) ) {
            throw new IllegalArgumentException( "The element name {" + messageElement.getTagName()
                            + "} is not valid. It must be \"message\"." );
        }

        String temp = messageElement.getAttribute( "don" );
        // In DOM, getAttribute returns an empty string for a missing attribute, so an absent "don"
        // and an empty "don" both fail here.
        if( !StringUtils.hasLength( temp ) ) {
            throw new IllegalArgumentException( "The default object name must not be null or empty." );
        }

        MessageDomSupport message = new MessageDomSupport( temp );
        message.setObjectBuilder( objectBuilder );
        message.setFieldBuilder( fieldBuilder );
        message.setErrorObjectBuilder( errorObjectBuilder );

        if( messageElement.hasChildNodes() ) {
            NodeList temps = messageElement.getChildNodes();
            // Children are scanned in document order. Text and comment nodes fail the Element
            // check, and elements other than objects and error-objects are ignored.
            for( int i = 0; i < temps.getLength(); i++ ) {
                if( temps.item( i ) instanceof Element ) {
                    Element currElement = (Element)temps.item( i );
                    if( "objects".equals( currElement.getNodeName() ) && currElement.hasChildNodes() ) {
                        NodeList objects = currElement.getChildNodes();
                        for( int n = 0; n < objects.getLength(); n++ ) {
                            Node object = objects.item( n );
                            if( object instanceof Element && "object".equals( object.getNodeName() ) ) {
                                // Per the MessageDom contract, addObject ignores an object whose
                                // name already exists, so the first of two same-named objects is
                                // kept.
                                message.addObject( objectBuilder.build( (Element)object ) );
                            }
                        }
                    } else if( "error-objects".equals( currElement.getNodeName() ) && currElement.hasChildNodes() ) {
                        NodeList errorObjects = currElement.getChildNodes();
                        for( int n = 0; n < errorObjects.getLength(); n++ ) {
                            Node errorObject = errorObjects.item( n );
                            if( errorObject instanceof Element && "error-object".equals( errorObject.getNodeName() ) ) {
                                ErrorObject errObj = errorObjectBuilder.build( (Element)errorObject );
                                // The error object itself is not stored. Its errors are re-added
                                // under its object name, replacing same-named errors per the
                                // addAllErrors contract.
                                message.addAllErrors( errObj.getObjectName(), errObj.getErrors() );
                            }
                        }
                    }
                }
            }
        }

        return message;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MessageDom build( final JSONObject messageJson ) {
        Assert.isNotNull( messageJson, "The given JSON object must not be null." );
        try {
            String temp;
            // The assignment inside the condition runs only when the key exists; any JSONException
            // from reading it is turned into IllegalArgumentException below.
            if( !messageJson.has( "don" ) || !StringUtils.hasLength( temp = messageJson.getString( "don" ) ) ) {
                throw new IllegalArgumentException( "The given object name must not be null or empty." );
            }
            MessageDomSupport message = new MessageDomSupport( temp );
            message.setObjectBuilder( objectBuilder );
            message.setFieldBuilder( fieldBuilder );
            message.setErrorObjectBuilder( errorObjectBuilder );
            if( messageJson.has( "objects" ) ) {
                // add direct children
                JSONArray objects = messageJson.getJSONArray( "objects" );
                // If getJSONObject throws for an entry, the whole build aborts and the partly
                // filled message is discarded.
                for( int i = 0; i < objects.length(); i++ ) {
                    message.addObject( objectBuilder.build( objects.getJSONObject( i ) ) );
                }
            }
            if( messageJson.has( "error-objects" ) ) {
                // add errors
                JSONArray errorObjects = messageJson.getJSONArray( "error-objects" );
                for( int i = 0; i < errorObjects.length(); i++ ) {
                    ErrorObject err = errorObjectBuilder.build( errorObjects.getJSONObject( i ) );
                    // Error objects are merged the same way as in the XML path.
                    message.addAllErrors( err.getObjectName(), err.getErrors() );
                }
            }
            return message;
        } catch( JSONException e ) {
            // Wrapping gives malformed JSON the same failure type as a missing "don", with the
            // original exception as cause.
            throw new IllegalArgumentException( "Could not convert the JSON {" + messageJson
                            + "} to MessageDom object.", e );
        }
    }
}
