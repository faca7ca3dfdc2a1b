/*
 * Base class for message content payloads; toJsonObject serializes the subclass instance with
 * GsonUtils and reparses that text into a Gson JsonObject, the type MMessage.content holds.
 */
package com.cytavo.official.cache.im.model;

import com.cytavo.official.cache.im.util.GsonUtils;
import com.google.gson.JsonObject;

import java.io.Serializable;

public abstract class BaseContent implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public JsonObject toJsonObject() {
        String json = GsonUtils.toJson(this);
        return GsonUtils.parse(json, JsonObject.class);
    }
}
