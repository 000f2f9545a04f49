// Stand-in for OpenSwing, written from the callers of this library: a column of whole numbers (type 4).
package org.openswing.swing.table.columns.client;

public class IntegerColumn extends Column {

    public IntegerColumn(String columnName, String headerColumnName) {
        super(4, columnName, headerColumnName);
    }

    public double getMinValue() {
        return Integer.MIN_VALUE;
    }

    public double getMaxValue() {
        return Integer.MAX_VALUE;
    }

    public boolean isGrouping() {
        return false;
    }
}
