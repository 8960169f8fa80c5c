/*
 * Runs a dialog that lists employees in a three-column, non-editable table and starts include,
 * change and delete flows from it. Rows come from FuncionariosDao as a ResultSet: consultaTodos
 * loads every row, and chamaConsulta filters by the code or name chosen in the combo. Each reload
 * first empties the shared table model, then copies columns 1 to 3 of each result row into it.
 * Change and delete both read the selected table row, so a row must be selected before those flows
 * run.
 */
package farmacia.telas;

import farmacia.beans.Funcionarios;
import farmacia.dao.FuncionariosDao;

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

public class CadastrarFuncionario extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JTable table;
	private JTextField textBusca;
	private JComboBox<String> combo;
	private JButton btnIncluir;
	private JButton btnAlterar;
	private JButton btnExcluir;
	private JButton button;	
	private JButton button_1;
	// all columns are read-only
	private DefaultTableModel model = new DefaultTableModel(){
		// The array has three entries to match the three columns added in the constructor; a
		// fourth column would make this lookup index past the end.
		boolean[] canEdit = new boolean[3];
		public boolean isCellEditable(int row, int col){
			return canEdit[col];
		}
	};

	public CadastrarFuncionario() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(CadastrarFuncionario.class.getResource("/farmacia/Imagens/logo.png")));
		// Columns are added before consultaTodos runs so that each loaded row is laid out across
		// these three columns.
		model.addColumn("Cód");
		model.addColumn("Cpf");
		model.addColumn("Nome");
		consultaTodos();
		setResizable(false);
		setTitle("Autorizador PC Farma - Cadastro de Funcionários");
		setBounds(100, 100, 745, 430);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(SystemColor.window);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// A null layout means every component is placed by its own setBounds pixel values.
		contentPanel.setLayout(null);
		btnIncluir = new JButton("");	
		btnIncluir.setBackground(SystemColor.control);
		btnIncluir.setIcon(new ImageIcon(CadastrarFuncionario.class.getResource("/farmacia/Imagens/6098_32x32.png")));
		btnIncluir.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnIncluir.setBounds(20, 15, 49, 41);
		btnIncluir.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent arg0) {
				// The dialog is modal, so this handler blocks until it closes; the list is not
				// reloaded afterwards, and the refresh button does that.
				IncluirFuncionarios tela = new IncluirFuncionarios();
				tela.setModal(true);
				tela.setLocationRelativeTo(null);
				tela.setVisible(true);
			}
		});
		contentPanel.add(btnIncluir);		
		btnAlterar = new JButton("");	
		btnAlterar.setBackground(SystemColor.control);
		btnAlterar.setIcon(new ImageIcon(CadastrarFuncionario.class.getResource("/farmacia/Imagens/6059_32x32.png")));
		btnAlterar.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnAlterar.setBounds(79, 15, 49, 41);
		btnAlterar.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent arg0) {
				chamaAlteracao();
			}
		});
		contentPanel.add(btnAlterar);		
		btnExcluir = new JButton("");	
		btnExcluir.setBackground(SystemColor.control);
		btnExcluir.setIcon(new ImageIcon(CadastrarFuncionario.class.getResource("/farmacia/Imagens/6067_32x32.png")));
		btnExcluir.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnExcluir.setBounds(138, 15, 49, 41);
		btnExcluir.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent arg0) {
				chamaExclusao();
			}
		});
		contentPanel.add(btnExcluir);
		table = new JTable();		
		table.setBorder(new LineBorder(Color.GRAY));
		table.setFont(new Font("Verdana", Font.PLAIN, 11));
		table.setBounds(20, 64, 649, 286);
		table.setModel(model);	
		JScrollPane scroll = new JScrollPane(table);
		scroll.setBounds(20, 67, 698, 283);
		contentPanel.add(scroll);
		button = new JButton("");
		button.setBackground(new Color(255, 255, 255));
		button.setIcon(new ImageIcon(CadastrarFuncionario.class.getResource("/farmacia/Imagens/refresh.png")));
		button.setBounds(10, 359, 33, 32);
		button.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent arg0) {
				// Reloads the full list, replacing any filter that chamaConsulta applied.
				consultaTodos();
			}
		});
		contentPanel.add(button);	
		JLabel lblNewLabel = new JLabel("Filtrar por:");
		lblNewLabel.setFont(new Font("Segoe UI", Font.BOLD, 14));
		lblNewLabel.setBounds(197, 27, 73, 14);
		contentPanel.add(lblNewLabel);
		textBusca = new JTextField();
		textBusca.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textBusca.setBounds(394, 25, 210, 20);
		// A JTextField fires its ActionListener when Enter is pressed, so searching runs on Enter
		// rather than on each keystroke.
		textBusca.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				chamaConsulta();
			}
		});
		contentPanel.add(textBusca);
		combo = new JComboBox<String>();
		combo.setModel(new DefaultComboBoxModel<String>(new String[] {"Código", "Nome"}));
		combo.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		combo.setBounds(277, 25, 107, 20);
		contentPanel.add(combo);
		button_1 = new JButton("Fechar");
		button_1.setIcon(new ImageIcon(CadastrarFuncionario.class.getResource("/farmacia/Imagens/icone_excluir.gif")));
		button_1.setFont(new Font("Verdana", Font.PLAIN, 11));
		button_1.setBounds(631, 361, 98, 30);
		button_1.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent arg0) {
				fecharTela();
			}
		});
		contentPanel.add(button_1);		
		// Must run after every button and the search field exist, because each balloon is attached
		// to one of those component fields.
		formataBalloonTip();
	}
	private void consultaTodos() {
		try{
			// Clearing first keeps repeated refreshes from appending duplicate rows.
			model.setNumRows(0);
			FuncionariosDao dao = new FuncionariosDao();
			ResultSet rs = dao.consultaTodos();			
			// Only the first three result columns are copied, in order code, CPF, name, matching
			// the table headers.
			while(rs.next()){
				String[] dados = new String[4];
				dados[0] = rs.getString(1);
				dados[1] = rs.getString(2);				
				dados[2] = rs.getString(3);
				model.addRow(dados);				
			}
			rs.close();
		}catch(Exception e){
			e.printStackTrace();
			// Any failure, from the DAO or while reading rows, clears nothing further and only
			// shows this message; rows already added stay in the table.
			JOptionPane.showMessageDialog(null, "Erro ao consultar funcionários!", "Erro", JOptionPane.ERROR_MESSAGE);
		}
	}
	private void chamaConsulta() {
		try{
			model.setNumRows(0);
			ResultSet rs = null;
			FuncionariosDao dao = new FuncionariosDao();
			// The combo holds only "Código" and "Nome", and the entered text is passed unchanged
			// to the matching DAO query; an empty box sends an empty string.
			if(combo.getSelectedItem().equals("Código")){
				rs = dao.consultaCodigo(textBusca.getText());
			}else if(combo.getSelectedItem().equals("Nome")){
				rs = dao.consultaNome(textBusca.getText());
			}			
			while(rs.next()){
				String[] dados = new String[4];
				dados[0] = rs.getString(1);
				dados[1] = rs.getString(2);				
				dados[2] = rs.getString(3);
				model.addRow(dados);				
			}
			rs.close();
		}catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Erro ao consultar funcionários!", "Erro", JOptionPane.ERROR_MESSAGE);
		}
	}
	private void chamaAlteracao() {
		AlterarFuncionarios tela = new AlterarFuncionarios();
		// The view row is used directly as a model row; this holds because no sorter or filter is
		// set on the table, so both indices match.
		int linha = table.getSelectedRow();
		if(linha == -1){
			 JOptionPane.showMessageDialog(null, "Selecione um funcionário para alterar!", "Atenção", JOptionPane.WARNING_MESSAGE, null);
			 return;
		}
		String[] dados = new String[4];
		// The three cell values are passed in column order to the change dialog, which is filled
		// before it is shown.
		dados[0] = model.getValueAt(linha, 0).toString();
		dados[1] = model.getValueAt(linha, 1).toString();
		dados[2] = model.getValueAt(linha, 2).toString();		
		tela.preencheFuncionario(dados);
		tela.setModal(true);
		tela.setLocationRelativeTo(null);
		tela.setVisible(true);
	}
	private void chamaExclusao() {
		int linha = table.getSelectedRow();
		if(linha == -1){
			 JOptionPane.showMessageDialog(null, "Selecione um funcionário para excluir!", "Atenção", JOptionPane.WARNING_MESSAGE, null);
		}
		else{
			Object[] options = {"Sim","Não"};
		    // The reply is the index of the chosen option, so 0 means "Sim"; closing the dialog
		    // returns -1 and nothing is deleted.
		    int resposta = JOptionPane.showOptionDialog(null, "Confirma a exclusão do funcionário?", "Atenção", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		    if(resposta == 0){
		    	excluir();
		    }
		}	
	}
	/**
	 * Assumes a row is still selected, which holds because it is reached only from chamaExclusao
	 * after the selection check and a modal confirmation.
	 */
	private void excluir() {
		Funcionarios f = new Funcionarios();
		// The code column holds text, so it is parsed back to an int; for example, a cell showing
		// "12" yields code 12 on the bean.
		f.setCodigo(Integer.parseInt(table.getValueAt(table.getSelectedRow(), 0).toString()));
		FuncionariosDao dao = new FuncionariosDao();
		dao.excluir(f);
		// Reloads every row so the deleted employee disappears, and any active filter is dropped.
		consultaTodos();
	}
	private void formataBalloonTip() {
		// Each component gets its own style with rounded corners of 7 by 7, a white-to-light-gray
		// fill and a black border.
		BalloonTipStyle styleBtnIncluir = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon1 = new BalloonTip(btnIncluir, "Clique aqui para cadastrar um novo funcionário!", styleBtnIncluir, false);
		// Turns the balloon into a hover tooltip that shows after 500 ms and stays for 3000 ms;
		// the same timing is used for all six tips below.
		ToolTipUtils.balloonToToolTip(tooltipBalloon1, 500, 3000);
		BalloonTipStyle styleBtnAlterar = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon2 = new BalloonTip(btnAlterar, "Clique aqui para alterar um funcionário!", styleBtnAlterar, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon2, 500, 3000);
		BalloonTipStyle styleBtnExcluir = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon3 = new BalloonTip(btnExcluir, "Clique aqui para excluir um funcionário!", styleBtnExcluir, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon3, 500, 3000);
		BalloonTipStyle styleBtnRefresh = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon4 = new BalloonTip(button, "Clique aqui para atualizar lista de funcionários!", styleBtnRefresh, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon4, 500, 3000);
		BalloonTipStyle styleBtnFechar = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon5 = new BalloonTip(button_1, "Clique aqui para fechar a tela!", styleBtnFechar, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon5, 500, 3000);
		BalloonTipStyle styleTextBusca = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon6 = new BalloonTip(textBusca, "Digite aqui sua busca e tecle ENTER!", styleTextBusca, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon6, 500, 3000);
	}	
	private void fecharTela() {
		// Disposing releases the dialog's window resources, and any modal caller blocked on it
		// resumes.
		dispose();
	}
}
