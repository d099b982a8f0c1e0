/*
 * Callbacks for header tab clicks, an animation ending and language choice.
 */
package app.listener;

import android.view.View;

public interface HeaderTabListener {

    void onHeaderTabClick(View v);
    void onAnimationEnd();
    void onLanguageClick(int id);

}
