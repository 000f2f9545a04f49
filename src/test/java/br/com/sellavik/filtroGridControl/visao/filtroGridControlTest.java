/*
 * Drives the example's filter bar as a user would and checks the grid's quick-filter map and the
 * rows the table shows. A fresh Exemplo is built on the event thread before each test, and all
 * windows are disposed after it. Every Swing call runs through naEdt; esperar polls for effects
 * that only the event queue brings, such as focus. Key presses and typing are simulated by calling
 * the component's KeyListeners directly, so only listeners react, not key bindings.
 */
package br.com.sellavik.filtroGridControl.visao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.sellavik.filtroGridControl.exemplo.Exemplo;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.MaskFormatter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openswing.swing.client.BaseInputControl;
import org.openswing.swing.client.CheckBoxControl;
import org.openswing.swing.client.ComboBoxControl;
import org.openswing.swing.client.CurrencyControl;
import org.openswing.swing.client.DateControl;
import org.openswing.swing.client.GenericButton;
import org.openswing.swing.client.NumericControl;
import org.openswing.swing.client.TextControl;
import org.openswing.swing.domains.java.Domain;
import org.openswing.swing.message.send.java.FilterWhereClause;
import org.openswing.swing.table.columns.client.CodLookupColumn;
import org.openswing.swing.table.columns.client.Column;
import org.openswing.swing.table.columns.client.ComboColumn;
import org.openswing.swing.table.columns.client.ProgressBarColumn;
import org.openswing.swing.util.client.ClientSettings;

/**
 * Each use of the bar through the example, as a user reaches it: listeners are reached through the
 * components, and the grid is read as the user sees it.
 */
class filtroGridControlTest {

    /**
     * Set inside naEdt by criar, so both fields are written on the event thread and read by the
     * test thread after invokeAndWait returns.
     */
    Exemplo exemplo;
    filtroGridControl filtro;

    @BeforeEach
    void criar() throws Exception {
        // Exemplo creates Swing components, so it is built on the event thread.
        naEdt(() -> {
            exemplo = new Exemplo();
            filtro = exemplo.filtro;
            return null;
        });
    }

    @AfterEach
    void fechar() throws Exception {
        // AS_TAB is static and is set by tecladoLevaOFocoParaAGrade. Clearing it keeps Enter from
        // acting as Tab in later tests.
        ClientSettings.AS_TAB = null;
        naEdt(() -> {
            // Disposes every window, including the bar's tooltip JWindow, so no window or focus
            // carries into the next test.
            for (Window janela : Window.getWindows()) {
                janela.dispose();
            }
            return null;
        });
    }

    @Test
    void listaDeCamposMostraAsColunasFiltraveisNaOrdemPedida() throws Exception {
        naEdt(() -> {
            // Index 4 is Peso. The bar's list holds this same object, so Peso drops out of the
            // field list.
            exemplo.colunas.get(4).setColumnFilterable(false);
            // Added only to the bar's list. The expected field list still leaves Foto out.
            filtro.getColunas().add(new Column(11, "foto", "Foto"));
            // Hides index 1 (Nome), so Nome is missing from the result even though the order below
            // names it.
            filtro.setColunasInvisiveis(new int[]{1});
            // Expected result: CPF, Situação, Quantidade. Nome is hidden, Foto and Peso drop out,
            // and columns not named here, such as Código, are not listed.
            filtro.setPosicaoColunas(new String[]{"cpf", "nome", "foto", "situacao", "peso", "quantidade"});
            filtro.setPosicaoComboCampos(2);
            return null;
        });
        mostrar();
        naEdt(() -> {
            assertEquals(Arrays.asList("CPF", "Situação", "Quantidade"), itens(filtro.getComboBoxControlCampos()));
            assertEquals("quantidade", filtro.getComboBoxControlCampos().getValue());
            // Integer column: neither like nor in/not in is offered.
            assertEquals(Arrays.asList("=", "<>", "is not null", "is null", ">=", ">", "<=", "<"), itens(filtro.getComboBoxControlCondicoes()));
            JComboBox combo = (JComboBox) filtro.getComboBoxControlCampos().getBindingComponent();
            // The fields combo's renderer sets each item's text as its tooltip, so a long
            // description can be read.
            JComponent item = (JComponent) combo.getRenderer().getListCellRendererComponent(new JList(), "Situação", 1, false, false);
            assertEquals("Situação", item.getToolTipText());
            return null;
        });
    }

    @Test
    void condicoesSeguemOTipoDaColuna() throws Exception {
        naEdt(() -> {
            // Set before the window is shown, so it applies to the first field, Código. Index 2 of
            // a text column's list is like.
            filtro.setPosicaoComboCondicao(2);
            return null;
        });
        mostrar();
        naEdt(() -> {
            assertEquals(ClientSettings.LIKE, filtro.getComboBoxControlCondicoes().getValue());
            // Back to index 0, so each later field choice starts at "=".
            filtro.setPosicaoComboCondicao(0);
            escolherCampo("Nome");
            assertEquals(Arrays.asList("=", "<>", "like", "is not null", "is null", ">=", ">", "<=", "<", "in", "not in"), itens(filtro.getComboBoxControlCondicoes()));
            escolherCampo("CPF");
            assertEquals(Arrays.asList("=", "<>", "like", "is not null", "is null", ">=", ">", "<=", "<"), itens(filtro.getComboBoxControlCondicoes()));
            escolherCampo("Ativo");
            assertEquals(Arrays.asList("=", "<>"), itens(filtro.getComboBoxControlCondicoes()));
            // The conditions are rebuilt when a field is chosen, so turning the flag off takes
            // effect at the next choice and Código loses "in".
            ClientSettings.INCLUDE_IN_OPERATOR = false;
            escolherCampo("Código");
            assertFalse(itens(filtro.getComboBoxControlCondicoes()).contains("in"));
            return null;
        });
    }

    @Test
    void campoDeValorSegueOTipoEVemAntesDosBotoes() throws Exception {
        mostrar();
        naEdt(() -> {
            Object[][] esperados = {{"Código", TextControl.class}, {"Nome", TextControl.class}, {"Situação", ComboBoxControl.class},
                {"Quantidade", NumericControl.class}, {"Peso", NumericControl.class}, {"Preço", CurrencyControl.class},
                {"Cadastro", DateControl.class}, {"Ativo", CheckBoxControl.class}, {"CPF", JFormattedTextField.class}};
            for (Object[] esperado : esperados) {
                escolherCampo((String) esperado[0]);
                // The assertion message names the column, so a failure shows which field built the
                // wrong control.
                assertEquals(esperado[1], filtro.getComponeteCriadoFiltro().getClass(), (String) esperado[0]);
                Component[] componentes = filtro.getComponents();
                // The value control comes third from the end, and the last two components are the
                // buttons.
                assertSame(filtro.getComponeteCriadoFiltro(), componentes[componentes.length - 3]);
                assertTrue(componentes[componentes.length - 1] instanceof GenericButton);
                // Only the date column hides the condition combo, because it filters by a range.
                assertEquals(esperado[1] != DateControl.class, filtro.getComboBoxControlCondicoes().isVisible());
            }
            // The second control exists only after a date column is chosen, together with its
            // "Até" label.
            assertTrue(filtro.getComponeteCriadoFiltro2() == null);
            escolherCampo("Cadastro");
            assertTrue(filtro.getComponeteCriadoFiltro2() instanceof DateControl);
            assertTrue(Arrays.stream(filtro.getComponents()).anyMatch(c -> c instanceof JLabel && "Até".equals(((JLabel) c).getText())));
            escolherCampo("Situação");
            assertEquals(Arrays.asList("Ativo", "Inativo"), itens((ComboBoxControl) filtro.getComponeteCriadoFiltro()));
            escolherCampo("CPF");
            // The bar's field takes the column's mask.
            assertEquals("###.###.###-##", ((MaskFormatter) ((JFormattedTextField) filtro.getComponeteCriadoFiltro()).getFormatter()).getMask());
            return null;
        });
    }

    @Test
    void campoDeValorRespeitaOsLimitesDaColuna() throws Exception {
        naEdt(() -> {
            CodLookupColumn numerico = new CodLookupColumn("codigoNumerico", "Código numérico");
            // A code column limited to numbers: the test expects a NumericControl and keeps 12 of
            // a typed 123, because the limit is two characters.
            numerico.setAllowOnlyNumbers(true);
            numerico.setMaxCharacters(2);
            Domain proprio = new Domain("PROPRIO");
            proprio.addDomainPair("S", "Sim");
            ComboColumn comboProprio = new ComboColumn("proprio", "Próprio");
            // The domain is set on the column as an object, not by id, and the bar still lists its
            // one description.
            comboProprio.setDomain(proprio);
            // These columns are added only to the bar's list, not to the grid.
            filtro.getColunas().addAll(Arrays.asList(new ProgressBarColumn("progresso", "Progresso"), numerico, comboProprio));
            return null;
        });
        mostrar();
        naEdt(() -> {
            escolherCampo("Código");
            JTextField codigo = campoValor();
            assertSame(Exemplo.DocumentoCodigo.class, codigo.getDocument().getClass());
            // The bar uses a clone of the column's document, so the two fields never share typed
            // text.
            assertNotSame(((CodLookupColumn) exemplo.colunas.get(0)).getDoc(), codigo.getDocument());
            // Typing goes through the document, so the limit of three drops the fourth character.
            digitar(codigo, "1234");
            assertEquals("123", codigo.getText());
            codigo.setText("12");
            assertEquals("12 ", valor());
            escolherCampo("Progresso");
            // The test expects 15 from typing 150 into the progress bar column's field.
            digitar(campoValor(), "150");
            assertEquals(new BigDecimal("15"), valor());
            escolherCampo("Quantidade");
            // Uses the locale's decimal separator. The integer field rejects it, so "1",
            // separator, "5" gives 15.
            digitar(campoValor(), "1" + DecimalFormatSymbols.getInstance().getDecimalSeparator() + "5");
            assertEquals(new BigDecimal("15"), valor());
            escolherCampo("Código numérico");
            assertTrue(filtro.getComponeteCriadoFiltro() instanceof NumericControl);
            digitar(campoValor(), "123");
            assertEquals(new BigDecimal("12"), valor());
            escolherCampo("Próprio");
            assertEquals(Arrays.asList("Sim"), itens((ComboBoxControl) filtro.getComponeteCriadoFiltro()));
            return null;
        });
    }

    @Test
    void pesquisaEscreveOFiltroDoCampoERecarregaAGrade() throws Exception {
        mostrar();
        naEdt(() -> {
            escolherCampo("Nome");
            digitar(campoValor(), "Café");
            // Enter in the value field runs the search.
            tecla(campoValor(), KeyEvent.VK_ENTER);
            assertEquals(1, filtros().size());
            FilterWhereClause[] clausulas = (FilterWhereClause[]) filtros().get("nome");
            assertEquals(Arrays.asList("nome", "=", "Café"), Arrays.asList(clausulas[0].getAttributeName(), clausulas[0].getOperator(), clausulas[0].getValue()));
            // A field filter is stored as a pair of clauses, and the second is null when no range
            // is used.
            assertNull(clausulas[1]);
            assertEquals(Arrays.asList("105"), coluna(0));

            // Quantities greater than 20 are 25, 40 and 60, in rows 102, 104 and 107. The earlier
            // Nome filter is replaced, so the map keeps only quantidade.
            escolherCampo("Quantidade");
            escolherCondicao(">");
            digitar(campoValor(), "20");
            // botao(0) searches just as Enter does.
            botao(0).doClick();
            assertEquals(Arrays.asList("quantidade"), new ArrayList(filtros().keySet()));
            assertEquals(Arrays.asList("102", "104", "107"), coluna(0));
            return null;
        });
    }

    @Test
    void valorVazioRemoveOFiltroEIsNullDispensaOValor() throws Exception {
        mostrar();
        naEdt(() -> {
            escolherCampo("Nome");
            escolherCondicao(ClientSettings.LIKE);
            // like "A%" matches Arroz, Açúcar and Azeite: rows 101, 104 and 106.
            digitar(campoValor(), "A%");
            tecla(campoValor(), KeyEvent.VK_ENTER);
            assertEquals(Arrays.asList("101", "104", "106"), coluna(0));
            // An empty value with Enter removes the column's filter, and all eight rows come back.
            campoValor().setText("");
            tecla(campoValor(), KeyEvent.VK_ENTER);
            assertTrue(filtros().isEmpty());
            assertEquals(8, coluna(0).size());

            escolherCondicao("is null");
            // "is null" needs no value, so the field is disabled. No row has a null name, so the
            // grid becomes empty.
            assertFalse(campoValor().isEnabled());
            botao(0).doClick();
            assertEquals("is null", ((FilterWhereClause[]) filtros().get("nome"))[0].getOperator());
            assertEquals(0, coluna(0).size());
            escolherCondicao("=");
            assertTrue(campoValor().isEnabled());
            return null;
        });
    }

    @Test
    void inSeparaALista() throws Exception {
        mostrar();
        naEdt(() -> {
            escolherCampo("Código");
            escolherCondicao("in");
            // For "in" the character limit is lifted to Integer.MAX_VALUE, so a list can be longer
            // than the column's three characters.
            assertEquals(Integer.MAX_VALUE, ((TextControl) filtro.getComponeteCriadoFiltro()).getMaxCharacters());
            digitar(campoValor(), "101,105");
            tecla(campoValor(), KeyEvent.VK_ENTER);
            // The comma-separated text becomes a list value.
            assertEquals(Arrays.asList("101", "105"), ((FilterWhereClause[]) filtros().get("codigo"))[0].getValue());
            assertEquals(Arrays.asList("101", "105"), coluna(0));
            escolherCondicao("not in");
            // Same text with not in: 8 rows minus 101 and 105 leaves 6.
            tecla(campoValor(), KeyEvent.VK_ENTER);
            assertEquals(6, coluna(0).size());
            escolherCondicao("=");
            // Going back to "=" restores the column's limit of 3.
            assertEquals(3, ((TextControl) filtro.getComponeteCriadoFiltro()).getMaxCharacters());
            return null;
        });
    }

    @Test
    void dicaAparecePorBaixoDoCampoESome() throws Exception {
        mostrar();
        naEdt(() -> {
            escolherCampo("Nome");
            // Choosing in or not in shows a tooltip window. The test reads the bar's
            // package-private tooltip field.
            escolherCondicao("in");
            return null;
        });
        // The tooltip appears through the event queue, so the test polls for it.
        JWindow dica = esperar(() -> filtro.tooltip != null && filtro.tooltip.isVisible() ? filtro.tooltip : null);
        naEdt(() -> {
            // The tooltip sits one pixel right of the field and overlaps its bottom by five
            // pixels.
            assertEquals(campoValor().getLocationOnScreen().x + 1, dica.getX());
            assertEquals(campoValor().getLocationOnScreen().y + campoValor().getHeight() - 5, dica.getY());
            // The JButtons in the tooltip's content are clicked, which hides the window; the same
            // window is shown again for not in.
            Arrays.stream(((JComponent) dica.getContentPane().getComponent(0)).getComponents()).filter(c -> c instanceof JButton)
                    .forEach(c -> ((JButton) c).doClick());
            assertFalse(dica.isVisible());
            escolherCondicao("not in");
            return null;
        });
        esperar(() -> dica.isVisible() ? dica : null);
        naEdt(() -> {
            exemplo.janela.setLocation(exemplo.janela.getX() + 40, exemplo.janela.getY() + 30);
            return null;
        });
        esperar(() -> dica.getX() == campoValor().getLocationOnScreen().x + 1 ? dica : null);
        focar(() -> filtro.getComboBoxControlCondicoes().getBindingComponent());
        focar(() -> campoValor());
        // Moving the focus away and back hides the tooltip, and it does not come back on its own.
        esperar(() -> dica.isVisible() ? null : dica);
        naEdt(() -> {
            escolherCondicao("in");
            return null;
        });
        esperar(() -> dica.isVisible() ? dica : null);
        naEdt(() -> {
            // Choosing a field without the in conditions hides it.
            escolherCampo("Peso");
            assertFalse(dica.isVisible());
            return null;
        });
    }

    @Test
    void intervaloDeDatas() throws Exception {
        mostrar();
        naEdt(() -> {
            escolherCampo("Cadastro");
            // The second date control; its binding component is a text field.
            JTextField inicio = (JTextField) ((BaseInputControl) filtro.getComponeteCriadoFiltro2()).getBindingComponent();
            digitar(inicio, "02/03/2026");
            // Text typed into the second control is copied into the first, which the test then
            // overwrites with the range's other end.
            assertEquals("02/03/2026", campoValor().getText());
            campoValor().setText("05/03/2026");
            tecla(campoValor(), KeyEvent.VK_ENTER);
            FilterWhereClause[] clausulas = (FilterWhereClause[]) filtros().get("cadastro");
            // The range becomes >= and <= clauses. Days 2 to 5 keep rows 102 to 105, both ends
            // included, with 103 and 104 on the same day.
            assertEquals(Arrays.asList(">=", "<="), Arrays.asList(clausulas[0].getOperator(), clausulas[1].getOperator()));
            assertEquals(Arrays.asList("102", "103", "104", "105"), coluna(0));
            return null;
        });
    }

    @Test
    void comboCheckBoxEMascaraPesquisamDeImediato() throws Exception {
        mostrar();
        naEdt(() -> {
            escolherCampo("Situação");
            ((ComboBoxControl) filtro.getComponeteCriadoFiltro()).setSelectedIndex(1);
            assertEquals(Arrays.asList("103", "106", "108"), coluna(0));
            escolherCampo("Ativo");
            ((AbstractButton) ((CheckBoxControl) filtro.getComponeteCriadoFiltro()).getBindingComponent()).doClick();
            // Rows with ativo true: 101, 102, 104, 106 and 107. The Situação filter is replaced,
            // not added to.
            assertEquals(Arrays.asList("101", "102", "104", "106", "107"), coluna(0));
            assertEquals(Arrays.asList("ativo"), new ArrayList(filtros().keySet()));
            escolherCampo("CPF");
            JFormattedTextField cpf = (JFormattedTextField) filtro.getComponeteCriadoFiltro();
            cpf.setText("444.555.666-77");
            // The masked field still needs Enter.
            tecla(cpf, KeyEvent.VK_ENTER);
            assertEquals(Arrays.asList("104"), coluna(0));
            return null;
        });
    }

    @Test
    void pesquisaAoDigitar() throws Exception {
        naEdt(() -> {
            // With this on, each key release searches, so no Enter is needed. The first field is
            // Código.
            filtro.setPesquisarAoDigitar(true);
            return null;
        });
        mostrar();
        naEdt(() -> {
            digitar(campoValor(), "103");
            assertEquals(Arrays.asList("103"), coluna(0));
            return null;
        });
    }

    @Test
    void limparApagaTodosOsFiltrosEAsMarcas() throws Exception {
        mostrar();
        naEdt(() -> {
            Map filtrosDaGrade = filtros();
            // A filter put straight into the grid's map, outside the bar, with the header marked
            // by updateColumnHeaderIcons.
            filtrosDaGrade.put("peso", new FilterWhereClause[]{new FilterWhereClause("peso", "=", new BigDecimal("1.00")), null});
            exemplo.gridControl.getTable().updateColumnHeaderIcons();
            assertEquals("* Peso", exemplo.gridControl.getTable().getGrid().getColumnModel().getColumn(4).getHeaderValue());
            digitar(campoValor(), "102");
            tecla(campoValor(), KeyEvent.VK_ENTER);
            assertEquals(Arrays.asList("102"), coluna(0));
            // F3 clears every filter, including the one the bar did not set, and the header marks
            // too.
            tecla(campoValor(), KeyEvent.VK_F3);
            assertTrue(filtros().isEmpty());
            assertEquals("Peso", exemplo.gridControl.getTable().getGrid().getColumnModel().getColumn(4).getHeaderValue());
            assertEquals(8, coluna(0).size());
            // Enter with an empty field and the clear button on an empty map both leave all eight
            // rows.
            tecla(campoValor(), KeyEvent.VK_ENTER);
            botao(1).doClick();
            assertEquals(8, coluna(0).size());
            return null;
        });
    }

    @Test
    void tecladoLevaOFocoParaAGrade() throws Exception {
        mostrar();
        JComponent tabela = exemplo.gridControl.getTable().getGrid();
        // F1 on the fields combo moves the focus to the grid's table, which only the event queue
        // shows.
        naEdt(() -> tecla(filtro.getComboBoxControlCampos().getBindingComponent(), KeyEvent.VK_F1));
        esperar(() -> tabela.isFocusOwner() ? tabela : null);
        focar(() -> campoValor());
        // Down in the value field also moves the focus to the grid.
        naEdt(() -> tecla(campoValor(), KeyEvent.VK_DOWN));
        esperar(() -> tabela.isFocusOwner() ? tabela : null);

        // With Enter as Tab, the focus leaves the field and the bar brings it back once.
        ClientSettings.AS_TAB = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        focar(() -> campoValor());
        // Records the listener count before the search, so the wait below also checks that any
        // focus listener added for the return was removed.
        int ouvintes = naEdt(() -> campoValor().getFocusListeners().length);
        naEdt(() -> {
            digitar(campoValor(), "101");
            tecla(campoValor(), KeyEvent.VK_ENTER);
            return null;
        });
        esperar(() -> campoValor().isFocusOwner() && campoValor().getFocusListeners().length == ouvintes ? tabela : null);
        naEdt(() -> {
            assertEquals(Arrays.asList("101"), coluna(0));
            return null;
        });
    }

    @Test
    void habilitarEDesabilitarOsComponentes() throws Exception {
        mostrar();
        naEdt(() -> {
            filtro.setEnableComponentes(false);
            // The five controls the switch must reach: both combos, the value field and both
            // buttons.
            List<Component> controles = Arrays.asList(filtro.getComboBoxControlCampos().getBindingComponent(),
                    filtro.getComboBoxControlCondicoes().getBindingComponent(), campoValor(), botao(0), botao(1));
            assertTrue(controles.stream().noneMatch(Component::isEnabled));
            filtro.setEnableComponentes(true);
            assertTrue(controles.stream().allMatch(Component::isEnabled));
            return null;
        });
    }

    @Test
    void ligadoPorSetGrid() throws Exception {
        naEdt(() -> {
            // The bar is connected through the table alone instead of the GridControl; search, F3
            // and Down must still work.
            filtro.setGridControl(null);
            filtro.setGrid(exemplo.gridControl.getTable());
            return null;
        });
        mostrar();
        naEdt(() -> {
            escolherCampo("Nome");
            digitar(campoValor(), "Sal");
            tecla(campoValor(), KeyEvent.VK_ENTER);
            assertEquals(Arrays.asList("107"), coluna(0));
            tecla(campoValor(), KeyEvent.VK_F3);
            assertEquals(8, coluna(0).size());
            // tecla returns null, so it can be the result of the Callable.
            return tecla(filtro.getComboBoxControlCampos().getBindingComponent(), KeyEvent.VK_DOWN);
        });
        esperar(() -> exemplo.gridControl.getTable().getGrid().isFocusOwner() ? filtro : null);
    }

    @Test
    void mostradoDeNovoGuardaOControleEEsqueceAColunaFiltrada() throws Exception {
        mostrar();
        naEdt(() -> {
            escolherCampo("Nome");
            Object campo = filtro.getComponeteCriadoFiltro();
            digitar(campoValor(), "Sal");
            tecla(campoValor(), KeyEvent.VK_ENTER);
            // Removing and adding the bar again keeps its value control.
            exemplo.janela.remove(filtro);
            exemplo.janela.add(filtro);
            assertSame(campo, filtro.getComponeteCriadoFiltro());
            escolherCampo("Código");
            digitar(campoValor(), "107");
            tecla(campoValor(), KeyEvent.VK_ENTER);
            // After being added again, the bar forgets the column it last filtered, so the Código
            // filter is added to the Nome filter instead of replacing it.
            assertEquals(2, filtros().size());
            // linparColunaFiltrada forgets the column in the same way, so a third filter is added.
            filtro.linparColunaFiltrada();
            escolherCampo("Quantidade");
            digitar(campoValor(), "60");
            tecla(campoValor(), KeyEvent.VK_ENTER);
            assertEquals(3, filtros().size());
            return null;
        });
    }

    void mostrar() throws Exception {
        naEdt(() -> {
            exemplo.janela.setVisible(true);
            // Focus and the tooltip need a shown window at the front.
            exemplo.janela.toFront();
            return null;
        });
    }

    static void focar(Callable<JComponent> componente) throws Exception {
        naEdt(() -> {
            // requestFocus is only a request; the focus arrives later through the event queue, so
            // the next line waits for it.
            componente.call().requestFocus();
            return null;
        });
        esperar(() -> componente.call().isFocusOwner() ? componente : null);
    }

    static <T> T naEdt(Callable<T> acao) throws Exception {
        // A one-element array carries the result out of the lambda.
        Object[] resultado = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                resultado[0] = acao.call();
            } catch (Exception ex) {
                // Checked exceptions are wrapped here. invokeAndWait reports any throwable from
                // the runnable, assertion errors included, as an InvocationTargetException, which
                // fails the test.
                throw new IllegalStateException(ex);
            }
        });
        return (T) resultado[0];
    }

    /**
     * Waits up to five seconds for what only the event queue brings about, such as the focus.
     */
    static <T> T esperar(Callable<T> condicao) throws Exception {
        for (int i = 0; i < 50; i++) {
            T valor = naEdt(condicao);
            // null means "not yet", so each condition returns some non-null object once it holds.
            if (valor != null) {
                return valor;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("The condition did not come about in 5 seconds");
    }

    static Object tecla(Component componente, int codigo) {
        // KeyEvents with no modifiers and no character.
        KeyEvent pressionada = new KeyEvent(componente, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, codigo, KeyEvent.CHAR_UNDEFINED);
        KeyEvent solta = new KeyEvent(componente, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, codigo, KeyEvent.CHAR_UNDEFINED);
        // Calls the listeners directly instead of posting the events, so only KeyListeners react.
        // A BaseInputControl's listeners are those of its binding component.
        for (KeyListener ouvinte : componente.getKeyListeners()) {
            ouvinte.keyPressed(pressionada);
        }
        for (KeyListener ouvinte : componente.getKeyListeners()) {
            ouvinte.keyReleased(solta);
        }
        return null;
    }

    /**
     * Types each character as the keyboard does: into the field, then the key's release.
     */
    static void digitar(JTextField campo, String texto) {
        for (char c : texto.toCharArray()) {
            // replaceSelection inserts at the caret through the document, so the document's length
            // limit applies.
            campo.replaceSelection(String.valueOf(c));
            // Only the release is sent, with no press, so keyPressed listeners such as the AS_TAB
            // handling do not run while typing.
            KeyEvent solta = new KeyEvent(campo, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.getExtendedKeyCodeForChar(c), c);
            for (KeyListener ouvinte : campo.getKeyListeners()) {
                ouvinte.keyReleased(solta);
            }
        }
    }

    static List<String> itens(ComboBoxControl combo) {
        List<String> itens = new ArrayList<String>();
        for (int i = 0; i < combo.getRowCount(); i++) {
            // Reads the descriptions the combo shows, not the stored codes.
            itens.add(combo.getValueAt(i));
        }
        return itens;
    }

    void escolherCampo(String descricao) {
        // An unknown description gives indexOf -1, which is passed on to setSelectedIndex.
        filtro.getComboBoxControlCampos().setSelectedIndex(itens(filtro.getComboBoxControlCampos()).indexOf(descricao));
    }

    void escolherCondicao(String descricao) {
        filtro.getComboBoxControlCondicoes().setSelectedIndex(itens(filtro.getComboBoxControlCondicoes()).indexOf(descricao));
    }

    JTextField campoValor() {
        JComponent valor = filtro.getComponeteCriadoFiltro();
        // Unwraps a BaseInputControl. The masked field is itself a JTextField and is returned as
        // it is.
        return (JTextField) (valor instanceof BaseInputControl ? ((BaseInputControl) valor).getBindingComponent() : valor);
    }

    Object valor() {
        // Only for value controls that are BaseInputControls, so not for the masked field.
        return ((BaseInputControl) filtro.getComponeteCriadoFiltro()).getValue();
    }

    JButton botao(int indice) {
        // The GenericButtons in the bar's layout order: index 0 searches and 1 clears, as the
        // tests use them.
        return (JButton) Arrays.stream(filtro.getComponents()).filter(c -> c instanceof GenericButton).toArray()[indice];
    }

    Map filtros() {
        // The grid's live quick-filter map, keyed by attribute name.
        return exemplo.gridControl.getQuickFilterValues();
    }

    List<Object> coluna(int indice) {
        List<Object> valores = new ArrayList<Object>();
        // Reads through the table, so only the rows left after filtering are counted.
        for (int i = 0; i < exemplo.gridControl.getTable().getGrid().getRowCount(); i++) {
            valores.add(exemplo.gridControl.getTable().getGrid().getValueAt(i, indice));
        }
        return valores;
    }
}
