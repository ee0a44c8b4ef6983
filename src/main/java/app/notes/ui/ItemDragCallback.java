package app.notes.ui;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.oblavel.notificationnotes.R;

import java.util.Collections;
import java.util.WeakHashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Lifts the dragged row while it is held and settles it on release. It also keeps the row drawn
 * above every other visible row by raising its Z for the length of one gesture.
 */
public final class ItemDragCallback extends ItemTouchHelper.Callback {
    public final GroupSettingsAdapter adapter;
    public boolean shouldElevate;
    public boolean needsReset;

    public ItemDragCallback(GroupSettingsAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        this.adapter = adapter;
        shouldElevate = true;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // Drag in all four directions, no swipe
        return 983055;
    }

    /**
     * Each step of a drag swaps the row with its neighbour in adapter.groups. The selected
     * (preferred) row keeps its mark when it moves.
     */
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        Collections.swap(adapter.groups, from, to);
        if (adapter.selectedIndex == from) {
            adapter.selectedIndex = to;
        } else if (adapter.selectedIndex == to) {
            adapter.selectedIndex = from;
        }
        adapter.notifyItemMoved(from, to);
        adapter.dispatchPending();
        return true;
    }

    /**
     * Swiping is off (no swipe flags), so a swiped row is only put back in place.
     */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.notifyItemChanged(viewHolder.getBindingAdapterPosition());
    }

    /**
     * Runs on every frame of a drag. The two flags make the lift and settle animations start once
     * per gesture instead of once per frame.
     */
    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  float dX, float dY, int actionState, boolean isCurrentlyActive) {
        Intrinsics.checkNotNullParameter(canvas, "c");
        if (shouldElevate) {
            View view = viewHolder.itemView;
            ViewPropertyAnimator animator = view.animate();
            animator.translationZ(16f);
            animator.scaleX(1.1f);
            animator.scaleY(1.1f);

            animator.setDuration(200);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
            shouldElevate = false;
        }
        // needsReset is set only by clearView(), which draws the released row once more, so the settle
        // animation plays on release and re-arms the lift.
        if (needsReset) {
            View settlingRow = viewHolder.itemView;
            ViewPropertyAnimator animator = settlingRow.animate();
            animator.translationZ(0f);
            animator.scaleX(1.0f);
            animator.scaleY(1.0f);

            animator.setDuration(200);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
            shouldElevate = true;
            needsReset = false;
        }
        View draggedRow = viewHolder.itemView;
        // The tag stores the row's Z from before the drag, and its presence marks the raise as
        // already done. So the sibling scan runs once per gesture, and clearView() can put the old Z back.
        if (isCurrentlyActive && draggedRow.getTag(R.id.originalZ) == null) {
            Float originalZ = ViewCompat.getElevation(draggedRow);

            // Find highest z-index of all item views currently on the screen
            float newZ = 0f;
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                // The dragged row is skipped so its own raised Z does not compound on each
                // gesture.
                if (child != draggedRow) {
                    float cur = ViewCompat.getElevation(child);
                    if (cur > newZ) newZ = cur;
                }
            }
            ViewCompat.setElevation(draggedRow, newZ + 1f);
            draggedRow.setTag(R.id.originalZ, originalZ);
        }

        draggedRow.setTranslationX(dX);
        draggedRow.setTranslationY(dY);
    }

    /**
     * Called when the row is let go. Z is restored only if a Float was stored. The tag is cleared
     * so the next drag raises the row again.
     */
    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        View view = viewHolder.itemView;
        Object tag = view.getTag(R.id.originalZ);
        if (tag instanceof Float) {
            float originalZ = (float)tag;
            ViewCompat.setElevation(view, originalZ);
        }
        view.setTag(R.id.originalZ, null);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        needsReset = true;
        onChildDraw(new Canvas(), recyclerView, viewHolder, 0f, 0f, ItemTouchHelper.ACTION_STATE_IDLE, false);
    }
}
