package com.inet.base.msg;

import com.inet.base.converter.AbstractConvertable;
import com.inet.base.type.ErrorObject;
import com.inet.base.type.ObjectDom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class is an abstract base implementation for converting an {@link ImmutableMessageDom} to XML and JSON.
 */
public abstract class AbstractMessageDomConverter extends AbstractConvertable implements ImmutableMessageDom {

    /**
     * Creates the attributes buffer implementation.
     * This implementation provides only the DON attribute.
     * In XML format this attribute is called "don".
     */
    @Override
    protected void buildAttributes( final Element element ) {
        // MessageDomBuilderSupport.build(Element) rejects an empty "don", so the default object
        // name must be non-empty for this output to be read back.
        element.setAttribute( "don", getDefaultObjectName() );
    }

    /**
     * The string "message" will be returned as tag name.
     */
    @Override
    protected String getTagName() {
        return "message";
    }

    /**
     * Create the children nodes "objects" and "error-objects".
     * The object dom nodes "object" will be added to "objects" and
     * "error-object" will be added to "error-objects".
     */
    @Override
    protected List<Element> buildChildren( final Document document ) {
        List<Element> elements = new ArrayList<Element>();

        // create the "objects" element with all its sub "object" dom elements
        Element objects = document.createElement( "objects" );
        // The container is added before it is filled, so "objects" always comes first and
        // "error-objects" second. Both containers appear even when empty.
        elements.add( objects );
        for( ObjectDom object : getObjects() ) {
            // Null entries are skipped, not serialized, so a null in the collection cannot raise
            // an exception here.
            if( object != null ) {
                objects.appendChild( object.toElement( document ) );
            }
        }

        // create the "error-objects" element with all its sub "error-object" dom elements
        Element errorObjects = document.createElement( "error-objects" );
        elements.add( errorObjects );
        for( ErrorObject errorObject : getErrorObjects() ) {
            if( errorObject != null ) {
                errorObjects.appendChild( errorObject.toElement( document ) );
            }
        }

        // Callers get a read-only list. The elements themselves can still be modified.
        return Collections.unmodifiableList( elements );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void buildAttributes( final JSONObject buffer ) throws JSONException {
        // The library's accumulate turns the value into an array if "don" is already in the
        // buffer.
        buffer.accumulate( "don", getDefaultObjectName() );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void buildChildren( final JSONObject buffer ) throws JSONException {
        // attach all objects to a "objects" child
        {
            Iterator<ObjectDom> iter = getObjects().iterator();
            JSONArray json = new JSONArray();
            while( iter.hasNext() ) {
                ObjectDom temp = iter.next();
                if( temp != null ) {
                    json.put( temp.toJson() );
                }
            }
            // An empty array is written even when there are no objects, which mirrors the XML
            // output. The builder also accepts a missing key.
            buffer.put( "objects", json );
        }

        // attach all error objects to a "error-objects" child
        {
            Iterator<ErrorObject> iter = getErrorObjects().iterator();
            JSONArray json = new JSONArray();
            while( iter.hasNext() ) {
                ErrorObject temp = iter.next();
                if( temp != null ) {
                    json.put( temp.toJson() );
                }
            }
            buffer.put( "error-objects", json );
        }
    }
}
