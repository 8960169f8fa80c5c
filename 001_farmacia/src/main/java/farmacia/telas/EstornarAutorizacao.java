/*
 * Lists authorizations in a read-only table and lets the user pick one to reverse. The constructor
 * builds a seven-column table, wires the filter combo box, search field and buttons, and loads
 * every authorization through consultaTodos. Changing the filter swaps the search field's input
 * mask in trocarMascaras, and pressing ENTER in the field runs chamaConsulta, which picks the
 * AutorizacoesDao query that matches the filter. The Estornar button passes the selected row's
 * hidden code, with the Empresas set by abrirTela, to VerAutorizacaoEstorno, and refuses rows
 * whose type is already ESTORNO.
 */
package farmacia.telas;

import farmacia.beans.Empresas;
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

public class EstornarAutorizacao extends JDialog {

	private static final long serialVersionUID = 1L;
	
	private final JPanel contentPanel = new JPanel();
	private JTable table;
	private JFormattedTextField textField;
	private JComboBox<String> comboBox;
	private JButton button;
	private JButton btnEstorno;
	
	/**
	 * Holds the company given to abrirTela; selecionaAutorizacao forwards it to
	 * VerAutorizacaoEstorno when a reversal starts.
	 */
	private Empresas emp = new Empresas();
	
	/*Objeto model para inserir e remover campos da tabela*/
	private DefaultTableModel model = new DefaultTableModel(){
		/*trava alterações diretas na tabela ao utilizar o objeto final isCellEditable*/
		boolean[] canEdit = new boolean [7];
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
		    // canEdit holds seven false values, one per column added in the constructor, so every
		    // cell is read-only; a column index of 7 or more would fall outside the array.
		    return canEdit [columnIndex];
		}
	};	
	
	/**
	 * Create the dialog.
	 */
	public EstornarAutorizacao() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(EstornarAutorizacao.class.getResource("/farmacia/Imagens/logo.png")));		
		
		// Column order matters: the load loops fill a seven-slot array in this order, formataTable
		// hides index 0, and selecionaAutorizacao reads the code from index 0 and the type from
		// index 5.
		model.addColumn("Código");
		model.addColumn("Nº Autorização");
		model.addColumn("CPF Paciente");
		model.addColumn("Nome Paciente");
		model.addColumn("Data Autorização");
		model.addColumn("Tipo");
		model.addColumn("Digitalizadas");
				
		setTitle("Autorizador ExemploSoft - Estorno de Autorizações");
		setResizable(false);
		setBounds(100, 100, 637, 360);
		getContentPane().setLayout(new BorderLayout());		
		contentPanel.setBackground(Color.WHITE);		
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout every component below is placed by its setBounds pixel values, and
		// setResizable(false) keeps the window at the size those values assume.
		contentPanel.setLayout(null);
		
		table = new JTable();
		table.setBorder(new LineBorder(Color.GRAY));
		table.setFont(new Font("Verdana", Font.PLAIN, 11));
		table.setBounds(20, 64, 100, 100);
		table.setModel(model);
				
		JScrollPane scroll = new JScrollPane(table);
		scroll.setBounds(20, 49, 590, 234);
		contentPanel.add(scroll);
		
		button = new JButton("Fechar");
		button.setIcon(new ImageIcon(EstornarAutorizacao.class.getResource("/farmacia/Imagens/icone_excluir.gif")));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				fecharTela();
			}
		});
		button.setFont(new Font("Verdana", Font.PLAIN, 11));
		button.setBounds(511, 296, 99, 30);
		contentPanel.add(button);
		
		JLabel label = new JLabel("Filtrar por:");
		label.setFont(new Font("Segoe UI", Font.BOLD, 14));
		label.setBounds(20, 13, 73, 14);
		contentPanel.add(label);
		
		comboBox = new JComboBox<String>();
		comboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evento) {
				trocarMascaras();
			}
		});
		// chamaConsulta matches these strings literally and trocarMascaras matches their
		// positions, so renaming or reordering an entry means changing both methods.
		comboBox.setModel(new DefaultComboBoxModel<String>(new String[] {"Todos", "Nº Autorização", "Cpf Paciente", "Nome Paciente", "Crm Médico", "Nome Médico", "Cpf Vendedor", "Tipo", "Data Auto."}));
		comboBox.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		comboBox.setBounds(102, 11, 117, 20);
		contentPanel.add(comboBox);
		
		textField = new JFormattedTextField();
		textField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				chamaConsulta();
			}
		});
		textField.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textField.setColumns(10);
		textField.setBounds(229, 11, 262, 20);
		contentPanel.add(textField);
		
		btnEstorno = new JButton("Estornar");
		btnEstorno.setIcon(new ImageIcon(EstornarAutorizacao.class.getResource("/farmacia/Imagens/refresh.png")));
		btnEstorno.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				selecionaAutorizacao();
			}
		});
		btnEstorno.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		btnEstorno.setBounds(20, 296, 124, 30);
		contentPanel.add(btnEstorno);
		
		// Order matters: formataTable needs the columns added above, formataBalloonTip needs the
		// buttons, field and combo box to exist, and consultaTodos fills the table before
		// abrirTela shows the dialog.
		formataTable();		
		formataBalloonTip();
		consultaTodos();
	}//fim do construtor
	
	//consulta autorizações e adiciona os resultados na tabela
	private void consultaTodos() {
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		
		try {
			// Clearing the model first makes a reload replace the rows instead of appending to
			// them.
			model.setNumRows(0);
			AutorizacoesDao dao = new AutorizacoesDao();
			ResultSet rs = dao.consultaTodos();
			try {
			while(rs.next()) {
				String[] dados = new String[7];
				dados[0] = String.valueOf(rs.getInt("codigo"));
				dados[1] = rs.getString("codigo_drarirel");
				dados[2] = rs.getString("cpf");
				dados[3] = rs.getString("nome");
				// The formatter turns each SQL date into day/month/year text for the Data
				// Autorização column.
				dados[4] = format.format(rs.getDate("data_autorizacao"));
				dados[5] = rs.getString("tipo");
				
				// Digitalizadas is N only when both the nota and receita columns are null; a scan
				// in either one gives S.
				if (rs.getBytes("nota") == null && rs.getBytes("receita") == null)
					dados[6] = "N";
				else
					dados[6] = "S";
				
				 model.addRow(dados);
			}// fim do loop
			} finally {
				// The finally closes the ResultSet even if a row fails to convert; the error then
				// reaches the outer catch, which prints it and shows a single error message.
				rs.close();
			}
		}catch(Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Erro ao consultar autorizações!", "Erro", JOptionPane.ERROR_MESSAGE, null);
		}
	}//fim do método consultaTodos
	
	/**
	 * Rebuilds the table from the query chosen by the combo box's selected text, passing the
	 * search field's current text to the DAO. The nine checks are separate ifs that cover all nine
	 * combo items, so exactly one of them assigns rs. The row loop below fills rows the same way
	 * as consultaTodos.
	 */
	private void chamaConsulta() {
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		
		try {
			model.setNumRows(0);
			ResultSet rs = null;
			AutorizacoesDao dao = new AutorizacoesDao();
						
			if (comboBox.getSelectedItem().equals("Todos"))
				rs = dao.consultaTodos();
			
			if (comboBox.getSelectedItem().equals("Nº Autorização"))
				rs = dao.consultaCodigoDrarirel(textField.getText());
			
			if (comboBox.getSelectedItem().equals("Cpf Paciente"))
				rs = dao.consultaCpfPaciente(textField.getText());
			
			if (comboBox.getSelectedItem().equals("Nome Paciente"))
				rs = dao.consultaNomePaciente(textField.getText());
			
			if (comboBox.getSelectedItem().equals("Crm Médico"))
				rs = dao.consultaCrmMedico(textField.getText());
			
			if (comboBox.getSelectedItem().equals("Nome Médico"))
				rs = dao.consultaNomeMedico(textField.getText());
			
			if (comboBox.getSelectedItem().equals("Cpf Vendedor"))
				rs = dao.consultaCpfVendedor(textField.getText());
			
			if (comboBox.getSelectedItem().equals("Data Auto."))
				rs = dao.consultaDataAuto(textField.getText());
			
			if (comboBox.getSelectedItem().equals("Tipo"))
				rs = dao.consultaTipo(textField.getText());
			try {
						
			while(rs.next()) {
				String[] dados = new String[7];
				dados[0] = String.valueOf(rs.getInt("codigo"));
				dados[1] = rs.getString("codigo_drarirel");
				dados[2] = rs.getString("cpf");
				dados[3] = rs.getString("nome");
				dados[4] = format.format(rs.getDate("data_autorizacao"));
				dados[5] = rs.getString("tipo");
				
				if (rs.getBytes("nota") == null && rs.getBytes("receita") == null)
					dados[6] = "N";
				else
					dados[6] = "S";
				
				 model.addRow(dados);
			}// fim do loop
			} finally {
				rs.close();
			}
		}catch(Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Erro ao consultar autorizações!", "Erro", JOptionPane.ERROR_MESSAGE, null);
		}
	}
	
	private void selecionaAutorizacao() {
		// getSelectedRow returns -1 when no row is selected, and the index is used directly as a
		// model row because no sorter is set on the table.
		int linha = table.getSelectedRow();

		if (linha == -1)
			JOptionPane.showMessageDialog(null, "Selecione uma autorização!", "Atenção", JOptionPane.WARNING_MESSAGE, null);
		else {
			// Column 5 holds the tipo value; a row already typed ESTORNO cannot be reversed again.
			if (model.getValueAt(linha, 5).toString().equals("ESTORNO"))
				JOptionPane.showMessageDialog(null, "Esta autorização já foi estornada!", "Atenção", JOptionPane.WARNING_MESSAGE, null);
			else
			{
				// Column 0 is hidden but still holds the code, stored as a String by
				// String.valueOf in the load loops, so the cast and parseInt match how rows are
				// filled.
				int codigo = Integer.parseInt((String) model.getValueAt(linha, 0));
				VerAutorizacaoEstorno tela = new VerAutorizacaoEstorno();
				tela.abrirTela(emp, codigo);
			}
		}
	}
	
	/*trocas máscara de acordo com o índice selecionado no ComboBox*/
	private void trocarMascaras(){
		// Swing sends one ItemEvent for the deselected item and one for the newly selected item,
		// so this body runs twice for each change of filter.
		try {
			/*Objeto para inserir mascaras em Jtextfield's*/
			TextMask tm = new TextMask();
			
			/*limpa o texto antes de trocar a máscara*/
			textField.setValue("");
			
			if (comboBox.getSelectedIndex() == 0)
				chamaConsulta();
			
			if (comboBox.getSelectedIndex() == 1)//NÚMERO DRARIREL
				textField.setFormatterFactory(new DefaultFormatterFactory(tm.Mascara("###.###.###.###.###")));
			else if(comboBox.getSelectedIndex() == 2 || comboBox.getSelectedIndex() == 6)//CPF PACIENTE OU CPF VENDEDOR
				textField.setFormatterFactory(new DefaultFormatterFactory(tm.Mascara("###.###.###-##")));
			else if (comboBox.getSelectedIndex() == 8)//DATA AUTORIZAÇÃO
				textField.setFormatterFactory(new DefaultFormatterFactory(tm.Mascara("##/##/####")));
			else
				textField.setFormatterFactory(null);
			
			textField.grabFocus();//pega o foco para o textfield
		} catch (Exception e) {
			e.printStackTrace();
		}
	}//Fim do método trocarMascaras()
	
	/**
	 * Giving column 0 zero width in both the column model and the header hides the code while
	 * keeping its value in the model for selecionaAutorizacao; columns 1 and 2 are capped at 140
	 * and 100 pixels.
	 */
	private void formataTable() {
		//configuração extra coluna CODIGO
		table.getColumnModel().getColumn(0).setMaxWidth(0);
		table.getColumnModel().getColumn(0).setMinWidth(0);		
		table.getTableHeader().getColumnModel().getColumn(0).setMinWidth(0);
		table.getTableHeader().getColumnModel().getColumn(0).setMaxWidth(0);
		//configuração da coluna NÚMERO AUTORIZAÇÃO
		table.getColumnModel().getColumn(1).setMaxWidth(140);
		table.getColumnModel().getColumn(1).setMinWidth(0);
		table.getTableHeader().getColumnModel().getColumn(1).setMinWidth(140);
		table.getTableHeader().getColumnModel().getColumn(1).setMinWidth(10);
		//configuração da coluna CPF PACIENTE
		table.getColumnModel().getColumn(2).setMaxWidth(100);
		table.getColumnModel().getColumn(2).setMinWidth(0);
		table.getTableHeader().getColumnModel().getColumn(2).setMinWidth(100);
		table.getTableHeader().getColumnModel().getColumn(2).setMinWidth(10);
	}
	
	/*Balloontip para dar dicas de utilização nos componentes da tela*/
	private void formataBalloonTip() {
		// balloonToToolTip makes each balloon behave like a tooltip, appearing after 500 ms of
		// hovering and closing after 3000 ms.
		BalloonTipStyle styleBtnVer = new ModernBalloonStyle(7, 7, Color.white, new Color(245,245,245), Color.black);
		BalloonTip tooltipBalloon1 = new BalloonTip(btnEstorno, "Clique aqui para ver detalhes da autorização e continuar o estorno!", styleBtnVer, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon1, 500, 3000);
		
		BalloonTipStyle styleBtnFechar = new ModernBalloonStyle(7, 7, Color.white, new Color(245,245,245), Color.black);
		BalloonTip tooltipBalloon2 = new BalloonTip(button, "Clique aqui para fechar!", styleBtnFechar, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon2, 500, 3000);
		
		BalloonTipStyle styleTextBusca = new ModernBalloonStyle(7, 7, Color.white, new Color(245,245,245), Color.black);
		BalloonTip tooltipBalloon3 = new BalloonTip(textField, "Digite aqui sua busca e tecle ENTER!", styleTextBusca, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon3, 500, 3000);
		
		BalloonTipStyle styleComboTipoBusca = new ModernBalloonStyle(7, 7, Color.white, new Color(245,245,245), Color.black);
		BalloonTip tooltipBalloon5 = new BalloonTip(comboBox, "Escolha como deseja buscar os dados!", styleComboTipoBusca, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon5, 500, 3000);
	}//fim do método formataBalloonTip()
	
	/**
	 * Stores the company before showing the dialog. Because the dialog is made modal before
	 * setVisible(true), that call blocks the caller until fecharTela disposes the dialog.
	 */
	public void abrirTela(Empresas empresa) {
		emp = empresa;
		this.setModal(true);
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}
	
	private void fecharTela() {
		dispose();
	}
}
