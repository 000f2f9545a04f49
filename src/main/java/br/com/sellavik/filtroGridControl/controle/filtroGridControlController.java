/*
 * Builds and drives a one-line quick-filter bar over an OpenSwing grid: the user picks a column,
 * picks an operator, types a value, and the controller writes a FilterWhereClause pair into the
 * grid's quick-filter map and reloads it. Callers prepare the column list with removeColunas,
 * carregarDomaisCampo and ordenarColunas, then call carregarDomaisCondicao and criarComponente
 * each time a column is picked. Those two methods swap in a value control that fits the column's
 * type. Key, action and focus listeners on that control feed the compkeyPressed family, which
 * share result, result2 and nomeColunaFiltrada. Every path works on frame.getGrid() when it is
 * non-null and otherwise on frame.getGridControl(), so one of the two must be set.
 */
package br.com.sellavik.filtroGridControl.controle;

import br.com.sellavik.filtroGridControl.util.ToolTipCombo;
import br.com.sellavik.filtroGridControl.visao.filtroGridControl;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Document;
import javax.swing.text.MaskFormatter;

import org.openswing.swing.client.BaseInputControl;
import org.openswing.swing.client.CheckBoxControl;
import org.openswing.swing.client.ComboBoxControl;
import org.openswing.swing.client.CurrencyControl;
import org.openswing.swing.client.DateControl;
import org.openswing.swing.client.FormattedTextControl;
import org.openswing.swing.client.GenericButton;
import org.openswing.swing.client.NumericControl;
import org.openswing.swing.client.TextControl;
import org.openswing.swing.domains.java.Domain;
import org.openswing.swing.logger.client.Logger;
import org.openswing.swing.message.send.java.FilterWhereClause;
import org.openswing.swing.table.columns.client.CodLookupColumn;
import org.openswing.swing.table.columns.client.Column;
import org.openswing.swing.table.columns.client.ComboColumn;
import org.openswing.swing.table.columns.client.DecimalColumn;
import org.openswing.swing.table.columns.client.FormattedTextColumn;
import org.openswing.swing.table.columns.client.IntegerColumn;
import org.openswing.swing.table.columns.client.ProgressBarColumn;
import org.openswing.swing.table.columns.client.TextColumn;
import org.openswing.swing.util.client.ClientSettings;
import org.openswing.swing.util.client.ClientUtils;
import org.openswing.swing.util.client.CloneOpenSwing;

/**
 * Holds the current value controls and the name of the single column this bar has placed in the
 * quick-filter map, so each new search replaces that entry instead of piling up filters.
 */
public class filtroGridControlController {

    /**
     * Column choices for the field combo, keyed by column name with the header text as
     * description, filled by carregarDomaisCampo.
     */
    Domain campos = new Domain("CAMPOS"); //variaveis
    /**
     * Operator choices for the selected column; rebuilt as a new Domain on every
     * carregarDomaisCondicao call with a non-negative index.
     */
    Domain condicoes;
    filtroGridControl frame;
    /**
     * Main value control; for date columns it is the upper bound of the range, and for type 13 it
     * is the bare JFormattedTextField rather than an OpenSwing control.
     */
    JComponent result = null;
    /**
     * Lower-bound date control; non-null only while a date column (types 1, 2, 3) is selected, and
     * its presence is what switches compkeyPressed into range mode.
     */
    JComponent result2 = null;
    /**
     * Quick-filter map key last written by this controller, or "" when none; used to remove the
     * previous column's entry when the user filters another column.
     */
    String nomeColunaFiltrada = "";

    JLabel jLabel;

    /**
     * One-shot listeners installed after Enter; each is removed again by compFocusLost or
     * compFocusFormatteLost when it first fires.
     */
    FocusListener focus;
    FocusListener focusFormatte;

    private GenericButton filterButton = new GenericButton(new ImageIcon(ClientUtils.getImage("filter.gif")));
    private GenericButton removeFiltroButton = new GenericButton(new ImageIcon(ClientUtils.getImage("removePesquisa.gif")));
    /**
     * Preferred height in pixels given to every value field; the width hint is always 100.
     */
    int alturaCampos = 25;

    /**
     * True only while the filter button's handler runs, so Enter handlers can tell a button click
     * from a key press.
     */
    boolean botaoPesqusa = false;

    /**
     * Wires the two buttons once; criarComponente later removes and re-adds the same instances
     * each time the value control is rebuilt.
     */
    public filtroGridControlController(filtroGridControl frame) {
        this.frame = frame;
        this.filterButton.setToolTipText(ClientSettings.getInstance().getResources().getResource("Pesquisar (Enter)"));
        this.removeFiltroButton.setToolTipText(ClientSettings.getInstance().getResources().getResource("Remover Pesquisar (F3)"));
        this.filterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Raised before dispatching so compkeyPressed and compkeyPressedFormatted skip
                // installing the focus-return listener, which only makes sense when Enter was
                // pressed inside the field.
                botaoPesqusa = true;
                // Dispatches on the kind of control in result, because check boxes and formatted
                // fields use their own search paths and do not accept a simulated key code the
                // same way.
                if (result instanceof CheckBoxControl) {

                    compActioCheckBox(evt);
                } else if (result instanceof JFormattedTextField) {
                    compkeyPressedFormatted(KeyEvent.VK_ENTER);
                } else {

                    compkeyPressed(KeyEvent.VK_ENTER, false);
                }

                // Reset after dispatch; if a handler throws, the flag would stay true and later
                // Enter presses would skip the focus listener.
                botaoPesqusa = false;
            }
        });
        this.removeFiltroButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removerFiltros();
            }
        });
    }

    /**
     * Keeps only columns whose type passes tiposCamposPermitidos and that are filterable; the rest
     * are removed from the frame's own column list, not just left out of the combo.
     */
    public void carregarDomaisCampo() {
        for (int i = 0; i < frame.getColunas().size(); i++) {
            Column coluna = (Column) frame.getColunas().get(i);
            // Each accepted column adds one pair to campos; calling this twice adds the same pairs
            // again.
            if (tiposCamposPermitidos(coluna.getColumnType()) && coluna.isColumnFilterable()) {
                campos.addDomainPair(coluna.getColumnName(), coluna.getHeaderColumnName());
            } else {
                // Stepping i back after remove keeps the next column from being skipped; e.g. with
                // [A, B, C] and B rejected at i=1, i becomes 0 and the loop moves on to C at index
                // 1.
                frame.getColunas().remove(i);
                i--;
            }
        }
    }

    /**
     * Rebuilds the column list in the order named by getPosicaoColunas; columns not named there
     * are dropped, names with no matching column are ignored, and a name listed twice adds its
     * column twice.
     */
    public void ordenarColunas() {
        ArrayList colunaOrdenada = new ArrayList();
        if (frame.getPosicaoColunas() != null && frame.getPosicaoColunas().length > 0) {
            for (String posicaoColuna : frame.getPosicaoColunas()) {
                for (int y = 0; y < frame.getColunas().size(); y++) {
                    Column col = (Column) frame.getColunas().get(y);
                    if (col.getColumnName().equals(posicaoColuna)) {
                        colunaOrdenada.add(col);
                        break;
                    }
                }
            }
            // When no name matched, the original list is kept instead of being replaced by an
            // empty one.
            if (colunaOrdenada.size() > 0) {
                frame.setColunas(colunaOrdenada);

            }
        }
    }

    /**
     * Builds the operator domain for the column at this index; a negative index leaves the
     * previous condicoes untouched.
     */
    public void carregarDomaisCondicao(int coluna) {
        // A negative index means no column is selected, so there is nothing to build.
        if (coluna < 0) {
            return;
        }
        condicoes = new Domain("CONDICOES");
        condicoes.addDomainPair("=", "=");
        condicoes.addDomainPair("<>", "<>");

        // Only these types get the like operator, keyed by ClientSettings.LIKE and labelled
        // "like"; type 13 is included here but left out of the in/not in set below.
        if (((Column) frame.getColunas().get(coluna)).getColumnType() == 19 || ((Column) frame.getColunas().get(coluna)).getColumnType() == 11
                || ((Column) frame.getColunas().get(coluna)).getColumnType() == 13
                || ((Column) frame.getColunas().get(coluna)).getColumnType() == 8
                || ((Column) frame.getColunas().get(coluna)).getColumnType() == 14
                || ((Column) frame.getColunas().get(coluna)).getColumnType() == 0) {
            condicoes.addDomainPair(ClientSettings.LIKE, "like");
        }
        // Type 6 (the check-box branch in criarComponente) is limited to = and <>; every other
        // type also gets null tests and ordering comparisons.
        if (((Column) frame.getColunas().get(coluna)).getColumnType() != 6) {
            condicoes.addDomainPair("is not null", "is not null");
            condicoes.addDomainPair("is null", "is null");
            condicoes.addDomainPair(">=", ">=");
            condicoes.addDomainPair(">", ">");
            condicoes.addDomainPair("<=", "<=");
            condicoes.addDomainPair("<", "<");
        }
        // in/not in are offered only when ClientSettings.INCLUDE_IN_OPERATOR is set; their values
        // are later split on commas by listaConteudo.
        if ((((Column) frame.getColunas().get(coluna)).getColumnType() == 19 || ((Column) frame.getColunas().get(coluna)).getColumnType() == 11
                || ((Column) frame.getColunas().get(coluna)).getColumnType() == 8 || ((Column) frame.getColunas().get(coluna)).getColumnType() == 14
                || ((Column) frame.getColunas().get(coluna)).getColumnType() == 0)) {
            if (ClientSettings.INCLUDE_IN_OPERATOR) {
                condicoes.addDomainPair("in", "in");
                condicoes.addDomainPair("not in", "not in");
            }
        }
    }

    /**
     * Replaces the value control(s) on the frame with ones built for the selected column's type,
     * then re-adds the search and clear buttons after them.
     */
    public void criarComponente(int coluna) {
        if (coluna < 0) {
            return;
        }
        // Old controls and the "Até" label are taken off the panel first, otherwise each column
        // change would add more fields to the GridBag row.
        if (result != null) {
            frame.remove(result);
            result = null;
        }
        if (result2 != null) {
            frame.remove(result2);
            frame.remove(jLabel);
            jLabel = null;
            result2 = null;
        }

        // The buttons are removed and added again at the end because GridBagConstraints with
        // default gridx places components in the order they are added, which keeps the buttons to
        // the right of the new field.
        frame.remove(filterButton);
        frame.remove(removeFiltroButton);

        // Shown by default; only the date branch hides it, since ranges always use >= and <=.
        frame.getComboBoxControlCondicoes().setVisible(true);

        Column col = (Column) frame.getColunas().get(coluna);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);

        // Type 7 is read as a ComboColumn; its domain is looked up in ClientSettings by id when
        // the column has one, otherwise the column's own Domain is used.
        if (col.getColumnType() == 7) {
            Domain domain = null;
            if (((ComboColumn) col).getDomainId() != null) {
                domain = ClientSettings.getInstance().getDomain(((ComboColumn) col).getDomainId());
            } else {
                domain = ((ComboColumn) col).getDomain();
            }

            domain.getDomainPairList();

            // The combo gets a ToolTipCombo renderer, and its action listener runs a search
            // immediately on every selection change.
            ComboBoxControl list = new ComboBoxControl();
            list.setDomain(domain);
            list.getBindingComponent().setPreferredSize(new Dimension(100, alturaCampos));
            result = list;
            ((JComboBox) list.getBindingComponent()).setRenderer(new ToolTipCombo());
            criarEventoComboAction(list);

            gridBagConstraints.weightx = 70.0;

        } else if (col.getColumnType() == 16) {
            // Type 16 is read as a ProgressBarColumn so the numeric field takes the same min and
            // max; a failed cast is only logged and a plain NumericControl is used.
            NumericControl num = new NumericControl();
            if (col != null) {
                try {
                    num.setMaxValue(((ProgressBarColumn) col).getMaxValue());
                    num.setMinValue(((ProgressBarColumn) col).getMinValue());
                } catch (ClassCastException ex1) {
                    Logger.error(this.getClass().getName(), "createValueComponent", "Error while creating an input control for the filter", ex1);
                }
            }
            num.getBindingComponent().setPreferredSize(new Dimension(100, alturaCampos));
            gridBagConstraints.weightx = 70.0;
            result = num;
        } else if (col.getColumnType() == 19) {
            // Type 19 gets a plain text field with no length limit.
            TextControl edit = new TextControl();
            gridBagConstraints.weightx = 70.0;
            edit.getBindingComponent().setPreferredSize(new Dimension(100, alturaCampos));
            result = edit;
        } else if (col.getColumnType() == 8) {
            // Type 8 is read as a CodLookupColumn: numeric-only codes get a NumericControl capped
            // at the column's max characters, others a TextControl.
            BaseInputControl edit = null;
            if (((CodLookupColumn) col).isAllowOnlyNumbers()) {
                edit = new NumericControl();
                try {
                    ((NumericControl) edit).setMaxCharacters(((CodLookupColumn) col).getMaxCharacters());
                } catch (ClassCastException ex2) {
                    Logger.error(this.getClass().getName(), "createValueComponent", "Error while creating an input control for the filter", ex2);
                }
            } else {
                edit = new TextControl();
                // Right padding is enabled only when the column pads codes and has a positive
                // length limit; with a limit of 0 there is nothing to pad to.
                if (((CodLookupColumn) col).isCodePadding() && ((CodLookupColumn) col).getMaxCharacters() > 0) {
                    ((TextControl) edit).setRpadding(true);
                }
                try {
                    ((TextControl) edit).setMaxCharacters(((CodLookupColumn) col).getMaxCharacters());
                } catch (ClassCastException ex3) {
                    Logger.error(this.getClass().getName(), "createValueComponent", "Error while creating an input control for the filter", ex3);
                }
                // When the lookup column has a Document, the text field gets a clone obtained
                // through CloneOpenSwing instead of the column's own instance.
                if (((CodLookupColumn) col).getDoc() != null) {
                    ((JTextField) edit.getBindingComponent()).setDocument((Document) ((CloneOpenSwing) ((CodLookupColumn) col).getDoc()).clone());
                }
            }
            edit.getBindingComponent().setPreferredSize(new Dimension(100, alturaCampos));
            gridBagConstraints.weightx = 70.0;
            result = edit;
        } else if (col.getColumnType() == 6) {
            // Check boxes search on every click through criarEventoChecAction rather than waiting
            // for Enter.
            CheckBoxControl check = new CheckBoxControl();
            result = check;
            criarEventoChecAction(check);
            gridBagConstraints.weightx = 70.0;
        } else if (col.getColumnType() == 4) {
            // Type 4 is read as an IntegerColumn; decimals are forced to 0 and range and grouping
            // come from the column.
            NumericControl num = new NumericControl();
            if (col != null) {
                try {
                    num.setDecimals(0);
                    num.setMaxValue(((IntegerColumn) col).getMaxValue());
                    num.setMinValue(((IntegerColumn) col).getMinValue());
                    num.setGrouping(((IntegerColumn) col).isGrouping());
                    gridBagConstraints.weightx = 70.0;
                } catch (ClassCastException ex4) {
                    Logger.error(this.getClass().getName(), "createValueComponent", "Error while creating an input control for the filter", ex4);
                }

            }
            num.getBindingComponent().setPreferredSize(new Dimension(100, alturaCampos));
            result = num;
        } else if (col.getColumnType() == 5 || col.getColumnType() == 9) {
            // Types 5 and 9 are both read as DecimalColumn, taking decimals, range and grouping
            // from it.
            NumericControl num = new NumericControl();
            if (col != null) {
                try {
                    num.setDecimals(((DecimalColumn) col).getDecimals());
                    num.setMaxValue(((DecimalColumn) col).getMaxValue());
                    num.setMinValue(((DecimalColumn) col).getMinValue());
                    num.setGrouping(((DecimalColumn) col).isGrouping());
                    gridBagConstraints.weightx = 70.0;

                } catch (ClassCastException ex5) {
                    Logger.error(this.getClass().getName(), "createValueComponent", "Error while creating an input control for the filter", ex5);
                }
            }
            num.getBindingComponent().setPreferredSize(new Dimension(100, alturaCampos));
            result = num;
        } else if (col.getColumnType() == 10) {
            // Type 10 uses a CurrencyControl configured from the same DecimalColumn properties as
            // the numeric branch above.
            CurrencyControl num = new CurrencyControl();
            if (col != null) {
                try {
                    num.setDecimals(((DecimalColumn) col).getDecimals());
                    num.setMaxValue(((DecimalColumn) col).getMaxValue());
                    num.setMinValue(((DecimalColumn) col).getMinValue());
                    num.setGrouping(((DecimalColumn) col).isGrouping());
                    gridBagConstraints.weightx = 70.0;

                } catch (ClassCastException ex5) {
                    Logger.error(this.getClass().getName(), "createValueComponent", "Error while creating an input control for the filter", ex5);
                }
                num.getBindingComponent().setPreferredSize(new Dimension(100, alturaCampos));
                result = num;
            }
        } else if (col.getColumnType() == 0) {
            // Type 0 is read as a TextColumn; padding is copied only together with a positive max
            // length, as in the lookup branch.
            TextControl edit = new TextControl();
            if (((TextColumn) col).isRpadding() && ((TextColumn) col).getMaxCharacters() > 0) {
                edit.setRpadding(true);
            }
            try {
                edit.setMaxCharacters(((TextColumn) col).getMaxCharacters());
                result = edit;
                gridBagConstraints.weightx = 70.0;
            } catch (ClassCastException ex6) {
                Logger.error(this.getClass().getName(), "createValueComponent", "Error while creating an input control for the filter", ex6);
            }
            edit.getBindingComponent().setPreferredSize(new Dimension(100, alturaCampos));
        } else if (col.getColumnType() == 13) {
            // Type 13 copies the FormattedTextColumn's controller and builds its own MaskFormatter
            // from the column's formatter, so the filter field does not share a formatter instance
            // with the grid.
            FormattedTextControl edit;
            try {
                edit = new FormattedTextControl();
                edit.setController(((FormattedTextColumn) col).getController());
                // The MaskFormatter constructor can throw ParseException for the mask, which is
                // why this whole branch sits in one try block.
                MaskFormatter data = new MaskFormatter(((MaskFormatter) ((FormattedTextColumn) col).getFormatter()).getMask());
                data.setAllowsInvalid(((MaskFormatter) ((FormattedTextColumn) col).getFormatter()).getAllowsInvalid());
                data.setCommitsOnValidEdit(((MaskFormatter) ((FormattedTextColumn) col).getFormatter()).getCommitsOnValidEdit());
                data.setInvalidCharacters(((MaskFormatter) ((FormattedTextColumn) col).getFormatter()).getInvalidCharacters());
                data.setOverwriteMode(((MaskFormatter) ((FormattedTextColumn) col).getFormatter()).getOverwriteMode());
                data.setPlaceholder(((MaskFormatter) ((FormattedTextColumn) col).getFormatter()).getPlaceholder());
                data.setPlaceholderCharacter(((MaskFormatter) ((FormattedTextColumn) col).getFormatter()).getPlaceholderCharacter());
                data.setValidCharacters(((MaskFormatter) ((FormattedTextColumn) col).getFormatter()).getValidCharacters());
                data.setValueClass(((MaskFormatter) ((FormattedTextColumn) col).getFormatter()).getValueClass());
                data.setValueContainsLiteralCharacters(((MaskFormatter) ((FormattedTextColumn) col).getFormatter()).getValueContainsLiteralCharacters());

                edit.setFormatter(data);

                edit.getBindingComponent().setPreferredSize(new Dimension(100, alturaCampos));
                // The binding component, not the control, is stored, so later code tests for
                // JFormattedTextField and reads getText() instead of getValue().
                result = edit.getBindingComponent();
                criarEventoKeyFormatted((JFormattedTextField) edit.getBindingComponent());
                gridBagConstraints.weightx = 70.0;
            } catch (ParseException ex) {
                // On a mask parse failure the error is only logged and result is left null.
                java.util.logging.Logger.getLogger(filtroGridControlController.class.getName()).log(Level.SEVERE, null, ex);

            }

        } else if (col.getColumnType() == 1 || col.getColumnType() == 2 || col.getColumnType() == 3) {
            // Date types 1, 2 and 3 get two DateControls with the column type passed as the date
            // type; result2 becomes the start and result the end of the range.
            result = new DateControl();
            ((DateControl) result).setDateType(col.getColumnType());

            result2 = new DateControl();
            ((DateControl) result2).setDateType(col.getColumnType());

            // Hidden because range mode always builds a >= and <= pair and ignores the operator
            // combo.
            frame.getComboBoxControlCondicoes().setVisible(false);

            ((DateControl) result).getBindingComponent().setPreferredSize(new Dimension(100, alturaCampos));
            ((DateControl) result2).getBindingComponent().setPreferredSize(new Dimension(100, alturaCampos));

        }

        //adiciona os campos de filtro ao painel (intervalo de datas usa dois campos)
        if (result2 != null) {
            // In range mode the two fields share the weight, 35 + 35, matching the 70 a single
            // field gets.
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 35;
            gridBagConstraints.insets = new Insets(0, 5, 0, 5);
            frame.add(result2, gridBagConstraints);

            // The label between the fields is added after result2 and before result, giving the
            // order start, "Até", end.
            jLabel = new JLabel();
            jLabel.setText("Até");
            jLabel.setFocusable(false);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.insets = new Insets(0, 5, 0, 0);
            frame.add(jLabel, gridBagConstraints);

            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 35;
            gridBagConstraints.insets = new Insets(0, 5, 0, 5);
            frame.add(result, gridBagConstraints);

            // Only the start field gets these extra listeners; they copy its value into the end
            // field as it changes or loses focus.
            criarEventoFocusResult2((BaseInputControl) result2);
            criarEventoKeyResult2((BaseInputControl) result2);
        } else {
            // Single-field columns reuse the constraints prepared at the top, with the weightx the
            // branch chose.
            frame.add(result, gridBagConstraints);
        }

        // Combos, check boxes and formatted fields already have their own triggers, so only other
        // controls get the generic key listener.
        if (!(result instanceof ComboBoxControl) && !(result instanceof CheckBoxControl) && !(result instanceof JFormattedTextField)) {
            criarEventoKey((BaseInputControl) result);
        }

        // Buttons get no fill or weight, so they keep their preferred size while the value fields
        // take the spare width.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);

        frame.add(this.filterButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);

        frame.add(this.removeFiltroButton, gridBagConstraints);

        // Needed because components were removed and added after the panel was laid out.
        frame.repaint();
        frame.revalidate();

    }

    /**
     * Enter, Down and F3 act on key press and are consumed; every other key acts on release, when
     * the typed character is already in the field, and searches only if the frame asks to search
     * while typing.
     */
    public void criarEventoKey(BaseInputControl comp) {
        comp.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                // Consuming the event stops these three keys from also reaching the field or its
                // parents.
                if (evt.getKeyCode() == KeyEvent.VK_F3 || evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    compkeyPressed(evt.getKeyCode(), false);
                    evt.consume();
                }
            }

            // For any key not in the set, compkeyPressed receives that code plus the frame's flag;
            // with the flag false none of its branches match and nothing happens.
            public void keyReleased(KeyEvent evt) {
                if (!(evt.getKeyCode() == KeyEvent.VK_F3 || evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_ENTER)) {
                    compkeyPressed(evt.getKeyCode(), frame.getPesquisarAoDigitar());
                }
            }
        });
    }

    /**
     * The start date field only handles Down, moving focus to the grid; Enter is not acted on
     * here.
     */
    public void criarEventoKeyResult2(BaseInputControl comp) {
        comp.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                compkeyPressedResult2(evt.getKeyCode());
            }
        });
    }

    /**
     * Every key press goes to compkeyPressedFormatted, which itself picks Enter, F3 or Down.
     */
    public void criarEventoKeyFormatted(JFormattedTextField comp) {

        comp.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                compkeyPressedFormatted(evt.getKeyCode());
            }
        });
    }

    /**
     * Each action on the combo searches at once, then sets the tooltip to comp.getValueAt for the
     * newly selected index.
     */
    public void criarEventoComboAction(ComboBoxControl comp) {
        comp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Enter is passed so compkeyPressed takes its search branch; since result is a
                // ComboBoxControl there, no focus-return listener is added.
                compkeyPressed(KeyEvent.VK_ENTER, false);
                String cmd = evt.getActionCommand();
                // Tooltips are refreshed only for the combo's change command and not for other
                // action commands it fires.
                if (cmd.equals("comboBoxChanged")) {
                    comp.setToolTipText(comp.getValueAt(comp.getSelectedIndex()));
                }
            }
        });
    }

    /**
     * Each click searches through compActioCheckBox; there is no empty-value check because a check
     * box always has a value.
     */
    public void criarEventoChecAction(CheckBoxControl comp) {
        comp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                compActioCheckBox(evt);
            }
        });
    }

    /**
     * Installs a one-shot focus listener only when ClientSettings.AS_TAB is the Enter key; when it
     * fires, compFocusLost pulls focus back to the field and removes it.
     */
    public void criarEventoFocus(BaseInputControl comp) {
        // The AS_TAB null check comes first so the key-code comparison never runs on a null
        // setting.
        if (ClientSettings.AS_TAB != null && ClientSettings.AS_TAB.getKeyCode() == KeyEvent.VK_ENTER) {

            focus = new FocusAdapter() {
                public void focusLost(FocusEvent evt) {
                    compFocusLost(evt);
                }
            };
            comp.addFocusListener(focus);
        }

    }

    /**
     * Removes every focus listener registered on result, not just the one from criarEventoFocus;
     * result must be a BaseInputControl here.
     */
    public void removerFocusLost() {
        FocusListener[] listeners = ((BaseInputControl) result).getFocusListeners();
        for (int i = 0; i < listeners.length; i++) {
            ((BaseInputControl) result).removeFocusListener(listeners[i]);
        }
    }

    /**
     * Same one-shot pattern as criarEventoFocus, for the formatted field, with its listener kept
     * in focusFormatte.
     */
    public void criarEventoFocusFormatte(JComponent comp) {
        if (ClientSettings.AS_TAB != null && ClientSettings.AS_TAB.getKeyCode() == KeyEvent.VK_ENTER) {

            focusFormatte = new FocusAdapter() {
                public void focusLost(FocusEvent evt) {
                    compFocusFormatteLost(evt);
                }
            };
            comp.addFocusListener(focusFormatte);
        }

    }

    /**
     * Keeps the end date in step with the start date: on focus loss and on each caret move in the
     * start field, a non-null start value is written into the end field.
     */
    public void criarEventoFocusResult2(BaseInputControl comp) {
        comp.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                compFocusLostResult2(evt);
            }
        });

        ((JTextField) ((BaseInputControl) result2).getBindingComponent()).addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                atualizarDataFinal(evt);
            }
        });

    }

    /**
     * Called on every caret move, so typing a start date keeps overwriting whatever end date was
     * there; a null start value leaves the end field alone.
     */
    public void atualizarDataFinal(CaretEvent evt) {
        if (((BaseInputControl) result2).getValue() != null) {
            ((BaseInputControl) result).setValue(((BaseInputControl) result2).getValue());

        }
    }

    /**
     * Handles F3 (clear all), Down (focus the grid) and Enter or search-while-typing (build the
     * filter and reload); any other key with the flag false does nothing.
     */
    public void compkeyPressed(int tecla, boolean pesquisarAoDigitar) {

        FilterWhereClause whereClause;
        // The comment in the code names only this method, but removerFiltros clears every
        // quick-filter entry on the grid, not only this bar's.
        if (tecla == KeyEvent.VK_F3) { //chama metodo para limpar filtro
            removerFiltros();
        } else if (tecla == KeyEvent.VK_DOWN) { //posiciona cursos no grid
            // The grid gets focus only when it has rows, so Down on an empty grid keeps focus in
            // the filter field.
            if (frame.getGrid() != null) {
                if (frame.getGrid().getGrid().getRowCount() > 0) {
                    frame.getGrid().getGrid().requestFocus();
                }
            } else if (frame.getGridControl().getTable().getGrid().getRowCount() > 0) {
                frame.getGridControl().getTable().getGrid().requestFocus();
            }

        } else if ((tecla == KeyEvent.VK_ENTER) || pesquisarAoDigitar) {         //Ação para carregar grid de acordo com o filtro passado
            // The focus-return listener is skipped for combos, button clicks and
            // search-while-typing, where focus must not be pulled back.
            if (!(result instanceof ComboBoxControl) && !(botaoPesqusa) && !pesquisarAoDigitar) {
                criarEventoFocus((BaseInputControl) result);
            }

            // && binds tighter than ||: a value that is neither null nor "" is required unless the
            // operator is is null or is not null, which filter with an empty field too.
            if (((BaseInputControl) result).getValue() != null && !((BaseInputControl) result).getValue().equals("") || filtroIsNull()) {
                if (result2 == null) {
                    // For in/not in the text is split into a list, e.g. "1,2,3" becomes
                    // ["1","2","3"]; other operators pass the control's value as is, and slot 1 of
                    // the array stays null.
                    whereClause = new FilterWhereClause(frame.getComboBoxControlCampos().getValue().toString(), frame.getComboBoxControlCondicoes().getValue().toString(), filtroContem() ? listaConteudo(((BaseInputControl) result).getValue().toString()) : ((BaseInputControl) result).getValue());
                    // A new map entry is made unless this column is already the one last filtered
                    // and its entry still exists in each map that is present; e.g. moving from
                    // "codigo" to "nome" removes the "codigo" key and puts "nome".
                    if (!(nomeColunaFiltrada.equals(frame.getComboBoxControlCampos().getValue().toString()) && (frame.getGridControl() == null || frame.getGridControl().getQuickFilterValues().get(frame.getComboBoxControlCampos().getValue().toString()) != null) && (frame.getGrid() == null || frame.getGrid().getQuickFilterValues().get(frame.getComboBoxControlCampos().getValue().toString()) != null))) {

                        if (frame.getGrid() != null) {
                            frame.getGrid().getQuickFilterValues().remove(nomeColunaFiltrada);
                            frame.getGrid().getQuickFilterValues().put(frame.getComboBoxControlCampos().getValue().toString(), new FilterWhereClause[]{whereClause, null});
                        } else {
                            frame.getGridControl().getQuickFilterValues().remove(nomeColunaFiltrada);
                            frame.getGridControl().getQuickFilterValues().put(frame.getComboBoxControlCampos().getValue().toString(), new FilterWhereClause[]{whereClause, null});
                        }
                    } else {
                        // Same column and entry still present: only slot 0 of the existing array
                        // is overwritten.
                        if (frame.getGrid() != null) {
                            ((FilterWhereClause[]) frame.getGrid().getQuickFilterValues().get(frame.getComboBoxControlCampos().getValue().toString()))[0] = whereClause;
                        } else {
                            ((FilterWhereClause[]) frame.getGridControl().getQuickFilterValues().get(frame.getComboBoxControlCampos().getValue().toString()))[0] = whereClause;
                        }
                    }
                    // Recorded so the next search on another column can find and remove this
                    // entry.
                    nomeColunaFiltrada = frame.getComboBoxControlCampos().getValue().toString();

                } else {
                    // Range mode needs a start value; an empty start with an operator other than
                    // the null tests neither changes the map nor resets nomeColunaFiltrada, but
                    // the grid is still reloaded below.
                    if (((BaseInputControl) result2).getValue() != null && !((BaseInputControl) result2).getValue().equals("") || filtroIsNull()) {
                        // The start field (result2) gives the lower bound with >= and the end
                        // field (result) the upper bound with <=; the operator combo is ignored.
                        whereClause = new FilterWhereClause(frame.getComboBoxControlCampos().getValue().toString(), ">=", ((BaseInputControl) result2).getValue());
                        FilterWhereClause whereClause2 = new FilterWhereClause(frame.getComboBoxControlCampos().getValue().toString(), "<=", ((BaseInputControl) result).getValue());
                        if (!(nomeColunaFiltrada.equals(frame.getComboBoxControlCampos().getValue().toString()) && (frame.getGridControl() == null || frame.getGridControl().getQuickFilterValues().get(frame.getComboBoxControlCampos().getValue().toString()) != null) && (frame.getGrid() == null || frame.getGrid().getQuickFilterValues().get(frame.getComboBoxControlCampos().getValue().toString()) != null))) {
                            FilterWhereClause[] f = new FilterWhereClause[2];
                            f[0] = whereClause;
                            f[1] = whereClause2;
                            if (frame.getGrid() != null) {
                                frame.getGrid().getQuickFilterValues().remove(nomeColunaFiltrada);
                                frame.getGrid().getQuickFilterValues().put(frame.getComboBoxControlCampos().getValue().toString(), f);
                            } else {
                                frame.getGridControl().getQuickFilterValues().remove(nomeColunaFiltrada);
                                frame.getGridControl().getQuickFilterValues().put(frame.getComboBoxControlCampos().getValue().toString(), f);
                            }
                        } else {
                            if (frame.getGrid() != null) {
                                ((FilterWhereClause[]) frame.getGrid().getQuickFilterValues().get(frame.getComboBoxControlCampos().getValue().toString()))[0] = whereClause;
                                ((FilterWhereClause[]) frame.getGrid().getQuickFilterValues().get(frame.getComboBoxControlCampos().getValue().toString()))[1] = whereClause2;
                            } else {
                                ((FilterWhereClause[]) frame.getGridControl().getQuickFilterValues().get(frame.getComboBoxControlCampos().getValue().toString()))[0] = whereClause;
                                ((FilterWhereClause[]) frame.getGridControl().getQuickFilterValues().get(frame.getComboBoxControlCampos().getValue().toString()))[1] = whereClause2;
                            }
                        }
                        nomeColunaFiltrada = frame.getComboBoxControlCampos().getValue().toString();
                    }
                }
            } else {
                // An empty value removes this bar's last entry and forgets the column, so the
                // reload below shows the grid without it.
                if (frame.getGrid() != null) {
                    frame.getGrid().getQuickFilterValues().remove(nomeColunaFiltrada);
                } else {
                    frame.getGridControl().getQuickFilterValues().remove(nomeColunaFiltrada);

                }
                // With the name cleared, the next search always takes the new-entry path.
                nomeColunaFiltrada = "";
            }
            // Every path through the search branch ends with a reload from the first row, even
            // when the map was not changed.
            if (frame.getGrid() != null) {
                frame.getGrid().reloadDataFromStart();
            } else {
                frame.getGridControl().getTable().reloadDataFromStart();
            }

        }
    }

    /**
     * Only Down is handled: focus moves to whichever grid is present, and only when it has rows.
     */
    public void compkeyPressedResult2(int tecla) {

        if (tecla == KeyEvent.VK_DOWN) { //posiciona cursos no grid

            if (frame.getGrid() != null) {
                if (frame.getGrid().getGrid().getRowCount() > 0) {
                    frame.getGrid().getGrid().requestFocus();
                }
            } else if (frame.getGridControl().getTable().getGrid().getRowCount() > 0) {
                frame.getGridControl().getTable().getGrid().requestFocus();
            }
        }
    }

    /**
     * Formatted-field counterpart of compkeyPressed, reading getText() so the mask's literal
     * characters are part of the value; Enter searches, F3 clears all filters, Down focuses the
     * grid.
     */
    public void compkeyPressedFormatted(int tecla) {

        FilterWhereClause whereClause;

        if (tecla == KeyEvent.VK_ENTER) {
            if (!(botaoPesqusa)) {//Ação para carregar grid de acordo com o filtro passado
                criarEventoFocusFormatte(result);
            }
            // A mask field whose text is never "" would pass this test even when no characters
            // have been typed.
            if ((((JFormattedTextField) result).getText() != null && !((JFormattedTextField) result).getText().equals("")) || filtroIsNull()) {
                // Slot 1 stays null, as for other single-value filters, and the map update below
                // follows the same new-or-overwrite rule as compkeyPressed.
                whereClause = new FilterWhereClause(frame.getComboBoxControlCampos().getValue().toString(), frame.getComboBoxControlCondicoes().getValue().toString(), ((JFormattedTextField) result).getText());

                if (!(nomeColunaFiltrada.equals(frame.getComboBoxControlCampos().getValue().toString()) && (frame.getGridControl() == null || frame.getGridControl().getQuickFilterValues().get(frame.getComboBoxControlCampos().getValue().toString()) != null) && (frame.getGrid() == null || frame.getGrid().getQuickFilterValues().get(frame.getComboBoxControlCampos().getValue().toString()) != null))) {

                    if (frame.getGrid() != null) {
                        frame.getGrid().getQuickFilterValues().remove(nomeColunaFiltrada);
                        frame.getGrid().getQuickFilterValues().put(frame.getComboBoxControlCampos().getValue().toString(), new FilterWhereClause[]{whereClause, null});
                    } else {
                        frame.getGridControl().getQuickFilterValues().remove(nomeColunaFiltrada);
                        frame.getGridControl().getQuickFilterValues().put(frame.getComboBoxControlCampos().getValue().toString(), new FilterWhereClause[]{whereClause, null});
                    }
                } else {
                    if (frame.getGrid() != null) {
                        ((FilterWhereClause[]) frame.getGrid().getQuickFilterValues().get(frame.getComboBoxControlCampos().getValue().toString()))[0] = whereClause;
                    } else {
                        ((FilterWhereClause[]) frame.getGridControl().getQuickFilterValues().get(frame.getComboBoxControlCampos().getValue().toString()))[0] = whereClause;
                    }
                }
                nomeColunaFiltrada = frame.getComboBoxControlCampos().getValue().toString();

            } else {
                if (frame.getGrid() != null) {
                    frame.getGrid().getQuickFilterValues().remove(nomeColunaFiltrada);
                } else {
                    frame.getGridControl().getQuickFilterValues().remove(nomeColunaFiltrada);

                }
                nomeColunaFiltrada = "";
            }
            if (frame.getGrid() != null) {
                frame.getGrid().reloadDataFromStart();
            } else {
                frame.getGridControl().getTable().reloadDataFromStart();
            }

        } else if (tecla == KeyEvent.VK_F3) { //chama metodo para limpar filtro
            removerFiltros();
        } else if (tecla == KeyEvent.VK_DOWN) { //posiciona cursos no grid
            if (frame.getGrid() != null) {
                if (frame.getGrid().getGrid().getRowCount() > 0) {
                    frame.getGrid().getGrid().requestFocus();
                }
            } else if (frame.getGridControl().getTable().getGrid().getRowCount() > 0) {
                frame.getGridControl().getTable().getGrid().requestFocus();
            }
        }
    }

    /**
     * Check-box search: builds the clause from the check box value with the chosen = or <>
     * operator, updates the map by the same new-or-overwrite rule, and reloads.
     */
    public void compActioCheckBox(ActionEvent evt) {         //Ação para carregar grid de acordo com o filtro passado

        FilterWhereClause whereClause;

        // No empty test is made, so every click writes a filter for this column.
        whereClause = new FilterWhereClause(frame.getComboBoxControlCampos().getValue().toString(), frame.getComboBoxControlCondicoes().getValue().toString(), ((CheckBoxControl) result).getValue());

        if (!(nomeColunaFiltrada.equals(frame.getComboBoxControlCampos().getValue().toString()) && (frame.getGridControl() == null || frame.getGridControl().getQuickFilterValues().get(frame.getComboBoxControlCampos().getValue().toString()) != null) && (frame.getGrid() == null || frame.getGrid().getQuickFilterValues().get(frame.getComboBoxControlCampos().getValue().toString()) != null))) {
            if (frame.getGrid() != null) {
                frame.getGrid().getQuickFilterValues().remove(nomeColunaFiltrada);
                frame.getGrid().getQuickFilterValues().put(frame.getComboBoxControlCampos().getValue().toString(), new FilterWhereClause[]{whereClause, null});
            } else {
                frame.getGridControl().getQuickFilterValues().remove(nomeColunaFiltrada);
                frame.getGridControl().getQuickFilterValues().put(frame.getComboBoxControlCampos().getValue().toString(), new FilterWhereClause[]{whereClause, null});
            }
        } else {
            if (frame.getGrid() != null) {
                ((FilterWhereClause[]) frame.getGrid().getQuickFilterValues().get(frame.getComboBoxControlCampos().getValue().toString()))[0] = whereClause;
            } else {
                ((FilterWhereClause[]) frame.getGridControl().getQuickFilterValues().get(frame.getComboBoxControlCampos().getValue().toString()))[0] = whereClause;
            }
        }
        nomeColunaFiltrada = frame.getComboBoxControlCampos().getValue().toString();
        if (frame.getGrid() != null) {
            frame.getGrid().reloadDataFromStart();
        } else {
            frame.getGridControl().getTable().reloadDataFromStart();
        }
    }

    //Verifica se o filtro é um where is null/is not null
    public boolean filtroIsNull() {
        // True only when the operator combo has a value and it is exactly "is null" or "is not
        // null".
        if (frame.getComboBoxControlCondicoes().getValue() != null && (frame.getComboBoxControlCondicoes().getValue().toString().equals("is not null") || frame.getComboBoxControlCondicoes().getValue().toString().equals("is null"))) {
            return true;
        }
        return false;
    }

    /**
     * Tells compkeyPressed to split the typed value into a list; true only for the exact operators
     * "in" and "not in".
     */
    public boolean filtroContem() {
        if (frame.getComboBoxControlCondicoes().getValue() != null && (frame.getComboBoxControlCondicoes().getValue().toString().equals("in") || frame.getComboBoxControlCondicoes().getValue().toString().equals("not in"))) {
            return true;
        }
        return false;
    }

    /**
     * Columns of types 11, 14, 12, 18, 21 and 20 are rejected and every other type is allowed.
     */
    public boolean tiposCamposPermitidos(int typeColuna) {
        if (!(typeColuna == 11 || typeColuna == 14 || typeColuna == 12 || typeColuna == 18 || typeColuna == 21 || typeColuna == 20)) {
            return true;
        }

        return false;
    }

    /**
     * Splits on commas with no trimming, so "a, b" gives "a" and " b"; String.split drops trailing
     * empty pieces, so "a,b," gives two items.
     */
    public ArrayList listaConteudo(String texto) {
        String[] array = texto.split(",");
        ArrayList lista = new ArrayList();
        for (int i = 0; i < array.length; i++) {
            lista.add(array[i]);
        }
        return lista;
    }

    /**
     * One-shot: focus is put back on result and this same listener is then removed, so it acts on
     * the first focus loss after Enter only.
     */
    public void compFocusLost(FocusEvent evt) {
        ((BaseInputControl) result).requestFocus();
        ((BaseInputControl) result).removeFocusListener(focus);
    }

    /**
     * Same one-shot behaviour for the formatted field, removing focusFormatte after one use.
     */
    public void compFocusFormatteLost(FocusEvent evt) {
        result.requestFocus();
        result.removeFocusListener(focusFormatte);
    }

    /**
     * Whenever the start date loses focus, the end date takes its value even when that value is
     * null.
     */
    public void compFocusLostResult2(FocusEvent evt) {
        ((BaseInputControl) result).setValue(((BaseInputControl) result2).getValue());
    }

    /**
     * Clears the whole quick-filter map of whichever grid is present, refreshes the header icons
     * and reloads, then forgets this bar's column.
     */
    public void removerFiltros() {
        if (frame.getGrid() != null) {
            // The null check guards only clearing and the icon refresh; the reload runs either
            // way.
            if (frame.getGrid().getQuickFilterValues() != null) {
                frame.getGrid().getQuickFilterValues().clear();
                frame.getGrid().updateColumnHeaderIcons();
            }
            frame.getGrid().reloadDataFromStart();
        } else {
            if (frame.getGridControl().getQuickFilterValues() != null) {
                frame.getGridControl().getQuickFilterValues().clear();
                frame.getGridControl().getTable().updateColumnHeaderIcons();
            }
            frame.getGridControl().getTable().reloadDataFromStart();
        }
        nomeColunaFiltrada = "";
    }

    /**
     * Removes the frame's invisible columns from the column list; the loop runs from the last
     * entry to the first, so if the entries are positions, removing higher ones first leaves lower
     * positions pointing at the same columns.
     */
    public void removeColunas() {
        if (frame.getColunasInvisiveis() != null && frame.getColunasInvisiveis().length > 0) {
            for (int i = frame.getColunasInvisiveis().length - 1; i >= 0; i--) {
                frame.getColunas().remove(frame.getColunasInvisiveis()[i]);

            }
        }
    }

    /**
     * Lets the frame set which map key this bar treats as its own, which decides whether the next
     * search overwrites that entry or removes it.
     */
    public void setNomeColunaFiltrada(String nomeColunaFiltrada) {
        this.nomeColunaFiltrada = nomeColunaFiltrada;
    }

    public Domain getCampos() {
        return campos;
    }

    public Domain getCondicoes() {
        return condicoes;
    }

    public JComponent getResult() {
        return result;
    }

    public JComponent getResult2() {
        return result2;
    }

    public GenericButton getFilterButton() {
        return filterButton;
    }

    public GenericButton getRemoveFiltroButton() {
        return removeFiltroButton;
    }

}
