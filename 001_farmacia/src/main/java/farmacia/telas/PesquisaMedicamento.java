/*
 * Runs a modal medicine picker: a search table at the top lists medicines from MedicamentosDao,
 * and the user moves chosen rows into a second table of up to ten items, adding a presentation
 * price, a requested quantity and a prescribed daily quantity to each. Typing in the search field
 * refills the top table, either by name on every key release or by barcode once twelve characters
 * are typed. Enter moves focus from the search field through the price and quantity fields to the
 * add button, and pressing Enter on that button appends the row. A caller runs
 * selecionaMedicamento, which blocks while the dialog is shown. If it returns true, the caller
 * reads the items from getDados, which retornaMedicamento filled from the lower table.
 */
package farmacia.telas;

import farmacia.dao.MedicamentosDao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.ModernBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;

import org.drarirel.service.MedicamentoDTO;

public class PesquisaMedicamento extends JDialog {

        private final JPanel contentPanel = new JPanel();
        private JTextField textNome;
        private JScrollPane scrollPane;
        private JTable table;
        /**
         * Filled by retornaMedicamento, one DTO per row of the lower table, starting at index 0;
         * its size of ten matches the row cap in adicionaMedicamento, so index i never goes past
         * the end. Entries past the current row count are not cleared, so they keep whatever an
         * earlier call left there, or stay null.
         */
        public MedicamentoDTO dados[] = new MedicamentoDTO[10];
        private MedicamentoDTO med;
        /**
         * Reset to false on each selecionaMedicamento call and set to true only after every row of
         * the lower table has been turned into a DTO.
         */
        private boolean okSelecionado;
        private JTextField textVlrAp;
        private JTextField textQtdSolic;
        private JTextField textQtdPreesc;
        private JButton btnAdd;
        private JTable table_1;
        private JButton btnApagar;
        private JComboBox comboBox;
        /**
         * Backs the top search table: hidden code, EAN, name, gross value and net value. canEdit
         * is never written, so every entry stays false and no cell can be edited.
         */
        private DefaultTableModel model = new DefaultTableModel() {

        boolean[] canEdit = new boolean[5];

            @Override
            public boolean isCellEditable(int row, int col) {
                return canEdit[col];
            }
        };
    
        /**
         * Backs the lower list of chosen items with six columns; as with model, its all-false
         * canEdit array keeps every cell read-only.
         */
        private DefaultTableModel model2 = new DefaultTableModel() {

        boolean[] canEdit = new boolean[6];

            @Override
            public boolean isCellEditable(int row, int col) {
                return this.canEdit[col];
            }
        };
        private JButton btnCancelar;
        private JButton btnSelecionar;

        /**
         * Launch the application.
         */
        public static void main(String[] args) {
            try {
                // Opens the dialog on its own without a caller waiting on selecionaMedicamento, so
                // the chosen items are never read.
                PesquisaMedicamento dialog = new PesquisaMedicamento();
                dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                dialog.setVisible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Create the dialog.
         */
        public PesquisaMedicamento() {
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(PesquisaMedicamento.class.getResource("/farmacia/Imagens"
                + "/logo.png")));
        
        // Columns must exist before consultaTodos adds rows, because DefaultTableModel trims each
        // added row to the current column count, and with no columns the rows would hold no
        // values.
        model.addColumn("Código");
        model.addColumn("Cód. EAN");
        model.addColumn("Nome");
        model.addColumn("Vlr Bruto");
        model.addColumn("Vlr Liquid.");
        model2.addColumn("Código");
        model2.addColumn("Cód. EAN");
        model2.addColumn("Nome");
        model2.addColumn("Vlr Apresentação");
        model2.addColumn("Qtd Solicitada");
        model2.addColumn("Qtd Prescrita");
        consultaTodos();                
        
            setResizable(false);
            setTitle("Autorizador PC Farma - Selecionar Medicamentos");
            setBounds(100, 100, 450, 460);
            getContentPane().setLayout(new BorderLayout());
            contentPanel.setBackground(Color.WHITE);
            contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
            getContentPane().add(contentPanel, BorderLayout.CENTER);
            // Each time the dialog window gains focus, the cursor returns to the search field.
            addWindowFocusListener(new WindowAdapter() {
                @Override
                public void windowGainedFocus(WindowEvent e) {
                    textNome.requestFocusInWindow();
            }
            });
            contentPanel.setLayout(null);
        
        table = new JTable();
        table.setBorder(new LineBorder(Color.GRAY));
        table.setFont(new Font("Verdana", Font.PLAIN, 11));
        table.setBounds(10, 36, 414, 150);
        table.setModel(model);
        scrollPane = new JScrollPane(table);
        scrollPane.setBounds(10, 36, 424, 108);
        contentPanel.add(scrollPane);
        
        textNome = new JTextField();
        textNome.setFont(new Font("Segoe UI", Font.PLAIN, 12));
        textNome.addActionListener(new ActionListener() {
 
            public void actionPerformed(ActionEvent evt) {

                // With no search results there is no row to copy the price from, so Enter does
                // nothing.
                if (table.getRowCount() == 0) {
                    return;
                }
                // Copies the first result's net value, already formatted with two decimals, into
                // the price field. Selecting row 0 means adicionaMedicamento finds a selected row
                // even if the user never clicked the table.
                textVlrAp.setText((String) table.getValueAt(0, 4));
                textVlrAp.requestFocus();
                table.setRowSelectionInterval(0, 0);
                
            }
        });
        textNome.setToolTipText("");
        textNome.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                // In EAN mode the barcode query runs only when the text is exactly twelve
                // characters long, so shorter or longer input leaves the last results on screen.
                // In name mode the table is refilled on every key release.
                if(comboBox.getSelectedItem().equals("Código EAN")) {
                    if(textNome.getText().length() == 12) {
                        consultaCod();
                    }
                } else {
                    consultaNome();
                }
            }
        });
        textNome.setBounds(112, 8, 322, 20);
        contentPanel.add(textNome);
        textNome.setColumns(10);
        
        btnSelecionar = new JButton("Selecionar");
        btnSelecionar.setIcon(new ImageIcon(PesquisaMedicamento.class.getResource("/farmacia/Imagens/7560_16x16.png")));
        // Enter on the focused button triggers the same path as a mouse click.
        btnSelecionar.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent ev) {
                if(ev.getKeyCode() == KeyEvent.VK_ENTER) {
                    retornaMedicamento();
                }
            }
        });
        btnSelecionar.setFont(new Font("Segoe UI", Font.PLAIN, 12));
        btnSelecionar.setToolTipText("");
        btnSelecionar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                retornaMedicamento();
            }
        });
        btnSelecionar.setBounds(207, 388, 114, 33);
        contentPanel.add(btnSelecionar);
        
        btnCancelar = new JButton("Cancelar");
        btnCancelar.setIcon(new ImageIcon(PesquisaMedicamento.class.getResource("/farmacia/Imagens/icone_excluir.gif")));
        btnCancelar.setFont(new Font("Segoe UI", Font.PLAIN, 12));
        btnCancelar.setToolTipText("");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Disposes the dialog without setting okSelecionado, so a waiting
                // selecionaMedicamento returns false.
                fecharTela();
            }
        });
        btnCancelar.setBounds(331, 388, 103, 33);
        contentPanel.add(btnCancelar);
        
        JLabel lbVlrAp = new JLabel("Preço de Venda da Apresentação:");
        lbVlrAp.setFont(new Font("Segoe UI", Font.PLAIN, 12));
        lbVlrAp.setBounds(10, 171, 220, 14);
        contentPanel.add(lbVlrAp);
        
        textVlrAp = new JTextField();
        // Enter in the price field, then in the requested quantity field, then in the prescribed
        // quantity field, moves focus one step along the chain that ends at the add button.
        textVlrAp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                textQtdSolic.requestFocus();
            }
        });
        textVlrAp.setHorizontalAlignment(JTextField.RIGHT);
        textVlrAp.setFont(new Font("Segoe UI", Font.PLAIN, 12));
        textVlrAp.setColumns(10);
        textVlrAp.setBounds(195, 168, 91, 20);
        contentPanel.add(textVlrAp);
        
        JLabel label_1 = new JLabel("Qtd. Solic. (cps):");
        label_1.setFont(new Font("Segoe UI", Font.PLAIN, 12));
        label_1.setBounds(10, 199, 91, 14);
        contentPanel.add(label_1);
        
        textQtdSolic = new JTextField();
        textQtdSolic.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                textQtdPreesc.requestFocus();
            }  
        });
        textQtdSolic.setFont(new Font("Segoe UI", Font.PLAIN, 12));
        textQtdSolic.setColumns(10);
        textQtdSolic.setBounds(101, 197, 37, 20);
        contentPanel.add(textQtdSolic);
        
        JLabel lblQtdDiriaPrescrita = new JLabel("Qtd. Diária Prescrita (cps):");
        lblQtdDiriaPrescrita.setFont(new Font("Segoe UI", Font.PLAIN, 12));
        lblQtdDiriaPrescrita.setBounds(142, 199, 142, 14);
        contentPanel.add(lblQtdDiriaPrescrita);
        
        textQtdPreesc = new JTextField();
        textQtdPreesc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAdd.requestFocus();
            }
        });
        textQtdPreesc.setFont(new Font("Segoe UI", Font.PLAIN, 12));
        textQtdPreesc.setColumns(10);
        textQtdPreesc.setBounds(291, 196, 37, 20);
        contentPanel.add(textQtdPreesc);
   
        table_1 = new JTable();
        table_1.setModel(model2);
        JScrollPane scrollPane_1 = new JScrollPane(table_1);
        scrollPane_1.setBounds(10, 235, 424, 139);
        contentPanel.add(scrollPane_1);
        
        btnAdd = new JButton("");
        btnAdd.setToolTipText("");
        btnAdd.setIcon(new ImageIcon(PesquisaMedicamento.class.getResource("/farmacia/Imagens/"
                + "seta-baixo2.png")));
        // Enter on the add button validates and adds, then clears the three input fields and
        // returns focus to the search field. The fields are cleared whether adicionaMedicamento
        // added a row or showed a warning.
        btnAdd.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if(evt.getKeyCode() == KeyEvent.VK_ENTER && validaCampos()) {
                    adicionaMedicamento();
                    textNome.requestFocus();
                    textVlrAp.setText("");
                    textQtdPreesc.setText("");
                    textQtdSolic.setText("");
                }
            }
        });
        // A mouse click follows the same steps. adicionaMedicamento moves focus back to the search
        // field itself when a row is added.
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if(validaCampos()) {
                    adicionaMedicamento();
                    textVlrAp.setText("");
                    textQtdPreesc.setText("");
                    textQtdSolic.setText("");
                }
            }
        });
        btnAdd.setBounds(340, 190, 37, 31);
        contentPanel.add(btnAdd);
        
        btnApagar = new JButton("");
        btnApagar.setToolTipText("");
        btnApagar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeMedicamento();
            }
        });
        btnApagar.setIcon(new ImageIcon(PesquisaMedicamento.class.getResource("/farmacia/Imagens/seta_Up.png")));
        btnApagar.setBounds(387, 190, 37, 31);
        contentPanel.add(btnApagar);
        
        comboBox = new JComboBox();
        // The chosen item text is compared literally in the search key listener, so these strings
        // must match the one that listener checks.
        comboBox.setModel(new DefaultComboBoxModel(new String[] {"Código EAN", "Nome"}));
        comboBox.setFont(new Font("Segoe UI", Font.PLAIN, 12));
        comboBox.setBounds(10, 8, 98, 20);
        contentPanel.add(comboBox);
        
        JLabel label = new JLabel("");
        label.setIcon(new ImageIcon(PesquisaMedicamento.class.getResource("/farmacia/Imagens/pills-3-48x48.png")));
        label.setBounds(0, 362, 71, 59);
        contentPanel.add(label);
        
        // Asks for the search field to take focus once the dialog is shown; the window focus
        // listener repeats this on later activations.
        textNome.requestFocusInWindow();
        
        // Both calls need the tables and buttons built above: formataTable reads column 0 from
        // each table model, and the balloons attach to existing components.
        formataTable();
        formataBalloonTip();
        }

        /**
         *  Carrega uma lista com todos os medicamentos
         */
        private void consultaTodos() {   
            
            try {
                DecimalFormat format = new DecimalFormat();
                format.setMinimumFractionDigits(2);
                // Clears the old rows first so the results replace the previous list rather than
                // add to it.
                model.setNumRows(0);
                MedicamentosDao dao = new MedicamentosDao();
                ResultSet rs = dao.consultaTodos();

                while(rs.next()) {
                String[] dados = new String[5];
                dados[0] = rs.getString(1);
                dados[1] = rs.getString(2);
                dados[2] = rs.getString(3);
                // The gross value is shown as the raw float text (for example "20.0"), while the
                // net value below goes through DecimalFormat.
                dados[3] = String.valueOf(rs.getFloat(4));
                float valor = rs.getFloat(4);
                float desc = rs.getFloat(5);
                // Net value is the price minus a percentage discount, for example 20.0 with a 10
                // discount gives 20 - 2 = 18, shown with at least two decimals. The decimal
                // separator depends on the default locale, which is why retornaMedicamento turns
                // commas into dots.
                dados[4] = format.format(valor - (valor * desc / 100));

                model.addRow(dados);
                }

                rs.close();
            } catch(Exception e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(null, "Erro ao consultar os medicamentos!", "Atenção"
                        , JOptionPane.ERROR_MESSAGE, null);
            }
        }
        
        /**
         * Carrega a lista com o nome dos medicamentos entre as letras digitadas
         * no textbox.!
         */
        private void consultaNome() {        
            try {
                DecimalFormat format = new DecimalFormat();
                format.setMinimumFractionDigits(2);
                // Re-queried on each key release with the whole field text, so each result fully
                // replaces the previous one.
                model.setNumRows(0);
                MedicamentosDao dao = new MedicamentosDao();
                ResultSet rs = dao.consultaNome(textNome.getText());

                while(rs.next()) {
                    String[] dados = new String[5];
                    dados[0] = rs.getString(1);
                    dados[1] = rs.getString(2);
                    dados[2] = rs.getString(3);
                    dados[3] = String.valueOf(rs.getFloat(4));
                    float valor = rs.getFloat(4);
                    float desc = rs.getFloat(5);
                    dados[4] = format.format(valor - (valor * desc / 100));

                    model.addRow(dados);
                }
                
                rs.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        
        /**
         * Consulta o medicamento correspondente ao código de barras
         * digitado no textbox
         */
        private void consultaCod() {        
            try {
                DecimalFormat format = new DecimalFormat();
                format.setMinimumFractionDigits(2);
                model.setNumRows(0);
                MedicamentosDao dao = new MedicamentosDao();
                // Rows are built the same way as in consultaTodos, so the net value column has the
                // same format whichever search filled the table.
                ResultSet rs = dao.consultaCodigoBar(textNome.getText());

                while(rs.next()) {
                    String[] dados = new String[5];
                    dados[0] = rs.getString(1);
                    dados[1] = rs.getString(2);
                    dados[2] = rs.getString(3);
                    dados[3] = String.valueOf(rs.getFloat(4));
                    float valor = rs.getFloat(4);
                    float desc = rs.getFloat(5);
                    dados[4] = format.format(valor - (valor * desc / 100));

                    model.addRow(dados);
                }
                
                rs.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
            
        /**
         * Seta modal e visible como true e retorna se a seleção foi concluída.
         */
    public boolean selecionaMedicamento() {
        // setModal must come before setVisible: with a modal dialog, setVisible(true) blocks until
        // the dialog is hidden or disposed, and only then is the flag read. A Selecionar that
        // succeeds hides the dialog after setting the flag to true. Cancel or closing the window
        // leaves it false.
        okSelecionado = false;
        setModal(true);
        setLocationRelativeTo(null);
        setVisible(true);
        return okSelecionado;
    }
    
    /**
     * Returns the array itself, not a copy. Only the first as many entries as the lower table had
     * rows at the last successful Selecionar are from that selection.
     */
    public MedicamentoDTO[] getDados() {
        return dados;
    }
    
        /**
         * Método retorna os medicamentos que estão na lista
         */    
    private void retornaMedicamento() {
        // An empty list is rejected with a warning and the dialog stays open, so okSelecionado
        // stays false.
        if(table_1.getRowCount() == 0) { 
            JOptionPane.showMessageDialog(null, "Selecione pelo menos um medicamento!", "Atenção"
                    , JOptionPane.WARNING_MESSAGE, null);
        } else {	
            try {
            for (int i = 0; i < table_1.getRowCount(); i++) {
            // A new DTO is created for each row, so no two array slots share an object.
            med = new MedicamentoDTO();
            med.setCoCodigoBarra(table_1.getValueAt(i, 1).toString());
            // The name column (index 2) is stored as the presentation unit description.
            med.setDsUnidApresentacao(model2.getValueAt(i, 2).toString());
            // The price text may use a comma as the decimal separator, as the net value format can
            // produce. It is turned into a dot before Float.parseFloat, so "18,00" becomes 18.0.
            med.setVlPrecoVenda(Float.parseFloat(table_1.getValueAt(i, 3).toString().replace(",", ".")));
            med.setQtSolicitada(Integer.parseInt(table_1.getValueAt(i, 4).toString()));
            med.setQtPrescrita(Integer.parseInt(table_1.getValueAt(i, 5).toString()));
            dados[i] = med;
            }
            } catch(NumberFormatException e) {
                JOptionPane.showMessageDialog(null, "Valores ou quantidades inválidos na lista!", "Atenção"
                        , JOptionPane.WARNING_MESSAGE, null);
                return;
            }
            okSelecionado = true;
            setVisible(false);
        }   
    }
    
        /**
         *  Adiciona o medicamento selecionado da lista à lista de medicamentos
         */
    private void adicionaMedicamento() {
        
        // Caps the list at ten rows to match the size of the shared dados array filled by
        // retornaMedicamento.
        if(table_1.getRowCount() < 10) {
        String dados[] = new String[7];
        // Uses the row selected in the top table, which Enter in the search field sets to the
        // first result. Without a selection nothing is added.
        int selectedRow = table.getSelectedRow();
        if(selectedRow == -1) {
            JOptionPane.showMessageDialog(null, "Selecione um medicamento!", "Atenção"
                    , JOptionPane.WARNING_MESSAGE, null);
            return;
        }
        dados[0] = model.getValueAt(selectedRow, 0).toString();
        dados[1] = model.getValueAt(selectedRow, 1).toString();
        dados[2] = model.getValueAt(selectedRow, 2).toString();
        // Price and quantities are stored as typed. They are only parsed as numbers later, in
        // retornaMedicamento.
        dados[3] = textVlrAp.getText();
        dados[4] = textQtdSolic.getText();
        dados[5] = textQtdPreesc.getText();
        model2.addRow(dados);
        textNome.requestFocus();
        textNome.selectAll();
        } else {
            JOptionPane.showMessageDialog(null, "Não pode ser adicionado a lista mais de 10 itens!", "Atenção"
                    , JOptionPane.WARNING_MESSAGE, null);
        }
    }
    
        /**
         *  Remove o medicamento selecionado da lista de medicamentos
         */
    private void removeMedicamento()
    {
        // Without a selected row in the lower list, a warning is shown and nothing is removed.
        int selectedRow = table_1.getSelectedRow();
        if(selectedRow == -1) {
            JOptionPane.showMessageDialog(null, "Selecione um medicamento!", "Atenção"
                    , JOptionPane.WARNING_MESSAGE, null);
            return;
        }
        model2.removeRow(selectedRow);
    }
    
        /**
         *  Método verifica se os campo foram preenchidos.
         */
    private boolean validaCampos() {
        // Checks only that the three fields are not empty, in the order the focus chain visits
        // them, and stops at the first empty one. Numeric format is checked only when the list is
        // turned into DTOs.
        if(textVlrAp.getText().equals("")) {
            JOptionPane.showMessageDialog(null, "Preencha o campo Preço da Venda de Apresentação!", "Atenção"
                    , JOptionPane.WARNING_MESSAGE, null);
            return false;
        } else if (textQtdSolic.getText().equals("")) {
            JOptionPane.showMessageDialog(null, "Preencha o campo Qtd. Solic.(cps)!", "Atenção"
                    , JOptionPane.WARNING_MESSAGE, null);
            return false;
        } else if(textQtdPreesc.getText().equals("")) {
            JOptionPane.showMessageDialog(null, "Preencha o campo Qtd. Diária Preescrita (cps)!", "Atenção"
                    , JOptionPane.WARNING_MESSAGE, null);
            return false;
        } else {
            return true;
        }
    }
    
        /**
         *  Formata os campos das Tabelas
         */
    private void formataTable() {
        
        // Setting both minimum and maximum width to zero hides the code column from view while it
        // stays in the model and is still read from by index. The same is done to the header's
        // column model and to the lower table.
        table.getColumnModel().getColumn(0).setMaxWidth(0);
        table.getColumnModel().getColumn(0).setMinWidth(0);
        table.getTableHeader().getColumnModel().getColumn(0).setMinWidth(0);
        table.getTableHeader().getColumnModel().getColumn(0).setMaxWidth(0);
        table_1.getColumnModel().getColumn(0).setMaxWidth(0);
        table_1.getColumnModel().getColumn(0).setMinWidth(0);
        table_1.getTableHeader().getColumnModel().getColumn(0).setMinWidth(0);
        table_1.getTableHeader().getColumnModel().getColumn(0).setMaxWidth(0);
        
    }
    
    /**
     * Método responsável por formatar os balloons de cada botão e campo.
     */ 
    private void formataBalloonTip() {
        
        // Each balloon uses the same rounded style with white and light grey fill and black text.
        // balloonToToolTip makes it appear on hover, after the first delay in milliseconds, for
        // the length of the second.
        BalloonTipStyle styleBtnIncluir = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
        BalloonTip tooltipBalloon1 = new BalloonTip(btnAdd,"Adicionar medicamento à lista!",styleBtnIncluir,false);
        ToolTipUtils.balloonToToolTip(tooltipBalloon1, 500, 3000);
        
        BalloonTipStyle styleBtnAlterar = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
        BalloonTip tooltipBalloon2 = new BalloonTip(btnApagar,"Remover medicamento da lista!",styleBtnAlterar,false);
        ToolTipUtils.balloonToToolTip(tooltipBalloon2, 500, 3000);
        
        BalloonTipStyle styleBtnExcluir = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
        BalloonTip tooltipBalloon3 = new BalloonTip(btnSelecionar,"Clique aqui para concluir a busca de medicamentos!",styleBtnExcluir,false);
        ToolTipUtils.balloonToToolTip(tooltipBalloon3, 500, 3000);
        
        BalloonTipStyle styleBtnRefresh = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
        BalloonTip tooltipBalloon4 = new BalloonTip(btnCancelar,"Clique aqui para Cancelar!",styleBtnRefresh,false);
        ToolTipUtils.balloonToToolTip(tooltipBalloon4, 500, 3000);
        
        BalloonTipStyle styleBtnFechar = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
        BalloonTip tooltipBalloon5 = new BalloonTip(textNome,"Digite o código de barras do medicamento!",styleBtnFechar,false);
        ToolTipUtils.balloonToToolTip(tooltipBalloon5, 500, 3000);
        
        BalloonTipStyle styleTextBusca = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
        BalloonTip tooltipBalloon6 = new BalloonTip(textVlrAp,"Digite o valor liquido do medicamento e tecle ENTER!",styleTextBusca,false);
        ToolTipUtils.balloonToToolTip(tooltipBalloon6, 500, 3000);
 
        BalloonTipStyle style1 = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
        BalloonTip tooltipBalloon7 = new BalloonTip(textQtdSolic,"Digite a qtd solicitada e tecle ENTER!",style1,false);
        ToolTipUtils.balloonToToolTip(tooltipBalloon7, 500, 3000);
        
        BalloonTipStyle style2 = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
        BalloonTip tooltipBalloon8 = new BalloonTip(textQtdPreesc,"Digite a qtd diária prescrita pelo médico e tecle ENTER!",style2,false);
        ToolTipUtils.balloonToToolTip(tooltipBalloon8, 500, 3000);
        
    }
    
        /**
         *  Método fecha tela atual
         */
        private void fecharTela() {
                // Releases the dialog's window resources. Unlike setVisible(false) in
                // retornaMedicamento, this leaves okSelecionado unchanged, so the blocked caller
                // sees the value set when the dialog opened.
                this.dispose();
        }
}
