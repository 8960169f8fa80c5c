/*
 * Lets the user edit one employee record loaded from an existing row. The caller must call
 * preencheFuncionario first: it fills the fields, reads the stored password through
 * FuncionariosDao, and remembers the loaded code in codigoOriginal. Clicking Alterar runs
 * confirmaCadastro and then alterar, which copies the fields into a Funcionarios bean and hands
 * it, with codigoOriginal, to FuncionariosDao.alterar. The dialog closes only when that call
 * returns true; after a validation or DAO failure it stays open so the user can correct the data.
 */
package farmacia.telas;

import farmacia.beans.Funcionarios;
import farmacia.dao.FuncionariosDao;
import farmacia.util.TextMask;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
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

public class AlterarFuncionarios extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JTextField textNome;
	private JTextField textCod;
	private JFormattedTextField textCpf;
	private JPasswordField textSenha;
	private JButton btnIncluir;
	private JButton btnFechar;
	/**
	 * Code the record had when it was loaded, passed to the DAO next to the edited bean so both
	 * the old and the new code reach it; stays null until preencheFuncionario runs.
	 */
	private String codigoOriginal;

	/**
	 * Create the dialog.
	 */
	public AlterarFuncionarios() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(AlterarFuncionarios.class.getResource("/farmacia/Imagens/logo.png")));
		setResizable(false);
		setTitle("Autorizador PC Farma - Alterar Funcionários");
		setBounds(100, 100, 573, 178);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With no layout manager every component is placed by its own setBounds, and
		// setResizable(false) keeps those absolute positions matching the window.
		contentPanel.setLayout(null);

		JLabel lblNome = new JLabel("Nome:");
		lblNome.setBounds(159, 45, 54, 14);
		lblNome.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		contentPanel.add(lblNome);

		JLabel lblSenha = new JLabel("Senha:");
		lblSenha.setBounds(10, 74, 41, 14);
		lblSenha.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		contentPanel.add(lblSenha);

		textNome = new JTextField();
		textNome.setBounds(206, 43, 279, 20);
		textNome.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		contentPanel.add(textNome);

		btnIncluir = new JButton("Alterar");
		btnIncluir.setIcon(new ImageIcon(AlterarFuncionarios.class.getResource("/farmacia/Imagens/7560_16x16.png")));
		btnIncluir.setBounds(350, 107, 94, 32);
		btnIncluir.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnIncluir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Validation comes first so alterar can parse the code without checking it again.
				if (confirmaCadastro()) {
					if (alterar()){
						JOptionPane.showMessageDialog(null, "Cadastro alterado!", "Pronto", JOptionPane.INFORMATION_MESSAGE, null);
						fecharTela();
					} 
				}
			}
		});
		contentPanel.add(btnIncluir);

		btnFechar = new JButton("Fechar");
		btnFechar.setIcon(new ImageIcon(
				AlterarFuncionarios.class.getResource("/farmacia/Imagens/icone_excluir.gif")));
		btnFechar.setBounds(454, 107, 94, 32);
		btnFechar.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnFechar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fecharTela();
			}
		});
		contentPanel.add(btnFechar);

		JLabel lblCdigo = new JLabel("Código:");
		lblCdigo.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblCdigo.setBounds(10, 13, 60, 20);
		contentPanel.add(lblCdigo);

		textCod = new JTextField();
		textCod.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textCod.setBounds(56, 12, 122, 20);
		contentPanel.add(textCod);

		textSenha = new JPasswordField();
		textSenha.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textSenha.setBounds(51, 73, 100, 20);
		contentPanel.add(textSenha);

		textCpf = new JFormattedTextField();
		textCpf.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textCpf.setColumns(10);
		textCpf.setBounds(38, 43, 116, 20);
		// The mask pattern goes through TextMask.Mascara and the resulting formatter is installed,
		// so the CPF is typed into a fixed digit layout; whatever getText returns is what alterar
		// stores.
		textCpf.setFormatterFactory(new DefaultFormatterFactory(new TextMask().Mascara("###.###.###-##")));
		contentPanel.add(textCpf);

		JLabel lblCpf = new JLabel("Cpf:");
		lblCpf.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblCpf.setBounds(10, 45, 33, 14);
		contentPanel.add(lblCpf);
		
		// Must run after both buttons exist, because formataBalloonTip attaches balloons to
		// btnIncluir and btnFechar.
		formataBalloonTip();
	}

	/**
	 * Integer.parseInt cannot fail here because confirmaCadastro already parsed the same text; the
	 * result is whatever the DAO reports.
	 */
	private boolean alterar() {
		Funcionarios f = new Funcionarios();
		f.setCodigo(Integer.parseInt(textCod.getText()));
		f.setNome(textNome.getText());
		f.setSenha(textSenha.getText());
		f.setCpf(textCpf.getText());
	
		FuncionariosDao dao = new FuncionariosDao();
		return dao.alterar(f, codigoOriginal);
	}

	/**
	 * Checks stop at the first failure, which gets a warning: the code must be non-empty and fit
	 * in an int ("12a" or "99999999999" are rejected), and the name must be 1 to 100 characters.
	 * CPF and password are not checked.
	 */
	private boolean confirmaCadastro() {
		if (textCod.getText().length() == 0) {
			JOptionPane.showMessageDialog(null, "Preencha o campo Código!",
					"Atenção", JOptionPane.WARNING_MESSAGE, null);
			return false;
		}
		try {
			Integer.parseInt(textCod.getText());
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(null, "O campo Código deve ser numérico!",
					"Atenção", JOptionPane.WARNING_MESSAGE, null);
			return false;
		}
		if (textNome.getText().length() == 0) {
			JOptionPane.showMessageDialog(null, "Preencha o campo Nome!",
					"Atenção", JOptionPane.WARNING_MESSAGE, null);
			return false;
		}
		if (textNome.getText().length() > 100) {
			JOptionPane.showMessageDialog(null,
					"Campo nome excedeu o tamanho permitido (100 caracteres)",
					"Atenção", JOptionPane.WARNING_MESSAGE, null);
			return false;
		}
		return true;
	}

	/**
	 * Expects dados as {code, CPF, name}. The password is not in the array, so it is read from the
	 * fourth column of the first row returned by consultaCodigo. Any exception is printed and the
	 * password field is left as it was.
	 */
	public void preencheFuncionario(String[] dados) {
		codigoOriginal = dados[0];
		textCod.setText(dados[0]);
		textNome.setText(dados[2]);
		textCpf.setText(dados[1]);
		java.sql.ResultSet rs = null;
		try {
			rs = new FuncionariosDao().consultaCodigo(dados[0]);
			if (rs.next()) textSenha.setText(rs.getString(4));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					// Statement and connection are taken before the result set is closed, because
					// getStatement on a closed ResultSet throws. Closing the connection here
					// releases the one that consultaCodigo opened.
					java.sql.Statement st = rs.getStatement();
					java.sql.Connection con = st != null ? st.getConnection() : null;
					rs.close();
					if (st != null) st.close();
					if (con != null) con.close();
				} catch (java.sql.SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Both buttons get the same balloon style; each balloon appears after 500 ms of hovering and
	 * stays for 3000 ms.
	 */
	private void formataBalloonTip(){
		BalloonTipStyle styleBtnIncluir = new ModernBalloonStyle(7, 7, Color.white, new Color(245,245,245), Color.black);
	    BalloonTip tooltipBalloon1 = new BalloonTip(btnIncluir, "Clique aqui para confirmar!", styleBtnIncluir, false);
	    ToolTipUtils.balloonToToolTip(tooltipBalloon1, 500, 3000);
	    
	    BalloonTipStyle styleBtnAlterar = new ModernBalloonStyle(7, 7, Color.white, new Color(245,245,245), Color.black);
	    BalloonTip tooltipBalloon2 = new BalloonTip(btnFechar, "Clique aqui para fechar!", styleBtnAlterar, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon2, 500, 3000);
	}
	
	/**
	 * Closes the window without returning anything to the caller, which learns nothing about
	 * whether a change was saved.
	 */
	private void fecharTela() {
		this.dispose();
	}
}
