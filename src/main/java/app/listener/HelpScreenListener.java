/*
 * Single no-argument callback, named for work following the help screen.
 */
package app.listener;

public interface HelpScreenListener {

    void mDoAfterHelpScreen();

}
