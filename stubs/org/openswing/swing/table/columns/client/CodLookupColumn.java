// Stand-in for OpenSwing, written from the callers of this library: the code column of a lookup (type 8).
package org.openswing.swing.table.columns.client;

import javax.swing.text.Document;

public class CodLookupColumn extends Column {

    private boolean allowOnlyNumbers = false;
    private int maxCharacters = 255;
    private boolean codePadding = false;
    private Document doc;

    public CodLookupColumn(String columnName, String headerColumnName) {
        super(8, columnName, headerColumnName);
    }

    public boolean isAllowOnlyNumbers() {
        return allowOnlyNumbers;
    }

    public void setAllowOnlyNumbers(boolean allowOnlyNumbers) {
        this.allowOnlyNumbers = allowOnlyNumbers;
    }

    public int getMaxCharacters() {
        return maxCharacters;
    }

    public void setMaxCharacters(int maxCharacters) {
        this.maxCharacters = maxCharacters;
    }

    public boolean isCodePadding() {
        return codePadding;
    }

    public void setCodePadding(boolean codePadding) {
        this.codePadding = codePadding;
    }

    /**
     * Null, or a Document that implements CloneOpenSwing.
     */
    public Document getDoc() {
        return doc;
    }

    public void setDoc(Document doc) {
        this.doc = doc;
    }
}
