/*
 * Presents one authorization read-only: its header fields, a six-column table of its medicine
 * lines, and buttons to view the stored note and prescription images, to import data and to close.
 * abreTela is the entry point. It makes the dialog modal, centres it, fills it through
 * preencheAuto and only then shows it, because setVisible on a modal dialog blocks until the
 * dialog closes. preencheAuto stores the note and prescription bytes that verNota and verReceita
 * later hand to ConsultaNota. chamaImportarNota passes only the solicitation code on to
 * ImportaNota and closes this dialog once that screen returns.
 */
package farmacia.telas;

import farmacia.beans.Autorizacoes;
import farmacia.dao.AutorizacoesDao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.ModernBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;

public class VerAutorizacao2 extends JDialog {
	private final JPanel contentPanel = new JPanel();
	private JTextField textCpf;
	private JTextField textNomePac;
	private JTextField textCrm;
	private JTextField textNomeMedico;
	private JTextField textUf;
	private JTextField textCodSolict;
	private JLabel lblDataAutorizao;
	private JTextField textDataAuto;
	private JLabel lblTipo;
	private JTextField textTipo;
	private JButton btnVerReceita;
	private JButton btnImportar;
	private JLabel lblCpfvendedor;
	private JTextField textCpfVend;
	private JButton button;
	private JTable table;
	private JButton btnNewButton;
	/**
	 * Raw bytes from the last row read by preencheAuto; null until it has run, or when the query
	 * returns no rows.
	 */
	private byte[] nota;
	private byte[] receita;

	
	/**
	 * Table model whose cells can never be edited. canEdit holds one entry per column, so it must
	 * grow with any column added in the constructor, or isCellEditable indexes past its end.
	 */
	private DefaultTableModel model = new DefaultTableModel(){
	    boolean[] canEdit = new boolean[]{
	        false, false, false, false, false, false
	    };
	    public boolean isCellEditable(int row, int col){
	        return canEdit[col];
	    }
	};
		
	public VerAutorizacao2() {
		setIconImage(Toolkit
				.getDefaultToolkit()
				.getImage(
						VerAutorizacao2.class
								.getResource("/farmacia/Imagens/logo.png")));
		setResizable(false);
		// The order of these columns fixes what dados indices 0 to 5 mean in preencheAuto.
		model.addColumn("Descrição");
		model.addColumn("Qtd Autorizada");
		model.addColumn("Qtd Solicitada");
		model.addColumn("Vlr MS");
		model.addColumn("Vlr Paciente");
		model.addColumn("Qtd Devolvida");		
		setTitle("Autorizador PC Farma - Estorno de Autorizações");
		setBounds(100, 100, 601, 391);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout each child is placed only by its setBounds call, and
		// setResizable(false) above keeps those fixed positions matching the window size.
		contentPanel.setLayout(null);
		
		JLabel label = new JLabel("CPF Paciente:");
		label.setBounds(10, 39, 72, 16);
		label.setFont(new Font("Segoe UI",Font.PLAIN,12));
		contentPanel.add(label);

		JLabel lblCrmMdico = new JLabel("CRM Médico:");
		lblCrmMdico.setBounds(10, 68, 72, 16);
		lblCrmMdico.setFont(new Font("Segoe UI",Font.PLAIN,12));
		contentPanel.add(lblCrmMdico);

		textCpf = new JTextField();
		textCpf.setEditable(false);
		textCpf.setBackground(new Color(211, 211, 211));
		textCpf.setFont(new Font("Segoe UI", Font.BOLD, 12));
		textCpf.setBounds(90, 38, 96, 20);
		contentPanel.add(textCpf);
		textCpf.setColumns(10);

		textNomePac = new JTextField();
		textNomePac.setEditable(false);
		textNomePac.setBackground(new Color(211, 211, 211));
		textNomePac.setFont(new Font("Segoe UI", Font.BOLD, 12));
		textNomePac.setColumns(10);
		textNomePac.setBounds(196, 38, 379, 20);
		contentPanel.add(textNomePac);

		textCrm = new JTextField();
		textCrm.setEditable(false);
		textCrm.setBackground(new Color(211, 211, 211));
		textCrm.setFont(new Font("Segoe UI", Font.BOLD, 12));
		textCrm.setColumns(10);
		textCrm.setBounds(91, 66, 80, 20);
		contentPanel.add(textCrm);

		textNomeMedico = new JTextField();
		textNomeMedico.setEditable(false);
		textNomeMedico.setBackground(new Color(211, 211, 211));
		textNomeMedico.setFont(new Font("Segoe UI", Font.BOLD, 12));
		textNomeMedico.setColumns(10);
		textNomeMedico.setBounds(181, 66, 365, 20);
		contentPanel.add(textNomeMedico);

		JLabel lblUfMdico = new JLabel("Uf Médico:");
		lblUfMdico.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblUfMdico.setBounds(10, 97, 68, 14);
		contentPanel.add(lblUfMdico);

		textUf = new JTextField();
		textUf.setEditable(false);
		textUf.setBackground(new Color(211, 211, 211));
		textUf.setFont(new Font("Segoe UI", Font.BOLD, 12));
		textUf.setColumns(10);
		textUf.setBounds(75, 95, 34, 20);
		contentPanel.add(textUf);

		JLabel lblCodSolicitacao = new JLabel("Código Solicitação DrariRel:");
		lblCodSolicitacao.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblCodSolicitacao.setBounds(10, 13, 187, 14);
		contentPanel.add(lblCodSolicitacao);

		textCodSolict = new JTextField();
		textCodSolict.setBackground(new Color(211, 211, 211));
		textCodSolict.setEditable(false);
		textCodSolict.setFont(new Font("Segoe UI", Font.BOLD, 12));
		textCodSolict.setColumns(10);
		textCodSolict.setBounds(167, 11, 174, 20);
		contentPanel.add(textCodSolict);

		lblDataAutorizao = new JLabel("Data Autorização:");
		lblDataAutorizao.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblDataAutorizao.setBounds(10, 125, 115, 14);
		contentPanel.add(lblDataAutorizao);

		textDataAuto = new JTextField();
		textDataAuto.setEditable(false);
		textDataAuto.setBackground(new Color(211, 211, 211));
		textDataAuto.setFont(new Font("Segoe UI", Font.BOLD, 12));
		textDataAuto.setColumns(10);
		textDataAuto.setBounds(114, 122, 88, 20);
		contentPanel.add(textDataAuto);

		lblTipo = new JLabel("Tipo:");
		lblTipo.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblTipo.setBounds(205, 125, 37, 14);
		contentPanel.add(lblTipo);

		textTipo = new JTextField();
		textTipo.setEditable(false);
		textTipo.setBackground(new Color(211, 211, 211));
		textTipo.setFont(new Font("Segoe UI", Font.BOLD, 12));
		textTipo.setColumns(10);
		textTipo.setBounds(238, 122, 96, 20);
		contentPanel.add(textTipo);

		lblCpfvendedor = new JLabel("CPF Vendedor:");
		lblCpfvendedor.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblCpfvendedor.setBounds(10, 152, 80, 16);
		contentPanel.add(lblCpfvendedor);

		textCpfVend = new JTextField();
		textCpfVend.setEditable(false);
		textCpfVend.setBackground(new Color(211, 211, 211));
		textCpfVend.setFont(new Font("Segoe UI", Font.BOLD, 12));
		textCpfVend.setColumns(10);
		textCpfVend.setBounds(95, 150, 102, 20);
		contentPanel.add(textCpfVend);

		button = new JButton("Fechar");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fecharTela();
			}
		});
		// The path starts with a slash, so it is resolved from the classpath root; the class named
		// here only selects the class loader.
		button.setIcon(new ImageIcon(VerAutorizacaoEstorno.class
				.getResource("/farmacia/Imagens/icone_excluir.gif")));
		button.setToolTipText("Clique aqui para fechar a tela");
		button.setFont(new Font("Verdana", Font.PLAIN, 11));
		button.setBounds(476, 312, 99, 30);
		contentPanel.add(button);

		table = new JTable();
		table.setBorder(new LineBorder(Color.GRAY));
		table.setFont(new Font("Verdana", Font.PLAIN, 11));
		table.setBounds(20, 64, 100, 100);
		table.setModel(model);
		
		JScrollPane scroll = new JScrollPane(table);
		scroll.setBounds(10, 180, 560, 121);
		contentPanel.add(scroll);

		btnNewButton = new JButton("Ver Nota");
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				verNota();
			}
		});
		btnNewButton.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnNewButton.setIcon(new ImageIcon(VerAutorizacaoEstorno.class
				.getResource("/farmacia/Imagens/7560_16x16.png")));
		btnNewButton.setBounds(351, 312, 115, 30);
		contentPanel.add(btnNewButton);
		
		btnImportar = new JButton("Importar Dados");
		btnImportar.setHorizontalAlignment(SwingConstants.LEFT);
		btnImportar.setIcon(new ImageIcon(VerAutorizacao2.class
				.getResource("/farmacia/Imagens/Arrow-double-down-32.png")));
		btnImportar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				chamaImportarNota();
			}
		});
		btnImportar.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnImportar.setBounds(26, 312, 176, 30);
		contentPanel.add(btnImportar);
				
		btnVerReceita = new JButton("Ver Receita");
		btnVerReceita.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				verReceita();
			}
		});
		btnVerReceita.setIcon(new ImageIcon(VerAutorizacao2.class
				.getResource("/farmacia/Imagens/7560_16x16.png")));
		btnVerReceita.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnVerReceita.setBounds(210, 312, 127, 30);
		contentPanel.add(btnVerReceita);
		
		// Must come after the four buttons exist, since each balloon is attached to one of them.
		formataBalloonTip();
	
	}

	private void verNota() {
		// The viewer is modal, so setVisible below blocks until it is closed; the bytes are handed
		// over first. When no authorization was loaded, nota is still null.
		ConsultaNota tela = new ConsultaNota();
		tela.mostrarNota(nota);
		tela.setLocationRelativeTo(null);
		tela.setModal(true);
		tela.setVisible(true);
	}

	private void verReceita() {
		// Same flow as verNota, but with the prescription bytes.
		ConsultaNota tela = new ConsultaNota();
		tela.mostrarNota(receita);
		tela.setLocationRelativeTo(null);
		tela.setModal(true);
		tela.setVisible(true);	
	}

	/**
	 * Each result row is treated as one medicine line that also carries the authorization's header
	 * columns.
	 */
	public void preencheAuto(int codigo) {
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		AutorizacoesDao dao = new AutorizacoesDao();
		ResultSet rs = dao.consultaDetalheVendaCodigo(codigo);
		// Only slots 0 to 5, one per table column, are ever filled, and the same array is refilled
		// for every row.
		String[] dados = new String[18];
		try {
			// Each row overwrites every header field and both byte arrays, so with several rows
			// the values from the last row win. With no rows the fields stay blank and the table
			// stays empty.
			while (rs.next()) {
				// A null authorization date makes format throw, which jumps to the error dialog
				// and stops filling at that row.
				textDataAuto.setText(format.format(rs.getDate("data_autorizacao")));
				textCodSolict.setText(rs.getString("codigo_drarirel"));
				textTipo.setText(rs.getString("tipo"));
				textCpfVend.setText(rs.getString("cpf_vendedor"));
				textCpf.setText(rs.getString("cpf"));
				textNomePac.setText(rs.getString("pacientes.nome"));
				textCrm.setText(rs.getString("crm"));
				textNomeMedico.setText(rs.getString("medicos.nome"));
				textUf.setText(rs.getString("medicos.uf"));
				nota = rs.getBytes("nota");
				receita = rs.getBytes("receita");
				
				dados[0] = rs.getString("medicamentos.nome");
				// getInt and getFloat return 0 for an SQL NULL, so a missing quantity shows as "0"
				// and a missing value as "0.0". A value of 12.5f shows as "12.5", with no currency
				// formatting.
				dados[1] = String.valueOf(rs.getInt("lista_medicamentos.qtd_autorizada"));
				dados[2] = String.valueOf(rs.getInt("lista_medicamentos.qtd_solicitada"));
				dados[3] = String.valueOf(rs.getFloat("lista_medicamentos.vlr_ms"));
				dados[4] = String.valueOf(rs.getFloat("lista_medicamentos.vlr_paciente"));
				dados[5] = String.valueOf(rs.getInt("lista_medicamentos.qtd_devolvida"));
				
			    // addRow takes the array's values into a new row, so refilling dados on the next
			    // pass leaves earlier rows unchanged.
			    model.addRow(dados);	
			}
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this,
					"Erro ao carregar os dados da autorização: " + e.getMessage(),
					"Erro", JOptionPane.ERROR_MESSAGE);
		}
	}

	private void chamaImportarNota() {
		// Only the solicitation code is set on the object passed on; it is empty when no
		// authorization was loaded.
		Autorizacoes aut = new Autorizacoes();
		aut.setCodSolicitDrarirel(textCodSolict.getText());
		ImportaNota tela = new ImportaNota();
		tela.setModal(true);
		tela.setLocationRelativeTo(null);
		// importaNota runs before setVisible because the modal setVisible blocks; once ImportaNota
		// closes, this dialog disposes itself.
		tela.importaNota(aut);
		tela.setVisible(true);
		dispose();
	}
	
	private void formataBalloonTip() {
		// cria um balao para btnVerReceita
		BalloonTipStyle styleBtnIncluir = new ModernBalloonStyle(7, 7,Color.white, new Color(245, 245, 245), Color.black);
		final BalloonTip tooltipBalloon1 = new BalloonTip(btnVerReceita,
		"Clique aqui para ver imagem da receita!", styleBtnIncluir,false);
		// Mostra o balao como tooltip apos 0,5s, por 3s
		ToolTipUtils.balloonToToolTip(tooltipBalloon1, 500, 3000);
		
		BalloonTipStyle styleBtnAlterar = new ModernBalloonStyle(7, 7,Color.white, new Color(245, 245, 245), Color.black);
		final BalloonTip tooltipBalloon2 = new BalloonTip(btnImportar,"Clique aqui para importar arquivos!", styleBtnAlterar,false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon2, 500, 3000);
		
		BalloonTipStyle styleBtnExcluir = new ModernBalloonStyle(7, 7,Color.white, new Color(245, 245, 245), Color.black);
		final BalloonTip tooltipBalloon3 = new BalloonTip(btnNewButton,"Clique aqui imagem da nota!", styleBtnExcluir,false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon3, 500, 3000);
		
		BalloonTipStyle styleBtnRefresh = new ModernBalloonStyle(7, 7,Color.white, new Color(245, 245, 245), Color.black);
		final BalloonTip tooltipBalloon4 = new BalloonTip(button,"Clique aqui para fechar!", styleBtnRefresh,false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon4, 500, 3000);
	}

	public void abreTela(int codigo) {
		setModal(true);
		// Centring uses the fixed size set by setBounds in the constructor, so it can run before
		// the fields are filled.
		setLocationRelativeTo(null);
		preencheAuto(codigo);
		setVisible(true);
	}
	
	private void fecharTela() {
		// Because abreTela shows this dialog modally, disposing it here also lets abreTela return
		// to its caller.
		dispose();
	}
}
