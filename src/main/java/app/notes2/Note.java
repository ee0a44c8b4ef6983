/*
 * Immutable value type for one reminder note: its title and body, next scheduled time, repeat
 * period, removed flag, update time, group and snooze time. Calendar fields are stored by
 * reference, so changing a Calendar after passing it in also changes the note. equals compares all
 * ten fields, and hashCode folds them together with a multiplier of 31. copyWithGroup builds a new
 * note instead of changing an existing one, keeping the group and snooze time according to the
 * mask bits.
 */
package app.notes2;

import java.util.Calendar;
import java.util.Objects;

public final class Note {
    public final int id;
    public final String title;
    public final String body;
    public final Calendar nextSchedule;
    public final PeriodType periodType;
    public final int period;
    public final boolean removed;
    public final Calendar updatedOn;
    public final int groupId;
    public final Calendar snoozedUntil;

    public Note(int id, String title, String body, Calendar nextSchedule, PeriodType periodType, int period,
            boolean removed, Calendar updatedOn, int groupId, Calendar snoozedUntil) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.nextSchedule = nextSchedule;
        this.periodType = periodType;
        this.period = period;
        this.removed = removed;
        this.updatedOn = updatedOn;
        this.groupId = groupId;
        this.snoozedUntil = snoozedUntil;
    }

    /**
     * Copies the note; bit 0x100 of the mask keeps the old group id, bit 0x200 keeps the
     * snooze time (otherwise the snooze time is cleared).
     */
    public static Note copyWithGroup(Note note, int groupId, int mask) {
        int id = note.id;
        String title = note.title;
        String body = note.body;
        Calendar nextSchedule = note.nextSchedule;
        PeriodType periodType = note.periodType;
        int period = note.period;
        boolean removed = note.removed;
        Calendar updatedOn = note.updatedOn;
        // Example: with mask 0x100 the note keeps note.groupId and the groupId argument is
        // ignored, while mask 0 takes the argument. No other bits of the mask are tested.
        int newGroupId = (mask & 0x100) != 0 ? note.groupId : groupId;
        // With mask 0x300 both the group and the snooze time are kept, which gives a plain copy.
        // With 0x100 alone the group is kept but snoozedUntil becomes null.
        Calendar snoozedUntil = (mask & 0x200) != 0 ? note.snoozedUntil : null;
        return new Note(id, title, body, nextSchedule, periodType, period, removed, updatedOn, newGroupId,
                snoozedUntil);
    }

    @Override
    public final boolean equals(Object o) {
        // Fields are compared one at a time, and the first difference returns false. String and
        // Calendar fields go through Objects.equals, so two nulls count as equal. periodType is
        // compared with !=, which tests identity.
        if (this == o) {
            return true;
        }
        if (!(o instanceof Note)) {
            return false;
        }
        Note other = (Note) o;
        int otherId = other.id;
        if (this.id != otherId) {
            return false;
        }
        if (!Objects.equals(title, other.title)) {
            return false;
        }
        if (!Objects.equals(body, other.body)) {
            return false;
        }
        if (!Objects.equals(nextSchedule, other.nextSchedule)) {
            return false;
        }
        if (periodType != other.periodType) {
            return false;
        }
        if (period != other.period) {
            return false;
        }
        if (removed != other.removed) {
            return false;
        }
        if (!Objects.equals(updatedOn, other.updatedOn)) {
            return false;
        }
        if (groupId != other.groupId) {
            return false;
        }
        if (!Objects.equals(snoozedUntil, other.snoozedUntil)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field's hash is added to the running result, which is then multiplied by 31. Only
        // snoozedUntil, the last field, is added without a final multiply. nextSchedule and
        // snoozedUntil add 0 when they are null.
        int result = Integer.hashCode(id) * 31;
        result = (title.hashCode() + result) * 31;
        result = (body.hashCode() + result) * 31;
        Calendar nextSchedule = this.nextSchedule;
        result = (result + (nextSchedule == null ? 0 : nextSchedule.hashCode())) * 31;
        result = (periodType.hashCode() + result) * 31;
        result = (Integer.hashCode(period) + result) * 31;
        result = (Boolean.hashCode(removed) + result) * 31;
        result = (updatedOn.hashCode() + result) * 31;
        result = (Integer.hashCode(groupId) + result) * 31;
        Calendar snoozedUntil = this.snoozedUntil;
        return result + (snoozedUntil != null ? snoozedUntil.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Calendar fields print through Calendar.toString, and null fields print as "null".
        return "Note(id=" + id + ", title=" + title + ", body=" + body + ", nextSchedule=" + nextSchedule
                + ", periodType=" + periodType + ", period=" + period + ", removed=" + removed + ", updatedOn="
                + updatedOn + ", groupId=" + groupId + ", snoozedUntil=" + snoozedUntil + ")";
    }
}
