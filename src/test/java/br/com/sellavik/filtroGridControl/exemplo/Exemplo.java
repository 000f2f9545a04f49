/*
 * Builds a demo window with a filter bar over a grid. It registers a SITUACAO domain with
 * ClientSettings, defines nine columns of different kinds, fills eight rows in the same column
 * order, and builds a GridControl from them. It then hands the bar its own copy of the column list
 * and the grid, and lays the bar out above the grid. The public fields let the tests reach the
 * columns, grid, bar and window of one instance.
 */
package br.com.sellavik.filtroGridControl.exemplo;

import br.com.sellavik.filtroGridControl.visao.filtroGridControl;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.MaskFormatter;
import javax.swing.text.PlainDocument;

import org.openswing.swing.client.GridControl;
import org.openswing.swing.domains.java.Domain;
import org.openswing.swing.table.columns.client.CodLookupColumn;
import org.openswing.swing.table.columns.client.Column;
import org.openswing.swing.table.columns.client.ComboColumn;
import org.openswing.swing.table.columns.client.DecimalColumn;
import org.openswing.swing.table.columns.client.FormattedTextColumn;
import org.openswing.swing.table.columns.client.IntegerColumn;
import org.openswing.swing.table.columns.client.TextColumn;
import org.openswing.swing.util.client.ClientSettings;
import org.openswing.swing.util.client.CloneOpenSwing;
import org.openswing.swing.util.client.Resources;

/**
 * Example of the application's part: settings, a grid with one column of each kind that the bar
 * handles, and the filter bar over it.
 */
public class Exemplo {

    /**
     * Column list given to the grid. The bar's copy holds the same Column objects, so a change
     * made to one through this list, such as setColumnFilterable, is also seen by the bar.
     */
    public final ArrayList<Column> colunas = new ArrayList<Column>();
    /**
     * Final and assigned only in the constructor, after the rows are built.
     */
    public final GridControl gridControl;
    public final filtroGridControl filtro = new filtroGridControl();
    public final JFrame janela = new JFrame("filtroGridControl");

    public Exemplo() throws ParseException {
        Domain situacao = new Domain("SITUACAO");
        situacao.addDomainPair("A", "Ativo");
        situacao.addDomainPair("I", "Inativo");
        // The SITUACAO domain is handed to ClientSettings here, before the columns. The combo
        // column below names it only by its id, and the bar's Situação combo lists its two
        // descriptions.
        new ClientSettings(new Resources(new HashMap<String, String>()), situacao);
        // A static flag that stays set for the whole JVM. With it on, the test expects "in" and
        // "not in" in the conditions for the Nome column.
        ClientSettings.INCLUDE_IN_OPERATOR = true;

        CodLookupColumn codigo = new CodLookupColumn("codigo", "Código");
        // Three characters with code padding. The test types 1234 and keeps 123, and a value of 12
        // comes back as "12 ", padded with a space to the full length.
        codigo.setMaxCharacters(3);
        codigo.setCodePadding(true);
        codigo.setDoc(new DocumentoCodigo());
        TextColumn nome = new TextColumn("nome", "Nome");
        nome.setMaxCharacters(30);
        ComboColumn situacaoColuna = new ComboColumn("situacao", "Situação");
        situacaoColuna.setDomainId("SITUACAO");
        // This order is the order of each row built by linha, from index 0 (codigo) to 8 (cpf),
        // and the tests read index 0 for the codes. The test expects a date control for Column(1,
        // ...), a check box for Column(6, ...) and a currency control for DecimalColumn(10, ...).
        colunas.addAll(Arrays.asList(codigo, nome, situacaoColuna, new IntegerColumn("quantidade", "Quantidade"),
                new DecimalColumn("peso", "Peso"), new DecimalColumn(10, "preco", "Preço"), new Column(1, "cadastro", "Cadastro"),
                new Column(6, "ativo", "Ativo"), new FormattedTextColumn("cpf", "CPF", new MaskFormatter("###.###.###-##"))));

        List<Object[]> linhas = new ArrayList<Object[]>();
        linhas.add(linha("101", "Arroz", "A", 10, "5.00", "22.90", 2026, 1, true, "111.222.333-44"));
        linhas.add(linha("102", "Feijão", "A", 25, "1.00", "8.50", 2026, 2, true, "222.333.444-55"));
        linhas.add(linha("103", "Farinha", "I", 0, "1.00", "6.75", 2026, 3, false, "333.444.555-66"));
        linhas.add(linha("104", "Açúcar", "A", 40, "2.00", "4.99", 2026, 3, true, "444.555.666-77"));
        linhas.add(linha("105", "Café", "A", 12, "0.50", "17.80", 2026, 5, false, "555.666.777-88"));
        linhas.add(linha("106", "Azeite", "I", 3, "0.50", "39.90", 2026, 6, true, "666.777.888-99"));
        linhas.add(linha("107", "Sal", "A", 60, "1.00", "2.30", 2026, 7, true, "777.888.999-00"));
        linhas.add(linha("108", "Macarrão", "I", 18, "0.50", "5.40", 2026, 8, false, "888.999.000-11"));
        // Built only after the rows exist, because the grid takes both the columns and the rows.
        gridControl = new GridControl(colunas, linhas);

        // A new ArrayList, so columns that the tests add to the bar's list do not reach the grid's
        // list.
        filtro.setColunas(new ArrayList<Column>(colunas));
        filtro.setGridControl(gridControl);

        janela.add(filtro, BorderLayout.NORTH);
        janela.add(gridControl, BorderLayout.CENTER);
        janela.setSize(1000, 350);
    }

    /**
     * Builds one row in column order. Weight and price are parsed from strings so BigDecimal keeps
     * their scale, such as 5.00. The month argument 2 counts from zero in GregorianCalendar, so
     * every row falls in the third month and only the day differs; rows 103 and 104 share day 3.
     */
    private static Object[] linha(String codigo, String nome, String situacao, int quantidade, String peso, String preco,
            int ano, int dia, boolean ativo, String cpf) {
        return new Object[]{codigo, nome, situacao, quantidade, new BigDecimal(peso), new BigDecimal(preco),
            new GregorianCalendar(ano, 2, dia).getTime(), ativo, cpf};
    }

    /**
     * The document of the lookup code column; the bar types into a copy of it.
     */
    public static class DocumentoCodigo extends PlainDocument implements CloneOpenSwing {

        /**
         * Returns a new, empty document. The bar's field therefore gets its own instance of the
         * same class, which the test checks with assertSame on the class and assertNotSame on the
         * document.
         */
        public Object clone() {
            return new DocumentoCodigo();
        }
    }

    public static void main(String[] args) throws Exception {
        // invokeAndWait builds and shows the window on the event thread, and main waits until that
        // is done.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    Exemplo exemplo = new Exemplo();
                    exemplo.janela.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                    exemplo.janela.setVisible(true);
                } catch (ParseException ex) {
                    // Runnable.run cannot throw the checked ParseException from MaskFormatter, so
                    // it is rethrown unchecked.
                    throw new IllegalStateException(ex);
                }
            }
        });
    }
}
