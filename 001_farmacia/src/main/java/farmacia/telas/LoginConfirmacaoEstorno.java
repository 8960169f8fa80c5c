/*
 * Shows a small modal login dialog that takes a CPF-masked user number and a password, and reports
 * whether the user confirmed. A caller runs seleciona(), which blocks until setLogin hides the
 * dialog or Cancel disposes it. The returned boolean tells whether getDados was just filled. Enter
 * moves focus from the CPF field to the password, then to Ok, and Enter on Ok confirms.
 */
package farmacia.telas;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.MaskFormatter;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.ModernBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;

public class LoginConfirmacaoEstorno extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JTextField campoCpf;
	/**
	 * Only setLogin sets this to true. seleciona resets it before showing, so Cancel or closing
	 * the window makes it return false.
	 */
	private boolean okSelecionado;
	/**
	 * Index 0 holds the CPF digits and index 1 the password. The array is reused, so a cancelled
	 * call leaves the previous values in place; before the first confirm both are null.
	 */
	private String[] dados = new String[2];
	private JPasswordField campoSenha;
	private JButton btnOk;
	private JButton btnCancelar;
	

	/**
	 * Lanza el dialogo.
	 */
	public static void main(String[] args) {
		try {
			LoginConfirmacaoEstorno dialog = new LoginConfirmacaoEstorno();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Crea el dialogo.
	 */
	public LoginConfirmacaoEstorno() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(LoginConfirmacaoEstorno.class.getResource("/farmacia/Imagens/logo.png")));
		setResizable(false);
		setTitle("Usuario e Senha Vendedor");
		setBounds(100, 100, 224, 132);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With no layout manager, each component is placed by its own setBounds inside the fixed
		// 224x132 window.
		contentPanel.setLayout(null);
		{
			JLabel lblUsuario = new JLabel("Usuario:");
			lblUsuario.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			lblUsuario.setBounds(10, 11, 46, 14);
			contentPanel.add(lblUsuario);
		}
		{
			JLabel lblSenha = new JLabel("Senha:");
			lblSenha.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			lblSenha.setBounds(10, 36, 46, 14);
			contentPanel.add(lblSenha);
		}
		
		try {
			// Each # accepts one digit, so the field takes eleven digits around fixed dots and a
			// dash.
			MaskFormatter mascara = new MaskFormatter("###.###.###-##");
			campoCpf = new JFormattedTextField(mascara);
			campoCpf.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evento) {
					// campoSenha is created later in this constructor; the listener reads it only
					// when the event fires, after construction.
					campoSenha.requestFocus();
				}
			});
			campoCpf.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			campoCpf.setBounds(55, 9, 153, 20);
			contentPanel.add(campoCpf);
			campoCpf.setColumns(10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		{
			btnOk = new JButton("Ok");
			// Lets Enter confirm while the button has focus, as well as the click action below.
			btnOk.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent ev) {
					if (ev.getKeyCode() == KeyEvent.VK_ENTER) {
						setLogin();
					}
				}
			});
			btnOk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evento) {
					setLogin();
				}
			});
			btnOk.setIcon(new ImageIcon(LoginConfirmacaoEstorno.class.getResource("/farmacia/Imagens/7560_16x16.png")));
			btnOk.setFont(new Font("Verdana", Font.PLAIN, 11));
			btnOk.setBounds(10, 70, 77, 23);
			contentPanel.add(btnOk);
		}
		{
			btnCancelar = new JButton("Cancelar");
			btnCancelar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evento) {
					fecharTela();
				}
			});
			btnCancelar.setIcon(new ImageIcon(LoginConfirmacaoEstorno.class.getResource("/farmacia/Imagens/icone_excluir.gif")));
			btnCancelar.setFont(new Font("Verdana", Font.PLAIN, 11));
			btnCancelar.setBounds(93, 71, 115, 23);
			contentPanel.add(btnCancelar);
		}
		
		campoSenha = new JPasswordField();
		campoSenha.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				// Enter in the password field only moves focus, so a second Enter on Ok confirms.
				btnOk.requestFocus();
			}
		});
		campoSenha.setBounds(55, 34, 153, 20);
		contentPanel.add(campoSenha);
		
		formataBalloonTip();
	} 
	
	private void setLogin() {
		okSelecionado = true;
		// Strips the mask punctuation, e.g. "123.456.789-01" becomes "12345678901".
		dados[0] = campoCpf.getText().replace(".", "").replace("-", "");
		dados[1] = campoSenha.getText();
		// Hiding instead of disposing lets the blocked seleciona call return and keeps the dialog
		// reusable.
		setVisible(false);
	}

	public boolean seleciona() {
		okSelecionado = false;
		// Modality is set before showing so setVisible blocks here until the dialog is hidden or
		// disposed. A null parent centers it on screen.
		setModal(true);
		setLocationRelativeTo(null);
		setVisible(true);
		return okSelecionado;
	}
	
	public String[] getDados() {
		return dados;
	}
	
	private void formataBalloonTip() {

		BalloonTipStyle styleBtnOk = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon1 = new BalloonTip(btnOk, "Clique aqui para confirmar!", styleBtnOk, false);
		// The balloon acts as a tooltip, shown after 500 ms of hover and hidden after 3000 ms.
		ToolTipUtils.balloonToToolTip(tooltipBalloon1, 500, 3000);

		BalloonTipStyle styleBtnCancel = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon2 = new BalloonTip(btnCancelar, "Clique aqui para Cancelar!", styleBtnCancel, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon2, 500, 3000);

	}
	
	private void fecharTela() {
		// Closes without touching okSelecionado, so seleciona returns false.
		this.dispose();
	}

}
