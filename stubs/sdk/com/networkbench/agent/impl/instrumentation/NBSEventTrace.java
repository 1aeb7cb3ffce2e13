// Stand-in for com.networkbench.agent.impl.instrumentation.NBSEventTrace of the NetworkBench
// (Tingyun) APM agent, which is not served. Written for this app; it is not the agent's code.
// The agent's event tracing is left out: these calls do nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;
import android.view.View;

public class NBSEventTrace {

    private NBSEventTrace() {
    }

    public static void onClickEvent(View view) {
    }

    public static void onTouchEvent(View view, MotionEvent event) {
    }
}
