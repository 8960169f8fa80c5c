/*
 * A Swing dialog lists medicines in a table filled from MedicamentosDao, filters them by EAN code,
 * name or value, and opens dialogs to add or edit entries, or deletes the selected one after
 * confirmation. The constructor adds six columns to the shared table model and fills it through
 * consultaTodos before laying out any component; formataTable then collapses column 0, which holds
 * the code that edit and delete read back. Both consultaTodos and chamaConsulta clear that model
 * and refill it with rows of six string cells. The selected table row drives chamaAlteracao and
 * chamaExclusao, which read their values from the same model.
 */
package farmacia.telas;

import farmacia.beans.Medicamentos;
import farmacia.dao.MedicamentosDao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

public class CadastrarMedicamentos extends JDialog {
	private final JPanel contentPanel = new JPanel();
	private JTable table;
	private JTextField textBusca;
	private JComboBox<String> combo;
	private JButton btnIncluir, btnAlterar, btnExcluir, btnAtualizar, btnFechar;
	/**
	 * Table model shared by every query method; isCellEditable looks up canEdit by column index,
	 * so the array length must keep pace with the columns added in the constructor.
	 */
	private DefaultTableModel model = new DefaultTableModel(){
		
		@Override
		public boolean isCellEditable(int row, int col) {
			return canEdit[col];
		}
		
		// Six slots for the six columns, all false by default, so no cell can be edited in place.
		boolean canEdit [] = new boolean [6];
	};
	
	public CadastrarMedicamentos() {
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(CadastrarMedicamentos.class.getResource("/farmacia/Imagens/logo.png")));
		
		// The column order here fixes the index order used by the fill loops and by
		// chamaAlteracao.
		model.addColumn("Cód");
		model.addColumn("Código EAN");
		model.addColumn("Nome");
		model.addColumn("Valor");
		model.addColumn("Desconto");
		model.addColumn("Quantidade por cx");
		// Works before the table exists because it only touches the model, which the table picks
		// up at setModel below.
		consultaTodos();
		
		setResizable(false);
		setTitle("Autorizador PC Farma - Cadastro de Medicamentos");
		setBounds(100, 100, 745, 430);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(SystemColor.window);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout every component is placed by its own setBounds coordinates.
		contentPanel.setLayout(null);
		
		btnIncluir = new JButton("");
		btnIncluir.setBackground(SystemColor.control);
		btnIncluir.setIcon(new ImageIcon(CadastrarMedicamentos.class.getResource("/farmacia/Imagens/6098_32x32.png")));
		btnIncluir.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnIncluir.setBounds(20, 15, 49, 41);
		btnIncluir.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evento) {
				// setVisible on a modal dialog blocks until it closes; the list is not reloaded
				// here, so new entries appear after a refresh or a search.
				IncluirMedicamentos tela = new IncluirMedicamentos();
				tela.setModal(true);
				tela.setLocationRelativeTo(null);
				tela.setVisible(true);
			}
		});
		contentPanel.add(btnIncluir);
		
		btnAlterar = new JButton("");
		btnAlterar.setBackground(SystemColor.control);
		btnAlterar.setIcon(new ImageIcon(CadastrarMedicamentos.class.getResource("/farmacia/Imagens/6059_32x32.png")));
		btnAlterar.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnAlterar.setBounds(79, 15, 49, 41);
		btnAlterar.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evento) {
				chamaAlteracao();
			}
		});
		contentPanel.add(btnAlterar);
		
		btnExcluir = new JButton("");
		btnExcluir.setBackground(SystemColor.control);
		btnExcluir.setIcon(new ImageIcon(CadastrarMedicamentos.class.getResource("/farmacia/Imagens/6067_32x32.png")));
		btnExcluir.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnExcluir.setBounds(138, 15, 49, 41);
		btnExcluir.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evento) {
				chamaExclusao();
			}
		});
		contentPanel.add(btnExcluir);
		
		table = new JTable();
		table.setBorder(new LineBorder(Color.GRAY));
		table.setFont(new Font("Verdana", Font.PLAIN, 11));
		table.setBounds(20, 64, 649, 286);
		table.setModel(model);
		// The table goes inside a scroll pane, so the scroll pane's bounds decide where it shows.
		JScrollPane scroll = new JScrollPane(table);
		scroll.setBounds(20, 67, 698, 283);
		contentPanel.add(scroll);
		
		btnAtualizar = new JButton("");
		btnAtualizar.setBackground(new Color(255, 255, 255));
		btnAtualizar.setIcon(new ImageIcon(CadastrarMedicamentos.class.getResource("/farmacia/Imagens/refresh.png")));
		btnAtualizar.setBounds(10, 359, 33, 32);
		btnAtualizar.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evento) {
				consultaTodos();
			}
		});
		contentPanel.add(btnAtualizar);
		
		JLabel lblFiltrar = new JLabel("Filtrar por:");
		lblFiltrar.setFont(new Font("Segoe UI", Font.BOLD, 14));
		lblFiltrar.setBounds(197, 27, 73, 14);
		contentPanel.add(lblFiltrar);
		
		textBusca = new JTextField();
		textBusca.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textBusca.setBounds(394, 25, 210, 20);
		// A JTextField fires its action on Enter, so the search runs only when the user presses
		// it.
		textBusca.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evento) {
				chamaConsulta();
			}
		});
		contentPanel.add(textBusca);
		
		combo = new JComboBox<>();
		// These labels must match the strings that chamaConsulta compares exactly to choose a
		// query.
		combo.setModel(new DefaultComboBoxModel<String>(new String[] {"Código EAN", "Nome", "Valor"}));
		combo.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		combo.setBounds(277, 25, 107, 20);
		contentPanel.add(combo);
		
		btnFechar = new JButton("Fechar");
		btnFechar.setIcon(new ImageIcon(CadastrarMedicamentos.class.getResource("/farmacia/Imagens/icone_excluir.gif")));
		btnFechar.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnFechar.setBounds(631, 361, 98, 30);
		btnFechar.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evento) {
				fecharTela();
			}
		});
		contentPanel.add(btnFechar);
		
		// Must run after setModel so the column model already holds column 0.
		formataTable();
		formataBalloonTip();
	}

	private void consultaTodos(){
		try {
			// At most two fraction digits, using the default locale's separators; a value of
			// 3.14159 is shown as 3.14 or 3,14.
			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(2);
			// Clearing first keeps a refresh from appending duplicates of rows already listed.
			model.setNumRows(0);
			MedicamentosDao dao = new MedicamentosDao();
			ResultSet rs = dao.consultaTodos();
			while (rs.next()) {
				String[] dados = new String [6];
				dados[0] = rs.getString(1);
				dados[1] = rs.getString(2);
				dados[2] = rs.getString(3);
				// Value and discount are formatted as text, so the model holds display strings,
				// not numbers.
				dados[3] = df.format(rs.getFloat(4));
				dados[4] = df.format(rs.getFloat(5));
				dados[5] = String.valueOf(rs.getInt(6));
				model.addRow(dados);
			}
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Erro ao consultar os medicamentos!", "Erro", JOptionPane.ERROR_MESSAGE, null);
		}
	}
	
	/**
	 * Runs the query that matches the combo choice and rebuilds the table with the same six-cell
	 * rows as consultaTodos.
	 */
	private void chamaConsulta(){
		try {
			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(2);
			// The rows are cleared before parsing, so an invalid value leaves the table empty
			// after the warning.
			model.setNumRows(0);
			ResultSet rs = null;
			MedicamentosDao dao = new MedicamentosDao();
			if (combo.getSelectedItem().equals("Código EAN")) {
				rs = dao.consultaCodigoBar(textBusca.getText());
			}else if (combo.getSelectedItem().equals("Nome")) {
				rs = dao.consultaNome(textBusca.getText());
			}else if (combo.getSelectedItem().equals("Valor")) {
				// A decimal comma is accepted: "12,50" becomes "12.50" before Float.valueOf; text
				// such as "abc" raises NumberFormatException, caught below.
				String n = textBusca.getText().replace(",", ".");
				rs = dao.consultaValor(Float.valueOf(n));
			}
			// Each combo item sets rs in one branch; rs stays null only for a label that matches
			// none of them.
			while (rs.next()) {
				String[] dados = new String [6];
				dados[0] = rs.getString(1);
				dados[1] = rs.getString(2);
				dados[2] = rs.getString(3);
				dados[3] = df.format(rs.getDouble(4));
				dados[4] = df.format(rs.getFloat(5));
				dados[5] = String.valueOf(rs.getInt(6));
				model.addRow(dados);
			}
			rs.close();
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(null, "Informe um valor numérico válido!", "Atenção", JOptionPane.WARNING_MESSAGE, null);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Erro ao consultar os medicamentos!", "Erro", JOptionPane.ERROR_MESSAGE, null);
		}
	}
	
	/**
	 * Copies the selected row's six display strings, formatted value and discount included, into
	 * the edit dialog.
	 */
	private void chamaAlteracao(){
		AlterarMedicamentos tela = new AlterarMedicamentos();
		// The view row index is used directly on the model; the two match because no sorter or
		// filter is installed.
		int linha = table.getSelectedRow();
		if (linha == -1) {
			JOptionPane.showMessageDialog(null, "Selecione um medicamento para alterar!", "Atenção", JOptionPane.WARNING_MESSAGE, null);
			return;
		}
		String[] dados = new String [6];
		dados[0] = model.getValueAt(linha, 0).toString();
		dados[1] = model.getValueAt(linha, 1).toString();
		dados[2] = model.getValueAt(linha, 2).toString();
		dados[3] = model.getValueAt(linha, 3).toString();
		dados[4] = model.getValueAt(linha, 4).toString();
		dados[5] = model.getValueAt(linha, 5).toString();
		tela.preencheMedicamento(dados);
		tela.setModal(true);
		tela.setLocationRelativeTo(null);
		tela.setVisible(true);
	}
	
	/**
	 * Deletes only after the user picks "Sim" in the confirmation dialog.
	 */
	private void chamaExclusao(){
		int linha = table.getSelectedRow();
		if (linha == -1) {
			JOptionPane.showMessageDialog(null, "Selecione um medicamento para excluir!", "Atenção", JOptionPane.WARNING_MESSAGE, null);
		} else {
			Object[] options = {"Sim", "Não"};
			int resposta = JOptionPane.showOptionDialog(null, "Confirma a exclusão do medicamento?", "Atenção", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			// "Sim" sits at index 0, and showOptionDialog returns that index, which equals
			// YES_OPTION (0); "Não" returns 1 and closing returns CLOSED_OPTION (-1), so neither
			// deletes.
			if (resposta == JOptionPane.YES_OPTION) {
				excluir();
			}	
		}
	}
	
	/**
	 * Sends only the code from the hidden column to the DAO and then reloads the whole list so the
	 * deleted row disappears.
	 */
	private void excluir(){
		Medicamentos m = new Medicamentos();
		m.setCodigo(table.getValueAt(table.getSelectedRow(), 0).toString());
		MedicamentosDao dao = new MedicamentosDao();
		dao.excluir(m);
		consultaTodos();
	}
	
	private void formataTable(){
		// Setting both the maximum and minimum width to 0 collapses the code column while keeping
		// its value readable through getValueAt.
		table.getColumnModel().getColumn(0).setMaxWidth(0);
		table.getColumnModel().getColumn(0).setMinWidth(0);
		
		// The same limits are set through the header's column model so the header cell collapses
		// too.
		table.getTableHeader().getColumnModel().getColumn(0).setMinWidth(0);
		table.getTableHeader().getColumnModel().getColumn(0).setMaxWidth(0);
	}
	
	/**
	 * Gives each button and the search field a balloon shown as a tooltip after 500 ms and kept
	 * for 3000 ms; the style fills from white to light grey with a black border, rounded by 7.
	 */
	private void formataBalloonTip(){
		BalloonTipStyle styleBtnIncluir = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		// false creates the balloon without a close button, since the tooltip timing hides it.
		BalloonTip tooltipBalloon1 = new BalloonTip(btnIncluir, "Clique aqui para cadastrar um novo medicamento!", styleBtnIncluir, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon1, 500, 3000);
		
		BalloonTipStyle styleBtnAlterar = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon2 = new BalloonTip(btnAlterar, "Clique aqui para alterar um medicamento!", styleBtnAlterar, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon2, 500, 3000);
		
		BalloonTipStyle styleBtnExcluir = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon3 = new BalloonTip(btnExcluir, "Clique aqui para excluir um medicamento!", styleBtnExcluir, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon3, 500, 3000);
		
		BalloonTipStyle styleBtnRefresh = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon4 = new BalloonTip(btnAtualizar, "Clique aqui para atualizar lista de medicamentos!", styleBtnRefresh, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon4, 500, 3000);
		
		BalloonTipStyle styleBtnFechar = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon5 = new BalloonTip(btnFechar, "Clique aqui para fechar a tela!", styleBtnFechar, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon5, 500, 3000);
		
		BalloonTipStyle styleTextBusca = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon6 = new BalloonTip(textBusca, "Digite aqui sua busca e tecle ENTER!", styleTextBusca, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon6, 500, 3000);
		
		
	}
	
	private void fecharTela(){
		// Releases the dialog's window; no list state needs saving because every change goes
		// straight to the DAO.
		dispose();
	}
}
