/*
 * Lets the user edit one doctor record: CRM, name and state. preencheMedico must be called first;
 * it fills the fields from a row and keeps the row's code in codigoOriginal, which no field shows.
 * Clicking Alterar runs confirmaCadastro and then alterar, which builds a Medicos bean with a CRM
 * stripped of punctuation and passes it with codigoOriginal to MedicosDao.alterar. The dialog
 * closes only when the DAO returns true.
 */
package farmacia.telas;

import farmacia.beans.Medicos;
import farmacia.dao.MedicosDao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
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

public class AlterarMedicos extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JTextField textNome;
	private JTextField textCrm;
	private JButton btnIncluir;
	private JButton btnFechar;
	private JComboBox<String> comboUf;
	/**
	 * Row code from preencheMedico, not shown or editable here, used only as the key passed to the
	 * DAO.
	 */
	private String codigoOriginal;

	/**
	 * Create the dialog.
	 */
	public AlterarMedicos() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(AlterarMedicos.class.getResource("/farmacia/Imagens/logo.png")));
		setResizable(false);
		setTitle("Autorizador PC Farma - Alterar Médicos");
		setBounds(100, 100, 535, 153);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);

		JLabel lblCrm = new JLabel("CRM Médico:");
		lblCrm.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblCrm.setBounds(10, 11, 89, 14);
		contentPanel.add(lblCrm);

		JLabel lblNome = new JLabel("Nome:");
		lblNome.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblNome.setBounds(10, 43, 54, 14);
		contentPanel.add(lblNome);

		JLabel lblUf = new JLabel("UF:");
		lblUf.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblUf.setBounds(429, 43, 26, 14);
		contentPanel.add(lblUf);

		textNome = new JTextField();
		textNome.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textNome.setBounds(51, 41, 368, 20);
		contentPanel.add(textNome);

		comboUf = new JComboBox<String>();
		// The 27 Brazilian state abbreviations. The combo is not editable, so it always has a
		// selection, starting with the first item.
		comboUf.setModel(new DefaultComboBoxModel<String>(new String[] { "AC",
				"AL", "AP", "AM", "BA", "CE", "DF", "ES", "GO", "MA", "MT",
				"MS", "MG", "PA", "PB", "PR", "PE", "PI", "RJ", "RN", "RS",
				"RO", "RR", "SC", "SP", "SE", "TO" }));
		comboUf.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		comboUf.setBounds(454, 41, 48, 20);
		contentPanel.add(comboUf);

		btnIncluir = new JButton("Alterar");
		btnIncluir.setIcon(new ImageIcon(AlterarMedicos.class.getResource("/farmacia/Imagens/7560_16x16.png")));
		btnIncluir.setToolTipText("");
		btnIncluir.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnIncluir.setBounds(322, 82, 94, 32);
		btnIncluir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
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
				AlterarMedicos.class.getResource("/farmacia/Imagens/icone_excluir.gif")));
		btnFechar.setToolTipText("");
		btnFechar.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnFechar.setBounds(426, 82, 94, 32);
		btnFechar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fecharTela();
			}
		});
		contentPanel.add(btnFechar);

		textCrm = new JTextField();
		textCrm.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textCrm.setBounds(92, 9, 122, 20);
		contentPanel.add(textCrm);
		
		// Must run after both buttons exist, since the balloons are attached to them.
		formataBalloonTip();
	}

	/**
	 * Dots and dashes are removed from the CRM, so "12.345-6" is saved as "123456". The state is
	 * read from the combo, which always holds one of its listed items.
	 */
	private boolean alterar() {
		Medicos m = new Medicos();
		m.setCrm(textCrm.getText().replace("-", "").replace(".", ""));
		m.setNome(textNome.getText());
		m.setUf(comboUf.getSelectedItem().toString());
		
		MedicosDao dao = new MedicosDao();
		return dao.alterar(m, codigoOriginal);
	}

	/**
	 * Only requires CRM and name to be non-empty; neither length nor CRM digits are checked.
	 */
	private boolean confirmaCadastro() {
		if (textCrm.getText().length() == 0) {
			JOptionPane.showMessageDialog(null, "Preencha o campo CRM!",
					"Atenção", JOptionPane.WARNING_MESSAGE, null);
			return false;
		}
		if (textNome.getText().length() == 0) {
			JOptionPane.showMessageDialog(null, "Preencha o campo Nome!",
					"Atenção", JOptionPane.WARNING_MESSAGE, null);
			return false;
		}
		return true;
	}

	/**
	 * Expects dados as {code, CRM, name, UF}. For a non-editable combo, setSelectedItem ignores a
	 * UF that is not in the list, so the previous selection stays.
	 */
	public void preencheMedico(String[] dados) {
		codigoOriginal = dados[0];
		textCrm.setText(dados[1]);
		textNome.setText(dados[2]);
		comboUf.setSelectedItem(dados[3]);
	}
	
	/**
	 * Both balloons use the same style, appear after 500 ms of hovering and stay for 3000 ms.
	 */
	private void formataBalloonTip(){
		BalloonTipStyle styleBtnIncluir = new ModernBalloonStyle(7, 7, Color.white, new Color(245,245,245), Color.black);
	    BalloonTip tooltipBalloon1 = new BalloonTip(btnIncluir, "Clique aqui para confirmar!", styleBtnIncluir, false);
	    ToolTipUtils.balloonToToolTip(tooltipBalloon1, 500, 3000);
	    
	    BalloonTipStyle styleBtnAlterar = new ModernBalloonStyle(7, 7, Color.white, new Color(245,245,245), Color.black);
	    BalloonTip tooltipBalloon2 = new BalloonTip(btnFechar, "Clique aqui para fechar!", styleBtnAlterar, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon2, 500, 3000);
	}
	
	private void fecharTela() {
		this.dispose();
	}
}
