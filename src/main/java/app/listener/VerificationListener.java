package app.listener;

import app.category.CategoryAdapter.CategoryViewHolder;

/**
 *  Interface used as listener to publish submit and verification events.
 */

public interface VerificationListener {

    void OnSubmitBtnClickListener(int Position);
    /**
     * The holder lets the result update the row that was verified.
     */
    void onVerified(CategoryViewHolder holder, int itemposition, String id, int duration);
}
