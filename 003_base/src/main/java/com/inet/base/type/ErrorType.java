/*
 * Lists the six error categories that ErrorField.getType reports and that ErrorObject filters and
 * removes by.
 */
package com.inet.base.type;

public enum ErrorType
{
    APPLICATION,
    SECURITY,
    CRITICAL,
    NORMAL,
    WARNING,
    INFORMATION
}
