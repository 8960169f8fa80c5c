/*
 * Shows a small login window that asks for a masked CNPJ and a password, with Enter moving from
 * CNPJ to password and then submitting. On login, when the held Empresas has a CNPJ, it opens
 * Principal, closes itself, and checks the expiry date. If the company's final date is not after
 * the current moment, it marks the company expired through EmpresasDao before Principal tests the
 * system's situation.
 */
package farmacia.telas;

import farmacia.beans.Empresas;
import farmacia.dao.EmpresasDao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.MaskFormatter;

public class Login extends JFrame {

	private final JPanel contentPanel = new JPanel();
	private JTextField textCnpj;
	private JPasswordField textSenha;
	private JButton btnNewButton;
	/**
	 * login() checks this company's CNPJ and expirarSistema reads its final date; it is built here
	 * with the no-argument constructor.
	 */
	private Empresas emp = new Empresas();
	private UIManager ui = new UIManager();

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		
		try {
			Login dialog = new Login();
			dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			dialog.setLocationRelativeTo(null);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Create the frame.
	 */
	public Login() {
			
		// main later replaces EXIT_ON_CLOSE with DISPOSE_ON_CLOSE for the instance it creates.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setIconImage(Toolkit.getDefaultToolkit().getImage(Login.class.getResource("/farmacia/Imagens/logo.png")));
		setResizable(false);
		setTitle("Login");
		// UIManager.put changes the default label font for labels created afterwards anywhere in
		// the application; the labels here set their own font explicitly.
		UIManager.put("Label.font", new Font("Tahoma", Font.BOLD, 11));
		setBounds(100, 100, 220, 150);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(new Color(240, 248, 255));
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);
		
		JLabel lblNewLabel = new JLabel("CNPJ:");
		lblNewLabel.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblNewLabel.setBounds(10, 11, 44, 16);
		contentPanel.add(lblNewLabel);
		
		JLabel lblSenha = new JLabel("Senha:");
		lblSenha.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblSenha.setBounds(10, 48, 44, 16);
		contentPanel.add(lblSenha);
		try{
		MaskFormatter msk = new MaskFormatter("##.###.###/####-##");
		textCnpj = new JFormattedTextField(msk);
		// Enter in the CNPJ field only moves focus. textSenha is read when the key event arrives,
		// so it already exists even though it is created further down.
		textCnpj.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent ev) {
				if(ev.getKeyCode() == KeyEvent.VK_ENTER){
					textSenha.requestFocus();
				}
			}
		});
		textCnpj.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textCnpj.setBounds(45, 10, 158, 20);
		contentPanel.add(textCnpj);
		textCnpj.setColumns(10);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		textSenha = new JPasswordField();
		// Enter in the password field, Enter on the button, and a button click all lead to the
		// same login() call.
		textSenha.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent ev) {
				if(ev.getKeyCode() == KeyEvent.VK_ENTER){
					login();
				}
			}
		});
		textSenha.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textSenha.setBounds(48, 47, 155, 20);
		contentPanel.add(textSenha);
		
		btnNewButton = new JButton("Confirma");
		btnNewButton.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent ev) {
				if(ev.getKeyCode() == KeyEvent.VK_ENTER){
					login();
				}
			}
		});
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				login();
			}
		});
		btnNewButton.setHorizontalAlignment(SwingConstants.LEFT);
		btnNewButton.setIcon(new ImageIcon(Login.class.getResource("/farmacia/Imagens/7560_16x16.png")));
		btnNewButton.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		btnNewButton.setBounds(50, 78, 111, 33);
		contentPanel.add(btnNewButton);
	}

	/**
	 * expirarSistema runs before testaSituacaoSistema, so any expiry write made through the DAO
	 * happens before Principal examines the company.
	 */
	private void login(){
		EmpresasDao dao = new EmpresasDao();
		if(emp.getCnpj() != null){
			Principal tela = new Principal();
			this.dispose();
			expirarSistema();	
			tela.testaSituacaoSistema(emp);		
		}else{
			JOptionPane.showMessageDialog(null, "Cnpj ou Senha são inválidos!", "Erro", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	private void expirarSistema(){
		// Formatting dtFinal as yyyy-MM-dd and parsing it back drops its time of day, leaving
		// midnight at the start of that date.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date dt = new Date();
		String data = format.format(emp.getDtFinal());
		try{
			int resultado = format.parse(data).compareTo(dt);
		
		// Date.compareTo returns 1 only when that midnight is after now. On the day before the
		// final day it returns 1 and nothing changes. From midnight of the final day on it returns
		// 0 or -1, so the company is marked expired on its final day itself.
		if(resultado != 1){
			EmpresasDao dao = new EmpresasDao();
			dao.expirar(true, emp.getCnpj());
		}
		}catch(Exception e){
			// A formatting or parsing failure is only printed, and login continues without marking
			// the company expired.
			e.printStackTrace();
		}
	}

}
