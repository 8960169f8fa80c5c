/*
 * Collects a new patient's data in a modal-style Swing dialog and saves it through PacienteDao.
 * Fields sit at fixed pixel positions. CPF and CEP use input masks. Leaving the CEP field calls a
 * web lookup that fills in the street, district, city and state. Pressing Incluir runs the
 * required-field check, then the CPF digit check, then builds a Pacientes bean and inserts it. The
 * form is cleared only when that insert reports success. Balloon tooltips on the two buttons are
 * set up last, once both buttons exist.
 */
package farmacia.telas;

import farmacia.ServicosWS.BuscaCep;
import farmacia.ServicosWS.Webservicecep;
import farmacia.beans.Pacientes;
import farmacia.dao.PacienteDao;
import farmacia.util.validarCpf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.net.MalformedURLException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.MaskFormatter;
import javax.xml.bind.JAXBException;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.ModernBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;

public class IncluirPaciente extends JDialog {

	/**
	 * contentPanel uses a null layout, so every child is placed by its own setBounds pixel
	 * rectangle; moving a field means editing its bounds and its label's bounds together.
	 */
	private final JPanel contentPanel = new JPanel();
	private JTextField textNome;
	private JTextField textEndereco;
	private JTextField textBairro;
	private JTextField textCidade;
	private JTextField textTel;
	private JTextField textCep;
	private JTextField textCpf;
	private JTextArea textObs;
	private JComboBox comboUf;
	private JButton btnIncluir;
	private JButton btnFechar;
	private JTextField textNumero;
	

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			IncluirPaciente dialog = new IncluirPaciente();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public IncluirPaciente() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(IncluirPaciente.class.getResource("/farmacia/Imagens/logo.png")));
		setResizable(false);
		setTitle("Autorizador PC Farma - Cadastrar Pacientes");
		setBounds(100, 100, 659, 419);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);
		
		JLabel lblCpfPaciente = new JLabel("CPF Paciente:");
		lblCpfPaciente.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblCpfPaciente.setBounds(10, 11, 89, 14);
		contentPanel.add(lblCpfPaciente);
		
		JLabel lblNome = new JLabel("Nome:");
		lblNome.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblNome.setBounds(224, 11, 54, 14);
		contentPanel.add(lblNome);
		
		JLabel lblEndereo = new JLabel("Endereço:");
		lblEndereo.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblEndereo.setBounds(138, 53, 71, 14);
		contentPanel.add(lblEndereo);
		
		JLabel lblCidade = new JLabel("Cidade:");
		lblCidade.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblCidade.setBounds(10, 95, 54, 14);
		contentPanel.add(lblCidade);
		
		JLabel lblBairro = new JLabel("Bairro:");
		lblBairro.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblBairro.setBounds(342, 95, 48, 14);
		contentPanel.add(lblBairro);
		
		JLabel lblUf = new JLabel("UF:");
		lblUf.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblUf.setBounds(253, 95, 26, 14);
		contentPanel.add(lblUf);
		
		JLabel lblCep = new JLabel("CEP:");
		lblCep.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblCep.setBounds(10, 53, 35, 14);
		contentPanel.add(lblCep);
		
		JLabel lblTelefone = new JLabel("Telefone:");
		lblTelefone.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblTelefone.setBounds(10, 137, 71, 14);
		contentPanel.add(lblTelefone);
		
		JLabel lblObservaes = new JLabel("Observações:");
		lblObservaes.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblObservaes.setBounds(10, 192, 89, 14);
		contentPanel.add(lblObservaes);
		
		textNome = new JTextField();
		textNome.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textNome.setBounds(265, 9, 368, 20);
		contentPanel.add(textNome);
		textNome.setColumns(10);
		
		textEndereco = new JTextField();
		textEndereco.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textEndereco.setColumns(10);
		textEndereco.setBounds(203, 51, 323, 20);
		contentPanel.add(textEndereco);
		
		textBairro = new JTextField();
		textBairro.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textBairro.setColumns(10);
		textBairro.setBounds(387, 92, 177, 20);
		contentPanel.add(textBairro);
		
		textCidade = new JTextField();
		textCidade.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textCidade.setColumns(10);
		textCidade.setBounds(59, 92, 184, 20);
		contentPanel.add(textCidade);
		// MaskFormatter's constructor can throw ParseException; if it did, textCpf and textCep
		// would stay null and the handlers that read them later would fail, so both mask patterns
		// must stay valid.
		try{
		MaskFormatter mskCpf = new MaskFormatter("###.###.###-##");
		textCpf = new JFormattedTextField(mskCpf);
		textCpf.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textCpf.setBounds(88, 9, 126, 20);
		contentPanel.add(textCpf);
		
		
		MaskFormatter mskCep = new MaskFormatter("#####-###");
		textCep = new JFormattedTextField(mskCep);
		// The lookup fires on every focus loss, so tabbing out of the CEP fills the address fields
		// before the user reaches them, and any earlier typed address is overwritten.
		textCep.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent arg0) {
				buscaCep();
			}
		});
		textCep.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textCep.setBounds(43, 51, 82, 20);
		contentPanel.add(textCep);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		textTel = new JTextField();
		textTel.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textTel.setColumns(10);
		textTel.setBounds(64, 134, 121, 20);
		contentPanel.add(textTel);
		
		comboUf = new JComboBox();
		// This holds 27 state codes. buscaCep selects by matching string, so a code outside this
		// list leaves the selection unchanged, because the combo is not editable.
		comboUf.setModel(new DefaultComboBoxModel(new String[] {"AC", "AL", "AP", "AM", "BA", "CE", "DF", "ES", "GO", "MA", "MT", "MS", "MG", "PA", "PB", "PR", "PE", "PI", "RJ", "RN", "RS", "RO", "RR", "SC", "SP", "SE", "TO"}));
		comboUf.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		comboUf.setBounds(279, 92, 48, 20);
		contentPanel.add(comboUf);
		
		JPanel panel = new JPanel();
		panel.setBorder(new LineBorder(Color.GRAY));
		panel.setBounds(43, 217, 571, 120);
		contentPanel.add(panel);
		
		textObs = new JTextArea();
		textObs.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		GroupLayout gl_panel = new GroupLayout(panel);
		gl_panel.setHorizontalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
				.addComponent(textObs, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 536, Short.MAX_VALUE)
		);
		gl_panel.setVerticalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
				.addComponent(textObs, GroupLayout.DEFAULT_SIZE, 106, Short.MAX_VALUE)
		);
		panel.setLayout(gl_panel);
		{
			btnIncluir = new JButton("Incluir");
			btnIncluir.setIcon(new ImageIcon(IncluirPaciente.class.getResource("/farmacia/Imagens/7560_16x16.png")));
			btnIncluir.setToolTipText("");
			btnIncluir.addActionListener(new ActionListener() {
				// Runs the required-field check, then the CPF digit check, then persistence. The
				// form is cleared only when the DAO reports success, so a failed insert keeps the
				// typed data and shows no message from here.
				public void actionPerformed(ActionEvent arg0) {
					if(confirmaCadastro()){
						String str;
						str = textCpf.getText();
						// The mask yields text like "123.456.789-09"; removing the dots and the
						// dash leaves the 11 digits "12345678909", which is what validaCPF
						// receives.
						str = str.replace(".", "");
						str = str.replace("-", "");
						if(validarCpf.validaCPF(str)){
							if(cadastrar()){
								JOptionPane.showMessageDialog(null, "Cadastro concluido!", "Pronto", JOptionPane.INFORMATION_MESSAGE, null);
								limparCampos();
							}
						}else{
							JOptionPane.showMessageDialog(null, "CPF inválido!", "Erro", JOptionPane.ERROR_MESSAGE, null);
						}
					
					}
					
				}
			});
			btnIncluir.setFont(new Font("Verdana", Font.PLAIN, 11));
			btnIncluir.setBounds(435, 348, 94, 32);
			contentPanel.add(btnIncluir);
		}
		{
			btnFechar = new JButton("Fechar");
			btnFechar.setIcon(new ImageIcon(IncluirPaciente.class.getResource("/farmacia/Imagens/icone_excluir.gif")));
			btnFechar.setToolTipText("");
			btnFechar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					fecharTela();
				}
			});
			btnFechar.setFont(new Font("Verdana", Font.PLAIN, 11));
			btnFechar.setBounds(539, 348, 94, 32);
			contentPanel.add(btnFechar);
		}
		
		
		JLabel lblNumero = new JLabel("Numero:");
		lblNumero.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblNumero.setBounds(536, 54, 71, 14);
		contentPanel.add(lblNumero);
		
		textNumero = new JTextField();
		textNumero.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textNumero.setColumns(10);
		textNumero.setBounds(595, 51, 48, 20);
		contentPanel.add(textNumero);
		
		
		// Must run after btnIncluir and btnFechar are created, since the balloon tips are attached
		// to those components.
		formataBalloonTip();

	}

	/**
	 * Asks BuscaCep for the masked CEP text. When the service result is anything but "0", it
	 * overwrites endereço, bairro, cidade and UF; a "0" result leaves the fields as they are. Only
	 * URL and JAXB exceptions are caught and printed; other runtime errors propagate into the
	 * focus listener.
	 */
	private void buscaCep() {

		try {
			
			Webservicecep wsc = BuscaCep.getEndereco(textCep.getText());
			if (!"0".equals(wsc.getResultado())) {
				// The street type and name are joined with a space, e.g. "Rua" and "das Flores"
				// become "Rua das Flores".
				textEndereco.setText(wsc.getTipo_logradouro() + " "+wsc.getLogradouro());
				textBairro.setText(wsc.getBairro());
				textCidade.setText(wsc.getCidade());
				comboUf.setSelectedItem(wsc.getUf());
				
			}

		} catch (MalformedURLException e) {
			
			e.printStackTrace();
		} catch (JAXBException e) {
			
			e.printStackTrace();
		}

	}

	/**
	 * Copies each input into a Pacientes bean and returns the DAO's boolean. CPF and CEP are
	 * stored with their mask punctuation, unlike the digits-only CPF that was validated.
	 */
	private boolean cadastrar() {
		Pacientes p = new Pacientes();
		p.setCpf(textCpf.getText());
		p.setNome(textNome.getText());
		// Street and number share one column: "Rua das Flores" and "12" give "Rua das Flores, 12",
		// and an empty number still leaves the trailing ", ".
		p.setEndereco(textEndereco.getText() +", "+ textNumero.getText());
		p.setBairro(textBairro.getText());
		p.setCidade(textCidade.getText());
		// A DefaultComboBoxModel built from a non-empty array starts with its first item selected,
		// so getSelectedItem is not null here.
		p.setUf(comboUf.getSelectedItem().toString());
		p.setCep(textCep.getText());
		p.setTelefone(textTel.getText());
		p.setObservacoes(textObs.getText());
		PacienteDao dao = new PacienteDao();
		return dao.cadastrar(p);

	}

	/**
	 * Checks the required fields in order (CPF, nome, endereço, bairro, cidade), warns about the
	 * first empty one and returns false. Telefone, CEP, número and observações are optional. Text
	 * is not trimmed, so a field holding only spaces passes.
	 */
	private boolean confirmaCadastro() {
		// An untouched CPF mask reads as its literal dots and dash with spaces where the digits
		// go, so this exact string means no digit was typed; any other content is left to the
		// validaCPF check.
		if (textCpf.getText().equals("   .   .   -  ")) {
			JOptionPane.showMessageDialog(null, "Preencha o campo CPF!", "Atenção", JOptionPane.WARNING_MESSAGE, null);
			return false;
		} else {
			if (textNome.getText().length() == 0) {
				JOptionPane.showMessageDialog(null, "Preencha o campo Nome!", "Atenção", JOptionPane.WARNING_MESSAGE,
						null);
				return false;
			} else {
				if (textEndereco.getText().length() == 0) {
					JOptionPane.showMessageDialog(null, "Preencha o campo Endereço!", "Atenção",
							JOptionPane.WARNING_MESSAGE, null);
					return false;
				} else {
					if (textBairro.getText().length() == 0) {
						JOptionPane.showMessageDialog(null, "Preencha o campo Bairro!", "Atenção",
								JOptionPane.WARNING_MESSAGE, null);
						return false;
					} else {
						if (textCidade.getText().length() == 0) {
							JOptionPane.showMessageDialog(null, "Preencha o campo Cidade!", "Atenção",
									JOptionPane.WARNING_MESSAGE, null);
							return false;
						} else {
							return true;
						}
					}

				}

			}

		}
	}

	/**
	 * Resets every text input after a successful insert; comboUf is not touched and keeps its last
	 * selected state.
	 */
	private void limparCampos() {
		textCpf.setText("");
		textBairro.setText("");
		textCep.setText("");
		textCidade.setText("");
		textEndereco.setText("");
		textNome.setText("");
		textObs.setText("");
		textTel.setText("");
		textNumero.setText("");
	}

	/**
	 * Turns each balloon into tooltip-like behaviour: it appears after a 500 ms hover and hides
	 * after 3000 ms. Both styles use the same corner sizes and colours.
	 */
	private void formataBalloonTip() {
		BalloonTipStyle styleBtnIncluir = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245),
				Color.black);
		BalloonTip tooltipBalloon1 = new BalloonTip(btnIncluir, "Clique aqui para confirmar!", styleBtnIncluir, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon1, 500, 3000);
		BalloonTipStyle styleBtnAlterar = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245),
				Color.black);
		BalloonTip tooltipBalloon2 = new BalloonTip(btnFechar, "Clique aqui para fechar!", styleBtnAlterar, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon2, 500, 3000);
	}
	
	/**
	 * Disposes only this dialog, so the rest of the running application stays open.
	 */
	private void fecharTela(){
		this.dispose();
	}

}
