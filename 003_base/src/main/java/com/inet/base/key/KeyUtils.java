/*
 * Supplies the two key factories from one Guice injector, built from two modules when the class
 * first loads. Each module binds the KeyFactory interface under its own binding annotation to a
 * concrete factory. Each getter looks the factory up under the matching annotation. A
 * configuration error in either module surfaces during class initialization, before any getter
 * returns.
 */
package com.inet.base.key;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.inet.base.key.support.MachineKeyFactory;
import com.inet.base.key.support.UuidKeyFactory;

/**
 * The Class KeyUtils.
 */
public final class KeyUtils {
    
    // *******************************************************
    // Variables
    // *******************************************************
    
    /** The injector. */
    private static final Injector INJECTOR = Guice.createInjector(new Module[]{
            new UuidKeyModule(), new MachineKeyModule()});
    
    // *******************************************************
    // Public Methods
    // *******************************************************
    
    /**
     * Gets the UUID key factory.
     * 
     * @return the uuid key factory
     */
    public static KeyFactory getUuidKeyFactory() {
        // The UuidKey annotation here must match the one used in UuidKeyModule, otherwise Guice
        // finds no binding and throws.
        return INJECTOR.getInstance(com.google.inject.Key
                .get(KeyFactory.class, UuidKey.class));
    }
    
    /**
     * Gets the machine key factory.
     * 
     * @return the machine key factory
     */
    public static KeyFactory getMachineKeyFactory() {
        // Same lookup as above, but under the MachineKey annotation bound in MachineKeyModule.
        return INJECTOR.getInstance(com.google.inject.Key
                .get(KeyFactory.class, MachineKey.class));
    }
    
    // *******************************************************
    // Private Classes
    // *******************************************************
    
    /**
     * The Class UuidKeyModule.
     */
    private static class UuidKeyModule extends AbstractModule {
        
        /*
         * (non-Javadoc)
         * 
         * @see com.google.inject.AbstractModule#configure()
         */
        @Override
        protected void configure() {
            // Qualifying the binding with an annotation lets two implementations of the same
            // interface share one injector.
            bind(KeyFactory.class).annotatedWith(UuidKey.class).to(
                    UuidKeyFactory.class);
        }
        
    }
    
    /**
     * The Class MachineKeyModule.
     */
    private static class MachineKeyModule extends AbstractModule {
        
        /*
         * (non-Javadoc)
         * 
         * @see com.google.inject.AbstractModule#configure()
         */
        @Override
        protected void configure() {
            // Binds the same interface as the UUID module, so only the distinct annotation keeps
            // injector creation from failing on a duplicate binding.
            bind(KeyFactory.class).annotatedWith(MachineKey.class).to(
                    MachineKeyFactory.class);
        }
        
    }
}
