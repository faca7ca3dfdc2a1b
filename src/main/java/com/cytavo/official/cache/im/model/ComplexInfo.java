/*
 * A serializable text entry, as held in MComplex.urlInfos and locFinalInfos, pairing display text
 * and an optional prefix with an action type and a target URL, all @Expose strings.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ComplexInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    public String id;

    @Expose
    public String text;

    @Expose
    public String prefix;

    @Expose
    public String actionType;

    @Expose
    public String directUrl;

    @Override
    public String toString() {
        // Output begins with Info{ rather than the class name, and each value sits in single
        // quotes, so a null field prints as 'null'.
        return "Info{" +
                "id='" + id + '\'' +
                ", text='" + text + '\'' +
                ", prefix='" + prefix + '\'' +
                ", actionType='" + actionType + '\'' +
                ", directUrl='" + directUrl + '\'' +
                '}';
    }
}
