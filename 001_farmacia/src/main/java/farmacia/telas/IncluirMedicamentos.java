/*
 * Shows a fixed-layout Swing dialog that collects six fields for a medicine, checks that none is
 * empty, and turns them into a Medicamentos bean saved through MedicamentosDao.cadastrar. The
 * Incluir button runs confirmaCadastro, then cadastrar, then shows a success message and calls
 * limparCampos, stopping at the first step that returns false. Fechar only disposes the dialog.
 * Every component is positioned by hand on a null layout, and the balloon tooltips are attached at
 * the end of the constructor, after both buttons exist.
 */
package farmacia.telas;

import farmacia.beans.Medicamentos;
import farmacia.dao.MedicamentosDao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.ModernBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;

public class IncluirMedicamentos extends JDialog {
    private final JPanel contentPanel = new JPanel();
    private JTextField textNome;
    private JTextField textValor;
    private JTextField textCodigo;
    /**
     * textCod feeds setCodigo, while textCodigo feeds setCodBar and is the field the "Código EAN"
     * warning refers to; keep this pairing in mind when editing the mapping or validation.
     */
    private JTextField textCod;
    private JTextField textDesconto;
    private JTextField textQtd;
    private JButton btnIncluir;
    private JButton btnFechar;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			IncluirMedicamentos dialog = new IncluirMedicamentos();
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
	public IncluirMedicamentos() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(IncluirMedicamentos.class.getResource("/farmacia/Imagens/logo.png")));
		setResizable(false);
		setTitle("Autorizador PC Farma - Cadastrar Medicamentos");
		setBounds(100, 100, 573, 186);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout each component needs its own setBounds call, and because the dialog
		// is not resizable these coordinates are the final positions.
		contentPanel.setLayout(null);
		
		JLabel lblCodigoEan = new JLabel("C\u00F3digo EAN:");
		lblCodigoEan.setBounds(10, 46, 89, 14);
		lblCodigoEan.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		contentPanel.add(lblCodigoEan);
		
		JLabel lblNome = new JLabel("Nome:");
		lblNome.setBounds(224, 46, 54, 14);
		lblNome.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		contentPanel.add(lblNome);
		
		JLabel lblValor = new JLabel("Valor:");
		lblValor.setBounds(10, 78, 71, 14);
		lblValor.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		contentPanel.add(lblValor);
		
		textNome = new JTextField();
		textNome.setBounds(270, 44, 278, 20);
		textNome.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		contentPanel.add(textNome);
		textNome.setColumns(10);
		
		textValor = new JTextField();
		textValor.setBounds(48, 75, 138, 20);
		textValor.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textValor.setHorizontalAlignment(SwingConstants.RIGHT);
		textValor.setColumns(10);
		
		contentPanel.add(textValor);
		
		btnIncluir = new JButton("Incluir");
		btnIncluir.setIcon(new ImageIcon(IncluirMedicamentos.class.getResource("/farmacia/Imagens/7560_16x16.png")));
		btnIncluir.setToolTipText("");
		btnIncluir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Validation runs first, so cadastrar never receives an empty field; if the DAO
				// returns false, no message is shown and the typed values stay in place for
				// correction.
				if (confirmaCadastro()){
					if (cadastrar()){
						JOptionPane.showMessageDialog(null, "Cadastro concluído!", "Pronto", JOptionPane.INFORMATION_MESSAGE, null);
						limparCampos();							
					}
				}
				
			}
		});
		btnIncluir.setBounds(359, 115, 94, 32);
		btnIncluir.setFont(new Font("Verdana", Font.PLAIN, 11));
		contentPanel.add(btnIncluir);
		
		btnFechar = new JButton("Fechar");
		btnFechar.setIcon(new ImageIcon(IncluirMedicamentos.class.getResource("/farmacia/Imagens/icone_excluir.gif")));
		btnFechar.setToolTipText("");
		btnFechar.setBounds(463, 115, 94, 32);
		btnFechar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fecharTela();
			}
		});
		btnFechar.setFont(new Font("Verdana", Font.PLAIN, 11));
		contentPanel.add(btnFechar);
		
		textCodigo = new JTextField();
		textCodigo.setBounds(87, 43, 132, 20);
		textCodigo.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textCodigo.setColumns(10);
		contentPanel.add(textCodigo);
		
		JLabel lblCdigo = new JLabel("C\u00F3digo:");
		lblCdigo.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblCdigo.setBounds(10, 18, 71, 14);
		contentPanel.add(lblCdigo);
		
		textCod = new JTextField();
		textCod.setHorizontalAlignment(SwingConstants.RIGHT);
		textCod.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textCod.setColumns(10);
		textCod.setBounds(66, 15, 116, 20);
		contentPanel.add(textCod);
		
		JLabel lblDesconto = new JLabel("Desconto:");
		lblDesconto.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblDesconto.setBounds(196, 78, 71, 14);
		contentPanel.add(lblDesconto);
		
		textDesconto = new JTextField();
		textDesconto.setHorizontalAlignment(SwingConstants.RIGHT);
		textDesconto.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textDesconto.setColumns(10);
		textDesconto.setBounds(258, 75, 116, 20);
		contentPanel.add(textDesconto);
		
		textQtd = new JTextField();
		textQtd.setHorizontalAlignment(SwingConstants.RIGHT);
		textQtd.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textQtd.setColumns(10);
		textQtd.setBounds(463, 75, 94, 20);
		contentPanel.add(textQtd);
		
		JLabel lblQuantidade = new JLabel("Qtd por Cx:");
		lblQuantidade.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblQuantidade.setBounds(384, 78, 71, 14);
		contentPanel.add(lblQuantidade);
		// This must come after btnIncluir and btnFechar are assigned, because the balloons are
		// attached to those two buttons.
		formataBalloonTip();
	}

	
	/**
	 * Builds the bean from the six text fields and returns whatever the DAO's cadastrar reports.
	 * Decimal fields accept a comma, so "12,50" becomes "12.50" and parses to 12.5. Only the first
	 * comma replacement is applied, so "1.234,56" becomes "1.234.56" and fails to parse.
	 * Non-numeric text throws NumberFormatException out of this method, and then no success
	 * message or clearing happens.
	 */
	private boolean cadastrar(){
		Medicamentos m = new Medicamentos();
		m.setCodigo(textCod.getText());
		m.setCodBar(textCodigo.getText());
		m.setNome(textNome.getText());
		m.setDesc(Float.parseFloat(textDesconto.getText().replace(",", ".")));
		// Quantity gets no comma replacement and must be a plain integer: "12" gives 12, while
		// "12,0" or "12.5" throws.
		m.setQtd(Integer.parseInt(textQtd.getText()));
		String n = textValor.getText().replace(",", ".");
		m.setValor(Float.valueOf(n));
		MedicamentosDao dao = new MedicamentosDao();
		
		return dao.cadastrar(m);		
	}
	
	
	/**
	 * Checks the fields in screen order, warns about the first empty one and returns false. Only
	 * zero length is rejected, so a field holding just a space passes here and can still fail
	 * parsing in cadastrar.
	 */
	private boolean confirmaCadastro(){
		if (textCod.getText().length() == 0){
			JOptionPane.showMessageDialog(null, "Preencha o campo Código!", "Atenção", JOptionPane.WARNING_MESSAGE, null);
			return false;
	    }else if (textCodigo.getText().length() == 0){
	    	JOptionPane.showMessageDialog(null, "Preencha o campo Código EAN!", "Atenção", JOptionPane.WARNING_MESSAGE, null);
	    	return false;
	    }
	    else if (textNome.getText().length() == 0){
	    	JOptionPane.showMessageDialog(null, "Preencha o campo Nome!", "Atenção", JOptionPane.WARNING_MESSAGE, null);
	    	return false;		   
		}
	    else if (textValor.getText().length() == 0){
		   JOptionPane.showMessageDialog(null, "Preencha o campo Valor!", "Atenção", JOptionPane.WARNING_MESSAGE, null);
		   return false;
		}
	    else if (textDesconto.getText().length() == 0){
		   JOptionPane.showMessageDialog(null, "Preencha o campo Desconto!", "Atenção", JOptionPane.WARNING_MESSAGE, null);
		   return false;
		}
	    else if (textQtd.getText().length() == 0){
		   JOptionPane.showMessageDialog(null, "Preencha o campo Qtd por Cx!", "Atenção", JOptionPane.WARNING_MESSAGE, null);
		   return false;
		}
		return true;		
	}
	
	/**
	 * Blanks all six fields so the next medicine starts from an empty form; this runs only after a
	 * successful save.
	 */
	private void limparCampos(){
		textCod.setText("");
		textCodigo.setText("");
		textNome.setText("");
		textValor.setText("");
		textDesconto.setText("");
		textQtd.setText("");
	}
	
	/**
	 * Each button gets its own style instance and balloon, which is converted into tooltip
	 * behaviour.
	 */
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
