package com.inet.base.uuid;

import com.inet.base.service.WeakHashMap;
import com.inet.base.uuid.impl.Version1UUIDGenerator;
import com.inet.base.uuid.impl.Version3UUIDGenerator;
import com.inet.base.uuid.impl.Version4UUIDGenerator;
import com.inet.base.uuid.impl.Version5UUIDGenerator;

/**
 * The generator for UUID instance factory
 * 
 * 
 */
public abstract class UUIDGeneratorFactory {

	/**
	 * Each generator is shared: one instance serves every later request with the same key.
	 */
	private static final WeakHashMap<String, UUIDGenerator> GENERATOR_MAP = new WeakHashMap<String, UUIDGenerator>();

	private static final String UUID_NAME = "UUID";

	/**
	 * Return UUID generator, supports version 1, 3, 4 or 5.
	 * 
	 * @param version UUID Version. Current supports UUID version 1, 3, 4 and 5.
	 * @return Interface UUIDGenerator
	 * @throws IllegalArgumentException If call version 2, or version &lt; 1 or
	 * version &gt; 5, then it will be throws IllegalArgumentException.
	 */
	public static UUIDGenerator getInstance(int version) throws IllegalArgumentException {

		// Version 2 is rejected with its own message before the range check.
		if (version == 2) {
			throw new IllegalArgumentException("Not support UUID version 2.");
		} else if (version < 1 || version > 5) {
			throw new IllegalArgumentException("Invalidate UUID version: ["
					+ version + "]");
		}

		// The key is "UUID" plus the version, for example "UUID4".
		UUIDGenerator generator = GENERATOR_MAP.get(getKey(version));
		if (generator != null) {
			return generator;
		}
		
		// Only 1, 3, 4 and 5 reach this switch, so generator is never left null. Versions 3 and 5
		// get their no-argument constructors here.
		switch (version) {
		case 1:
			generator = new Version1UUIDGenerator();
			break;
		case 3:
			generator = new Version3UUIDGenerator();
			break;
		case 4:
			generator = new Version4UUIDGenerator();
			break;
		case 5:
			generator = new Version5UUIDGenerator();
			break;
		}

		GENERATOR_MAP.put(getKey(version), generator);
		
		return generator;
	}
	
	/**
	 * Return UUID generator, only support version 3 or version 5.
	 * 
	 * @param source as UUID_DNS | UUID_URL | UUID_OID | UUID_X500
	 * @param version UUID Version. Current supports only UUID version 3 or version 5.
	 * @return Interface UUIDGenerator
	 */
	public static UUIDGenerator getInstance(UUID source, int version) throws IllegalArgumentException {
	
		// Only versions 3 and 5 pass both checks.
		if (version == 2 || version == 1 || version == 4) {
			throw new IllegalArgumentException("Only support UUID version 3 or 5.");
		} else if (version < 1 || version > 5) {
			throw new IllegalArgumentException("Invalidate UUID version: ["
					+ version + "]");
		}
		
		// The key appends the source's toString, for example "UUID5" then
		// 6BA7B811-9DAD-11D1-80B4-00C04FD430C8 for UUID_URL. A null source gives the suffix
		// "null", so null, NIL_UUID and UUID_DNS each get their own entry.
		UUIDGenerator generator = GENERATOR_MAP.get(getKey(source, version));
		if (generator != null) {
			return generator;
		}
		
		// Only 3 and 5 reach this switch, so generator is never left null.
		switch (version) {
		case 3:
			generator = new Version3UUIDGenerator(source);
			break;
		case 5:
			generator = new Version5UUIDGenerator(source);
			break;
		}
		
		GENERATOR_MAP.put(getKey(source, version), generator);
		
		return generator;
	}

	private static String getKey(int version) {
		return UUID_NAME + String.valueOf(version);
	}

	private static String getKey(UUID uuid, int version) {
		return UUID_NAME + String.valueOf(version) + uuid;
	}
}
