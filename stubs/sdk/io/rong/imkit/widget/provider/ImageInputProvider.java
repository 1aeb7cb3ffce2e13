// Stand-in for io.rong.imkit.widget.provider.ImageInputProvider of the RongCloud IM SDK, which is
// not served. Written for this app; it is not the SDK's code.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;

import io.rong.imkit.RongContext;

/**
 * The "send a picture" button. Without a chat screen its click does nothing.
 */
public class ImageInputProvider extends InputProvider.ExtendProvider {

    public ImageInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public CharSequence getPluginTitle(Context context) {
        return "图片";
    }

    @Override
    public void onPluginClick(View view) {
    }
}
