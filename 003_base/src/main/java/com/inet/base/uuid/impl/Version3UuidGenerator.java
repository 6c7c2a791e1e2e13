package com.inet.base.uuid.impl;

import com.inet.base.util.StringUtils;
import com.inet.base.uuid.AbstractVersion3Or5UuidGenerator;
import com.inet.base.uuid.Uuid;

import java.security.MessageDigest;

/**
 * Class to generate version 3 UUIDs based on the md5 hash algorithm.
 */
public class Version3UuidGenerator extends AbstractVersion3Or5UuidGenerator
{
    /** Message digest used for uuid hashing */
    private static final MessageDigest MESSAGE_DIGEST = getDigest( "MD5" );

    /**
     * Create a version 3 generator with url as the default namespace.
     */
    public Version3UuidGenerator()
    {
        this( Uuid.UUID_URL );
    }

    /**
     * Create a version 3 generator
     * @param namespace the namespace for uuid generation
     */
    public Version3UuidGenerator( Uuid namespace )
    {
        super( namespace );
    }

    /*
     * (non-Javadoc)
     * @see com.inet.base.uuid.AbstractVersion3Or5UuidGenerator#getHash(byte[], java.lang.String)
     */
    @Override
    protected byte[] getHash( byte[] namespaceData, String uuidSeed )
    {
        // A seed without characters gives the nil data instead of a hash of the namespace alone.
        if( !StringUtils.hasLength( uuidSeed ) )
            return NIL_UUID_DATA;

        try
        {
            // The digest is static and shared by every instance, so state left from an earlier
            // call is cleared first.
            byte[] data;
            synchronized( MESSAGE_DIGEST )
            {
                MESSAGE_DIGEST.reset();
                MESSAGE_DIGEST.update( namespaceData );
                MESSAGE_DIGEST.update( uuidSeed.getBytes() );

                data = MESSAGE_DIGEST.digest();
            }
            data[6] &= 0x0F; // ignore version
            // The high nibble of byte 6 becomes the version 3, e.g. 0xA7 becomes 0x37.
            data[6] |= 0x30;

            data[8] &= 0x1F; // ignore variant
            // The top three bits of byte 8 are set to 111, the same marker the other generators
            // write.
            data[8] |= 0xE0;
            return data;
        }
        catch( Exception e )
        {
            // Any failure while hashing yields the nil data instead of propagating.
            return NIL_UUID_DATA;
        }
    }

}
