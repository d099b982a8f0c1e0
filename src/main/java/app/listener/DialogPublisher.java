/*
 * Callback contract carrying a message string with an integer identifier.
 */
package app.listener;

public interface DialogPublisher {

    void PublishDialog(String msg, int id);
}
