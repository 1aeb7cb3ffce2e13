// Stand-in for io.rong.imkit.widget.provider.CameraInputProvider of the RongCloud IM SDK, which is
// not served. Written for this app; it is not the SDK's code.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;

import io.rong.imkit.RongContext;

/**
 * The "take a photo" button. Without a chat screen its click does nothing.
 */
public class CameraInputProvider extends InputProvider.ExtendProvider {

    public CameraInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public CharSequence getPluginTitle(Context context) {
        return "拍照";
    }

    @Override
    public void onPluginClick(View view) {
    }
}
