/*
 * Mutable bean exposing an id, a version and a name through getters and setters, so that the
 * mapping can read and fill each one.
 */
package com.inet.base.hibernate;

/**
 * The one entity mapped in the test Hibernate configuration (Person.hbm.xml).
 */
public class Person {

    /**
     * Boxed, so it can stay null until a value is assigned.
     */
    private Long id;

    private int version;

    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
