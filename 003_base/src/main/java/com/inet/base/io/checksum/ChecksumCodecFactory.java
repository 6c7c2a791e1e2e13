package com.inet.base.io.checksum;

import com.inet.base.conf.Configuration;
import com.inet.base.fs.Path;
import com.inet.base.service.ClassService;
import com.inet.base.util.ReflectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class ChecksumCodecFactory {

    /**
     * Utility.
     * 
     * @param conf
     * @return The configured codec classes or <code>null</code> if none are configured.
     */
    public static List<Class<? extends ChecksumCodec>> getCodecClass(Configuration conf) {
        // Class names are read from inet.io.checksum.codecs and kept in their configured order.
        String[] names = conf.getStrings("inet.io.checksum.codecs");
        if (names != null && names.length > 0) {
            List<Class<? extends ChecksumCodec>> codecs = new ArrayList<Class<? extends ChecksumCodec>>(names.length);
            for (int i = 0; i < names.length; i++) {
                try {
                    Class<?> codecClass = ClassService.forName(names[i]);
                    
                    // Fails on the first bad entry, so no partial list is ever returned.
                    if (!ChecksumCodec.class.isAssignableFrom(codecClass)) {
                        throw new IllegalArgumentException("Class {" + codecClass.getName() + "} is not a ChecksumCodec.");
                    }
                    
                    codecs.add(codecClass.asSubclass(ChecksumCodec.class));
                    
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException("Checksum codec {" + names[i]
                        + "} not found.", e);
                }
            }
            return codecs;
        }
        return null;
    }

    /**
     * Utility.
     * 
     * @param conf
     * @param codecClasses
     */
    public static void setCodecClasses(Configuration conf, List<Class<? extends ChecksumCodec>> codecClasses) {
        // A null or empty list leaves the key untouched; it does not clear it.
        if (codecClasses != null && !codecClasses.isEmpty()) {
            String[] names = new String[codecClasses.size()];
            for (int i = 0; i < codecClasses.size(); ++i) {
                names[i] = codecClasses.get(i).getName();
            }
            conf.setStrings("inet.io.checksum.codecs", names);
        }
    }

    /**
     * A map from reversed file extensions to checksum codecs. This is used to
     * map file names to checksum codecs.
     */
    private SortedMap<String, ChecksumCodec> codecs = null;

    public ChecksumCodecFactory(Configuration conf) {
        codecs = new TreeMap<String, ChecksumCodec>();

        List<Class<? extends ChecksumCodec>> codecClasses = getCodecClass(conf);

        // With no codecs configured, the four built-in ones are registered. Configured codecs
        // replace the built-ins instead of adding to them.
        if (codecClasses == null || codecClasses.isEmpty()) {
            addCodec(new CrcCodec(conf));
            addCodec(new Md5Codec(conf));
            addCodec(new Sha1Codec(conf));
            addCodec(new Sha256Codec(conf));

        } else {
            for (Class<? extends ChecksumCodec> codecClass : codecClasses) {
                // Each codec class needs a constructor that ReflectionUtils.newInstance can call
                // with the configuration.
                addCodec(ReflectionUtils.newInstance(codecClass, conf));
            }
        }
    }

    /**
     * Find the relevant codec for the given path based on its file name.
     * If the file name lacks a known codec extension null is returned.
     * 
     * @param file
     *        the filename to map to a codec
     * @return the codec for the file's extension or null
     */
    public ChecksumCodec getCodec(Path file) {
        return getCodec(file.getName());
    }

    /**
     * Find the relevant codec for the given file based on its file name.
     * If the file name lacks a known codec extension null is returned.
     * 
     * @param file
     *        the filename to map to a codec
     * @return the codec for the file's extension or null
     */
    public ChecksumCodec getCodec(File file) {
        return getCodec(file.getName());
    }

    public ChecksumCodec getCodec(String filename) {
        SortedMap<String, ChecksumCodec> matches = null;
        ChecksumCodec result = null;
        if (codecs != null && !codecs.isEmpty()) {

            // Reversing turns suffix matching into prefix matching in the sorted map. With a codec
            // extension ".md5", "data.md5" becomes "5dm.atad", and its greatest lower key "5dm."
            // is a prefix of it.
            String reversed = new StringBuffer(filename).reverse().toString();

            matches = codecs.headMap(reversed);

            if (!matches.isEmpty()) {
                String key = matches.lastKey();
                // Only the nearest lower key is tried. If it is not a prefix, null is returned.
                if (reversed.startsWith(key)) {
                    result = codecs.get(key);
                }
            }
        }
        return result;
    }

    /**
     * Add a codec to the factory.
     * 
     * @param codec
     */
    private void addCodec(ChecksumCodec codec) {

        // Stored reversed so getCodec can match on prefixes; a duplicate extension overwrites the
        // previous codec.
        codecs.put((new StringBuffer(codec.getExtension()))
            .reverse()
            .toString(), codec);
    }
}
