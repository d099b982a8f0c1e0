/*
 * Wraps 300 ms alpha fades of a view to fully transparent or fully opaque, with the shared
 * instance coming from the component provider.
 */
package app.animation;

import android.view.View;

import com.syvinor.android.manager.ComponentProvider;

public class AlphaAnimator {
    public AlphaAnimator() {
    }

    public static AlphaAnimator getInstance() {
        return ComponentProvider.getInstance().getAlphaAnimInstance();
    }

    public void setAlphZero(View view) {
        // The view stays laid out and clickable after fading, because only alpha changes and
        // visibility is left as it is.
        view.animate().setDuration(300).alpha(0).start();
    }

    public void setAlphaOne(View view) {
        view.animate().setDuration(300).alpha(1).start();
    }
}
