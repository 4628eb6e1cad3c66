package com.briberia.icontrol.scripting.js.debugger;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;

/**
 * The context factory of the alarm server's scripts: scripts are interpreted (optimization level
 * -1), so that a debugger attached to this factory can step through them.
 */
public class JSContextFactory extends ContextFactory {

    @Override
    protected void onContextCreated(Context cx) {
        cx.setOptimizationLevel(-1);
        super.onContextCreated(cx);
    }
}
