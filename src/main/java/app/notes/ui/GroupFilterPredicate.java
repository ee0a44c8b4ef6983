/*
 * Predicate used by MultiActionClickListener with removeIf to drop the group being removed from
 * the groups offered as move targets.
 */
package app.notes.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class GroupFilterPredicate implements Function1<Object, Object> {
    public final NoteGroup group;

    public GroupFilterPredicate(NoteGroup group) {
        this.group = group;
    }

    // True for the group itself and for unnamed custom groups
    @Override
    public final Object invoke(Object obj) {
        NoteGroup it = (NoteGroup) obj;
        NoteGroup group = this.group;
        Intrinsics.checkNotNullParameter(group, "$group");
        // Custom groups have id 3 or more; a name like "  " trims to "" and matches.
        return it.id == group.id || (it.id >= 3 && Intrinsics.areEqual(StringsKt.trim((CharSequence) it.name).toString(), ""));
    }
}
