package com.inet.base.io.checksum;

import com.inet.base.pool.AbstractKeyedPoolableResourceFactory;
import com.inet.base.pool.TypePoolKey;
import com.inet.base.util.ReflectionUtils;

import org.json.JSONObject;

/**
 * A keyed poolable resource factory for a {@link Checksum}. The factory
 * must always be managed in the key {@link TypePoolKey}, and the type in
 * {@link TypePoolKey#getType()} must be a subclass of {@link Checksum}.
 * 
 * <p>
 * Every instance of a checksum of this factory must implement the
 * {@link Checksum} interface and must have an accessible constructor
 * with a {@code Configuration} parameter. The
 * {@link #activateObject(Object, Object)} resets the checksum before it is
 * handed out.
 * </p>
 */
public class ChecksumKeyedPoolableResourceFactory extends AbstractKeyedPoolableResourceFactory {

    /*
     * (non-Javadoc)
     * @see com.inet.base.pool.AbstractKeyedPoolableResourceFactory#getConfig()
     */
    @Override
    public JSONObject getConfig() {
        // Pool settings come from inet.io.checksum.pool.cfg.
        return getConfiguration().getJsonObject("inet.io.checksum.pool.cfg");
    }

    public void activateObject(Object key, Object obj) throws Exception {
        if (obj == null) {
            return;
        }

        // Reset on hand-out, so a borrower never sees data left behind by the previous user.
        if (Checksum.class.isAssignableFrom(obj.getClass())) {
            ((Checksum) obj).reset();
        }
    }

    public void destroyObject(Object key, Object obj) throws Exception {
    }

    public Object makeObject(Object key) throws Exception {

        // The key must be a TypePoolKey; any other key throws ClassCastException.
        TypePoolKey typeKey = (TypePoolKey) key;

        if (Checksum.class.isAssignableFrom(typeKey.getType())) {
            return ReflectionUtils.newInstance(typeKey.getType()
                    .asSubclass(Checksum.class), getConfiguration());
        }

        // Types that are not Checksum yield null rather than an exception.
        return null;
    }

    public void passivateObject(Object key, Object obj) throws Exception {
    // nothing to do
    }

    public boolean validateObject(Object key, Object obj) {

        TypePoolKey typeKey = (TypePoolKey) key;

        // Valid only while the object is of the key's type or a subclass of it.
        return obj != null && typeKey.getType().isAssignableFrom(obj.getClass());
    }
}
