/*
 * Lets a user browse, filter, add, edit and delete patient records in a nine-column table backed
 * by PacienteDao. The shared DefaultTableModel is filled from a ResultSet in one of two ways: with
 * every patient (on open, on refresh and after a deletion), or with the rows matching the field
 * chosen in the combo and the text typed in the search box. Edit and delete act on the selected
 * table row. Editing copies the row's nine cell values into an AlterarPaciente dialog, while
 * deleting sends only the first column, the CPF, to the DAO. Adding opens an IncluirPaciente
 * dialog with no data passed to it.
 */
package farmacia.telas;

import farmacia.beans.Pacientes;
import farmacia.dao.PacienteDao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;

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

public class CadastrarPacientes extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JTextField textBusca;
	private JComboBox<String> combo;
	private JTable table;
	private JButton btnIncluir;
	private JButton btnAlterar;
	private JButton btnExcluir;
	private JButton btnRefresh;
	private JButton btnFechar;

	/**
	 * Table model shared by both loaders and the edit action. Rows are copied by position, so its
	 * column order, set in the constructor, must match the column order of every ResultSet the DAO
	 * returns.
	 */
	private DefaultTableModel model = new DefaultTableModel() {
		// Never assigned after creation, so every entry stays false and isCellEditable refuses
		// edits in all nine columns; changes go through the inclusion and edit dialogs instead.
		boolean[] canEdit = new boolean[9];

		@Override
		public boolean isCellEditable(int row, int col) {
			// A column index of 9 or more would throw ArrayIndexOutOfBoundsException, so adding a
			// tenth column needs a larger array.
			return canEdit[col];
		}
	};
	
	/**
	 * Create the dialog.
	 */
	public CadastrarPacientes() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(CadastrarPacientes.class.getResource("/farmacia/Imagens/logo.png")));

		// Column order here fixes the index each loader writes: index 0 is the CPF, which excluir
		// reads as the key, and index 8 holds the notes.
		model.addColumn("CPF");
		model.addColumn("Nome");
		model.addColumn("Endere\u00E7o");
		model.addColumn("Bairro");
		model.addColumn("Cidade");
		model.addColumn("UF");
		model.addColumn("Cep");
		model.addColumn("telefone");
		model.addColumn("Observa\u00E7\u00F5es");
		
		// Runs before any component exists. It only touches the model, which is already built as a
		// field, so the first load can happen here; on failure its error dialog appears before
		// this window is visible.
		consultaTodos();

		setResizable(false);
		setTitle("Autorizador PC Farma - Cadastro de Pacientes");
		setBounds(100, 100, 745, 430);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(SystemColor.window);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With no layout manager, each component below is placed and sized only by its own
		// setBounds values inside the 745 by 430 dialog.
		contentPanel.setLayout(null);
		
		//=======================================================================================================================================================================================================
		// Botão Incluir
		//=======================================================================================================================================================================================================
		btnIncluir = new JButton("");
		btnIncluir.setBackground(SystemColor.control);
		btnIncluir.setIcon(new ImageIcon(CadastrarPacientes.class.getResource("/farmacia/Imagens/6098_32x32.png")));
		btnIncluir.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnIncluir.setBounds(20, 15, 49, 41);
		btnIncluir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				// The inclusion dialog is modal, so setVisible blocks until it closes. The list
				// shows a new patient once it is reloaded by refresh, a search or a deletion.
				IncluirPaciente tela = new IncluirPaciente();
				tela.setModal(true);
				tela.setLocationRelativeTo(null);
				tela.setVisible(true);
				
			}
		});
		contentPanel.add(btnIncluir);
		
		//=======================================================================================================================================================================================================
		// Botão Alterar
		//=======================================================================================================================================================================================================
		btnAlterar = new JButton("");
		btnAlterar.setBackground(SystemColor.control);
		btnAlterar.setIcon(new ImageIcon(CadastrarPacientes.class.getResource("/farmacia/Imagens/6059_32x32.png")));
		btnAlterar.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnAlterar.setBounds(79, 15, 49, 41);
		btnAlterar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				chamaAlteracao();
			}
		});
		contentPanel.add(btnAlterar);
		
		//=======================================================================================================================================================================================================
		// Botão Excluir
		//=======================================================================================================================================================================================================
		btnExcluir = new JButton("");
		btnExcluir.setBackground(SystemColor.control);
		btnExcluir.setIcon(new ImageIcon(CadastrarPacientes.class.getResource("/farmacia/Imagens/6067_32x32.png")));
		btnExcluir.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnExcluir.setBounds(138, 15, 49, 41);
		btnExcluir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				chamaExclusao();
			}
		});
		contentPanel.add(btnExcluir);

		//=======================================================================================================================================================================================================
		// Label filtrarPor
		//=======================================================================================================================================================================================================
		JLabel label = new JLabel("Filtrar por:");
		label.setFont(new Font("Segoe UI", Font.BOLD, 14));
		label.setBounds(197, 27, 73, 14);
		contentPanel.add(label);

		//=======================================================================================================================================================================================================
		// Combo para selecionar o tipo de busca
		//=======================================================================================================================================================================================================
		combo = new JComboBox<String>();
		// Each item text must equal one of the branch strings in chamaConsulta exactly, including
		// the accented Endereço and the capitalised Telefone. The table's Cep and Observações
		// columns have no filter entry.
		combo.setModel(new DefaultComboBoxModel<String>(new String[] {"CPF","Nome", "Endere\u00E7o", "Bairro", "Cidade", "UF","Telefone" }));
		combo.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		combo.setBounds(272, 25, 108, 20);
		contentPanel.add(combo);
		
		//=======================================================================================================================================================================================================
		// Campo texto para a busca
		//=======================================================================================================================================================================================================
		textBusca = new JTextField();
		textBusca.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textBusca.setBounds(387, 25, 217, 20);
		// Fires when Enter is pressed in the field, which is the only trigger for a filtered
		// search.
		textBusca.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				chamaConsulta();
			}
		});
		contentPanel.add(textBusca);
		
		//=======================================================================================================================================================================================================
		// Tabela
		//=======================================================================================================================================================================================================
		table = new JTable();
		table.setBorder(new LineBorder(Color.GRAY));
		table.setFont(new Font("Verdana", Font.PLAIN, 11));
		// Once the table becomes the scroll pane's view, the viewport sizes it, so the scroll
		// pane's bounds below decide the visible area.
		table.setBounds(20, 64, 649, 286);
		table.setModel(model);
		
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setBounds(20, 67, 698, 283);
		contentPanel.add(scrollPane);
		
		//=======================================================================================================================================================================================================
		// Botão Refresh
		//=======================================================================================================================================================================================================
		btnRefresh = new JButton("");
		btnRefresh.setBackground(new Color(255, 255, 255));
		btnRefresh.setIcon(new ImageIcon(CadastrarPacientes.class.getResource("/farmacia/Imagens/refresh.png")));
		btnRefresh.setBounds(10, 359, 33, 32);
		btnRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				// Reloads the full list, discarding any filter currently applied.
				consultaTodos();
			}
		});
		contentPanel.add(btnRefresh);
		
		//=======================================================================================================================================================================================================
		// Botão Fechar
		//=======================================================================================================================================================================================================
		btnFechar = new JButton("Fechar");
		btnFechar.setIcon(new ImageIcon(CadastrarPacientes.class.getResource("/farmacia/Imagens/icone_excluir.gif")));
		btnFechar.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnFechar.setBounds(631, 361, 98, 30);
		btnFechar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				fecharTela();
			}
		});
		contentPanel.add(btnFechar);
		
		// Must run after the buttons and the search field are created, since each balloon is
		// attached to one of those components.
		formataBalloonTip();
	}
	
	//=======================================================================================================================================================================================================
	// Consulta no BD e atualizar tabela com os pacientes cadastrados
	//=======================================================================================================================================================================================================
	private void consultaTodos() {
		// Clears the rows first so a reload never duplicates them. It then copies the nine columns
		// of each ResultSet row, read with 1-based indexes, into positions 0 to 8 of a new table
		// row. Any exception, including one from opening the connection, is printed and reported
		// in a dialog with no parent window. The table then keeps the rows added before the
		// failure.
		try{
			model.setNumRows(0);
			PacienteDao dao = new PacienteDao();
			ResultSet rs = dao.consultaTodos();
			
			while(rs.next()){
				String[] dados = new String[9];
				dados[0] = rs.getString(1);
				dados[1] = rs.getString(2);
				dados[2] = rs.getString(3);
				dados[3] = rs.getString(4);
				dados[4] = rs.getString(5);
				dados[5] = rs.getString(6);
				dados[6] = rs.getString(7);
				dados[7] = rs.getString(8);
				dados[8] = rs.getString(9);
				model.addRow(dados);
			}
			rs.close();
		}catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Erro ao consultar os pacientes!", "Erro", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	//=======================================================================================================================================================================================================
	// Consulta no BD de acordo com o filtro informado
	//=======================================================================================================================================================================================================
	private void chamaConsulta() {
		// Picks the DAO query by comparing the combo's selected text with each label and passes
		// the search text unchanged, so an empty field is sent as an empty string. For example,
		// choosing Cidade and typing a city name calls consultaCidade with that name, and the
		// returned rows fill the table as in consultaTodos.
		try{
			   model.setNumRows(0);
			   // Stays null if no branch matches. rs.next() then throws NullPointerException,
			   // which the catch turns into the generic error dialog.
			   ResultSet rs = null;
			   PacienteDao dao = new PacienteDao();
			   if(((combo.getSelectedItem().equals("CPF")))){
			    rs = dao.consultaCpf(textBusca.getText());
			   }else if(((combo.getSelectedItem().equals("Nome")))){
			    rs = dao.consultaNome(textBusca.getText());
			   }else if(((combo.getSelectedItem().equals("Endere\u00E7o")))){
			    rs = dao.consultaEndereco(textBusca.getText());
			   }else if(((combo.getSelectedItem().equals("Bairro")))){
			    rs = dao.consultaBairro(textBusca.getText());
			   }else if(((combo.getSelectedItem().equals("Cidade")))){
			    rs = dao.consultaCidade(textBusca.getText());
			   }else if(((combo.getSelectedItem().equals("UF")))){
				rs = dao.consultaUf(textBusca.getText());
			   }else if(((combo.getSelectedItem().equals("Telefone")))){
				rs = dao.consultaTelefone(textBusca.getText());
			   }
			   // Copies rows by position, so every consulta query used above must return the same
			   // nine columns in the table's order.
			   while(rs.next()){
					String[] dados = new String[9];
					dados[0] = rs.getString(1);
					dados[1] = rs.getString(2);
					dados[2] = rs.getString(3);
					dados[3] = rs.getString(4);
					dados[4] = rs.getString(5);
					dados[5] = rs.getString(6);
					dados[6] = rs.getString(7);
					dados[7] = rs.getString(8);
					dados[8] = rs.getString(9);
					model.addRow(dados);
			   }
			   rs.close();
			  }catch(Exception e){
			   e.printStackTrace();
			   JOptionPane.showMessageDialog(null, "Erro ao consultar os pacientes!", "Erro", JOptionPane.ERROR_MESSAGE);
			  }
	}
	
	//=======================================================================================================================================================================================================
	// Botão para exibir a tela de Alteração
	//=======================================================================================================================================================================================================
	private void chamaAlteracao() {
		// The edit dialog is built first but is filled and shown only when a row is selected.
		AlterarPaciente tela = new AlterarPaciente();
		
		// getSelectedRow returns -1 when nothing is selected. The index is a view index, but it is
		// used directly on the model because no sorter or filter is installed on this table.
		int linhaSelecionada = table.getSelectedRow();
		if (linhaSelecionada == -1){
			JOptionPane.showMessageDialog(null, "Selecione um paciente para alterar!", "Aten\u00E7\u00E3o", JOptionPane.WARNING_MESSAGE, null);
			return;
		}
		
		// Copies all nine cells in column order, so preenchePaciente receives the CPF at index 0
		// through the notes at index 8.
		String[] dados = new String[9];
		dados[0] = model.getValueAt(linhaSelecionada, 0).toString();
		dados[1] = model.getValueAt(linhaSelecionada, 1).toString();
		dados[2] = model.getValueAt(linhaSelecionada, 2).toString();
		dados[3] = model.getValueAt(linhaSelecionada, 3).toString();
		dados[4] = model.getValueAt(linhaSelecionada, 4).toString();
		dados[5] = model.getValueAt(linhaSelecionada, 5).toString();
		dados[6] = model.getValueAt(linhaSelecionada, 6).toString();
		dados[7] = model.getValueAt(linhaSelecionada, 7).toString();
		dados[8] = model.getValueAt(linhaSelecionada, 8).toString();
		tela.preenchePaciente(dados);
		
		// Modal display blocks this method until the edit dialog closes.
		tela.setModal(true);
		tela.setLocationRelativeTo(null);
		tela.setVisible(true);
	}
	
	//=======================================================================================================================================================================================================
	// Botão Excluir
	//=======================================================================================================================================================================================================
	private void chamaExclusao() {
		// Nothing is deleted without a selected row and an explicit confirmation.
		int linhaSelecionada = table.getSelectedRow();
		
		if (linhaSelecionada == -1){
			JOptionPane.showMessageDialog(null, "Selecione um paciente para excluir!", "Aten\u00E7\u00E3o", JOptionPane.WARNING_MESSAGE, null);

		} else {

			Object[] options = { "Sim", "N\u00e3o" };
			// With custom options, the return value is the index of the chosen button. Sim is
			// index 0, which equals YES_OPTION, and Não gives 1. Closing the dialog gives
			// CLOSED_OPTION, -1, so only Sim leads to excluir.
			int resposta = JOptionPane.showOptionDialog(null, "Confirma a exclus\u00e3o do paciente?", "Aten\u00E7\u00E3o", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
	
			if (resposta == JOptionPane.YES_OPTION) {
				excluir();
			}
		}
	}
	
	//=======================================================================================================================================================================================================
	// Executa exclusão no BD
	//=======================================================================================================================================================================================================
	private void excluir() {
		// Builds a Pacientes holding only the CPF, so the record to delete is identified by that
		// value alone. This relies on chamaExclusao having checked the selection: with no
		// selection, getSelectedRow would be -1 and getValueAt would throw.
		Pacientes p = new Pacientes();
		p.setCpf(table.getValueAt(table.getSelectedRow(), 0).toString());
		
		PacienteDao dao = new PacienteDao();
		dao.excluir(p);
		// Reloads the full list afterwards, which also drops any active filter.
		consultaTodos();
	}
	
	//=======================================================================================================================================================================================================
	// Tooltips de auxílio ao usuário
	//=======================================================================================================================================================================================================
	private void formataBalloonTip() {
		// Each tip gets the same style: corner arcs of 7, a white to light grey fill and a black
		// edge. The false argument gives the balloon no close button. balloonToToolTip then turns
		// it into a hover tooltip that appears after 500 ms and stays for 3000 ms.
		BalloonTipStyle styleBtnIncluir = new ModernBalloonStyle(7,7,Color.white, new Color(245, 245, 245),Color.black);
		BalloonTip tooltipBalloon1 = new BalloonTip(btnIncluir,
				"Clique aqui para cadastrar um novo paciente!", styleBtnIncluir, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon1, 500, 3000);
		
		BalloonTipStyle styleBtnAlterar = new ModernBalloonStyle(7,7,Color.white, new Color(245, 245, 245),Color.black);
		BalloonTip tooltipBalloon2 = new BalloonTip(btnAlterar,
				"Clique aqui para alterar um paciente!", styleBtnAlterar, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon2, 500, 3000);
		
		BalloonTipStyle styleBtnExcluir = new ModernBalloonStyle(7,7,Color.white, new Color(245, 245, 245),Color.black);
		BalloonTip tooltipBalloon3 = new BalloonTip(btnExcluir,
				"Clique aqui para excluir um paciente!", styleBtnExcluir, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon3, 500, 3000);
		
		BalloonTipStyle styleBtnRefresh = new ModernBalloonStyle(7,7,Color.white, new Color(245, 245, 245),Color.black);
		BalloonTip tooltipBalloon4 = new BalloonTip(btnRefresh,
				"Clique aqui para atualizar lista de pacientes!", styleBtnRefresh, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon4, 500, 3000);
		
		BalloonTipStyle styleBtnFechar = new ModernBalloonStyle(7,7,Color.white, new Color(245, 245, 245),Color.black);
		BalloonTip tooltipBalloon5 = new BalloonTip(btnFechar,
				"Clique aqui para fechar a tela!", styleBtnFechar, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon5, 500, 3000);
		
		BalloonTipStyle styleTextBusca = new ModernBalloonStyle(7,7,Color.white, new Color(245, 245, 245),Color.black);
		BalloonTip tooltipBalloon6 = new BalloonTip(textBusca,
				"Digite aqui sua busca e tecle ENTER!", styleTextBusca, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon6, 500, 3000);
	}
	
	//=======================================================================================================================================================================================================
	// Botão Fechar. Fecha a tela.
	//=======================================================================================================================================================================================================
	private void fecharTela() {
		// Releases the window's resources. A new instance reloads the list from the database
		// through its constructor.
		dispose();
	}

}
