// Stand-in for com.networkbench.agent.impl.instrumentation.NBSInstrumentation of the NetworkBench
// (Tingyun) APM agent, which is not served. Written for this app; it is not the agent's code.
// The call is passed straight to the HttpClient call that the agent wraps.
package com.networkbench.agent.impl.instrumentation;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;

public class NBSInstrumentation {

    private NBSInstrumentation() {
    }

    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }
}
