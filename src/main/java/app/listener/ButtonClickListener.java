/*
 * Callback contract reporting a button click by its integer identifier.
 */
package app.listener;

public interface ButtonClickListener {

    void onButtonClick(int id);
}
