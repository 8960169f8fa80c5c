package farmacia.telas;

import farmacia.beans.Medicos;
import farmacia.dao.MedicosDao;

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

public class CadastrarMedicos extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JTextField textBusca;
	private JComboBox<String> combo;
	private JTable table;
	private JButton btnIncluir;
	private JButton btnAlterar;
	private JButton btnExcluir;
	private JButton btnRefresh;
	private JButton btnFechar;
	//Dados da tabela.
	private DefaultTableModel model = new DefaultTableModel() {
		boolean[] canEdit = new boolean[9];
		public boolean isCellEditable(int row, int col) {
			return canEdit[col];
		}
	};

	//Inicia o Dialog.
	public CadastrarMedicos() {
		//Define o ícone e as colunas da tabela.
		setIconImage(Toolkit.getDefaultToolkit().getImage(CadastrarMedicos.class.getResource("/farmacia/Imagens/logo.png")));
		model.addColumn("Código");
		model.addColumn("CRM");
		model.addColumn("Nome");
		model.addColumn("UF");
		//Carrega a tabela.
		consultaTodos();
		setResizable(false);
		setTitle("Autorizador PC Farma - Cadastro de Médicos");
		setBounds(100, 100, 743, 430);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(SystemColor.window);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);
		//Botão para atualizar a consulta;
		btnRefresh = new JButton("");
		btnRefresh.setBackground(new Color(255, 255, 255));
		btnRefresh.setIcon(new ImageIcon(CadastrarMedicos.class.getResource("/farmacia/Imagens/refresh.png")));
		btnRefresh.setBounds(10, 359, 33, 32);
		//Ação do botão refresh.
		btnRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				//Chama o método.
				consultaTodos();
			}
		});
		contentPanel.add(btnRefresh);
		//Botão para fechar a tela;
		btnFechar = new JButton("Fechar");
		btnFechar.setIcon(new ImageIcon(CadastrarMedicos.class.getResource("/farmacia/Imagens/icone_excluir.gif")));
		btnFechar.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnFechar.setBounds(628, 359, 99, 30);
		//Ação do botão fechar.
		btnFechar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				//Chama o método.
				fecharTela();
			}
		});
		contentPanel.add(btnFechar);
		table = new JTable();
		table.setBorder(new LineBorder(Color.GRAY));
		table.setFont(new Font("Verdana", Font.PLAIN, 11));
		table.setBounds(20, 64, 649, 286);
		table.setModel(model);
		//Adiciona barra de rolagem na Tabela.
		JScrollPane scroll = new JScrollPane(table);
		scroll.setBounds(20, 67, 698, 283);
		contentPanel.add(scroll);
		//Botão para excluir um médico;
		btnExcluir = new JButton("");
		btnExcluir.setBackground(SystemColor.control);
		btnExcluir.setIcon(new ImageIcon(CadastrarMedicos.class.getResource("/farmacia/Imagens/6067_32x32.png")));
		//Ação do botão excluir.
		btnExcluir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				//Chama o método.
				chamaExclusao();
			}
		});
		btnExcluir.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnExcluir.setBounds(138, 15, 49, 41);
		contentPanel.add(btnExcluir);
		//Rótulo do filtro de busca.
		JLabel label = new JLabel("Filtrar por:");
		label.setFont(new Font("Segoe UI", Font.BOLD, 14));
		label.setBounds(197, 26, 73, 14);
		contentPanel.add(label);
		//Campo para selecionar o tipo de busca.
		combo = new JComboBox<String>();
		combo.setModel(new DefaultComboBoxModel<String>(new String[] {"CRM", "Nome", "UF", "Código"}));
		combo.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		combo.setBounds(279, 24, 89, 20);
		contentPanel.add(combo);
		//Campo para digitar o texto da pesquisa.
		textBusca = new JTextField();
		textBusca.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textBusca.setColumns(10);
		textBusca.setBounds(374, 24, 231, 20);
		//Ação da tecla ENTER na caixa de busca.
		textBusca.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				//Chama o método.
				chamaConsulta();
			}
		});
		contentPanel.add(textBusca);
		//Botão para alterar um médico;
		btnAlterar = new JButton("");
		btnAlterar.setBackground(SystemColor.control);
		btnAlterar.setIcon(new ImageIcon(CadastrarMedicos.class.getResource("/farmacia/Imagens/6059_32x32.png")));
		btnAlterar.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnAlterar.setBounds(79, 15, 49, 41);
		btnAlterar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				//Chama o método.
				chamaAlteracao();
			}
		});
		contentPanel.add(btnAlterar);
		//Botão para incluir médico;
		btnIncluir = new JButton("");
		btnIncluir.setBackground(SystemColor.control);
		btnIncluir.setIcon(new ImageIcon(CadastrarMedicos.class.getResource("/farmacia/Imagens/6098_32x32.png")));
		btnIncluir.setBounds(20, 15, 49, 41);
		btnIncluir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				//Abre a tela de inclusão de médicos.
				IncluirMedicos tela = new IncluirMedicos();
				tela.setModal(true);
				tela.setLocationRelativeTo(null);
				tela.setVisible(true);
			}
		});
		contentPanel.add(btnIncluir);
		//Método que ajusta as colunas da tabela.
		formataTable();
		//Método de ajusta da exibição do balloontip.
		formataBalloonTip();
	}

	//Método que carrega a tabela.
	private void consultaTodos() {
		try {
			model.setNumRows(0);
			//Instância um objeto para acessar os dados.
			MedicosDao dao = new MedicosDao();
			//Cria o ResultSet para receber o resultado da consulta.
			ResultSet rs = dao.consultaTodos();
			//Valida a existência de dados.
			while(rs.next()) {
				//Instância o vetor.
				String[] dados = new String[9];
				dados[0] = rs.getString(1);
				dados[1] = rs.getString(4);
				dados[2] = rs.getString(2);
				dados[3] = rs.getString(3);
				//Incuir os dados na tabela.
				model.addRow(dados);
			}
			//Fecha o ResultSet.
			rs.close();
		} catch (Exception e) {
			//Erro
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Erro ao carregar a lista de médicos!", "Erro", JOptionPane.ERROR_MESSAGE);
		}
	}

	//Método que chama um método conforme uma opção escolhida.
	private void chamaConsulta() {
		try {
			model.setNumRows(0);
			ResultSet rs = null;
			MedicosDao dao = new MedicosDao();
			if(combo.getSelectedItem().equals("CRM")) {
				//Executa a consulta por CRM.
				rs = dao.consultaCrm(textBusca.getText());
			} else if(combo.getSelectedItem().equals("Nome")) {
				//Executa a consulta por Nome.
				rs = dao.consultaNome(textBusca.getText());
			} else if(combo.getSelectedItem().equals("UF")) {
				//Executa a consulta por UF.
				rs = dao.consultaUf(textBusca.getText());
			} else if(combo.getSelectedItem().equals("Código")) {
				//Executa a consulta por Código.
				rs = dao.consultaCodigo(textBusca.getText());
			}
			//Valida a existência de dados.
			while(rs.next()) {
				//Instância o vetor.
				String[] dados = new String[9];
				dados[0] = rs.getString(1);
				dados[1] = rs.getString(4);
				dados[2] = rs.getString(2);
				dados[3] = rs.getString(3);
				//Incuir os dados na tabela.
				model.addRow(dados);
			}
			//Fecha o ResultSet.
			rs.close();
		} catch (Exception e) {
			//Erro
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Erro ao consultar os médicos!", "Erro", JOptionPane.ERROR_MESSAGE);
		}
	}

	//Método que chama a tela de alteração.
	private void chamaAlteracao() {
		AlterarMedicos tela = new AlterarMedicos();
		//Verifica se existe alguma linha da tabela selecionada.
		int linhaSelecionada = table.getSelectedRow();
		if(linhaSelecionada == -1) {
			//Se não tiver nenhuma linha selecionada, exibe uma mensagem informando.
			JOptionPane.showMessageDialog(null, "Selecione um médico para alterar!", "Atenção", JOptionPane.WARNING_MESSAGE, null);
			return;
		}
		//Instância o vetor.
		String[] dados = new String[9];
		dados[0] = model.getValueAt(linhaSelecionada, 0).toString();
		dados[1] = model.getValueAt(linhaSelecionada, 1).toString();
		dados[2] = model.getValueAt(linhaSelecionada, 2).toString();
		dados[3] = model.getValueAt(linhaSelecionada, 3).toString();
		//Envia os dados do médico selecionado via método preencheMedico.
		tela.preencheMedico(dados);
		tela.setModal(true);
		tela.setLocationRelativeTo(null);
		tela.setVisible(true);
	}

	//Método que chama o método de exclusão.
	private void chamaExclusao() {
		//Se não tiver nenhuma linha selecionada, exibe uma mensagem informando.
		int linhaSelecionada = table.getSelectedRow();
		if(linhaSelecionada == -1) {
			JOptionPane.showMessageDialog(null, "Selecione um médico para excluir!", "Atenção", JOptionPane.WARNING_MESSAGE, null);
		} else {
			//Opções da confirmação.
			Object[] options = {"Sim", "Não"};
			int resposta = JOptionPane.showOptionDialog(null, "Confirma a exclusão do médico?", "Atenção", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			//Validação da opção SIM ou NÃO.
			if(resposta == JOptionPane.YES_OPTION) {
				//Mandar ir para próxima etapa.
				excluir();
			}
		}
	}

	//Método que exclui um Médico.
	private void excluir() {
		//Instância um objeto da classe Medicos.
		Medicos m = new Medicos();
		//Preencher o objeto com os dados vindos da tabela.
		m.setCodigo(table.getValueAt(table.getSelectedRow(), 0).toString());
		//Passar os dados para o método excluir da classe MedicosDao.
		MedicosDao dao = new MedicosDao();
		dao.excluir(m);
		//Atualiza a tabela.
		consultaTodos();
	}

	//Método que altera a largura da coluna.
	private void formataTable() {
		//Altera a largura da coluna 'Código', para que ela seja invisível.
		table.getColumnModel().getColumn(0).setMaxWidth(0);
		table.getColumnModel().getColumn(0).setMinWidth(0);
		//Altera a largura da coluna no cabeçalho, para que ela seja invisível.
		table.getTableHeader().getColumnModel().getColumn(0).setMinWidth(0);
		table.getTableHeader().getColumnModel().getColumn(0).setMaxWidth(0);
	}

	//Método que ajusta a exibição do BalloonTip.
	private void formataBalloonTip() {
		//Objeto que cria o balão sobre o botão incluir e ajusta seu formato.
		BalloonTipStyle styleBtnIncluir = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon1 = new BalloonTip(btnIncluir, "Clique aqui para cadastrar um novo médico!", styleBtnIncluir, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon1, 500, 3000);
		//Objeto que cria o balão sobre o botão alterar e ajusta seu formato.
		BalloonTipStyle styleBtnAlterar = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon2 = new BalloonTip(btnAlterar, "Clique aqui para alterar um médico!", styleBtnAlterar, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon2, 500, 3000);
		//Objeto que cria o balão sobre o botão excluir e ajusta seu formato.
		BalloonTipStyle styleBtnExcluir = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon3 = new BalloonTip(btnExcluir, "Clique aqui para excluir um médico!", styleBtnExcluir, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon3, 500, 3000);
		//Objeto que cria o balão sobre o botão atualizar e ajusta seu formato.
		BalloonTipStyle styleBtnRefresh = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon4 = new BalloonTip(btnRefresh, "Clique aqui para atualizar lista de médicos!", styleBtnRefresh, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon4, 500, 3000);
		//Objeto que cria o balão sobre o botão fechar e ajusta seu formato.
		BalloonTipStyle styleBtnFechar = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon5 = new BalloonTip(btnFechar, "Clique aqui para fechar a tela!", styleBtnFechar, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon5, 500, 3000);
		//Objeto que cria o balão sobre o campo de busca e ajusta seu formato.
		BalloonTipStyle styleTextBusca = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon6 = new BalloonTip(textBusca, "Digite aqui sua busca e tecle ENTER!", styleTextBusca, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon6, 500, 3000);
	}

	//Método que fecha a tela.
	private void fecharTela() {
		dispose();
	}
}
