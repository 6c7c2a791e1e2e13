/*
 * Maps file names, extensions and files to MIME content types through one map built at class load,
 * read from a class-path mime.types resource, else on Linux from /etc/mime.types, else from the
 * library's default map.
 */
package com.inet.base.util;

import com.inet.base.io.Resource;
import com.inet.base.io.support.ClasspathResource;
import com.inet.base.io.support.FileSystemResource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.activation.MimetypesFileTypeMap;

public class MimeUtils {

    private static final MimetypesFileTypeMap MIMETYPES_FILE_TYPE_MAP = getMimetypesFileTypeMap(); 

    private static MimetypesFileTypeMap getMimetypesFileTypeMap() {
        MimetypesFileTypeMap mimeTypesFileTypeMap = null;
        Resource resource = new ClasspathResource("classpath:/com/inet/base/mime/mime.types");
        InputStream in = null;
        try {
            in = resource.getInputStream();
            // An IOException from opening or parsing this resource sends control to the fallbacks
            // below.
            mimeTypesFileTypeMap = new MimetypesFileTypeMap(in);
        } catch (IOException e) {
            /* fall back to the system mime types on Linux */
            if (OsUtils.LINUX_OS) {
                resource = new FileSystemResource("/etc/mime.types");

                try {
                    in = resource.getInputStream();
                    mimeTypesFileTypeMap = new MimetypesFileTypeMap(in);
                } catch (IOException e1) {
                    // Each fallback ends in a default map, so the shared field is never null.
                    mimeTypesFileTypeMap = new MimetypesFileTypeMap();
                }
            } else {
                mimeTypesFileTypeMap = new MimetypesFileTypeMap();
            }

        } finally {
            IoUtils.close(in);
        }
        return mimeTypesFileTypeMap;
    }
        
    public static String getContentType(String fileName) {
        return MIMETYPES_FILE_TYPE_MAP.getContentType(fileName);
    }
    
    public static String getContentTypeByExtension(String extension) {
        // The extension gets a leading dot, so "png" is looked up as the name ".png" and resolves
        // by that extension.
        return MIMETYPES_FILE_TYPE_MAP.getContentType("." + extension);
    }
    
    public static String getContentType(File file) {
        return MIMETYPES_FILE_TYPE_MAP.getContentType(file);
    }
    
    private MimeUtils() {

    }
}
