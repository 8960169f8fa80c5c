/*
 * Shows a fixed-layout Swing dialog for registering a doctor from a CRM, a name and a state
 * abbreviation chosen from a fixed list of 27. The Incluir button validates the two text fields,
 * builds a Medicos bean, gets an automatic code from MedicosDao.codigoAuto, and saves through the
 * same DAO. On success it shows a message and clears the text fields. Fechar disposes the dialog.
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

public class IncluirMedicos extends JDialog {
    private final JPanel contentPanel = new JPanel();
    private JTextField textNome;
    private JTextField textCrm;
    private JComboBox comboUf;
    private JButton btnIncluir;
    private JButton btnFechar;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			IncluirMedicos dialog = new IncluirMedicos();
			// With DISPOSE_ON_CLOSE, closing from the window frame releases the dialog the same
			// way the Fechar button does.
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public IncluirMedicos() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(IncluirMedicos.class.getResource("/farmacia/Imagens/logo.png")));
		setResizable(false);
		setTitle("Autorizador PC Farma - Cadastrar Médicos");
		setBounds(100, 100, 527, 156);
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
		lblNome.setBounds(10, 46, 54, 14);
		contentPanel.add(lblNome);
		
		JLabel lblUf = new JLabel("UF:");
		lblUf.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblUf.setBounds(429, 46, 26, 14);
		contentPanel.add(lblUf);
		
		textNome = new JTextField();
		textNome.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textNome.setBounds(51, 44, 368, 20);
		contentPanel.add(textNome);
		textNome.setColumns(10);
		
		comboUf = new JComboBox();
		// A DefaultComboBoxModel built from a non-empty array selects its first item ("AC"), so
		// getSelectedItem in cadastrar always has a value and UF needs no validation.
		comboUf.setModel(new DefaultComboBoxModel(new String[] {"AC", "AL", "AP", "AM", "BA", "CE", "DF", "ES", "GO", "MA", "MT", "MS", "MG", "PA", "PB", "PR", "PE", "PI", "RJ", "RN", "RS", "RO", "RR", "SC", "SP", "SE", "TO"}));
		comboUf.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		comboUf.setBounds(454, 44, 48, 20);
		contentPanel.add(comboUf);
		
		btnIncluir = new JButton("Incluir");
		btnIncluir.setIcon(new ImageIcon(IncluirMedicos.class.getResource("/farmacia/Imagens/7560_16x16.png")));
		btnIncluir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The order is validation, then save, then feedback; if cadastrar returns false,
				// the typed values stay in place.
				if (confirmaCadastro()){
					if (cadastrar()){
						JOptionPane.showMessageDialog(null, "Cadastro concluído!", "Atenção", JOptionPane.INFORMATION_MESSAGE, null);
						limparCampos();	
				}

				}
			}
		});
		btnIncluir.setToolTipText("");
		btnIncluir.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnIncluir.setBounds(314, 85, 94, 32);
		contentPanel.add(btnIncluir);
		
		btnFechar = new JButton("Fechar");
		btnFechar.setIcon(new ImageIcon(IncluirMedicos.class.getResource("/farmacia/Imagens/icone_excluir.gif")));
		btnFechar.setToolTipText("");
		btnFechar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fecharTela();
			}
		});
		btnFechar.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnFechar.setBounds(418, 85, 94, 32);
		contentPanel.add(btnFechar);
		
		textCrm = new JTextField();
		textCrm.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textCrm.setColumns(10);
		textCrm.setBounds(92, 9, 122, 20);
		contentPanel.add(textCrm);
		// This must come after both buttons are assigned, because the balloons are attached to
		// them.
		formataBalloonTip();	
	}

	
	/**
	 * Hyphens and dots are stripped from the CRM, so "12.345-6" is stored as "123456". Any other
	 * characters pass through unchanged.
	 */
	private boolean cadastrar(){
		Medicos m = new Medicos();
		m.setCrm(textCrm.getText().replace("-", "").replace(".", ""));
		m.setNome(textNome.getText());
		m.setUf(comboUf.getSelectedItem().toString());
		
		MedicosDao dao = new MedicosDao();
		// The code is requested from the same dao instance just before cadastrar, converted to
		// text, and echoed to standard output on the next line.
		m.setCodigo(String.valueOf(dao.codigoAuto()));
		System.out.println(m.getCodigo());
		return dao.cadastrar(m);		
		
	}
	
	/**
	 * Only the CRM and name are checked, and only for zero length; a value made of spaces passes.
	 */
	private boolean confirmaCadastro(){
		if (textCrm.getText().length() == 0){
			JOptionPane.showMessageDialog(null, "Preencha o campo CRM!", "Atenção", JOptionPane.WARNING_MESSAGE, null);
			return false;
	    }else if (textNome.getText().length() == 0){
	    	JOptionPane.showMessageDialog(null, "Preencha o campo Nome!", "Atenção", JOptionPane.WARNING_MESSAGE, null);
	    	return false;
	    }
		
		return true;
	}
	
	/**
	 * The UF combo is not reset, so the last chosen state carries over to the next doctor.
	 */
	private void limparCampos(){
		textCrm.setText("");
		textNome.setText("");
	}
	
	private void formataBalloonTip(){		
		BalloonTipStyle styleBtnIncluir = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon1 = new BalloonTip(btnIncluir, "Clique aqui para confirmar!", styleBtnIncluir, false);
		
		ToolTipUtils.balloonToToolTip(tooltipBalloon1, 500, 3000); //tempo apos quanto a icone some, in milliseconds
		
		BalloonTipStyle styleBtnAlterar = new ModernBalloonStyle(7, 7, Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon2 = new BalloonTip(btnFechar, "Clique aqui para fechar!", styleBtnAlterar, false);
		
		ToolTipUtils.balloonToToolTip(tooltipBalloon2, 500, 3000); //tempo apos quanto a icone some, in milliseconds		
	}
	
	/**
	 * Closes the dialog without saving, so any typed values are discarded.
	 */
	private void fecharTela(){
		dispose();
	}
}
