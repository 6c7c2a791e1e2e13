/*
 * Lists the supported BaseN variants, each holding the fully qualified name of its implementing
 * class. AbstractBaseNEncode.getInstance loads that name reflectively, so renaming a support class
 * means updating its string here.
 */
package com.inet.base.encode;

public enum BaseEncodeType {
    BASE64("com.inet.base.encode.support.Base64EncodeSupport"),
    BASE64URL("com.inet.base.encode.support.Base64UrlEncodeSupport"),
    BASE32("com.inet.base.encode.support.Base32EncodeSupport"),
    BASE32HEX("com.inet.base.encode.support.Base32HexEncodeSupport"),
    BASE32CROCKFORD("com.inet.base.encode.support.Base32CrockfordEncodeSupport");

    private String className;

    private BaseEncodeType(String className) {
        this.className = className;
    }

    public String getClassName() {
        return this.className;
    }
}
