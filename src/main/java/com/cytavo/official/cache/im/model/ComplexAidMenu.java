/*
 * A serializable button entry, as listed in MComplex.buttonList, made of four @Expose strings: the
 * id, button label, action type and target URL.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ComplexAidMenu implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    public String id;

    @Expose
    public String buttonName;

    @Expose
    public String actionType;

    @Expose
    public String directUrl;

    @Override
    public String toString() {
        // Output begins with AidButton{ rather than the class name, and each value sits in single
        // quotes, so a null field prints as 'null'.
        return "AidButton{" +
                "id='" + id + '\'' +
                ", buttonName='" + buttonName + '\'' +
                ", actionType='" + actionType + '\'' +
                ", directUrl='" + directUrl + '\'' +
                '}';
    }
}
