/*
 * Guice module that binds each message DOM builder interface to its support implementation, with
 * one shared instance per injector. The bindings let MessageDomBuilderSupport receive its object,
 * field and error-object builders through constructor injection.
 */
package com.inet.base.msg;

import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.inet.base.msg.support.MessageDomBuilderSupport;
import com.inet.base.type.ErrorFieldBuilder;
import com.inet.base.type.ErrorObjectBuilder;
import com.inet.base.type.ErrorParamBuilder;
import com.inet.base.type.FieldBuilder;
import com.inet.base.type.GroupBuilder;
import com.inet.base.type.ObjectDomBuilder;
import com.inet.base.type.support.ErrorFieldBuilderSupport;
import com.inet.base.type.support.ErrorObjectBuilderSupport;
import com.inet.base.type.support.ErrorParamBuilderSupport;
import com.inet.base.type.support.FieldBuilderSupport;
import com.inet.base.type.support.GroupBuilderSupport;
import com.inet.base.type.support.ObjectDomBuilderSupport;

public class MessageDomModule extends AbstractModule {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void configure() {
        // Singleton scope means every injection point in the same injector shares one builder
        // instance.
        bind( FieldBuilder.class ).to( FieldBuilderSupport.class ).in( Scopes.SINGLETON );
        bind( GroupBuilder.class ).to( GroupBuilderSupport.class ).in( Scopes.SINGLETON );
        bind( ObjectDomBuilder.class ).to( ObjectDomBuilderSupport.class ).in( Scopes.SINGLETON );
        bind( ErrorParamBuilder.class ).to( ErrorParamBuilderSupport.class ).in( Scopes.SINGLETON );
        bind( ErrorFieldBuilder.class ).to( ErrorFieldBuilderSupport.class ).in( Scopes.SINGLETON );
        bind( ErrorObjectBuilder.class ).to( ErrorObjectBuilderSupport.class ).in( Scopes.SINGLETON );
        // MessageDomBuilderSupport's constructor takes the ObjectDom, Field and ErrorObject
        // builders bound above, so those bindings supply its dependencies.
        bind( MessageDomBuilder.class ).to( MessageDomBuilderSupport.class ).in( Scopes.SINGLETON );
    }
}
