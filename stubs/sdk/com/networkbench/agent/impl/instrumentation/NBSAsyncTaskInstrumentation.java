// Stand-in for com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation of the
// NetworkBench (Tingyun) APM agent, which is not served. Written for this app; it is not the
// agent's code. The call is passed straight to the AsyncTask call that the agent wraps.
package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

public class NBSAsyncTaskInstrumentation {

    private NBSAsyncTaskInstrumentation() {
    }

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> execute(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        return task.execute(params);
    }
}
