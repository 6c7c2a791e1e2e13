package com.inet.base.msg;

import com.inet.base.service.DOMService;

import java.util.ArrayList;

/**
 * A collection of MessageDOM objects that can be used as root in serialisation of ArrayLists with MessageDOM to XML.
 */
public class MessageDOMCollection extends ArrayList<MessageDOM>
{

    private static final long serialVersionUID = -8004031836683680125L;

    /**
     * @return MessageDOM
     * @param index int
     */
    public MessageDOM getMessage( int index )
    {
        // An index outside 0..size()-1 throws, as ArrayList.get does.
        return get( index );
    }

    /**
     * @param message MessageDOM
     */
    public void addMessage( MessageDOM message )
    {
        add( message );
    }

    /**
     * @param index int
     * @param message MessageDOM
     */
    public void setMessage( int index, MessageDOM message )
    {
        set( index, message );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        // The whole list goes to the XML serialiser in one call, so the output is a single
        // document with this collection as its root, not one document per message.
        return DOMService.toXmlString( this );
    }
}
