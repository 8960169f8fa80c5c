/*
 * Lets the user edit one medicine record: internal code, EAN barcode, name, price, discount and
 * quantity per box. preencheMedicamento must be called first; it copies a six-element row into the
 * fields and remembers the loaded code in codigoOriginal. Clicking Alterar runs confirmaCadastro
 * for the text fields and then alterar, which parses the numeric fields, builds a Medicamentos
 * bean and passes it with codigoOriginal to MedicamentosDao.alterar. The dialog closes only when
 * the DAO returns true.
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

public class AlterarMedicamentos extends JDialog {

		private final JPanel contentPanel = new JPanel();
		private JTextField textNome;
		private JTextField textValor;
		/**
		 * EAN barcode field; the record's own code is textCod below, so the two similar names hold
		 * different values.
		 */
		private JTextField textCodigo;
		private JTextField textCod;
		private JTextField textDesc;
		private JTextField textQtd;
		private JButton btnIncluir;
		private JButton btnFechar;
		/**
		 * Code the record had when loaded, sent to the DAO alongside the possibly edited code;
		 * null until preencheMedicamento runs.
		 */
		private String codigoOriginal;

		/**
		 * Create the dialog.
		 */
		public AlterarMedicamentos() {
			setIconImage(Toolkit.getDefaultToolkit().getImage(AlterarMedicamentos.class.getResource("/farmacia/Imagens/logo.png")));
			setResizable(false);
			setTitle("Autorizador PC Farma - Alterar Medicamentos");
			setBounds(100, 100, 573, 178);
			getContentPane().setLayout(new BorderLayout());
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, BorderLayout.CENTER);
			contentPanel.setLayout(null);

			JLabel lblCodigoEan = new JLabel("Código EAN:");
			lblCodigoEan.setBounds(10, 43, 89, 20);
			lblCodigoEan.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			contentPanel.add(lblCodigoEan);

			JLabel lblNome = new JLabel("Nome:");
			lblNome.setBounds(224, 43, 54, 14);
			lblNome.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			contentPanel.add(lblNome);

			JLabel lblValor = new JLabel("Valor:");
			lblValor.setBounds(10, 74, 71, 14);
			lblValor.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			contentPanel.add(lblValor);

			textNome = new JTextField();
			textNome.setBounds(265, 41, 283, 20);
			textNome.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			contentPanel.add(textNome);

			textValor = new JTextField();
			textValor.setBounds(51, 71, 138, 20);
			textValor.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			// Right alignment is used for the numeric fields: price, discount and quantity.
			textValor.setHorizontalAlignment(SwingConstants.RIGHT);
			contentPanel.add(textValor);

			btnIncluir = new JButton("Alterar");
			btnIncluir.setIcon(new ImageIcon(AlterarMedicamentos.class.getResource("/farmacia/Imagens/7560_16x16.png")));
			btnIncluir.setBounds(350, 107, 94, 32);
			btnIncluir.setFont(new Font("Verdana", Font.PLAIN, 11));
			btnIncluir.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// If either step fails, the dialog stays open with the user's input intact.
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
					AlterarMedicamentos.class.getResource("/farmacia/Imagens/icone_excluir.gif")));
			btnFechar.setBounds(454, 107, 94, 32);
			btnFechar.setFont(new Font("Verdana", Font.PLAIN, 11));
			btnFechar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fecharTela();
				}
			});
			contentPanel.add(btnFechar);

			textCodigo = new JTextField();
			textCodigo.setBounds(92, 41, 122, 20);
			textCodigo.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			contentPanel.add(textCodigo);

			JLabel lblCdigo = new JLabel("Código:");
			lblCdigo.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			lblCdigo.setBounds(10, 13, 60, 20);
			contentPanel.add(lblCdigo);

			textCod = new JTextField();
			textCod.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			textCod.setBounds(62, 12, 116, 20);
			contentPanel.add(textCod);
			
			JLabel label = new JLabel("Desconto:");
			label.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			label.setBounds(196, 74, 71, 14);
			contentPanel.add(label);
			
			textDesc = new JTextField();
			textDesc.setHorizontalAlignment(SwingConstants.RIGHT);
			textDesc.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			textDesc.setBounds(258, 71, 116, 20);
			contentPanel.add(textDesc);
			
			JLabel lblQuantidade = new JLabel("Qtd por Cx:");
			lblQuantidade.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			lblQuantidade.setBounds(384, 74, 71, 14);
			contentPanel.add(lblQuantidade);
			
			textQtd = new JTextField();
			textQtd.setHorizontalAlignment(SwingConstants.RIGHT);
			textQtd.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			textQtd.setBounds(463, 71, 85, 20);
			contentPanel.add(textQtd);
			
			// Must run after both buttons exist, since the balloons are attached to them.
			formataBalloonTip();
		}

		/**
		 * Both codes are stored as text without parsing. Discount and quantity are parsed here
		 * rather than in confirmaCadastro: a comma becomes a dot, so "12,5" gives 12.5f, and
		 * quantity must be an integer such as "10". An empty or non-numeric value in either field
		 * shows a warning and returns false before the DAO is reached.
		 */
		private boolean alterar() {
			Medicamentos m = new Medicamentos();
			m.setCodigo(textCod.getText());
			m.setCodBar(textCodigo.getText());
			m.setNome(textNome.getText());
			try {
				m.setDesc(Float.parseFloat(textDesc.getText().replace(",", ".")));
				m.setQtd(Integer.parseInt(textQtd.getText()));
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(null, "Preencha os campos Desconto e Qtd por Cx com valores numéricos!",
						"Atenção", JOptionPane.WARNING_MESSAGE, null);
				return false;
			}
			// The price gets the same comma-to-dot conversion, so "19,90" becomes 19.9f;
			// confirmaCadastro has already ensured it is not empty.
			String n = textValor.getText().replace(",", ".");
			m.setValor(Float.valueOf(n));
			
			MedicamentosDao dao = new MedicamentosDao();
			return dao.alterar(m, codigoOriginal);
		}

		/**
		 * Checks stop at the first failure: code, EAN, name and price must be non-empty; EAN may
		 * have at most 120 characters and name at most 100. Discount and quantity are left to
		 * alterar.
		 */
		private boolean confirmaCadastro() {
			if (textCod.getText().length() == 0) {
				JOptionPane.showMessageDialog(null, "Preencha o campo Código!",
						"Atenção", JOptionPane.WARNING_MESSAGE, null);
				return false;
			}
			if (textCodigo.getText().length() == 0) {
				JOptionPane.showMessageDialog(null, "Preencha o campo Código EAN!",
						"Atenção", JOptionPane.WARNING_MESSAGE, null);
				return false;
			}
			if (textNome.getText().length() == 0) {
				JOptionPane.showMessageDialog(null, "Preencha o campo Nome!",
						"Atenção", JOptionPane.WARNING_MESSAGE, null);
				return false;
			}
			if (textValor.getText().length() == 0) {
				JOptionPane.showMessageDialog(null, "Preencha o campo Valor!",
						"Atenção", JOptionPane.WARNING_MESSAGE, null);
				return false;
			}
			if (textCodigo.getText().length() > 120) {
				JOptionPane.showMessageDialog(null,
						"Campo código excedeu o tamanho permitido (120 caracteres)",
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
		 * Expects dados as {code, EAN, name, price, discount, quantity per box}. The values are
		 * shown unchanged, so a price written with a dot still parses in alterar.
		 */
		public void preencheMedicamento(String[] dados) {
			codigoOriginal = dados[0];
			textCod.setText(dados[0]);
			textCodigo.setText(dados[1]);
			textNome.setText(dados[2]);
			textValor.setText(dados[3]);
			textDesc.setText(dados[4]);
			textQtd.setText(dados[5]);
		}
		
		/**
		 * Same balloon setup as the other edit dialogs: appears after 500 ms and stays for 3000
		 * ms.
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
