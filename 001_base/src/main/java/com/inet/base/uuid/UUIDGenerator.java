package com.inet.base.uuid;

/**
 * UUID generator. The current framework supports the UUID version 1, 3, 4 and
 * 5 generators.
 * 
 */
public interface UUIDGenerator {

	/**
	 * Generate UUID instance
	 * 
	 * @return instance of UUID
	 */
	UUID generate();
	
	/**
	 * Generate UUID instance by the given name.
	 * 
	 * @param name value cannot be null.
	 * @return instance of UUID
	 */
	UUID generate(String name);
	
}
