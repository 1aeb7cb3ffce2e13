// Stand-in for com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation of the
// NetworkBench (Tingyun) APM agent, which is not served. Written for this app; it is not the
// agent's code. The call is passed straight to the JSONObject constructor that the agent wraps.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {

    private NBSJSONObjectInstrumentation() {
    }

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
