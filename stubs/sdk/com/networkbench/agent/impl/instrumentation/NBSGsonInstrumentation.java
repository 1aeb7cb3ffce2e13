// Stand-in for com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation of the
// NetworkBench (Tingyun) APM agent, which is not served. Written for this app; it is not the
// agent's code. The call is passed straight to the Gson call that the agent wraps.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class NBSGsonInstrumentation {

    private NBSGsonInstrumentation() {
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) throws JsonSyntaxException {
        return gson.fromJson(json, classOfT);
    }
}
