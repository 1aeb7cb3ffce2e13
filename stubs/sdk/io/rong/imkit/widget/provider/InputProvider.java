// Stand-in for io.rong.imkit.widget.provider.InputProvider of the RongCloud IM SDK, which is not
// served. Written for this app; it is not the SDK's code.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;

import io.rong.imkit.RongContext;

/**
 * A part of the chat screen's input area. The stand-in draws no chat screen; the providers are
 * only kept by RongIM.resetInputExtensionProvider.
 */
public abstract class InputProvider {
    private final RongContext context;

    public InputProvider(RongContext context) {
        this.context = context;
    }

    public RongContext getContext() {
        return context;
    }

    /**
     * One button of the input area's extension panel: its title and what a click on it does.
     */
    public abstract static class ExtendProvider extends InputProvider {

        public ExtendProvider(RongContext context) {
            super(context);
        }

        public abstract CharSequence getPluginTitle(Context context);

        public abstract void onPluginClick(View view);
    }
}
