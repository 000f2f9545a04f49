// Stand-in for OpenSwing, written from the callers of this library: a table that shows the rows its quick filters let through.
package org.openswing.swing.table.client;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.openswing.swing.message.send.java.FilterWhereClause;
import org.openswing.swing.table.columns.client.Column;
import org.openswing.swing.util.client.ClientSettings;

/**
 * reloadDataFromStart stands in for the query that an application runs on its data: it shows
 * again, from the rows it was given, those that satisfy every clause of the quick filters.
 */
public class Grids extends JScrollPane {

    private final List<Column> colunas;
    private final List<Object[]> linhas;
    private final List<Object[]> linhasVisiveis = new ArrayList<Object[]>();
    /**
     * Attribute name to a FilterWhereClause[2]; the second slot may be null.
     */
    private final Map quickFilterValues = new HashMap();
    private final AbstractTableModel modelo = new AbstractTableModel() {
        public int getRowCount() {
            return linhasVisiveis.size();
        }

        public int getColumnCount() {
            return colunas.size();
        }

        public Object getValueAt(int linha, int coluna) {
            return linhasVisiveis.get(linha)[coluna];
        }

        @Override
        public String getColumnName(int coluna) {
            return colunas.get(coluna).getHeaderColumnName();
        }

        @Override
        public Class getColumnClass(int coluna) {
            for (Object[] linha : linhas) {
                if (linha[coluna] != null) {
                    return linha[coluna].getClass();
                }
            }
            return Object.class;
        }
    };
    private final JTable grid;

    public Grids(List<Column> colunas, List<Object[]> linhas) {
        this.colunas = colunas;
        this.linhas = linhas;
        grid = new JTable(modelo);
        setViewportView(grid);
        reloadDataFromStart();
    }

    public JTable getGrid() {
        return grid;
    }

    public Map getQuickFilterValues() {
        return quickFilterValues;
    }

    public void reloadDataFromStart() {
        linhasVisiveis.clear();
        for (Object[] linha : linhas) {
            if (satisfaz(linha)) {
                linhasVisiveis.add(linha);
            }
        }
        modelo.fireTableDataChanged();
    }

    /**
     * Marks the header of each column that has a quick filter with a leading "* ".
     */
    public void updateColumnHeaderIcons() {
        for (int i = 0; i < colunas.size(); i++) {
            Column coluna = colunas.get(i);
            String marca = quickFilterValues.containsKey(coluna.getColumnName()) ? "* " : "";
            grid.getColumnModel().getColumn(grid.convertColumnIndexToView(i)).setHeaderValue(marca + coluna.getHeaderColumnName());
        }
        grid.getTableHeader().repaint();
    }

    private boolean satisfaz(Object[] linha) {
        for (Object clausulas : quickFilterValues.values()) {
            for (FilterWhereClause clausula : (FilterWhereClause[]) clausulas) {
                if (clausula != null && !satisfaz(linha[indiceDe(clausula.getAttributeName())], clausula.getOperator(), clausula.getValue())) {
                    return false;
                }
            }
        }
        return true;
    }

    private int indiceDe(String atributo) {
        for (int i = 0; i < colunas.size(); i++) {
            if (colunas.get(i).getColumnName().equals(atributo)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No column for the attribute " + atributo);
    }

    static boolean satisfaz(Object celula, String operador, Object valor) {
        if (operador.equals("is null") || operador.equals("is not null")) {
            return (celula == null) == operador.equals("is null");
        }
        if (celula == null || valor == null) {
            return false;
        }
        if (operador.equals("in") || operador.equals("not in")) {
            return ((List) valor).contains(celula.toString()) == operador.equals("in");
        }
        if (operador.equals(ClientSettings.LIKE)) {
            // The like operator is matched here on the whole cell text, with % as the only
            // wildcard, so SQL's _ for a single character is taken literally.
            return celula.toString().matches(("\\Q" + valor + "\\E").replace("%", "\\E.*\\Q"));
        }
        int comparacao = comparar(celula, valor);
        if (operador.equals("=")) {
            return comparacao == 0;
        } else if (operador.equals("<>")) {
            return comparacao != 0;
        } else if (operador.equals(">=")) {
            return comparacao >= 0;
        } else if (operador.equals(">")) {
            return comparacao > 0;
        } else if (operador.equals("<=")) {
            return comparacao <= 0;
        } else if (operador.equals("<")) {
            return comparacao < 0;
        }
        throw new IllegalArgumentException("Unknown operator " + operador);
    }

    private static int comparar(Object celula, Object valor) {
        if (celula instanceof Number && valor instanceof Number) {
            return new BigDecimal(celula.toString()).compareTo(new BigDecimal(valor.toString()));
        }
        if (celula instanceof Date && valor instanceof Date) {
            return Long.compare(((Date) celula).getTime(), ((Date) valor).getTime());
        }
        return celula.toString().compareTo(valor.toString());
    }
}
