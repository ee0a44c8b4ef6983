package app.notes.ui;

public final class GroupFilterPredicate implements u1.l_2 {
    public final NoteGroup group;

    public GroupFilterPredicate(NoteGroup group) {
        this.group = group;
    }

    // True for the group itself and for unnamed custom groups
    @Override
    public final Object d(Object obj) {
        NoteGroup it = (NoteGroup) obj;
        NoteGroup group = this.group;
        v1.d.e(group, "$group");
        // Groups with ids below 3 are kept even when their name is empty.
        return it.id == group.id || (it.id >= 3 && v1.d.a(C1.j_2.I0(it.name).toString(), ""));
    }
}
