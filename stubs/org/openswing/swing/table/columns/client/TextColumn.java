// Stand-in for OpenSwing, written from the callers of this library: a text column (type 0).
package org.openswing.swing.table.columns.client;

public class TextColumn extends Column {

    private int maxCharacters = 255;
    private boolean rpadding = false;

    public TextColumn(String columnName, String headerColumnName) {
        super(0, columnName, headerColumnName);
    }

    public int getMaxCharacters() {
        return maxCharacters;
    }

    public void setMaxCharacters(int maxCharacters) {
        this.maxCharacters = maxCharacters;
    }

    public boolean isRpadding() {
        return rpadding;
    }

    public void setRpadding(boolean rpadding) {
        this.rpadding = rpadding;
    }
}
