/*
 * A modal Swing dialog that shows one stored drug authorization and lets the operator reverse part
 * or all of it: preencheAuto fills read-only header fields and one table row per dispensed item,
 * and only the last column accepts the quantity being returned. confirmaEstorno builds the
 * reversal request, asks LoginConfirmacaoEstorno for seller credentials and sends it through
 * EstornoAut as a SOAP call. The reply is walked recursively by getContentsEstorno into the shared
 * confEst field, using nomeElemento to remember which element a text node belongs to. Situation
 * codes 00E and 01E then make alterarAutorizacao write the reversal into the local authorization
 * and item tables. Callers must use abrirTela so the company is set before any data is loaded.
 */
package farmacia.telas;

import farmacia.ServicosWS.EstornoAut;
import farmacia.beans.Autorizacoes;
import farmacia.beans.Empresas;
import farmacia.beans.ListaMedicamentos;
import farmacia.dao.AutorizacoesDao;
import farmacia.dao.ListaMedicamentosDAO;
import farmacia.dao.MedicamentosDao;
import farmacia.util.FormatacaoConteudo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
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
import javax.swing.table.TableCellRenderer;
import javax.xml.namespace.QName;
import javax.xml.soap.Node;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.Text;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.ModernBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;

import org.drarirel.service.ConfirmacaoEstornoDTO;
import org.drarirel.service.EstornoDTO;
import org.drarirel.service.MedicamentoDTO;
import org.drarirel.service.UsuarioFarmaciaDTO;

/**
 * Dialog for reversing a saved authorization; its fields hold the loaded header data, the company
 * whose credentials and CNPJ go into the request, and the parsed reply of the last reversal.
 */
@SuppressWarnings("serial")
public class VerAutorizacaoEstorno extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JTextField textCpf;
	private JTextField textNomePac;
	private JTextField textCrm;
	private JTextField textNomeMedico;
	private JTextField textUf;
	private JTextField textCodSolict;
	private javax.swing.JLabel lblDataAutorizao;
	private JTextField textDataAuto;
	private javax.swing.JLabel lblTipo;
	private JTextField textTipo;
	private javax.swing.JLabel lblCpfvendedor;
	private JTextField textCpfVend;
	
	private JButton button;
	private javax.swing.JTable table;
	
	private javax.swing.JButton btnNewButton;
	
	/**
	 * Filled field by field while the SOAP reply is walked; read afterwards for the message,
	 * situation code and reversal number.
	 */
	private ConfirmacaoEstornoDTO confEst = new ConfirmacaoEstornoDTO();
	private UsuarioFarmaciaDTO usu;
	/**
	 * Name of the most recently entered SOAP element, so that a following text node can be
	 * assigned to the right confEst property.
	 */
	private String nomeElemento = null;
	/**
	 * Replaced by abrirTela; the default instance is only a placeholder until then.
	 */
	private Empresas emp = new Empresas();
	/**
	 * Raw bytes of the authorization's 'nota' and 'receita' columns, read in preencheAuto.
	 */
	private byte[] nota;
	private byte[] receita;
	
	
	/**
	 * Table model whose columns are added in the constructor; column 6 (returned quantity) is the
	 * only one the user can edit.
	 */
	private javax.swing.table.DefaultTableModel model = new javax.swing.table.DefaultTableModel(){
        // One flag per column, in the same order as the seven addColumn calls; isCellEditable
        // indexes it by column number.
        boolean[] canEdit = new boolean [] {
           false, false, false, false, false, false, true
        };
		public boolean isCellEditable(int row, int col) {
            return canEdit [col];
        }  
    };
	
	/**
	 * Builds the whole window with absolute positions (null layout); every text field is read-only
	 * and gray because it only displays loaded data.
	 */
	public VerAutorizacaoEstorno() {
		setIconImage(Toolkit
				.getDefaultToolkit()
				.getImage(
						VerAutorizacaoEstorno.class
								.getResource("/farmacia/Imagens/logo.png")));
		setResizable(false);
		// Columns must exist before the table is given this model, since formataTable below
		// reaches column 0 by index.
		model.addColumn("Cód");
		model.addColumn("Descrição");
		model.addColumn("Qtd Autorizada");
		model.addColumn("Qtd Solicitada");
		model.addColumn("Vlr MS");
		model.addColumn("Vlr Paciente");
		model.addColumn("Qtd Devolvida");
		setTitle("Autorizador PC Farma - Estorno de Autorizações");
		setBounds(100, 100, 593, 384);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);
		
		JLabel label = new JLabel("CPF Paciente:");
		label.setBounds(10, 39, 72, 16);
		label.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		contentPanel.add(label);
		
		JLabel lblCrmMdico = new JLabel("CRM Médico:");
		lblCrmMdico.setBounds(10, 68, 72, 16);
		lblCrmMdico.setFont(new Font("Segoe UI", Font.PLAIN, 12));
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
		textCrm.setBounds(92, 66, 79, 20);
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
		textCodSolict.setBounds(165, 11, 180, 20);
		contentPanel.add(textCodSolict);
		
		lblDataAutorizao = new javax.swing.JLabel("Data Autorização:");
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
		
		lblTipo = new javax.swing.JLabel("Tipo:");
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
		
		lblCpfvendedor = new javax.swing.JLabel("CPF Vendedor:");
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
			public void actionPerformed(ActionEvent arg0) {
				fecharTela();
			}
		});
		button.setIcon(new ImageIcon(VerAutorizacaoEstorno.class
				.getResource("/farmacia/Imagens/icone_excluir.gif")));
		button.setToolTipText("Clique aqui para fechar a tela");
		button.setFont(new Font("Verdana", Font.PLAIN, 11));
		button.setBounds(472, 312, 99, 30);
		contentPanel.add(button);
		
		table = new javax.swing.JTable();
		table.setBorder(new LineBorder(Color.GRAY));
		table.setFont(new Font("Verdana", Font.PLAIN, 11));
		table.setBounds(20, 64, 100, 100);
		// The table shares the model field, so rows added in preencheAuto and values read in
		// confirmaEstorno refer to the same data.
		table.setModel(model);
		
		JScrollPane scroll = new JScrollPane(table);
		scroll.setBounds(10, 180, 562, 121);
		contentPanel.add(scroll);
		
		btnNewButton = new javax.swing.JButton("Confirmar Estorno");
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				confirmaEstorno();
			}
		});
		btnNewButton.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnNewButton
				.setIcon(new ImageIcon(
						VerAutorizacaoEstorno.class
								.getResource("/farmacia/Imagens/7560_16x16.png")));
		btnNewButton.setBounds(302, 312, 160, 30);
		contentPanel.add(btnNewButton);
		// Runs last because formataTable needs the model's columns and formataBalloonTip needs
		// both buttons to exist.
		formataTable();
		formataBalloonTip();
		
	}
	
	/**
	 * Sends the reversal for the loaded authorization; the dialog is closed at the end whether the
	 * request was sent, cancelled at login or failed.
	 */
	private void confirmaEstorno(){
		MedicamentoDTO medicamento = new MedicamentoDTO();
		usu = new UsuarioFarmaciaDTO();
		EstornoDTO estorno = new EstornoDTO();
		
		
		estorno.setNuAutorizacao(textCodSolict.getText());
		// The CNPJ is sent with its punctuation stripped, so "12.345.678/0001-90" becomes
		// "12345678000190".
		estorno.setNuCnpj(emp.getCnpj().replace(".", "").replace("/", "").replace("-", ""));
		
		// Pairs per row: product code from the database, then the returned quantity
		String[] medicamentos = new String[Math.max(30, table.getRowCount() * 2)];
		int i = 0, j = 0;
		for(; i < table.getRowCount();){
			MedicamentosDao dao = new MedicamentosDao();
			ResultSet rs = null;
			try {
				rs = dao.consultaCodigo((String) model.getValueAt(i, 0));
				// If the lookup returns several rows, the last one wins; if it returns none, both
				// slots of that item stay null.
				while(rs.next()){
					medicamentos[j]     = rs.getString(2);
					// Column 6 is the returned quantity typed by the user, defaulting to "0" from
					// preencheAuto.
					medicamentos[j + 1] = (String) model.getValueAt(i, 6);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try { if (rs != null) rs.close(); } catch (Exception e) { e.printStackTrace(); }
			}
			i++;
			// j advances by two even when the lookup failed, keeping each item at its fixed pair
			// of positions.
			j = j + 2;
		}
		
		LoginConfirmacaoEstorno tela = new LoginConfirmacaoEstorno();
		// Only when the login dialog is confirmed is anything sent; cancelling skips straight to
		// closing.
		if(tela.seleciona()){
			String[] dados = tela.getDados();
			
			// Seller user and password come from the login dialog, while the pharmacy credentials
			// come from the company passed to abrirTela.
			usu.setUsuarioVendedor(dados[0]);
			usu.setSenhaVendedor(dados[1]);
			
			usu.setUsuarioFarmacia(emp.getUsuario());
			usu.setSenhaFarmacia(emp.getSenha());
			
			EstornoAut estornoAut = new EstornoAut();
			try {
				// Any error from building, sending or parsing ends up in the catch below with a
				// generic message.
				getResultadoEstorno(estornoAut.enviaEstorno(estorno, usu, medicamentos, emp.getAmbiente()));
			} catch (Throwable e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(null, "Não foi possível confirmar o estorno. Verifique a situação da autorização.");
			}
		}
		fecharTela();
	}
	
	/**
	 * Parses the reply into confEst, always shows its message text, and updates local data only
	 * for situation codes 00E or 01E.
	 */
	private void getResultadoEstorno(SOAPMessage result){
		try {
			SOAPBody soapBody = result.getSOAPBody();
			Iterator iterator = soapBody.getChildElements();
			getContentsEstorno(iterator);
			JOptionPane.showMessageDialog(null, confEst.getDescMensagemErro());
			if("00E".equals(confEst.getInSituacaoEstorno()) || 
			   "01E".equals(confEst.getInSituacaoEstorno())	){
				alterarAutorizacao();
			}
		} catch (SOAPException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Walks the SOAP tree depth first: element nodes record their name in nomeElemento and recurse
	 * into their children, text nodes are matched against the last recorded name. For example, a
	 * text node under inSituacaoEstorno holding "00E" sets confEst's situation to "00E".
	 */
	private void getContentsEstorno(Iterator iterator) {
		// The decimal format is set up but not applied to any content below.
		DecimalFormat decimalFormat = new DecimalFormat();
		decimalFormat.setMinimumFractionDigits(2);
		while (iterator.hasNext()) {
			javax.xml.soap.Node node = (javax.xml.soap.Node) iterator.next();
			SOAPElement element = null;
			Text text = null;
			if (node instanceof SOAPElement) {
				element = (SOAPElement) node;
				QName name = element.getElementQName();
				nomeElemento = name.toString();

				Iterator iter2 = element.getChildElements();
				getContentsEstorno(iter2);
			} else {
				text = (Text) node;
				String content = text.getValue();
				
				// Names are compared as the full QName string, so these matches only apply when
				// the element carries no namespace.
				if(nomeElemento.equals("descMensagemErro")){
					confEst.setDescMensagemErro(content);
				}
				
				if(nomeElemento.equals("inSituacaoEstorno")){
					confEst.setInSituacaoEstorno(content);
				}
				
				if(nomeElemento.equals("nuEstorno")){
					confEst.setNuEstorno(content);
				}
			}
		}
		
	}
	
	/**
	 * Records the reversal locally: marks the authorization as type "Estorno" with the number
	 * returned by the service, then stores the returned quantity of each item.
	 */
	private void alterarAutorizacao(){
		Autorizacoes aut = new Autorizacoes();
		
		aut.setCodigoEstorno(confEst.getNuEstorno());
		aut.setTipo("Estorno");
		
		AutorizacoesDao dao = new AutorizacoesDao();
		ListaMedicamentosDAO lmDao = new ListaMedicamentosDAO();
		try {
			ResultSet rs = dao.consultaCodigoDrarirelEstorno(textCodSolict.getText());
			int c = 0;
			// Only the first column of the last row is kept as the key used for the item updates
			// below.
			while(rs.next()){
				c = rs.getInt(1);
			}
			rs.close();
			// All quantities are parsed before any update, so a non-numeric entry throws here and
			// nothing is written.
			int[] qtd = new int[table.getRowCount()];
			for(int i = 0; i < qtd.length; i++){
				qtd[i] = Integer.parseInt(String.valueOf(model.getValueAt(i, 6)));
			}
			// The authorization is keyed by the solicitation code shown in the dialog, not by the
			// integer c.
			dao.alterar(aut, textCodSolict.getText());
			for(int i = 0; i < table.getRowCount(); i++){
				ListaMedicamentos lm = new ListaMedicamentos();
				lm.setQtdDevolvida(qtd[i]);
				// Each item is located by the key c and the hidden product code in column 0.
				lmDao.alterar(lm, c, String.valueOf(model.getValueAt(i, 0)));				
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Reached after the service has already confirmed the reversal, so this message says
			// only local data is out of step.
			JOptionPane.showMessageDialog(null, "Estorno confirmado, mas não foi possível atualizar os dados locais da autorização.");
		}
	}
	
	/**
	 * Loads the authorization with the given code; each result row is one item, and the header
	 * fields are rewritten from every row, so the last row's values remain.
	 */
	public void preencheAuto(int codigo){
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		AutorizacoesDao dao = new AutorizacoesDao();
		ResultSet rs = dao.consultaDetalheVendaCodigo(codigo);
		// Only the first seven entries, one per table column, are filled; the same array is reused
		// for every row.
		String[] dados = new String[24];
		try {
			while(rs.next()){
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
				
				dados[0] = String.valueOf(rs.getInt("lista_medicamentos.medicamento"));
				dados[1] = rs.getString("medicamentos.nome");
				dados[2] = String.valueOf(rs.getInt("lista_medicamentos.qtd_autorizada"));
				dados[3] = String.valueOf(rs.getInt("lista_medicamentos.qtd_solicitada"));
				dados[4] = String.valueOf(rs.getFloat("lista_medicamentos.vlr_ms"));
				dados[5] = String.valueOf(rs.getFloat("lista_medicamentos.vlr_paciente"));
				// The returned quantity starts at 0 so that, without edits, the request reports
				// nothing returned.
				dados[6] = "0";
				// The result of FormatacaoConteudo's call with a background color is cast and
				// installed as column 6's renderer; it is reassigned on every row read.
				table.getColumnModel().getColumn(6).setCellRenderer(
						(javax.swing.table.TableCellRenderer) new FormatacaoConteudo()
								.getTableCellRendererComponent(
										table, 
										new Color(255, 248, 220), 
										true, 
										true, 
										0, 
										6));
				model.addRow(dados);
			}
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Erro ao carregar os dados da autorização: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
		}
	}
	// Hides the code column
	private void formataTable(){
		// Minimum and maximum widths are both set to 0 on the table and header column models so
		// the code stays in the model but cannot be seen or widened.
		table.getColumnModel().getColumn(0).setMaxWidth(0);
        table.getColumnModel().getColumn(0).setMinWidth(0);
        table.getTableHeader().getColumnModel().getColumn(0).setMinWidth(0);
        table.getTableHeader().getColumnModel().getColumn(0).setMaxWidth(0);
	}
	/**
	 * Attaches a balloon-style tooltip to each button, shown with delays of 500 and 3000
	 * milliseconds.
	 */
	private void formataBalloonTip() {
		BalloonTipStyle styleBtnIncluir = new ModernBalloonStyle(7, 7,
				Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon1 = new BalloonTip(btnNewButton,
				"Clique aqui para continuar estorno!", styleBtnIncluir, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon1, 500, 3000);
		BalloonTipStyle styleBtnAlterar = new ModernBalloonStyle(7, 7,
				Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon2 = new BalloonTip(button,
				"Clique aqui para cancelar estorno!", styleBtnAlterar, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon2, 500, 3000);
	}
	
	/**
	 * Entry point for callers: the company must be set before preencheAuto and before any
	 * reversal, because both read it.
	 */
	public void abrirTela(Empresas e, int codigo){
		this.emp = e;
		setModal(true);
		setLocationRelativeTo(null);
		preencheAuto(codigo);
		// Because the dialog is modal, this call blocks the caller until fecharTela disposes the
		// window.
		setVisible(true);
	}
	
	/**
	 * Disposes the dialog; all data loaded into it is discarded with it.
	 */
	private void fecharTela(){
		dispose();
	}
}
