/*
 * Draws a horizontal line under each child of a RecyclerView in one colour and thickness, and
 * reserves space to the right of and below each item. getItemOffsets sizes that space and onDraw
 * paints into it, both reading the width back from the shared Paint.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;

    public DividerItemDecoration(@NonNull Context context, @ColorInt int color, @FloatRange(from = 0, fromInclusive = false) float thickness) {
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(thickness);
    }

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() < state.getItemCount()) {
            // The cast binds before the multiply, so a thickness of 2.5f gives a right offset of 2
            // × 8 = 16 and a bottom offset of 2.
            outRect.set(0, 0, (int) paint.getStrokeWidth() * 8, (int) paint.getStrokeWidth());
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(@NotNull Canvas c, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        // Half the stroke width, so a thickness of 4 puts the line at bottom + 2, and its stroke
        // covers bottom to bottom + 4, which is the gap reserved in getItemOffsets.
        final int offset = (int) (paint.getStrokeWidth() / 2);

        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() < state.getItemCount()) {
                c.drawLine(view.getLeft(), view.getBottom() + offset, view.getRight(), view.getBottom() + offset, paint);
            }
        }
    }
}
