// Stand-in for OpenSwing, written from the callers of this library: the panel that shows a grid of the application's rows.
package org.openswing.swing.client;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.openswing.swing.table.client.Grids;
import org.openswing.swing.table.columns.client.Column;

public class GridControl extends JPanel {

    private final Grids table;

    /**
     * Each row holds one value for each column, in the order of the columns.
     */
    public GridControl(List<Column> colunas, List<Object[]> linhas) {
        super(new BorderLayout());
        table = new Grids(colunas, linhas);
        add(table, BorderLayout.CENTER);
    }

    public Grids getTable() {
        return table;
    }

    public Map getQuickFilterValues() {
        return table.getQuickFilterValues();
    }
}
