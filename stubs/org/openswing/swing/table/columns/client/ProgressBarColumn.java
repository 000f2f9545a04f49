// Stand-in for OpenSwing, written from the callers of this library: a progress bar column (type 16) from 0 to 100.
package org.openswing.swing.table.columns.client;

public class ProgressBarColumn extends Column {

    public ProgressBarColumn(String columnName, String headerColumnName) {
        super(16, columnName, headerColumnName);
    }

    public double getMinValue() {
        return 0;
    }

    public double getMaxValue() {
        return 100;
    }
}
