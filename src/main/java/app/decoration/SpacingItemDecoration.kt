/*
 * Gives every RecyclerView item the same fixed pixel insets on each side.
 */
package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    @field:Px private var leftOffset: Int,
    @field:Px private var topOffset: Int,
    @field:Px private var rightOffset: Int,
    @field:Px private var bottomOffset: Int) :
      RecyclerView.ItemDecoration() {

    /**
     * offset goes to top and bottom and horizontalOffset to left and right; (8, 16) yields left
     * 16, top 8, right 16, bottom 8.
     */
    constructor(@Px offset: Int, @Px horizontalOffset: Int) : this(horizontalOffset, offset, horizontalOffset, offset)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                state: RecyclerView.State) {
        // The super call runs first, so the four assignments below override whatever it set.
        super.getItemOffsets(outRect, view, parent, state)

        outRect.left = leftOffset
        outRect.top = topOffset
        outRect.right = rightOffset
        outRect.bottom = bottomOffset
    }
}
