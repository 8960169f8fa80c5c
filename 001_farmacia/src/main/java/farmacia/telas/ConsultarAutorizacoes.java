/*
 * Lists stored authorizations in a read-only table and lets the user filter them or open one in
 * detail. The constructor builds the layout, then loads every row through consultaTodos. Pressing
 * Enter in the search field runs chamaConsulta, which picks the AutorizacoesDao query matching the
 * combo text. Changing the combo runs trocarMascaras to swap the field's input mask. Both loaders
 * clear the shared table model and refill it with the same seven-column rows. The record code sits
 * in a hidden first column, which selecionaAutorizacao reads back to open VerAutorizacao2.
 */
package farmacia.telas;

import farmacia.dao.AutorizacoesDao;
import farmacia.util.TextMask;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.ModernBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;

public class ConsultarAutorizacoes extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	private JTable table;
	private JButton btnVer;
	private JButton button;
	private JFormattedTextField textField;
	private JComboBox<String> comboBox;
	/**
	 * Seven flags that default to false, one per column added in the constructor, so
	 * isCellEditable rejects every cell and the table is view only; the array length has to keep
	 * matching the column count.
	 */
	private DefaultTableModel model = new DefaultTableModel() {
		boolean canEdit[] = new boolean[7];
		public boolean isCellEditable(int row, int col) {
			return canEdit[col];
		}
	};

	/**
	 * Create the dialog.
	 */
	public ConsultarAutorizacoes() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				ConsultarAutorizacoes.class
						.getResource("/farmacia/Imagens/logo.png")));
		// Column order here fixes the index of each value in the dados arrays built by both
		// loaders, and the column 0 read in selecionaAutorizacao.
		model.addColumn("Código");
		model.addColumn("Nº Autorização");
		model.addColumn("CPF Paciente");
		model.addColumn("Nome Paciente");
		model.addColumn("Data Autorização");
		model.addColumn("Tipo");
		model.addColumn("Digitalizada");

		setTitle("Autorizador PC Farma - Consulta Autorizações");
		setResizable(false);
		setBounds(100, 100, 637, 360);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With no layout manager, each child keeps the fixed position and size given by its own
		// setBounds call.
		contentPanel.setLayout(null);

		table = new JTable();
		table.setBorder(new LineBorder(Color.GRAY));
		table.setFont(new Font("Verdana", Font.PLAIN, 11));
		table.setBounds(20, 64, 100, 100);
		table.setModel(model);
		JScrollPane scroll = new JScrollPane(table);
		scroll.setBounds(20, 42, 590, 241);
		contentPanel.add(scroll);

		btnVer = new JButton("Ver");
		btnVer.setIcon(new ImageIcon(ConsultarAutorizacoes.class
				.getResource("/farmacia/Imagens/icone_lupa.png")));
		btnVer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				selecionaAutorizacao();
			}
		});
		btnVer.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnVer.setBounds(20, 294, 92, 30);
		contentPanel.add(btnVer);

		button = new JButton("Fechar");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				dispose();
			}
		});
		button.setIcon(new ImageIcon(ConsultarAutorizacoes.class
				.getResource("/farmacia/Imagens/icone_excluir.gif")));
		button.setFont(new Font("Verdana", Font.PLAIN, 11));
		button.setBounds(511, 294, 99, 30);
		contentPanel.add(button);

		comboBox = new JComboBox<String>();
		// A JComboBox fires an ItemEvent both for the item being deselected and for the new one,
		// so trocarMascaras runs twice on each change.
		comboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evento) {
				trocarMascaras();
			}
		});
		comboBox.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		// The item texts must match the strings compared in chamaConsulta, and their positions
		// match the indexes tested in trocarMascaras: 1 authorization number, 2 and 6 CPF, 8 date.
		comboBox.setModel(new DefaultComboBoxModel<String>(new String[] {"Todos","Nº Autorização",
				"Cpf Paciente","Nome Paciente","Crm Médico", "Nome Médico", "Vendedor", "Tipo", "Data Auto."}));
		comboBox.setBounds(92, 11, 117, 20);
		contentPanel.add(comboBox);

		JLabel label = new JLabel("Filtrar por:");
		label.setFont(new Font("Segoe UI", Font.BOLD, 14));
		label.setBounds(10, 13, 73, 14);
		contentPanel.add(label);

		textField = new JFormattedTextField();
		// Enter in this field is the only trigger for a filtered search; the balloon tip set in
		// formataBalloonTip tells the user so.
		textField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				chamaConsulta();
			}
		});
		textField.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textField.setColumns(10);
		textField.setBounds(219, 11, 262, 20);
		contentPanel.add(textField);

		// formataBalloonTip needs btnVer, button and textField to exist, so it runs after they are
		// built; consultaTodos fills the table so it is not empty on opening.
		formataTable();
		formataBalloonTip();
		consultaTodos();
	}

	/**
	 * Metodo para consultar todas autorizações cadstradas
	 */
	private void consultaTodos() {
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		ResultSet rs = null;
		try {
			// Clearing first means a failed query leaves an empty table rather than the previous
			// rows.
			model.setNumRows(0);

			AutorizacoesDao dao = new AutorizacoesDao();
			rs = dao.consultaTodos();

			while (rs.next()) {
				String[] dados = new String[7];
				dados[0] = String.valueOf(rs.getInt("codigo"));
				dados[1] = rs.getString("codigo_drarirel");
				dados[2] = rs.getString("cpf");
				dados[3] = rs.getString("nome");
				// Formatted as two-digit day, two-digit month and four-digit year, the same shape
				// as the mask used for the date filter.
				dados[4] = format.format(rs.getDate("data_autorizacao"));
				dados[5] = rs.getString("tipo");
		
				// Digitalizada is "S" when either scanned blob, nota or receita, is present, and
				// "N" only when both are null.
				if (rs.getBytes("nota") == null && rs.getBytes("receita") == null) {
					dados[6] = "N";
				}
				else {
					dados[6] = "S";
				}				
				
				model.addRow(dados);
			}
		} catch (Exception e) {
			// Any error is printed and reported with one generic dialog; the finally block still
			// closes the result set.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Erro ao consultar autorizações!", "Erro", JOptionPane.ERROR_MESSAGE, null);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Metodo para fazer consultar no banco de acordo com a opção selecionada no
	 * comboBox
	 */
	private void chamaConsulta() {
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		ResultSet rs = null;
		
		try {
			model.setNumRows(0);
			
			AutorizacoesDao dao = new AutorizacoesDao();
			
			// The branches compare the combo's display text, not its index, and each is tested on
			// its own; at most one text can match, so rs ends up holding that query's result.
			if (comboBox.getSelectedItem().equals("Todos")){
				rs = dao.consultaTodos();
			}

			if (comboBox.getSelectedItem().equals("Nº Autorização")) {
				rs = dao.consultaCodigoDrarirel(textField.getText());
			} 
			
			// getText keeps the mask's literal characters, so with the CPF mask the DAO receives a
			// value like "123.456.789-01", not digits alone.
			if (comboBox.getSelectedItem().equals("Cpf Paciente")) {
				rs = dao.consultaCpfPaciente(textField.getText());
			} 
			
			if (comboBox.getSelectedItem().equals("Nome Paciente")) {
				rs = dao.consultaNomePaciente(textField.getText());
			} 
			
			if (comboBox.getSelectedItem().equals("Crm Médico")) {
				rs = dao.consultaCrmMedico(textField.getText());
			} 
			
			if (comboBox.getSelectedItem().equals("Nome Médico")) {
				rs = dao.consultaNomeMedico(textField.getText());
			}
			
			if (comboBox.getSelectedItem().equals("Vendedor")) {
				rs = dao.consultaCpfVendedor(textField.getText());
			}
			
			if (comboBox.getSelectedItem().equals("Data Auto.")) {
				rs = dao.consultaDataAuto(textField.getText());
			}
			
			if (comboBox.getSelectedItem().equals("Tipo")) {
				rs = dao.consultaTipo(textField.getText());
			}
			
			while (rs.next()) {
				String[] dados = new String[7];
				dados[0] = String.valueOf(rs.getInt("codigo"));
				dados[1] = rs.getString("codigo_drarirel");
				dados[2] = rs.getString("cpf");
				dados[3] = rs.getString("nome");
				dados[4] = format.format(rs.getDate("data_autorizacao"));
				dados[5] = rs.getString("tipo");
			
				if (rs.getBytes("nota") == null && rs.getBytes("receita") == null) {
					dados[6] = "N";
				}
				else {
					dados[6] = "S";
				}				
				
				model.addRow(dados);
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Erro ao consultar autorizações!", "Erro", JOptionPane.ERROR_MESSAGE, null);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Metodo para seleionar autorização e abrir tela de visualização de
	 * autorizações
	 */
	private void selecionaAutorizacao() {
		// The detail window is created before the selection check, and abreTela receives the code
		// from the hidden column.
		VerAutorizacao2 tela = new VerAutorizacao2();
		int linha = table.getSelectedRow();
		
		// getSelectedRow returns -1 when nothing is selected; the table has no sorter, so the view
		// row equals the model row read below.
		if (linha == -1) {
			JOptionPane.showMessageDialog(null, "Selecione uma autorização!",
					"Atenção", JOptionPane.WARNING_MESSAGE, null);
		} else {
			// Column 0 holds text written by String.valueOf(rs.getInt("codigo")), so the cast and
			// parse turn, for example, "42" back into 42.
			int codigo = Integer.valueOf((String) model.getValueAt(linha, 0));
			tela.abreTela(codigo);
		}
	}
	
	
	/**
	 * Metodo para trocar a mascara de texto de acordo com opção do combo escolhida
	 */
	private void trocarMascaras(){
		try {
			TextMask tm = new TextMask();
			// The field is emptied before the formatter changes, so text typed under the old mask
			// is not carried over.
			textField.setValue("");				
			
			if (comboBox.getSelectedIndex() == 0) {
				chamaConsulta();
			}
			
			if (comboBox.getSelectedIndex() == 1){
				textField.setFormatterFactory(
						new DefaultFormatterFactory(tm.Mascara("###.###.###.###.###")));                        
			} else {
				if (comboBox.getSelectedIndex() == 2 || comboBox.getSelectedIndex() == 6){
					textField.setFormatterFactory(
							new DefaultFormatterFactory(tm.Mascara("###.###.###-##")));					
				} else {
					if (comboBox.getSelectedIndex() == 8){
							textField.setFormatterFactory(
									new DefaultFormatterFactory(tm.Mascara("##/##/####")));
					}else
						textField.setFormatterFactory(null);
				}				
			}
			
			// Focus goes back to the field so the user can type the search right after choosing
			// the filter.
			textField.grabFocus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Metodo para formatar a tabela 
	 */
	private void formataTable() {
		// Setting both the minimum and maximum width to 0 hides column 0, while its value stays in
		// the model for selecionaAutorizacao. In a default JTable the header shares the table's
		// column model, so the header calls repeat the same settings.
		table.getColumnModel().getColumn(0).setMaxWidth(0);
		table.getColumnModel().getColumn(0).setMinWidth(0);
		table.getTableHeader().getColumnModel().getColumn(0).setMinWidth(0);
		table.getTableHeader().getColumnModel().getColumn(0).setMaxWidth(0);

		// Column 1 (authorization number) is capped at 140 pixels and column 2 (CPF) at 100; the
		// rest of the width goes to the other columns.
		table.getColumnModel().getColumn(1).setMaxWidth(140);
		table.getColumnModel().getColumn(1).setMinWidth(0);
		table.getTableHeader().getColumnModel().getColumn(1).setMinWidth(140);
		table.getTableHeader().getColumnModel().getColumn(1).setMinWidth(10);

		table.getColumnModel().getColumn(2).setMaxWidth(100);
		table.getColumnModel().getColumn(2).setMinWidth(0);
		table.getTableHeader().getColumnModel().getColumn(2).setMinWidth(100);
		table.getTableHeader().getColumnModel().getColumn(2).setMinWidth(10);

	}

	/**
	 * Metodo para formatar tooltip
	 */
	private void formataBalloonTip() {

		// Every balloon uses the same style: 7-pixel rounded corners, a fill from white to light
		// grey, and a black border.
		BalloonTipStyle styleBtnVer = new ModernBalloonStyle(7, 7, Color.white,
				new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon1 = new BalloonTip(btnVer,
				"Clique aqui para ver detalhes da autorização!", styleBtnVer,
				false);
		// balloonToToolTip turns the balloon into a hover tooltip that appears after 500 ms and
		// hides after 3000 ms.
		ToolTipUtils.balloonToToolTip(tooltipBalloon1, 500, 3000);

		BalloonTipStyle styleBtnFechar = new ModernBalloonStyle(7, 7,
				Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon2 = new BalloonTip(button,
				"Clique aqui para fechar!", styleBtnFechar, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon2, 500, 3000);

		BalloonTipStyle styleTextBusca = new ModernBalloonStyle(7, 7,
				Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon3 = new BalloonTip(textField,
				"Digite aqui sua busca e tecle ENTER!", styleTextBusca, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon3, 500, 3000);
	}

	/**
	 * Metodo para mostrar tela
	 */
	public void abrirTela() {
		// Modal, so setVisible blocks the caller until the dialog is closed by Fechar or by the
		// window control.
		setModal(true);
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
