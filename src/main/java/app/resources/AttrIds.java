/*
 * Holds five constant arrays of attribute ids, one set per field name. The arrays are public and
 * can be changed, so every reader shares the same instances.
 */
package app.resources;

public abstract class AttrIds {
    public static final int[] SwitchAttrs = {16842960, 2130968968, 2130969032, 2130969045, 2130969246, 2130969530,
            2130969531, 2130969532, 2130969533, 2130969534, 2130969579};
    public static final int[] CheckableAttrs = {16842755, 16843245, 2130968641, 2130969483};
    public static final int[] ProgressAttrs = {16844014, 2130968578, 2130969412, 2130969894};
    public static final int[] SeekBarAttrs = {2130969663};
    public static final int[] ItemAttrs = {16842753, 16842960, 2130969585};
}
