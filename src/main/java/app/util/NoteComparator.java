package app.util;

import app.notes2.Note;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders notes for the sort menu. Modes come in pairs, one for the active list and one for the
 * removed list, with the same order: 2/3 creation (id) ascending, 4/5 last update ascending, 6/7
 * schedule ascending, 8/9 title descending (the locale's Collator), 10/11 creation descending,
 * 12/13 last update descending, 14/15 schedule descending. A missing schedule counts as smaller
 * than any date.
 */
public final class NoteComparator implements Comparator<Note> {
    public final int mode;
    private final Collator collator = Collator.getInstance(Locale.getDefault());

    public NoteComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Note first, Note second) {
        switch (mode) {
            case 2:
            case 3:
                return ComparisonsKt.compareValues(first.id, second.id);
            case 4:
            case 5:
                return ComparisonsKt.compareValues(first.updatedOn, second.updatedOn);
            case 6:
            case 7:
                return ComparisonsKt.compareValues(first.nextSchedule, second.nextSchedule);
            case 8:
            case 9:
                return collator.compare(second.title, first.title);
            case 10:
            case 11:
                return ComparisonsKt.compareValues(second.id, first.id);
            case 12:
            case 13:
                return ComparisonsKt.compareValues(second.updatedOn, first.updatedOn);
            default:
                return ComparisonsKt.compareValues(second.nextSchedule, first.nextSchedule);
        }
    }
}
