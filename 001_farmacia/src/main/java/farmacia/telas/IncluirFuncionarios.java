/*
 * Collects an employee's code, name, CPF and password in a fixed-layout dialog and inserts them
 * through FuncionariosDao. Incluir first runs confirmaCadastro for empty-field checks, then
 * cadastrar builds the bean and saves it. Only a true result from the DAO shows the success
 * message and clears the form, so a failed insert leaves the typed values in place. The
 * constructor ends by attaching balloon tooltips to the two buttons.
 */
package farmacia.telas;

import farmacia.beans.Funcionarios;
import farmacia.dao.FuncionariosDao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.text.MaskFormatter;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.ModernBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;

public class IncluirFuncionarios extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JTextField textNome;
	/**
	 * Free text; the number is parsed only on save, so letters are accepted here and rejected
	 * later.
	 */
	private JTextField textCod;
	private JPasswordField textSenha;
	private JTextField textCpf;
	private JButton btnIncluir;
	private JButton btnFechar;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			IncluirFuncionarios dialog = new IncluirFuncionarios();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public IncluirFuncionarios() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(IncluirFuncionarios.class.getResource("/farmacia/Imagens/logo.png")));
		setResizable(false);
		setTitle("Autorizador PC Farma - Cadastrar Funcionários");
		setBounds(100, 100, 573, 181);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Null layout: components are positioned only by their setBounds values.
		contentPanel.setLayout(null);
		
		JLabel lblNome = new JLabel("Nome:");
		lblNome.setBounds(164, 45, 47, 14);
		lblNome.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		contentPanel.add(lblNome);
		
		JLabel lblSenha = new JLabel("Senha:");
		lblSenha.setBounds(10, 75, 42, 14);
		lblSenha.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		contentPanel.add(lblSenha);
		
		textNome = new JTextField();
		textNome.setBounds(206, 43, 279, 20);
		textNome.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		contentPanel.add(textNome);
		textNome.setColumns(10);
		
		btnIncluir = new JButton("Incluir");
		btnIncluir.setIcon(new ImageIcon(IncluirFuncionarios.class.getResource("/farmacia/Imagens/7560_16x16.png")));
		btnIncluir.setToolTipText("");
		btnIncluir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				// Both checks must pass; each failing check shows its own warning and stops the
				// save.
				if (confirmaCadastro()) {
					if (cadastrar()) {
						JOptionPane.showMessageDialog(null, "Cadastro concluído!","Pronto", JOptionPane.INFORMATION_MESSAGE, null);
						// Clearing happens only after a successful insert, leaving the form ready
						// for the next employee.
						limparCampos();
					}
				}
			}
		});
		btnIncluir.setBounds(350, 110, 94, 32);
		btnIncluir.setFont(new Font("Verdana", Font.PLAIN, 11));
		contentPanel.add(btnIncluir);
		
		btnFechar = new JButton("Fechar");
		btnFechar.setIcon(new ImageIcon(IncluirFuncionarios.class.getResource("/farmacia/Imagens/icone_excluir.gif")));
		btnFechar.setToolTipText("");
		btnFechar.setBounds(454, 110, 94, 32);
		btnFechar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				fecharTela();
			}
		});
		btnFechar.setFont(new Font("Verdana", Font.PLAIN, 11));
		contentPanel.add(btnFechar);
		
		JLabel lblCdigo = new JLabel("Código:");
		lblCdigo.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblCdigo.setBounds(10, 16, 71, 17);
		contentPanel.add(lblCdigo);
		
		textCod = new JTextField();
		textCod.setHorizontalAlignment(SwingConstants.RIGHT);
		textCod.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textCod.setColumns(10);
		textCod.setBounds(60, 15, 116, 20);
		contentPanel.add(textCod);
		
		textSenha = new JPasswordField();
		textSenha.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textSenha.setBounds(51, 73, 94, 20);
		contentPanel.add(textSenha);
		
		JLabel lblCpf = new JLabel("Cpf:");
		lblCpf.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblCpf.setBounds(10, 45, 36, 17);
		contentPanel.add(lblCpf);
		
		try {
			// The mask accepts only digits in its eleven # positions; the dots and dash are
			// literal characters and stay in the text passed to the bean.
			MaskFormatter msk = new MaskFormatter("###.###.###-##");
			textCpf = new JFormattedTextField(msk);
			textCpf.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			textCpf.setColumns(10);
			textCpf.setBounds(38, 43, 116, 20);
			contentPanel.add(textCpf);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Must run after both buttons exist, since the balloons attach to them.
		formataBalloonTip();
	}
	
	/**
	 * Example: code text " 42 " is trimmed and parsed to 42, while "4a" raises
	 * NumberFormatException, shows a warning and returns false without calling the DAO.
	 */
	private boolean cadastrar() {
		Funcionarios f = new Funcionarios();
		try {
			f.setCodigo(Integer.parseInt(textCod.getText().trim()));
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(null, "Código inválido!","Atenção", JOptionPane.WARNING_MESSAGE, null);
			return false;
		}
		f.setNome(textNome.getText());
		f.setSenha(textSenha.getText());
		f.setCpf(textCpf.getText());
		FuncionariosDao dao = new FuncionariosDao();
		// The DAO's boolean decides whether the caller reports success and clears the form.
		return dao.cadastrar(f);
	}

	private boolean confirmaCadastro() {
		// Checks only for zero length, so a code or name made of spaces passes here; a blank code
		// then trims to an empty string and fails parsing in cadastrar.
		if (textCod.getText().length() == 0) {
			JOptionPane.showMessageDialog(null, "Preencha o campo Código!","Atenção", JOptionPane.WARNING_MESSAGE, null);
			return false;
		} else if (textNome.getText().length() == 0) {
			JOptionPane.showMessageDialog(null, "Preencha o campo Nome!","Atenção", JOptionPane.WARNING_MESSAGE, null);
			return false;
		} else {
			return true;
		}
	}
	
	private void limparCampos() {
		textCod.setText("");
		textNome.setText("");
		textSenha.setText("");
		textCpf.setText("");
	}
	
	private void formataBalloonTip() {
		BalloonTipStyle styleBtnIncluir = new ModernBalloonStyle(7, 7, Color.WHITE, new Color(245, 245, 245), Color.BLACK);
		BalloonTip tooltipBalloon1 = new BalloonTip(btnIncluir, "Clique aqui para confirmar!", styleBtnIncluir, false);
		// Turns the balloon into a hover tooltip that appears after 500 ms and hides after 3000
		// ms, in place of the empty standard tooltip text set on the button.
		ToolTipUtils.balloonToToolTip(tooltipBalloon1, 500, 3000);
		BalloonTipStyle styleBtnAlterar = new ModernBalloonStyle(7, 7, Color.WHITE, new Color(245, 245, 245), Color.BLACK);
		BalloonTip tooltipBalloon2 = new BalloonTip(btnFechar, "Clique aqui para fechar!", styleBtnAlterar, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon2, 500, 3000);
	}
	
	private void fecharTela() {
		this.dispose();
	}
}
