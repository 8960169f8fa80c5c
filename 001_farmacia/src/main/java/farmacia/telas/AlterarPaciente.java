/*
 * A Swing dialog for editing an existing patient record, with every field placed at fixed pixel
 * positions. A caller first loads the record through preenchePaciente, which fills the fields
 * and remembers the CPF the record had on loading. Pressing "Alterar" checks that required fields
 * are filled, then validates the CPF digits with validarCpf.validaCPF. Only then does alterar
 * build a Pacientes bean from the fields and pass it, with the remembered CPF, to
 * PacienteDao.alterar. On success the dialog shows a message and disposes itself.
 */
package farmacia.telas;

import farmacia.beans.Pacientes;
import farmacia.dao.PacienteDao;
import farmacia.util.TextMask;
import farmacia.util.validarCpf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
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
import javax.swing.text.DefaultFormatterFactory;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.ModernBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;

@SuppressWarnings("serial")
public class AlterarPaciente extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JTextField textNome;
	private JTextField textEndereco;
	private JTextField textBairro;
	private JTextField textCidade;
	private JFormattedTextField textTel;
	private JFormattedTextField textCep;
	private JFormattedTextField textCpf;
	private JTextArea textObs;
	private JComboBox<String> comboUf;
	private JButton btnIncluir;
	private JButton btnFechar;
	
	// CPF original do paciente, repassado ao DAO na alteração
	private String cpfOriginal;
	
	/**
	 * Create the dialog.
	 */
	public AlterarPaciente() {

		setIconImage(Toolkit.getDefaultToolkit().getImage(
				AlterarPaciente.class.getResource("/farmacia/Imagens/logo.png")));
		setResizable(false);
		setTitle("Autorizador PC Farma Integrado - Alterar Pacientes");
		setBounds(100, 100, 659, 390);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		// A null layout means each component's setBounds is final; setResizable(false) above keeps
		// those fixed coordinates matching the 659x390 window.
		contentPanel.setLayout(null);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		//Campo CPF
		
		JLabel lblCpfPaciente = new JLabel("CPF Paciente:");
		lblCpfPaciente.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblCpfPaciente.setBounds(10, 11, 89, 14);
		contentPanel.add(lblCpfPaciente);
		
		//Campo Nome
		
		JLabel lblNome = new JLabel("Nome:");
		lblNome.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblNome.setBounds(224, 11, 54, 14);
		contentPanel.add(lblNome);
		
		//Campo Endereço
		
		JLabel lblEndereo = new JLabel("Endere\u00E7o:");
		lblEndereo.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblEndereo.setBounds(10, 59, 71, 14);
		contentPanel.add(lblEndereo);
		
		//Campo Cidade
		
		JLabel lblCidade = new JLabel("Cidade:");
		lblCidade.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblCidade.setBounds(10, 107, 54, 14);
		contentPanel.add(lblCidade);
		
		//Campo Bairro
		
		JLabel lblBairro = new JLabel("Bairro:");
		lblBairro.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblBairro.setBounds(411, 59, 48, 14);
		contentPanel.add(lblBairro);
		
		//Campo UF
		
		JLabel lblUf = new JLabel("UF:");
		lblUf.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblUf.setBounds(253, 107, 26, 14);
		contentPanel.add(lblUf);
		
		//Campo cep
		
		JLabel lblCep = new JLabel("CEP:");
		lblCep.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblCep.setBounds(334, 107, 35, 14);
		contentPanel.add(lblCep);
		
		//Campo Telefone
		
		JLabel lblTelefone = new JLabel("Telefone:");
		lblTelefone.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblTelefone.setBounds(458, 107, 71, 14);
		contentPanel.add(lblTelefone);
		
		//Campo obs
		
		JLabel lblObservaes = new JLabel("Observa\u00E7\u00F5es:");
		lblObservaes.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblObservaes.setBounds(10, 149, 89, 14);
		contentPanel.add(lblObservaes);
		
		textNome = new JTextField();
		textNome.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textNome.setBounds(265, 9, 368, 20);
		contentPanel.add(textNome);
		
		textEndereco = new JTextField();
		textEndereco.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textEndereco.setBounds(70, 57, 331, 20);
		contentPanel.add(textEndereco);
		
		textBairro = new JTextField();
		textBairro.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textBairro.setBounds(456, 56, 177, 20);
		contentPanel.add(textBairro);
		
		textCidade = new JTextField();
		textCidade.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textCidade.setBounds(59, 104, 184, 20);
		contentPanel.add(textCidade);
		
		// Campo CPF
		textCpf = new JFormattedTextField();
		// Each formatted field gets its mask from TextMask.Mascara wrapped in a
		// DefaultFormatterFactory, so getText on these fields returns the punctuation along with
		// the digits.
		textCpf.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textCpf.setBounds(90, 9, 111, 20);
		// Mascara cpf (###.###.###-##)
		textCpf.setFormatterFactory(new DefaultFormatterFactory(new TextMask().Mascara("###.###.###-##")));
		contentPanel.add(textCpf);
		
		// Campo CEP
		textCep = new JFormattedTextField();
		textCep.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textCep.setBounds(367, 105, 82, 20);
		// Mascara cep (#####-###)
		textCep.setFormatterFactory(new DefaultFormatterFactory(new TextMask().Mascara("#####-###")));
		contentPanel.add(textCep);
				
		// Campo Telefone
		textTel = new JFormattedTextField();
		textTel.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textTel.setBounds(514, 104, 111, 20);
		// Mascara telefone ((##) ####-####)
		textTel.setFormatterFactory(new DefaultFormatterFactory(new TextMask().Mascara("(##) ####-####")));
		contentPanel.add(textTel);

		//Combo UF
		
		comboUf = new JComboBox<String>();
		comboUf.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		comboUf.setBounds(278, 105, 48, 20);
		// The model holds 27 state codes and starts with the first one selected, so
		// getSelectedItem in alterar never returns null.
		comboUf.setModel(new DefaultComboBoxModel<String>(new String[] {"AC", "AL", "AP", "AM", "BA", "CE", "DF", "ES", "GO", "MA", "MT", "MS", "MG", "PA", "PB", "PR", "PE", "PI", "RJ", "RN", "RS", "RO", "RR", "SC", "SP", "SE", "TO"}));
		contentPanel.add(comboUf);

		//TextObs
		
		JPanel panel = new JPanel();
		panel.setBorder(new LineBorder(Color.GRAY));
		panel.setBounds(41, 174, 536, 126);
		contentPanel.add(panel);
				
		textObs = new JTextArea();
		textObs.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		// GroupLayout makes the text area fill the bordered panel in both directions, so the
		// panel's bounds alone set the size of the observations area.
		GroupLayout gl_panel = new GroupLayout(panel);
		gl_panel.setHorizontalGroup(
			gl_panel.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(textObs, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 534, Short.MAX_VALUE)
		);
		gl_panel.setVerticalGroup(
			gl_panel.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(textObs, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 106, Short.MAX_VALUE)
		);
		panel.setLayout(gl_panel);
				
		btnIncluir = new JButton("Alterar");
		btnIncluir.setIcon(new ImageIcon(AlterarPaciente.class.getResource("/farmacia/Imagens/7560_16x16.png")));
		btnIncluir.setToolTipText("");
		btnIncluir.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnIncluir.setBounds(432, 311, 97, 32);
		btnIncluir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// Checks run in a fixed order, and each stage stops the action when it fails: the
				// required-field check, then the CPF digit check, then the database update.
				if (confirmaCadastro()) {
					// The mask's dots and dash are removed before validation, so "123.456.789-09"
					// reaches validaCPF as "12345678909".
					String str = textCpf.getText();
					str = str.replace(".", "");
					str = str.replace("-", "");
						
					if (validarCpf.validaCPF(str)) {
						// If the DAO returns false, no message is shown here and the dialog stays
						// open with the user's edits intact.
						if (alterar()) {
							JOptionPane.showMessageDialog(null,"Cadastro alterado!", "Pronto", JOptionPane.INFORMATION_MESSAGE, null);
							fecharTela();
						}
					}
					else {
						JOptionPane.showMessageDialog(null,"CPF inv\u00E1lido!", "Erro", JOptionPane.ERROR_MESSAGE, null);
					}
				}
			}
		});
		contentPanel.add(btnIncluir);
		
		btnFechar = new JButton("Fechar");
		btnFechar.setIcon(new ImageIcon(AlterarPaciente.class.getResource("/farmacia/Imagens/icone_excluir.gif")));
		btnFechar.setToolTipText("");
		btnFechar.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnFechar.setBounds(536, 311, 97, 32);
		btnFechar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fecharTela();
			}
		});
		contentPanel.add(btnFechar);
				
		// Formatar balloonTips
		formataBalloonTip();
		
	} 
	
	/**
	 * Copies every field into a new Pacientes bean and returns whatever PacienteDao.alterar
	 * reports.
	 */
	private boolean alterar() {
		Pacientes p = new Pacientes();
		// The CPF is stored with its mask punctuation, unlike the stripped copy used only for
		// validation.
		p.setCpf(textCpf.getText());
		p.setNome(textNome.getText());
		p.setEndereco(textEndereco.getText());
		p.setBairro(textBairro.getText());
		p.setCidade(textCidade.getText());
		p.setUf(comboUf.getSelectedItem().toString());
		p.setCep(textCep.getText());
		p.setTelefone(textTel.getText());
		p.setObservacoes(textObs.getText());
	
		PacienteDao dao = new PacienteDao();
		// cpfOriginal is the CPF loaded by preenchePaciente, which lets the DAO match the
		// record even when the CPF field was edited. If preenchePaciente was never called, this
		// value is null.
		return dao.alterar(p, cpfOriginal);
	}

	/**
	 * Returns false at the first empty required field and shows a warning naming it. Telephone,
	 * CEP, UF and observations are not checked.
	 */
	private boolean confirmaCadastro() {
		
		// The CPF counts as empty only when it equals the mask layout with spaces in every digit
		// slot. A partly typed CPF passes here and is rejected later by validaCPF.
		if (textCpf.getText().equals("   .   .   -  ")) {
			JOptionPane.showMessageDialog(null,"Preencha o campo CPF!", "Aten\u00E7\u00E3o", JOptionPane.WARNING_MESSAGE, null);
			return false;
		}
		
		// Only zero length fails, so a name made only of spaces passes. The same holds for the
		// three checks below.
		if (textNome.getText().length() == 0) {
			JOptionPane.showMessageDialog(null,"Preencha o campo Nome!", "Aten\u00E7\u00E3o", JOptionPane.WARNING_MESSAGE, null);
			return false;
		}

		if (textEndereco.getText().length() == 0) {
			JOptionPane.showMessageDialog(null,"Preencha o campo Endere\u00E7o!", "Aten\u00E7\u00E3o", JOptionPane.WARNING_MESSAGE, null);
			return false;
		}
		
		if (textBairro.getText().length() == 0) {
			JOptionPane.showMessageDialog(null,"Preencha o campo Bairro!", "Aten\u00E7\u00E3o", JOptionPane.WARNING_MESSAGE, null);
			return false;
		}
		
		if (textCidade.getText().length() == 0) {
			JOptionPane.showMessageDialog(null,"Preencha o campo Cidade!", "Aten\u00E7\u00E3o", JOptionPane.WARNING_MESSAGE, null);
			return false;
		}
		
		return true;			  
	}
	
	/**
	 * Expects at least nine entries, in the order CPF, name, address, neighbourhood, city, UF,
	 * CEP, telephone and observations. A shorter array throws ArrayIndexOutOfBoundsException
	 * partway through filling the fields.
	 */
	public void preenchePaciente(String[] dados) {
		cpfOriginal = dados[0]; // Guarda CPF original
		textCpf.setText(dados[0]);
		textNome.setText(dados[1]);
		textEndereco.setText(dados[2]);
		textBairro.setText(dados[3]);
		textCidade.setText(dados[4]);
		// Because the combo box is not editable, a value that is not one of the listed codes is
		// ignored and the previous selection remains.
		comboUf.setSelectedItem(dados[5]);
		textCep.setText(dados[6]);
		textTel.setText(dados[7]);
		textObs.setText(dados[8]);
	}

	/**
	 * Replaces the buttons' plain tooltips with balloon tips that share the same rounded
	 * white-to-light-grey style.
	 */
	private void formataBalloonTip() {

		// Cria BalloonTip para o botao "Incluir"
		BalloonTipStyle styleBtnIncluir = new ModernBalloonStyle(7, 7,Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon1 = new BalloonTip(btnIncluir, "Clique aqui para confirmar!", styleBtnIncluir, false);
		// 500 and 3000 are the millisecond delays the balloon-tip library uses for showing the tip
		// and for hiding it again.
		ToolTipUtils.balloonToToolTip(tooltipBalloon1,500,3000);

		// Cria BalloonTip para o botao "Fechar"
		BalloonTipStyle styleBtnAlterar = new ModernBalloonStyle(7, 7,Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon2 = new BalloonTip(btnFechar, "Clique aqui para fechar!", styleBtnAlterar, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon2,500,3000);
	}

	/**
	 * Shared by the close button and the successful update path. dispose releases the dialog's
	 * window resources without asking for confirmation.
	 */
	private void fecharTela() {
	dispose(); 
	}
}
