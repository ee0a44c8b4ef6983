/*
 * A Comparator with three modes. Modes 0 and 1 compare Notes by title using the Collator passed as
 * target, which gives a locale-aware order. Any other mode compares MaterialButtons by checked
 * state, then pressed state, then their child index in the MaterialButtonToggleGroup passed as
 * target.
 */
package app.notes.ui;

import app.notes2.Note;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.text.Collator;
import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int mode;
    /**
     * A Collator for modes 0 and 1, or a MaterialButtonToggleGroup otherwise; the wrong type
     * throws ClassCastException in compare.
     */
    public final Object target;

    public SortComparator(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        switch (this.mode) {
            case 0:
                String title = ((Note) first).title;
                String otherTitle = ((Note) second).title;
                return ((Collator) this.target).compare(title, otherTitle);
            case 1:
                String removedTitle = ((Note) first).title;
                String otherRemovedTitle = ((Note) second).title;
                return ((Collator) this.target).compare(removedTitle, otherRemovedTitle);
            default:
                MaterialButton firstToggle = (MaterialButton) first;
                MaterialButton secondToggle = (MaterialButton) second;
                // Boolean order puts false before true, so unchecked buttons sort first; an
                // unchecked button compared with a checked one gives a negative result.
                int result = Boolean.valueOf(firstToggle.isChecked()).compareTo(Boolean.valueOf(secondToggle.isChecked()));
                if (result == 0) {
                    result = Boolean.valueOf(firstToggle.isPressed()).compareTo(Boolean.valueOf(secondToggle.isPressed()));
                    if (result == 0) {
                        MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.target;
                        // The child index breaks the last tie, so two different children of the
                        // same group never compare as equal.
                        return Integer.valueOf(materialButtonToggleGroup.indexOfChild(firstToggle)).compareTo(Integer.valueOf(materialButtonToggleGroup.indexOfChild(secondToggle)));
                    }
                }
                return result;
        }
    }
}
