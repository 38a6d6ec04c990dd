/*
 * Stand-in for the outside JSON library's ObjectJsonParser, which no registry serves: it hands the
 * work on to Gson.
 */
package com.fly.api.internal.parser.json;

import com.google.gson.Gson;

public class ObjectJsonParser<T> {
    private final Class<T> mClass;

    public ObjectJsonParser(Class<T> clazz) {
        mClass = clazz;
    }

    public T parse(String json) {
        return new Gson().fromJson(json, mClass);
    }
}
