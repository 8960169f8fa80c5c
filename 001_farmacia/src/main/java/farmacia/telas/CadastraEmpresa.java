/*
 * A modal window for entering or editing a company's configuration: tax ID, company name, legal
 * representative, login and password, environment, fiscal printer, tax rate, receipt footer and
 * payment method. The dialog starts in insert mode. Calling setEmpresa with a record whose CNPJ is
 * not null fills the fields and switches it to edit mode. Pressing OK validates the required
 * fields with confirmaCadastro, then builds an Empresas bean and passes it to EmpresasDao's insert
 * or update method. On success the dialog tells the user to restart and ends the JVM.
 */
package farmacia.telas;

import farmacia.beans.Empresas;
import farmacia.dao.EmpresasDao;
import farmacia.util.TextMask;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.DefaultFormatterFactory;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.ModernBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;

/**
 * The panel uses absolute positioning, so every component is placed by setBounds and the dialog is
 * fixed at 450 by 329 pixels with resizing disabled.
 */
public class CadastraEmpresa extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JPasswordField textSenha;
	private JFormattedTextField textCnpj;
	private JTextField textRazaoSocial;
	private JTextField textResponsavel;
	private JTextField textUsuario;
	private JTextField textAliquota;
	private JTextField textRodape;
	private JTextField textFormPagamento;
	private JComboBox<String> comboAmbiente;
	private JComboBox<String> comboImpressora;
	private JButton btnNewButton;
	private JButton btnCencelar;
	/**
	 * Selects the branch taken by the OK button: true sends the form to cadastrar, false sends it
	 * to alterar. Only setEmpresa sets it to false.
	 */
	private boolean cadastro = true;
	/**
	 * The CNPJ text as loaded by setEmpresa, kept apart from the field because the user may edit
	 * the field before saving. alterar passes both values to the DAO.
	 */
	private String cnpjOriginal = null;

	public CadastraEmpresa() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(CadastraEmpresa.class.getResource("/farmacia/Imagens/logo.png")));
		setResizable(false);
		setTitle("Autorizador PC Farma - Configurações da empresa");
		setBounds(100, 100, 450, 329);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);
		
			textCnpj = new JFormattedTextField();
			textCnpj.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			textCnpj.setBounds(51, 11, 116, 20);
			// The mask accepts digits in the fixed punctuated layout, so getText returns the
			// punctuation even while no digit has been typed; confirmaCadastro relies on this.
			textCnpj.setFormatterFactory(new DefaultFormatterFactory(new TextMask().Mascara("##.###.###/####-##")));
			contentPanel.add(textCnpj);
		
		JLabel lblNewLabel = new JLabel("CNPJ:");
		lblNewLabel.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblNewLabel.setBounds(10, 14, 39, 14);
		contentPanel.add(lblNewLabel);
		
		JLabel lblRazoSocial = new JLabel("Razão Social:");
		lblRazoSocial.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblRazoSocial.setBounds(10, 46, 78, 14);
		contentPanel.add(lblRazoSocial);
		
		textRazaoSocial = new JTextField();
		textRazaoSocial.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textRazaoSocial.setBounds(85, 43, 301, 20);
		contentPanel.add(textRazaoSocial);
		
		JLabel lblResponsvelDaEmpresa = new JLabel("Responsável pela empresa:");
		lblResponsvelDaEmpresa.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblResponsvelDaEmpresa.setBounds(10, 77, 141, 14);
		contentPanel.add(lblResponsvelDaEmpresa);
		
		textResponsavel = new JTextField();
		textResponsavel.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textResponsavel.setBounds(161, 74, 263, 20);
		contentPanel.add(textResponsavel);
		
		JLabel lblUsuarioFarmaciaPopular = new JLabel("Usuario Farmacia Popular:");
		lblUsuarioFarmaciaPopular.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblUsuarioFarmaciaPopular.setBounds(10, 109, 149, 14);
		contentPanel.add(lblUsuarioFarmaciaPopular);
		
		textUsuario = new JTextField();
		textUsuario.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textUsuario.setBounds(159, 106, 72, 20);
		contentPanel.add(textUsuario);
		
		JLabel lblSenha = new JLabel("Senha:");
		lblSenha.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblSenha.setBounds(241, 109, 39, 14);
		contentPanel.add(lblSenha);
		
		textSenha = new JPasswordField();
		textSenha.setBounds(286, 107, 72, 20);
		contentPanel.add(textSenha);
		
		JLabel lblAmbiente = new JLabel("Ambiente:");
		lblAmbiente.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblAmbiente.setBounds(10, 139, 61, 14);
		contentPanel.add(lblAmbiente);
		
			comboAmbiente = new JComboBox<String>();
			// The selected label is upper-cased before it is stored, so "Produção" is saved as
			// "PRODUÇÃO". setEmpresa compares against those upper-cased forms when it reselects
			// the item.
			comboAmbiente.setModel(new DefaultComboBoxModel<String>(new String[] {"Homologação", "Produção"}));
			comboAmbiente.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			comboAmbiente.setBounds(80, 137, 109, 20);
			contentPanel.add(comboAmbiente);
		
		JLabel lblImpressoraFiscal = new JLabel("Impressora Fiscal:");
		lblImpressoraFiscal.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblImpressoraFiscal.setBounds(202, 139, 102, 14);
		contentPanel.add(lblImpressoraFiscal);
		
			comboImpressora = new JComboBox<String>();
			comboImpressora.setModel(new DefaultComboBoxModel<String>(new String[] {"SWEDA", "BEMATECH"}));
			comboImpressora.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			comboImpressora.setBounds(310, 137, 109, 20);
			contentPanel.add(comboImpressora);
		
		JLabel lblRodap = new JLabel("Rodapé do CF:");
		lblRodap.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblRodap.setBounds(10, 195, 78, 14);
		contentPanel.add(lblRodap);
		
		textRodape = new JTextField();	
		textRodape.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textRodape.setBounds(95, 192, 304, 20);
		contentPanel.add(textRodape);
		
			btnNewButton = new JButton("OK");
			btnNewButton.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			btnNewButton.setIcon(new ImageIcon(CadastraEmpresa.class.getResource("/farmacia/Imagens/7560_16x16.png")));
			btnNewButton.setBounds(222, 253, 98, 34);
			btnNewButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evento) {	
						// The checks run before any database call; if one field fails, neither
						// insert nor update is attempted.
						if (confirmaCadastro()==true) {
							if (cadastro == true) {
								if (cadastrar()==true) {
									JOptionPane.showMessageDialog(null, "Cadastro concluído, reinicie o sistema para que as alterações tenham efeito!","Pronto",JOptionPane.INFORMATION_MESSAGE,null);
									// System.exit stops the whole application, not just this
									// dialog. If the DAO returns false, the dialog stays open with
									// the user's input intact.
									System.exit(0);
								}	
							} else {
								if (alterar()==true) {
									JOptionPane.showMessageDialog(null, "Cadastro alterado, reinicie o sistema para que as alterações tenham efeito","Pronto",JOptionPane.INFORMATION_MESSAGE,null);
									System.exit(0);
								}
							}
						 }	
				}
			});
			contentPanel.add(btnNewButton);
		
			btnCencelar = new JButton("Cancelar");
			btnCencelar.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			btnCencelar.setIcon(new ImageIcon(CadastraEmpresa.class.getResource("/farmacia/Imagens/icone_excluir.gif")));
			btnCencelar.setBounds(330, 253, 104, 34);
			btnCencelar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evento) {
					// Cancel only disposes of the dialog and does not save anything.
					fecharTela();
				}
			});
			contentPanel.add(btnCencelar); 
		
		JLabel lblAliquota = new JLabel("Aliquota:");
		lblAliquota.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblAliquota.setBounds(10, 167, 61, 14);
		contentPanel.add(lblAliquota);
		
		textAliquota = new JTextField();
		textAliquota.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textAliquota.setBounds(63, 164, 46, 20);
		contentPanel.add(textAliquota);
		
		JLabel label = new JLabel("");
		label.setIcon(new ImageIcon(CadastraEmpresa.class.getResource("/farmacia/Imagens/Configuration-Settings-48.png")));
		label.setBounds(17, 240, 71, 50);
		contentPanel.add(label);
		
		JLabel lblFormaDePagamento = new JLabel("Forma de Pagamento na ECF");
		lblFormaDePagamento.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblFormaDePagamento.setBounds(10, 225, 157, 14);
		contentPanel.add(lblFormaDePagamento);
		
		textFormPagamento = new JTextField();
		textFormPagamento.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textFormPagamento.setBounds(177, 222, 149, 20);
		contentPanel.add(textFormPagamento);
		
		//formata balloon tip
		formataBalloonTip();
	}
	
	/**
	 * Builds a new company record from the fields and gives it a validity window that starts now
	 * and ends one calendar month later. The result is whatever EmpresasDao.cadastrar returns.
	 */
	private boolean cadastrar() {
		Empresas e = new Empresas();
		// Reads the formatter's committed value rather than the raw text. This value exists only
		// after the masked input has been committed.
		e.setCnpj(textCnpj.getValue().toString());
		e.setRazaoSocial(textRazaoSocial.getText());
		e.setResponsavelLegal(textResponsavel.getText());
		e.setUsuario(textUsuario.getText());
		e.setSenha(textSenha.getText());
		e.setAmbiente(comboAmbiente.getSelectedItem().toString().toUpperCase());
		e.setImpressoraFiscal(comboImpressora.getSelectedItem().toString());
		e.setRodape(textRodape.getText());
		e.setAliquota(textAliquota.getText());
		e.setFormaPagamento(textFormPagamento.getText());
		// A new record always starts as not expired.
		e.setExpirou(false);
		Date data = new Date();
		Calendar calendario = new GregorianCalendar();
		calendario.setTime(data);
		// GregorianCalendar clamps to the end of the shorter month, so a start of January 31 gives
		// an end date of February 28, or 29 in a leap year.
		calendario.add(Calendar.MONTH, 1);
		Date dataFinal = calendario.getTime();
		// The working directory becomes the installation path with forward slashes and a trailing
		// slash. For example, C:\app becomes C:/app/, and the next line derives C:/app/comp/ from
		// it.
		e.setInstalacao(System.getProperty("user.dir").replace("\\","/")+"/");
		e.setGbas(System.getProperty("user.dir").replace("\\","/")+"/comp/");
		e.setDtInicio(data);
		e.setDtFinal(dataFinal);		
		EmpresasDao dao = new EmpresasDao();
		return dao.cadastrar(e);	
	}
	
	/**
	 * Rebuilds the record from the fields without touching the expiry flag, dates or paths, then
	 * asks EmpresasDao.alterar to update it using cnpjOriginal alongside the new data.
	 */
	private boolean alterar() {
		Empresas e = new Empresas();
		// Uses the masked text, with punctuation included, as the CNPJ.
		e.setCnpj(textCnpj.getText());
		e.setRazaoSocial(textRazaoSocial.getText());
		e.setResponsavelLegal(textResponsavel.getText());	
		e.setUsuario(textUsuario.getText());
		e.setSenha(textSenha.getText());	
		e.setAmbiente(comboAmbiente.getSelectedItem().toString().toUpperCase());
		e.setImpressoraFiscal(comboImpressora.getSelectedItem().toString());
		e.setRodape(textRodape.getText());
		e.setAliquota(textAliquota.getText());
		e.setFormaPagamento(textFormPagamento.getText());
		EmpresasDao dao = new EmpresasDao();
		return dao.alterar(e,cnpjOriginal);
	}
	
	/**
	 * Shows a warning for the first empty required field, in screen order, and returns false. Tax
	 * rate and footer are not checked, so they may be saved empty.
	 */
	private boolean confirmaCadastro() {
		// The mask text with every digit slot blank means the user typed no digits.
		if (textCnpj.getText().equals("  .   .   /    -  ")) {
			JOptionPane.showMessageDialog(null, "Preencha o campo Cnpj!","Atenção",JOptionPane.WARNING_MESSAGE,null);
			return false;
		}
		if (textRazaoSocial.getText().equals("")) {
			JOptionPane.showMessageDialog(null, "Preencha o campo Razão Social!","Atenção",JOptionPane.WARNING_MESSAGE,null);
			return false;
		}
		if (textResponsavel.getText().equals("")) {
			JOptionPane.showMessageDialog(null, "Preencha o campo Responsável pela Empresa!","Atenção",JOptionPane.WARNING_MESSAGE,null);
			return false;
		}
		if (textUsuario.getText().equals("")) {
			JOptionPane.showMessageDialog(null, "Preencha o campo Usuário!","Atenção",JOptionPane.WARNING_MESSAGE,null);
			return false;
		}
		// Reads the password as a char array and turns it into a String only for this emptiness
		// check.
		if (new String(textSenha.getPassword()).equals("")) {
			JOptionPane.showMessageDialog(null, "Preencha o campo Senha!","Atenção",JOptionPane.WARNING_MESSAGE,null);
			return false;
		}
		if (textFormPagamento.getText().equals("")) {
			JOptionPane.showMessageDialog(null, "Preencha o campo Forma de Pagamento!","Atenção",JOptionPane.WARNING_MESSAGE,null);
			return false;
		}
		return true;
	}
	
	/**
	 * Loads an existing record into the form. It must be called after construction and before the
	 * user presses OK, otherwise the dialog remains in insert mode.
	 */
	public void setEmpresa(Empresas dados) {
		try {
			// A record without a CNPJ leaves every field blank and the dialog in insert mode.
			if (dados.getCnpj()!=null) {
				cadastro = false;
				textCnpj.setText(dados.getCnpj());
				textRazaoSocial.setText(dados.getRazaoSocial());
				textResponsavel.setText(dados.getResponsavelLegal());
				textUsuario.setText(dados.getUsuario());
				textSenha.setText(dados.getSenha());
				comboImpressora.setSelectedItem(dados.getImpressoraFiscal());
				textRodape.setText(dados.getRodape());
				textAliquota.setText(dados.getAliquota());
				textFormPagamento.setText(dados.getFormaPagamento());
				// Any stored environment other than the two upper-cased labels leaves the combo
				// box on its default first item. A null environment throws here, which skips the
				// assignment of cnpjOriginal below.
				if (dados.getAmbiente().equals("PRODUÇÃO")) {
					comboAmbiente.setSelectedIndex(1);
				} if (dados.getAmbiente().equals("HOMOLOGAÇÃO")){
					comboAmbiente.setSelectedIndex(0);
				}
			}
			// This runs even when no record was loaded, in which case it stores the blank mask
			// text.
			cnpjOriginal = textCnpj.getText();		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Attaches hover balloons to the OK button, the Cancel button and the footer field. Each
	 * balloon shares the same rounded white-to-light-grey style and is converted into a tooltip
	 * that appears after 500 ms and hides after 3000 ms.
	 */
	private void formataBalloonTip() { 
		//cria balloonTip para o botão salvar
		BalloonTipStyle styleBtnIncluir = new ModernBalloonStyle(7, 7,Color.white,new Color(245,245,245),Color.black);
		BalloonTip tooltipBalloon1 = new BalloonTip(btnNewButton,"Clique aqui para salvar configurações!",styleBtnIncluir,false);		
		ToolTipUtils.balloonToToolTip(tooltipBalloon1, 500, 3000);
		//cria balloonTip para o botão cancelar
		BalloonTipStyle styleBtnAlterar = new ModernBalloonStyle(7, 7,Color.white,new Color(245,245,245),Color.black);
		BalloonTip tooltipBalloon2 = new BalloonTip(btnCencelar,"Clique aqui para fechar!",styleBtnAlterar,false);		
		ToolTipUtils.balloonToToolTip(tooltipBalloon2, 500, 3000);	
		//cria balloonTip para o text rodape
		BalloonTipStyle styleTextRodape = new ModernBalloonStyle(7, 7,Color.white,new Color(245,245,245),Color.black);
		BalloonTip tooltipBalloon3 = new BalloonTip(textRodape,"Digite aqui uma mensagem para o rodapé do cupom fiscal!",styleTextRodape,false);		
		ToolTipUtils.balloonToToolTip(tooltipBalloon3, 500, 3000);	
	}
	
	/**
	 * Disposes of the dialog without saving anything and without exiting the application.
	 */
	private void fecharTela() {
		dispose();
	}
}
