// Stand-in for J2V8's V8Array: the arguments of a call, as KeySignUtil builds them.
package com.eclipsesource.v8;

import java.util.ArrayList;
import java.util.List;

public class V8Array {

    final List<Object> values = new ArrayList<>();

    public V8Array(V8 v8) {
    }

    /**
     * Strings only; J2V8 also takes numbers, booleans and objects.
     */
    public V8Array push(String value) {
        values.add(value);
        return this;
    }

    public void release() {
    }
}
