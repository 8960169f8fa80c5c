/*
 * Shows an undecorated notice that the system has expired and accepts a serial key. The caller
 * supplies the company through setEmpresa. The OK icon runs liberaSistema, which takes the
 * company's final date plus one year and asks EmpresasDao.testaSerial whether the typed key fits
 * that date. A valid key ends the whole program, while the close icon only disposes the dialog.
 */
package farmacia.telas;

import farmacia.beans.Empresas;
import farmacia.dao.EmpresasDao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.ModernBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;

public class ExpirouSistema extends JDialog {
	private final JPanel contentPanel = new JPanel();
	private JTextField textSerial;
	private JButton btnOk;
	private JButton btnNewButton;
	
	private Empresas emp = new Empresas();
	
	/**
	 * Opens the dialog on its own with the default Empresas, without calling setEmpresa.
	 */
	public static void main(String[] args) {
		try {
			ExpirouSistema dialog = new ExpirouSistema();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public ExpirouSistema() {
		// With no title bar or window buttons, the two icon buttons below are the dialog's
		// on-screen controls.
		setUndecorated(true);
		setBounds(100, 100, 427, 157);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);		
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);
		
		JPanel panel = new JPanel();
		panel.setBackground(new Color(135, 206, 250));
		panel.setBounds(10, 11, 407, 79);
		contentPanel.add(panel);
		panel.setLayout(null);
		
		JLabel lblseuSistemaExpirou = new JLabel("<html>Seu sistema expirou, por favor entre em contato <br>conosco no site www.exemplosoft.example ou se possuir a chave serial insira no campo abaixo!</html>");
		lblseuSistemaExpirou.setBounds(10, 11, 387, 57);
		lblseuSistemaExpirou.setFont(new Font("Segoe UI", Font.BOLD, 14));
		panel.add(lblseuSistemaExpirou);
					
		textSerial = new JTextField();
		textSerial.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textSerial.setBounds(10, 101, 407, 20);
		contentPanel.add(textSerial);
		textSerial.setColumns(10);
		
		// The OK and close buttons carry icons but no text, so the balloon tips set in
		// formataBalloonTip explain what they do.
		btnOk = new JButton("");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				liberaSistema();
			}
		});
		btnOk.setIcon(new ImageIcon(ExpirouSistema.class.getResource("/farmacia/Imagens/7560_16x16.png")));
		btnOk.setBounds(279, 126, 61, 23);
		contentPanel.add(btnOk);
		
		btnNewButton = new JButton("");
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				fecharTela();
			}
		});
		btnNewButton.setIcon(new ImageIcon(ExpirouSistema.class.getResource("/farmacia/Imagens/icone_excluir.gif")));
		btnNewButton.setBounds(356, 126, 61, 23);
		contentPanel.add(btnNewButton);
		
		formataBalloonTip();
	}//fim do construtor
	
	/**
	 * Call this before the OK button is used, because liberaSistema reads the final date from this
	 * company.
	 */
	public void setEmpresa(Empresas empresa) {
		emp = empresa;
	}
	
	private void liberaSistema() {
		try {
			/*A partir da data final da empresa, obtenha a data
			* correta para registrar o sistema(adiciona um ano)*/
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// Formatting to yyyy-MM-dd and parsing back drops the time of day, leaving midnight in
			// the default time zone before the year is added.
			String data = format.format(emp.getDtFinal());
			Date dt = format.parse(data);
			
			Calendar c = new GregorianCalendar();
			c.setTime(dt);
			// Adding one YEAR keeps the day and month; 29 February becomes 28 February when the
			// next year is not a leap year.
			c.add(Calendar.YEAR, +1);
			dt = c.getTime();
			
			EmpresasDao dao = new EmpresasDao();
			
			//testa a chave serial informada para a nova data
			if (dao.testaSerial(textSerial.getText(), dt)) {
				JOptionPane.showMessageDialog(null, "Seu sistema foi registrado com sucesso!", "Pronto", JOptionPane.INFORMATION_MESSAGE, null);
				// The exit waits until the user closes the success message, because
				// showMessageDialog blocks.
				System.exit(0);//finaliza o programa depois que for registrado corretamente
			}else 
				JOptionPane.showMessageDialog(null, "Chave inválida!", "Erro", JOptionPane.ERROR_MESSAGE, null);
		} catch (Exception e) {
			// Any failure, whether in date handling or in the DAO call, is only printed; the user
			// sees no message and the dialog stays open.
			e.printStackTrace();
		}
	}
	
	/*Balloontip para dar dicas de utilização nos componentes da tela*/
	private void formataBalloonTip() {
		BalloonTipStyle styleBtnVer = new ModernBalloonStyle(7, 7, Color.white, new Color(245,245,245), Color.black);
		BalloonTip tooltipBalloon1 = new BalloonTip(btnOk, "Clique aqui para validar seu sistema!", styleBtnVer, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon1, 500, 3000);
		
		BalloonTipStyle styleBtnFechar = new ModernBalloonStyle(7, 7, Color.white, new Color(245,245,245), Color.black);
		BalloonTip tooltipBalloon2 = new BalloonTip(btnNewButton, "Clique aqui para fechar!", styleBtnFechar, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon2, 500, 3000);
		
		BalloonTipStyle styleTextBusca = new ModernBalloonStyle(7, 7, Color.white, new Color(245,245,245), Color.black);
		BalloonTip tooltipBalloon3 = new BalloonTip(textSerial, "Digite aqui sua chave serial!", styleTextBusca, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon3, 500, 3000);		
	}
	
	private void fecharTela(){
		dispose();//fecha a tela atual
	}
}
