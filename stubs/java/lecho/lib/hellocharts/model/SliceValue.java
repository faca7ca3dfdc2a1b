/*
 * Stand-in for hellocharts (served, but it needs support-v4 23, which is not): one slice of a pie chart.
 */
package lecho.lib.hellocharts.model;

public class SliceValue {

    private final float value;
    private final int color;
    private char[] label;

    public SliceValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public SliceValue setLabel(String label) {
        this.label = label == null ? null : label.toCharArray();
        return this;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public char[] getLabelAsChars() {
        return label;
    }
}
