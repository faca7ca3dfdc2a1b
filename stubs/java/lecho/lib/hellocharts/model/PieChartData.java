/*
 * Stand-in for hellocharts (served, but it needs support-v4 23, which is not): the slices of a pie chart
 * and how they are drawn. The stand-in draws labels without background and has no selection, so those
 * settings have no effect.
 */
package lecho.lib.hellocharts.model;

import java.util.List;

public class PieChartData {

    private final List<SliceValue> values;
    private boolean hasLabels;
    private boolean hasLabelsOutside;
    private boolean hasCenterCircle;
    private int valueLabelTextSize = 12;
    private int slicesSpacing = 2;

    public PieChartData(List<SliceValue> values) {
        // A null list stays null here, while hellocharts puts an empty list in its place.
        this.values = values;
    }

    public List<SliceValue> getValues() {
        return values;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public PieChartData setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public PieChartData setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        return this;
    }

    public boolean hasLabelsOutside() {
        return hasLabelsOutside;
    }

    public PieChartData setHasLabelsOutside(boolean hasLabelsOutside) {
        this.hasLabelsOutside = hasLabelsOutside;
        return this;
    }

    public boolean hasCenterCircle() {
        return hasCenterCircle;
    }

    public PieChartData setHasCenterCircle(boolean hasCenterCircle) {
        this.hasCenterCircle = hasCenterCircle;
        return this;
    }

    public int getValueLabelTextSize() {
        return valueLabelTextSize;
    }

    /** In sp. */
    public PieChartData setValueLabelTextSize(int valueLabelTextSize) {
        this.valueLabelTextSize = valueLabelTextSize;
        return this;
    }

    public PieChartData setValueLabelBackgroundEnabled(boolean enabled) {
        return this;
    }

    public PieChartData setValueLabelBackgroundAuto(boolean auto) {
        return this;
    }

    public int getSlicesSpacing() {
        return slicesSpacing;
    }

    /** In dp. */
    public PieChartData setSlicesSpacing(int slicesSpacing) {
        this.slicesSpacing = slicesSpacing;
        return this;
    }
}
