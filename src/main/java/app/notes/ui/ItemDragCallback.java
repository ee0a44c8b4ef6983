package app.notes.ui;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.oblavel.notificationnotes.R;

import java.util.WeakHashMap;

/**
 * Lifts the dragged row while it is held and settles it on release. It also keeps the row drawn
 * above every other visible row by raising its Z for the length of one gesture.
 */
public final class ItemDragCallback extends o0.s_2 {
    public final GroupAdapter adapter;
    public boolean shouldElevate;
    public boolean needsReset;

    public ItemDragCallback(GroupAdapter adapter) {
        v1.d.e(adapter, "adapter");
        a = -1;
        this.adapter = adapter;
        shouldElevate = true;
    }

    public final int e(RecyclerView recyclerView, o0.g0_2 viewHolder) {
        v1.d.e(recyclerView, "recyclerView");
        v1.d.e(viewHolder, "viewHolder");
        // Drag in all four directions, no swipe
        return 983055;
    }

    /**
     * Runs on every frame of a drag. The two flags make the lift and settle animations start once
     * per gesture instead of once per frame.
     */
    public final void f(Canvas canvas, RecyclerView recyclerView, o0.g0_2 viewHolder,
                                  float dX, float dY, boolean isCurrentlyActive) {
        v1.d.e(canvas, "c");
        if (shouldElevate) {
            View view = viewHolder.a;
            ViewPropertyAnimator animator = view.animate();
            animator.translationZ(16f);
            animator.scaleX(1.1f);
            animator.scaleY(1.1f);

            animator.setDuration(200);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
            shouldElevate = false;
        }
        // needsReset is set only by d(), so the settle animation plays on the first draw after a
        // release and re-arms the lift.
        if (needsReset) {
            View view1 = viewHolder.a;
            ViewPropertyAnimator animator = view1.animate();
            animator.translationZ(0f);
            animator.scaleX(1.0f);
            animator.scaleY(1.0f);

            animator.setDuration(200);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
            shouldElevate = true;
            needsReset = false;
        }
        View view2 = viewHolder.a;
        // The tag stores the row's Z from before the drag, and its presence marks the raise as
        // already done. So the sibling scan runs once per gesture, and d() can put the old Z back.
        if (isCurrentlyActive && view2.getTag(R.id.originalZ) == null) {
            WeakHashMap viewMap = O.M_2.a;
            Float originalZ = O.D_2.e(view2);

            // Find highest z-index of all item views currently on the screen
            float newZ = 0f;
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                // The dragged row is skipped so its own raised Z does not compound on each
                // gesture.
                if (child != view2) {
                    WeakHashMap childViewMap = O.M_2.a;
                    float cur = O.D_2.e(child);
                    if (cur > newZ) newZ = cur;
                }
            }
            O.D_2.k(view2, newZ + 1f);
            view2.setTag(R.id.originalZ, originalZ);
        }

        view2.setTranslationX(dX);
        view2.setTranslationY(dY);
    }

    /**
     * Called when the row is let go. Z is restored only if a Float was stored. The tag is cleared
     * so the next drag raises the row again.
     */
    public final void d(RecyclerView recyclerView, o0.g0_2 viewHolder) {
        v1.d.e(recyclerView, "recyclerView");
        v1.d.e(viewHolder, "viewHolder");
        View view = viewHolder.a;
        Object tag = view.getTag(R.id.originalZ);
        if (tag instanceof Float) {
            float originalZ = (float)tag;
            WeakHashMap viewMap = O.M_2.a;
            O.D_2.k(view, originalZ);
        }
        view.setTag(R.id.originalZ, null);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        needsReset = true;
    }
}
