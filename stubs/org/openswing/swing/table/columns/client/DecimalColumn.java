// Stand-in for OpenSwing, written from the callers of this library: a column of decimal numbers (type 5; 9 for percentages and 10 for currency).
package org.openswing.swing.table.columns.client;

public class DecimalColumn extends Column {

    private int decimals = 2;

    public DecimalColumn(String columnName, String headerColumnName) {
        this(5, columnName, headerColumnName);
    }

    public DecimalColumn(int columnType, String columnName, String headerColumnName) {
        super(columnType, columnName, headerColumnName);
    }

    public int getDecimals() {
        return decimals;
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public double getMinValue() {
        return -Double.MAX_VALUE;
    }

    public double getMaxValue() {
        return Double.MAX_VALUE;
    }

    public boolean isGrouping() {
        return false;
    }
}
