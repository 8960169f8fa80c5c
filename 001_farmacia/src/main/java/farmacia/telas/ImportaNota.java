/*
 * Lets the user pick an invoice image and a prescription image, re-encodes each as JPEG bytes and
 * stores them on an authorization record through the DAO classes. The dialog has two modes, held
 * by inclusao. In insert mode the caller first calls preencheAutorizacao to copy the authorization
 * data and the medicine list. Importar then inserts the authorization plus one list row per
 * medicine with an authorized quantity. After importaNota, the same button instead updates the
 * images of an existing authorization. The two ". . ." buttons only fill the path fields that the
 * save methods read.
 */
package farmacia.telas;

import farmacia.beans.Autorizacoes;
import farmacia.beans.ListaMedicamentos;
import farmacia.dao.AutorizacoesDao;
import farmacia.dao.ListaMedicamentosDAO;
import farmacia.dao.MedicamentosDao;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.drarirel.service.MedicamentoDTO;

public class ImportaNota extends JDialog {
	private final JPanel contentPanel = new JPanel();
	private JTextField textUrl;
	/**
	 * Record filled by preencheAutorizacao or importaNota and then saved; it lives as long as the
	 * dialog, so a second Importar click starts from the images and data already set on it.
	 */
	private Autorizacoes auto = new Autorizacoes();
	/**
	 * Starts as ten null slots; the save loop stops at the first null, so no medicine rows are
	 * written until preencheAutorizacao replaces it.
	 */
	private MedicamentoDTO[] arrMed = new MedicamentoDTO[10];
	/**
	 * Next authorization code, read from the database when the dialog is built, kept as text and
	 * parsed to an int in preencheAutorizacao.
	 */
	private String codigo;
	/**
	 * True makes Importar insert a new authorization; importaNota sets it to false so Importar
	 * updates an existing one instead.
	 */
	private boolean inclusao = true;
	private JTextField textReceita;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			ImportaNota dialog = new ImportaNota();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public ImportaNota() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(ImportaNota.class.getResource("/farmacia/Imagens/logo.png")));
		AutorizacoesDao dao = new AutorizacoesDao();
		// The code is fetched once here, so an insert from this dialog uses the value read at
		// construction time.
		codigo = dao.codigoAuto();
		setResizable(false);
		setTitle("Autorizador PC Farma - Importar Nota");
		setBounds(100, 100, 504, 153);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Null layout: each component is placed only by the absolute bounds set on it.
		contentPanel.setLayout(null);
		
		textUrl = new JTextField();
		// The single space has length 1, below the length > 2 test in the save methods, so an
		// untouched field counts as empty.
		textUrl.setText(" ");
		textUrl.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textUrl.setBounds(46, 12, 395, 20);
		contentPanel.add(textUrl);
		textUrl.setColumns(10);
		
		JLabel lblNewLabel = new JLabel("Nota:");
		lblNewLabel.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblNewLabel.setBounds(10, 15, 64, 14);
		contentPanel.add(lblNewLabel);
		
		JButton btnBuscar = new JButton(". . .");
		btnBuscar.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		btnBuscar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				abrirNota();
			}
		});
		btnBuscar.setBounds(444, 11, 32, 23);
		contentPanel.add(btnBuscar);
		
		JButton btnImportar = new JButton("Importar");
		btnImportar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				// validaCampos returns true unconditionally, and the dialog closes only when the
				// save method returns true, so after an error message it stays open for another
				// try.
				if (inclusao) {
					if (validaCampos()) {
						try {
							if (cadastrar()) {
								JOptionPane.showMessageDialog(null, "Importação concluida!", "Pronto", JOptionPane.INFORMATION_MESSAGE, null);
								dispose();
							}
						} catch (HeadlessException e) {
							e.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					if (validaCampos()) {
						try {
							if (alterar()) {
								JOptionPane.showMessageDialog(null, "Importação concluida!", "Pronto", JOptionPane.INFORMATION_MESSAGE, null);
								dispose();
							}
						} catch (HeadlessException e) {
							e.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		btnImportar.setIcon(new ImageIcon(ImportaNota.class.getResource("/farmacia/Imagens/7560_16x16.png")));
		btnImportar.setToolTipText("Clique aqui para importar a nota para o sistema");
		btnImportar.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnImportar.setBounds(274, 82, 110, 32);
		contentPanel.add(btnImportar);
		
		JButton button_1 = new JButton("Fechar");
		button_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				fecharTela();
			}
		});
		button_1.setIcon(new ImageIcon(ImportaNota.class.getResource("/farmacia/Imagens/icone_excluir.gif")));
		button_1.setToolTipText("Clique aqui para fechar a tela");
		button_1.setFont(new Font("Verdana", Font.PLAIN, 11));
		button_1.setBounds(394, 82, 94, 32);
		contentPanel.add(button_1);
		
		JLabel lblReceita = new JLabel("Receita:");
		lblReceita.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblReceita.setBounds(10, 47, 52, 14);
		contentPanel.add(lblReceita);
		
		textReceita = new JTextField();
		textReceita.setText(" ");
		textReceita.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textReceita.setColumns(10);
		textReceita.setBounds(61, 44, 380, 20);
		contentPanel.add(textReceita);
		
		JButton button = new JButton(". . .");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				abrirReceita();
			}
		});
		button.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		button.setBounds(444, 43, 32, 23);
		contentPanel.add(button);
	}
	
	private void abrirNota() {
		try {
			// Starts the Windows program at this fixed path before the chooser opens; if it cannot
			// be started, the stack trace is printed and the chooser still opens.
			Runtime.getRuntime().exec("C:/Windows/System32/wiaacmgr.exe");
		} catch (IOException e) {
			e.printStackTrace();
		}
		JFileChooser chooser = new JFileChooser();
		FileNameExtensionFilter filter = new FileNameExtensionFilter("JPG, GIF, and BMP Images", "jpg", "gif", "bmp");
		chooser.setFileFilter(filter);
		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			// Only an approved choice changes the field; cancelling keeps the previous path.
			textUrl.setText(chooser.getSelectedFile().getPath());
		}
	}
	
	/**
	 * Same flow as abrirNota, but fills the prescription path instead.
	 */
	private void abrirReceita() {
		try {
			Runtime.getRuntime().exec("C:/Windows/System32/wiaacmgr.exe");
		} catch (IOException e) {
			e.printStackTrace();
		}
		JFileChooser chooser = new JFileChooser();
		FileNameExtensionFilter filter = new FileNameExtensionFilter("JPG, GIF, and BMP Images", "jpg", "gif", "bmp");
		chooser.setFileFilter(filter);
		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			textReceita.setText(chooser.getSelectedFile().getPath());
		}
	}
	
	/**
	 * Inserts the authorization and its medicine rows; returns false after showing an error if
	 * reading or encoding an image or a barcode lookup raises an IOException.
	 */
	private boolean cadastrar() throws ParseException, FileNotFoundException, IOException {
		int i;
		ListaMedicamentos lm = new ListaMedicamentos();
		ListaMedicamentosDAO lmDao = new ListaMedicamentosDAO();
		AutorizacoesDao dao = new AutorizacoesDao();
		byte[] nota = null;
		try {
			// Example: a path such as C:/n.jpg (8 characters) is read, while the initial
			// single-space text (1 character) is skipped.
			if (textUrl.getText().length() > 2) {
				BufferedImage img = ImageIO.read(new File(textUrl.getText()));
				ByteArrayOutputStream bytesImg = new ByteArrayOutputStream();
				// Re-encodes the image as JPEG, so a chosen GIF or BMP is stored as JPEG bytes.
				ImageIO.write(img, "jpg", bytesImg);
				bytesImg.flush();
				nota = bytesImg.toByteArray();
				bytesImg.close();
				auto.setNota(nota);
				// The authorization is inserted here only when no prescription follows; otherwise
				// the prescription block inserts it once with both images, so each call inserts at
				// most one authorization row.
				if (textReceita.getText().length() <= 2) {
					dao.cadastrar(auto);
				}
			}
			if (textReceita.getText().length() > 2) {
				BufferedImage img = ImageIO.read(new File(textReceita.getText()));
				ByteArrayOutputStream bytesImg = new ByteArrayOutputStream();
				ImageIO.write(img, "jpg", bytesImg);
				bytesImg.flush();
				nota = bytesImg.toByteArray();
				bytesImg.close();
				auto.setReceita(nota);
				// Having a prescription marks the authorization as closed before the insert.
				auto.setSituacao("Fechada");
				dao.cadastrar(auto);
			}
			// Walks the array until its end or the first null slot; medicines with an authorized
			// quantity of zero or less get no row.
			for (i = 0; i < arrMed.length && arrMed[i] != null; i++) {
				if (arrMed[i].getQtAutorizada()>0) {
					// Each row takes a fresh code from the DAO, and the single ListaMedicamentos
					// object is overwritten field by field before every insert.
					int cod = lmDao.codigoAuto();
					MedicamentosDao mDao = new MedicamentosDao();
					String cBar = null;
					try (ResultSet rs = mDao.consultaCodigo(arrMed[i].getCoCodigoBarra())) {
						// If the lookup returns several rows, the last one wins; with none, cBar
						// stays null and the row is saved with a null medicine.
						while(rs.next()) {
							cBar = rs.getString(1);
						}
					} catch (SQLException e) {
						e.printStackTrace();
						// Wrapping the SQLException in an IOException routes it to the catch
						// below, which reports it and returns false.
						throw new IOException(e);
					}
					lm.setCodigo(cod);
					lm.setAutorizacao(auto.getCodigo());
					lm.setMedicamento(cBar);
					// Quantities are cast to int, dropping any fraction, and prices are cast to
					// float.
					lm.setQtdAutorizada((int)arrMed[i].getQtAutorizada());
					lm.setQtdDevolvida((int)arrMed[i].getQtDevolvida());
					lm.setQtdSolicitada((int)arrMed[i].getQtSolicitada());
					lm.setVlrMS((float)arrMed[i].getVlPrecoSubsidiadoMS());
					lm.setVlrPaciente((float)arrMed[i].getVlPrecoSubsidiadoPaciente());
					lmDao.cadastrar(lm);
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Erro ao importar: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
	
	/**
	 * Update path: each image field longer than two characters replaces that image on the existing
	 * authorization and marks it closed. The two updates are independent, so choosing only one
	 * image changes only that one.
	 */
	private boolean alterar() throws ParseException, FileNotFoundException, IOException {
		AutorizacoesDao dao = new AutorizacoesDao();
		byte[] nota = null;
		byte[] receita = null;
		try {
			if (textUrl.getText().length() > 2) {
				BufferedImage img = ImageIO.read(new File(textUrl.getText()));
				ByteArrayOutputStream bytesImg = new ByteArrayOutputStream();
				ImageIO.write(img, "jpg", bytesImg);
				bytesImg.flush();
				nota = bytesImg.toByteArray();
				bytesImg.close();
				auto.setNota(nota);
				auto.setSituacao("Fechada");
				dao.alterarNota(auto);
			}
			if (textReceita.getText().length() > 2) {
				BufferedImage img = ImageIO.read(new File(textReceita.getText()));
				ByteArrayOutputStream bytesImg = new ByteArrayOutputStream();
				ImageIO.write(img, "jpg", bytesImg);
				bytesImg.flush();
				receita = bytesImg.toByteArray();
				bytesImg.close();
				auto.setReceita(receita);
				auto.setSituacao("Fechada");
				dao.alterarReceita(auto);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Erro ao importar: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
	
	/**
	 * Copies the caller's authorization fields onto auto under the code read at construction, and
	 * keeps the given medicine array itself rather than a copy. It must run before Importar in
	 * insert mode. Integer.parseInt throws NumberFormatException if codigo is not numeric.
	 */
	public void preencheAutorizacao(Autorizacoes aut, MedicamentoDTO []am) throws ParseException {
		auto.setCodigo(Integer.parseInt(codigo));
		auto.setCodSolicitDrarirel(aut.getCodSolicitDrarirel());
		auto.setDataAutorizacao(aut.getDataAutorizacao());
		auto.setCpfVendedor(aut.getCpfVendedor());
		auto.setPaciente(aut.getPaciente());
		auto.setTipo(aut.getTipo());
		auto.setCupomFiscal(aut.getCupomFiscal());
		auto.setMedico(aut.getMedico());
		arrMed = am;
	}
	
	/**
	 * Switches to update mode and copies only the solicitation code; no medicine list or new code
	 * is set.
	 */
	public void importaNota(Autorizacoes aut) {
		inclusao = false;
		auto.setCodSolicitDrarirel(aut.getCodSolicitDrarirel());
	}
	
	private boolean validaCampos() {
		return true;
	}
	
	private void fecharTela() {
		this.dispose();
	}
}
