package com.inet.base.jsr305.meta;

/**
 * Enumerated type used by some meta-annotations to indicate whether any subject
 * of the meta-annotation has some property in some circumstance. For example,
 * some type qualifiers apply to field, parameter, method return, or number
 * of other circumstances. In some circumstances, the annotation should be
 * applied; in others, the system should provide some default behavior; in others,
 * the application of the annotation is simply optional.
 *
 */
public enum When {
    /**
     * Declaration order fixes ordinal() and compareTo(), so reordering changes any comparison that
     * relies on them.
     */
    ALWAYS,
    UNKNOWN,
    MAYBE,
    NEVER;
}
