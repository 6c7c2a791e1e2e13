/*
 * Wraps one generator, fetched once from UUIDGeneratorFactory with argument 4, behind static calls
 * that return its UUIDs as strings, plain or from a name.
 */
package com.inet.base.service;

import com.inet.base.uuid.UUIDGeneratorFactory;

public final class UUIDGenerator
{
    private static final com.inet.base.uuid.UUIDGenerator UUID_GENERATOR = UUIDGeneratorFactory
            .getInstance(4);

    public static String getUUID()
    {
	com.inet.base.uuid.UUID uuid = UUID_GENERATOR.generate();
	return uuid.toString();
    }

    public static String getUUID(String name)
    {
	com.inet.base.uuid.UUID uuid = UUID_GENERATOR.generate(name);
	return uuid.toString();
    }

}
