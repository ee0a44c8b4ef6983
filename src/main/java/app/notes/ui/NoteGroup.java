/*
 * Holds one group: a fixed id plus a name, an optional sound Uri and an icon bitmap, each of which
 * can be changed later. equals, hashCode and toString all use all four fields. Because name, sound
 * and icon can change after construction, a NoteGroup stored in a hash-based collection can stop
 * being found once one of them changes.
 */
package app.notes.ui;

import android.graphics.Bitmap;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class NoteGroup {
    public final int id;
    public Bitmap icon;
    public String name;
    /**
     * The only field allowed to be null: the constructor checks name and icon but not sound.
     */
    public Uri sound;

    public NoteGroup(int id, String name, Uri sound, Bitmap icon) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(icon, "icon");
        this.id = id;
        this.name = name;
        this.sound = sound;
        this.icon = icon;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NoteGroup)) {
            return false;
        }
        NoteGroup noteGroup = (NoteGroup) other;
        if (this.id != noteGroup.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, noteGroup.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sound, noteGroup.sound)) {
            return false;
        }
        // Bitmap does not override equals, so two groups match only when they share the same icon
        // object, not just equal pixels.
        if (!Intrinsics.areEqual(this.icon, noteGroup.icon)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int idHash = Integer.hashCode(this.id);
        // A 31-multiplier hash over id, name, sound and icon in that order; a null sound
        // contributes 0.
        int nameHash = (this.name.hashCode() + (idHash * 31)) * 31;
        Uri uri = this.sound;
        return this.icon.hashCode() + ((nameHash + (uri == null ? 0 : uri.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        int id = this.id;
        String name = this.name;
        Uri uri = this.sound;
        Bitmap bitmap = this.icon;
        return "NoteGroup(id=" + id + ", name=" + name + ", sound=" + uri + ", icon=" + bitmap + ")";
    }
}
