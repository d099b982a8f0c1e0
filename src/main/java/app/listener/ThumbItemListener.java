/*
 * Reports thumbnail clicks by integer id, keeping unlock clicks apart from ordinary ones.
 */
package app.listener;

public interface ThumbItemListener {

    void OnThumbItemClickListener(int id);
    void OnUnlockThumbItemClickListener(int id);
}
