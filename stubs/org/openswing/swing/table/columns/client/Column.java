// Stand-in for OpenSwing, written from the callers of this library: a grid column; dates are types 1, 2 and 3, check boxes type 6.
package org.openswing.swing.table.columns.client;

public class Column {

    private final int columnType;
    private final String columnName;
    private final String headerColumnName;
    private boolean columnFilterable = true;

    /**
     * columnName is the attribute that the column shows.
     */
    public Column(int columnType, String columnName, String headerColumnName) {
        this.columnType = columnType;
        this.columnName = columnName;
        this.headerColumnName = headerColumnName;
    }

    public int getColumnType() {
        return columnType;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getHeaderColumnName() {
        return headerColumnName;
    }

    public boolean isColumnFilterable() {
        return columnFilterable;
    }

    public void setColumnFilterable(boolean columnFilterable) {
        this.columnFilterable = columnFilterable;
    }
}
