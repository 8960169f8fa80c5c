/*
 * Shows a note image, given as encoded bytes, in a scrollable label and lets the user print it or
 * close the window. A caller passes the bytes to mostrarNota, which keeps them, decodes them and
 * sets them as the label's icon. imprimir then hands that same label to Impressao, so printing
 * works from whatever the label currently holds.
 */
package farmacia.telas;

import farmacia.util.Impressao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.print.PrintException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class ConsultaNota extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JLabel labelImage;
	
	/**
	 * Raw bytes from the last non-null mostrarNota call; null until then.
	 */
	private byte[] doc;
	/**
	 * Decoded form of the same bytes. It is null until mostrarNota runs, and also when ImageIO
	 * finds no reader for the format.
	 */
	private BufferedImage foto;
	
	/**
	 * Create the dialog.
	 */
	public ConsultaNota() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(ConsultaNota.class.getResource("/farmacia/Imagens/logo.png")));
		setTitle("Autorizador PC Farma - Nota");
		setResizable(false);
		setBounds(100, 100, 587, 516);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);
		
		labelImage = new JLabel("");
		// The label is the scroll pane's view, so a note larger than 561 by 414 can be scrolled
		// instead of being cut off.
		JScrollPane scrollPane = new JScrollPane(labelImage);
		scrollPane.setBounds(10, 20, 561, 414);
		
		contentPanel.add(scrollPane);
		
		JButton button = new JButton("Fechar");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				fecharTela();
			}
		});
		button.setIcon(new ImageIcon(ConsultaNota.class.getResource("/farmacia/Imagens/icone_excluir.gif")));
		button.setToolTipText("Clique aqui para fechar a tela");
		button.setFont(new Font("Verdana", Font.PLAIN, 11));
		button.setBounds(472, 447, 99, 30);
		contentPanel.add(button);
		
		JButton btnImprimir = new JButton("Imprimir");
		btnImprimir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				// Only a PrintException from imprimir is reported, with this dialog as the
				// message's parent; other errors are not caught here.
				try {
					imprimir();
				} catch (PrintException e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(ConsultaNota.this, "Não foi possível imprimir a nota!",
							"Erro", JOptionPane.ERROR_MESSAGE, null);
				}
			}
		});
		btnImprimir.setIcon(new ImageIcon(ConsultaNota.class.getResource("/farmacia/Imagens/8332_32x32.png")));
		btnImprimir.setToolTipText("Clique aqui para imprimir nota");
		btnImprimir.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnImprimir.setBounds(335, 447, 127, 30);
		contentPanel.add(btnImprimir);
	}

	//=======================================================================================================================================================================================================
	// Botão para executar impressão da nota.
	//=======================================================================================================================================================================================================
	public void imprimir() throws PrintException{
		// Impressao receives the label, not the stored bytes, so printing depends on the label as
		// it currently stands.
		Impressao imp = new Impressao(labelImage);
		imp.actionPerformed();
	}
	
	//=======================================================================================================================================================================================================
	// Exibe a imagem da nota.
	//=======================================================================================================================================================================================================
	public void mostrarNota(byte[] img) {
		try {
			// A null array means there is no note. The user is told so, and the label keeps its
			// previous icon.
			if (img != null) {
				doc = img;
				// ImageIO.read may throw IOException on unreadable data. In that case the icon
				// line is skipped. The icon itself is built from the raw bytes, not from foto.
				foto = ImageIO.read(new ByteArrayInputStream(img));
				labelImage.setIcon(new ImageIcon(img));
			} else {
				JOptionPane.showMessageDialog(null, "Nenhuma nota foi importada!",
						"Erro", JOptionPane.ERROR_MESSAGE, null);
			}
		} catch (IOException e2) {
			// Read errors are only printed to the error stream; the user sees no message.
			e2.printStackTrace();
		}
	}
	
	//=======================================================================================================================================================================================================
	// Botão Fechar. Fecha a tela.
	//=======================================================================================================================================================================================================
	private void fecharTela() {
		// Frees the window; showing a note again needs a new ConsultaNota and another mostrarNota
		// call.
		dispose();
	}
}
