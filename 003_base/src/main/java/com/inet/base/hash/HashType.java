package com.inet.base.hash;

/**
 * Type of hashing algorithm
 */
public enum HashType {
    /** Jenkins hash */
    JENKINS,
    /** MurmurHash */
    MURMUR,
    /** PaulHsieh Hash */
    PAULHSIEH
}
