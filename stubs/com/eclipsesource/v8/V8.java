// Stand-in for J2V8 (com.eclipsesource.v8.V8, whose builds don't load on Arm Linux): the members
// KeySignUtil calls, running the script in Rhino with language version 200 (ES6, BigInt).
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class V8 {

    private final Scriptable scope;

    private V8() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    public static V8 createV8Runtime() {
        return new V8();
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    public void executeVoidScript(String script) {
        Context cx = enter();
        try {
            cx.evaluateString(scope, script, "script", 1, null);
        } finally {
            Context.exit();
        }
    }

    public String executeStringFunction(String name, V8Array parameters) {
        Context cx = enter();
        try {
            Function function = (Function) scope.get(name, scope);
            return Context.toString(function.call(cx, scope, scope, parameters.values.toArray()));
        } finally {
            Context.exit();
        }
    }

    /**
     * Does nothing here; J2V8 frees the runtime's native memory, and calls made after that fail.
     */
    public void release() {
    }
}
