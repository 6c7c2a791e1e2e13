/*
 * Serializable base for persisted objects, where subclasses choose the identifier type through T.
 */
package com.inet.base.ejb.persistence;

import java.io.Serializable;

public abstract class BasePersistence<T> implements Serializable {

    private static final long serialVersionUID = -4300497175382390878L;

    protected T id;

    public void setId(T id) {
        this.id = id;
    }
}
