package grouping;

/**
 * Group keys of the notifications: the notes of one group (by its position in the stored group
 * list) share one key, so the system bundles them under that group's summary.
 */
public final class GroupKeys {
    private GroupKeys() {
    }

    public static String groupKey(String prefix, int groupPosition) {
        return prefix + groupPosition;
    }
}
