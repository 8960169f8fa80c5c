/*
 * Runs a pharmacy medicine-authorisation sale as a Swing dialog, in three steps. First, the
 * operator fills in the patient, prescriber, prescription date, medicine list and seller.
 * "Processar" then sends a pre-authorisation request through Solicitacao and parses the SOAP reply
 * into arrMed and the read-only result fields. "Ok" sends the confirmation, then the receipt
 * confirmation, prints the fiscal coupon and linked voucher on the configured printer, and stores
 * the authorisation through the DAOs. Printer type, credentials and paths come from emp, so
 * setNumLoja must be called before use. The network steps run on a worker thread behind a modal
 * Progress dialog.
 */
package farmacia.telas;

import bemajava.BemaString;
import bemajava.Bematech;

import br.com.tellevia.jna.ECF;

import com.sun.jna.Native;

import farmacia.ECF.Bematech.FuncoesBema;
import farmacia.ECF.Sweda.CONVECF;
import farmacia.ECF.Sweda.SwdECF;
import farmacia.ServicosWS.Solicitacao;
import farmacia.beans.Autorizacoes;
import farmacia.beans.Empresas;
import farmacia.beans.ListaMedicamentos;
import farmacia.dao.AutorizacoesDao;
import farmacia.dao.FuncionariosDao;
import farmacia.dao.ListaMedicamentosDAO;
import farmacia.dao.MedicamentosDao;
import farmacia.dao.MedicosDao;
import farmacia.dao.PacienteDao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.MaskFormatter;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.Text;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.ModernBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;

import org.drarirel.service.AutorizacaoDTO;
import org.drarirel.service.ConfirmacaoAutorizacaoDTO;
import org.drarirel.service.ConfirmacaoDTO;
import org.drarirel.service.ConfirmacaoRecebimentoDTO;
import org.drarirel.service.MedicamentoDTO;
import org.drarirel.service.RecebimentoDTO;
import org.drarirel.service.SolicitacaoDTO;
import org.drarirel.service.UsuarioFarmaciaDTO;
import org.w3c.dom.Node;

/**
 * Modal-style form whose fields hold the state that passes between the pre-authorisation,
 * confirmation and printing steps; the text fields themselves are read back later as data sources.
 */
public class CadastrarAutorizacao extends JDialog {
	private final JPanel contentPanel = new JPanel();
	private JPasswordField textSenhaVend;
	private JTextField textCpfPaciente1;
	private JTextField textNomePaciente;
	private JTextField textNomeMedico;
	private JTextField textUf;
	private JTextField textData;
	private JTextField textCodVend;
	private JTextField textStatus11;
	private JTextField textStatus1;
	private JTextField textNomePaciente2;
	private JTextField textCpfPaciente2;
	private JTextField textCodSolicitacao;
	private JTextField textStatusMed;
	private JTextField textQtdAut;
	private JTextField textVlrMinis;
	private JTextField textVlrPaciente;
	private JTextField textCrm;
	private JTextField textNomeFunc;
	private JComboBox<String> comboMedicamentos;
	private JComboBox<String> comboMedicamentos2;
	private JButton btnPesqMed;
	private JButton btnProcessar;
	private JButton btnCrm;
	private JButton btnOk;
	private JButton btnCancelar;
	private JButton btnCpf;
	private JMenuItem mntmProgramarAliquota;
	private JMenuItem mntmProgramarFormasDe;
	private JPopupMenu popupMenu_1;;
	private JMenuItem menuItem;
	private JMenuItem menuItem_1;
	private JMenuItem menuItem_2;
	private JPopupMenu popupMenu_2;
	private JMenuItem menuItem_3;
	private JMenuItem menuItem_4;
	private JMenuItem menuItem_5;
	private JLabel lblStatus;
	/**
	 * Progress bar of the most recent Progress dialog; each Progress constructor replaces it.
	 */
	public JProgressBar j;
	private ConfirmacaoAutorizacaoDTO confAut;
	/**
	 * Medicine slots shared by the search, the SOAP parser, the printing loops and the persistence
	 * loop; every loop stops at the first null, so entries must be packed from index 0.
	 */
	private MedicamentoDTO[] arrMed = new MedicamentoDTO[10];
	/**
	 * Accumulates receipt-confirmation values across calls; it is replaced only in limparCampos.
	 */
	private ConfirmacaoRecebimentoDTO confirmRec = new ConfirmacaoRecebimentoDTO();
	private ConfirmacaoDTO confirm;
	private UsuarioFarmaciaDTO usu;
	private RecebimentoDTO receb;
	private SolicitacaoDTO sol;
	private AutorizacaoDTO auto;
	private Autorizacoes aut;
	/**
	 * Starts as an empty Empresas and is replaced by setNumLoja; most printer and service calls
	 * read it.
	 */
	private Empresas emp = new Empresas();
	private String data;
	/**
	 * Name of the last SOAP element entered during the recursive walks; text nodes are routed by
	 * this value.
	 */
	private String nomeElemento = null;
	/**
	 * Cursor into arrMed for getContentsSolicitacao; reset to 0 before each parse and advanced
	 * after each medicine's last field.
	 */
	private int i = 0;
	/**
	 * Numeric form of the solicitation code, written when the authorisation is saved.
	 */
	private int codAuto;
	/**
	 * First column of the prescriber lookup row, kept for the saved authorisation and cleared by
	 * limparCampos.
	 */
	private String codMedico;

	/**
	 * Create the dialog.
	 */
	public CadastrarAutorizacao() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				CadastrarAutorizacao.class
						.getResource("/farmacia/Imagens/logo.png")));

		// One request object serves the whole dialog; each processing run overwrites its fields
		// rather than creating a new one.
		sol = new SolicitacaoDTO();
		setResizable(false);
		setTitle("Autorizador PC Farma - Autorização de Medicamentos");
		setBounds(100, 100, 694, 550);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(new Color(255, 255, 255));
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Absolute positioning: every child below sets explicit bounds and would be invisible
		// without them.
		contentPanel.setLayout(null);

		// The content panel and both titled panels each get their own popup, because each panel
		// installs its own mouse listener and receives the clicks made over it.
		popupMenu_1 = new JPopupMenu();
		addPopup(contentPanel, popupMenu_1);

		// The three printer actions are repeated in each popup so the same options appear wherever
		// the user right-clicks.
		menuItem = new JMenuItem("Emitir Leitura X");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				emitirLeituraX();
			}
		});
		popupMenu_1.add(menuItem);

		menuItem_1 = new JMenuItem("Programar Aliquota");
		menuItem_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				programarAliquota();
			}
		});
		popupMenu_1.add(menuItem_1);

		menuItem_2 = new JMenuItem("Programar Formas de Pagamento");
		menuItem_2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				programarFormasPagamento();
			}
		});
		popupMenu_1.add(menuItem_2);

		JPanel panel = new JPanel();
		panel.setBackground(new Color(245, 245, 245));
		panel.setBorder(new TitledBorder(new LineBorder(new Color(171, 173,
				179)), "1) Informações de Pré-Autorização", TitledBorder.CENTER, TitledBorder.TOP, new Font("Segoe UI", Font.BOLD, 12),
				new Color(0, 0, 0)));
		panel.setBounds(10, 11, 668, 210);
		contentPanel.add(panel);
		panel.setLayout(null);
		
		JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.setBounds(0, 0, 128, 16);
		addPopup(panel, popupMenu);
		
		JMenuItem mntmEmitirLeituraX = new JMenuItem("Emitir Leitura X");
		mntmEmitirLeituraX.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				emitirLeituraX();
			}
		});
		popupMenu.add(mntmEmitirLeituraX);
		
		mntmProgramarAliquota = new JMenuItem("Programar Aliquota");
		mntmProgramarAliquota.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				programarAliquota();
			}
		});
		popupMenu.add(mntmProgramarAliquota);
		
		mntmProgramarFormasDe = new JMenuItem("Programar Formas de Pagamento");
		mntmProgramarFormasDe.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				programarFormasPagamento();
			}
		});
		popupMenu.add(mntmProgramarFormasDe);

		JLabel lblCpfPaciente = new JLabel("CPF Paciente:");
		lblCpfPaciente.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblCpfPaciente.setBounds(10, 25, 98, 14);
		panel.add(lblCpfPaciente);

		// The mask stores the CPF with its dots and dash, so getText returns that punctuated form;
		// consultaCpf and setBeansFase1 receive it that way.
		try {
			MaskFormatter mskCpf = new MaskFormatter("###.###.###-##");
			textCpfPaciente1 = new JFormattedTextField(mskCpf);
			// Pressing Enter in the CPF field looks up the patient and, on success, moves focus to
			// the prescriber field.
			textCpfPaciente1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					consultaCpf();
				}
			});
			textCpfPaciente1.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			textCpfPaciente1.setBounds(99, 23, 91, 20);
			panel.add(textCpfPaciente1);
		} catch (Exception e) {
			// A mask pattern error leaves textCpfPaciente1 null, and later calls on it would then
			// fail.
			e.printStackTrace();
		}

		btnCpf = new JButton("");
		btnCpf.setToolTipText("");
		btnCpf
				.setIcon(new ImageIcon(
						CadastrarAutorizacao.class
								.getResource("/farmacia/Imagens/icone_lupa.png")));
		btnCpf.setBounds(200, 20, 30, 25);
		// Fills CPF and name from the patient search; index 0 is the CPF and index 1 the name. The
		// search dialog is disposed whether or not a patient was chosen.
		btnCpf.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				PesquisaPaciente tela = new PesquisaPaciente();
				if (tela.selecionaPaciente()) {
					String[] dados = tela.getDados();
					textCpfPaciente1.setText(dados[0]);
					textNomePaciente.setText(dados[1]);
				}
				tela.dispose();
			}
		});
		panel.add(btnCpf);

		textNomePaciente = new JTextField();
		textNomePaciente.setBackground(new Color(211, 211, 211));
		textNomePaciente.setEditable(false);
		textNomePaciente.setFont(new Font("Segoe UI", Font.BOLD, 12));
		textNomePaciente.setBounds(240, 23, 359, 20);
		panel.add(textNomePaciente);

		JLabel lblCrmMdico = new JLabel("CRM Médico:");
		lblCrmMdico.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblCrmMdico.setBounds(10, 55, 98, 14);
		panel.add(lblCrmMdico);

		textCrm = new JFormattedTextField();
		textCrm.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textCrm.setBounds(90, 53, 91, 20);
		// Enter in the CRM field runs consultaCrm, which also sets codMedico and moves focus to
		// the UF field.
		textCrm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				consultaCrm();
			}
		});
		panel.add(textCrm);

		btnCrm = new JButton("");
		btnCrm.setToolTipText("");
		btnCrm
				.setIcon(new ImageIcon(
						CadastrarAutorizacao.class
								.getResource("/farmacia/Imagens/icone_lupa.png")));
		btnCrm.setBounds(190, 50, 30, 25);
		// After a prescriber is picked, consultaCrm is run again so that codMedico is set from the
		// database row, not only the displayed text.
		btnCrm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				PesquisaMedico tela = new PesquisaMedico();
				if (tela.selecionaMedico()) {
					String[] dados = tela.getDados();
					textCrm.setText(dados[0]);
					textNomeMedico.setText(dados[1]);
					consultaCrm();
				}
				tela.dispose();
			}
		});
		panel.add(btnCrm);

		textNomeMedico = new JTextField();
		textNomeMedico.setBackground(new Color(211, 211, 211));
		textNomeMedico.setFont(new Font("Segoe UI", Font.BOLD, 12));
		textNomeMedico.setEditable(false);
		textNomeMedico.setBounds(230, 53, 359, 20);
		panel.add(textNomeMedico);

		JLabel lblNewLabel = new JLabel("UF Médico:");
		lblNewLabel.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblNewLabel.setBounds(10, 87, 68, 14);
		panel.add(lblNewLabel);

		textUf = new JTextField();
		textUf.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		textUf.setBounds(79, 85, 37, 20);
		// Enter moves focus along the form: UF, then date, then the medicine search button, then
		// seller code, password and finally the process button.
		textUf.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				textData.requestFocus();
			}
		});
		panel.add(textUf);

		JLabel lblPrescrioMdico = new JLabel("Data da Prescrição:");
		lblPrescrioMdico.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblPrescrioMdico.setBounds(126, 87, 128, 14);
		panel.add(lblPrescrioMdico);

		try {
			// The date mask is parsed later with the pattern dd/MM/yyyy in setBeansFase1, so both
			// must stay in step.
			MaskFormatter mskData = new MaskFormatter("##/##/####");
			textData = new JFormattedTextField(mskData);
			textData.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					btnPesqMed.requestFocus();
				}
			});
			textData.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			textData.setBounds(230, 84, 68, 20);
			panel.add(textData);
		} catch (Exception e) {
			e.printStackTrace();
		}

		JLabel lblListaMedicamentos = new JLabel("Lista de Medicamentos:");
		lblListaMedicamentos.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblListaMedicamentos.setBounds(10, 118, 136, 14);
		panel.add(lblListaMedicamentos);

		btnPesqMed = new JButton("");
		// Enter on the search button runs the same medicine search as a click, so the form can be
		// completed from the keyboard.
		btnPesqMed.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent ev) {
				if (ev.getKeyCode() == KeyEvent.VK_ENTER) {
					PesquisaMedicamento tela = new PesquisaMedicamento();
					if (tela.selecionaMedicamento()) {
						comboMedicamentos.removeAllItems();
						// The search result array replaces arrMed completely, and the combo is
						// rebuilt from it as "barcode - presentation" in array order.
						arrMed = tela.getDados();
						for (int i = 0; arrMed[i] != null; i++) {
							comboMedicamentos.addItem(arrMed[i]
									.getCoCodigoBarra()
									+ " - " + arrMed[i].getDsUnidApresentacao());
						}
					}
					tela.dispose();
					textCodVend.requestFocus();
				}
			}
		});

		// Mouse-click path of the medicine search; it does the same work as the Enter handler
		// above.
		btnPesqMed.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				DecimalFormat format = new DecimalFormat();
				format.setMaximumFractionDigits(2);

				PesquisaMedicamento tela = new PesquisaMedicamento();
				if (tela.selecionaMedicamento()) {
					comboMedicamentos.removeAllItems();
					arrMed = tela.getDados();
					for (int i = 0; arrMed[i] != null; i++) {
						comboMedicamentos.addItem(arrMed[i].getCoCodigoBarra()
								+ " - " + arrMed[i].getDsUnidApresentacao());
					}
				}
				tela.dispose();
				textCodVend.requestFocus();
			}
		});
		btnPesqMed
				.setIcon(new ImageIcon(
						CadastrarAutorizacao.class
								.getResource("/farmacia/Imagens/icone_lupa.png")));
		btnPesqMed.setToolTipText("");
		btnPesqMed.setBounds(140, 113, 30, 25);
		panel.add(btnPesqMed);

		JLabel lblCpfVendedor = new JLabel("Vendedor:");
		lblCpfVendedor.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		lblCpfVendedor.setBounds(10, 151, 82, 14);
		panel.add(lblCpfVendedor);

		try {
			textCodVend = new JTextField();
			textCodVend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					consultaCodVend();
				}
			});
			textCodVend.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			textCodVend.setBounds(79, 148, 50, 20);
			panel.add(textCodVend);

			JLabel lblSenhaVendedor = new JLabel("Senha Vendedor:");
			lblSenhaVendedor.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			lblSenhaVendedor.setBounds(10, 179, 98, 14);
			panel.add(lblSenhaVendedor);

			textSenhaVend = new JPasswordField();
			textSenhaVend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					btnProcessar.requestFocus();
				}
			});
			textSenhaVend.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			textSenhaVend.setBounds(105, 176, 98, 20);
			panel.add(textSenhaVend);

			btnProcessar = new JButton("Processar Pré-Autorização");
			btnProcessar.setIcon(new ImageIcon(
					CadastrarAutorizacao.class
							.getResource("/farmacia/Imagens/refresh.png")));
			// The Progress dialog is modal, so setVisible blocks this handler. The worker thread
			// starts only in windowOpened, so the dialog is already shown when work begins, and
			// the thread's dispose call closes it and unblocks the handler.
			btnProcessar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					final Progress p = new Progress();

					Thread t = new Thread(new Runnable() {
						public void run() {
							try {
								// Resets the parse cursor before the request so the reply's
								// medicines are written from arrMed[0].
								i = 0;
								comboMedicamentos2.removeAllItems();
								chamaPreAutorizacao();

								Thread.sleep(30);
							} catch (Exception e) {
								e.printStackTrace();
							}
							p.dispose();
						}
					});

					p.addWindowListener(new WindowAdapter(){public void windowOpened(WindowEvent e){t.start();}});
					p.setVisible(true);
				}
			});

			// Enter on the process button starts the same background pre-authorisation as a click.
			btnProcessar.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent ev) {
					if (ev.getKeyCode() == KeyEvent.VK_ENTER) {
						final Progress p = new Progress();

						Thread t = new Thread(new Runnable() {
							public void run() {
								try {
									i = 0;
									comboMedicamentos2.removeAllItems();
									chamaPreAutorizacao();

									Thread.sleep(30);
								} catch (Exception e) {
									e.printStackTrace();
								}
								p.dispose();
							}
						});

						p.addWindowListener(new WindowAdapter(){public void windowOpened(WindowEvent e){t.start();}});
						p.setVisible(true);
					}
				}
			});

			btnProcessar.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			btnProcessar.setBounds(433, 158, 215, 38);
			panel.add(btnProcessar);

			comboMedicamentos = new JComboBox<String>();
			comboMedicamentos.setBounds(180, 112, 400, 24);
			comboMedicamentos.setBackground(new Color(211, 211, 211));
			panel.add(comboMedicamentos);

			textNomeFunc = new JTextField();
			textNomeFunc.setFont(new Font("Segoe UI", Font.BOLD, 12));
			textNomeFunc.setEditable(false);
			textNomeFunc.setColumns(10);
			textNomeFunc.setBackground(new Color(211, 211, 211));
			textNomeFunc.setBounds(134, 148, 251, 20);
			panel.add(textNomeFunc);

			JPanel panel_1 = new JPanel();
			panel_1.setBackground(new Color(245, 245, 245));
			panel_1.setBorder(new TitledBorder(new LineBorder(new Color(171,
					173, 179)), "2) Retorno do Servidor DrariRel", TitledBorder.CENTER, TitledBorder.TOP,
					new Font("Segoe UI", Font.BOLD, 12), new Color(0, 0, 0)));
			panel_1.setBounds(10, 239, 668, 249);
			contentPanel.add(panel_1);
			panel_1.setLayout(null);

			popupMenu_2 = new JPopupMenu();
			addPopup(panel_1, popupMenu_2);

			menuItem_3 = new JMenuItem("Emitir Leitura X");
			menuItem_3.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					emitirLeituraX();
				}
			});
			popupMenu_2.add(menuItem_3);

			menuItem_4 = new JMenuItem("Programar Aliquota");
			menuItem_4.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					programarAliquota();
				}
			});
			popupMenu_2.add(menuItem_4);

			menuItem_5 = new JMenuItem("Programar Formas de Pagamento");
			menuItem_5.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					programarFormasPagamento();
				}
			});
			popupMenu_2.add(menuItem_5);

			JLabel lblStatusDaTransmisso = new JLabel(
					"Status da Transmissão:");
			lblStatusDaTransmisso.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			lblStatusDaTransmisso.setBounds(10, 25, 131, 14);
			panel_1.add(lblStatusDaTransmisso);

			textStatus11 = new JTextField();
			textStatus11.setBackground(new Color(211, 211, 211));
			textStatus11.setFont(new Font("Segoe UI", Font.BOLD, 12));
			textStatus11.setEditable(false);
			textStatus11.setBounds(196, 22, 419, 20);
			panel_1.add(textStatus11);

			textStatus1 = new JTextField();
			textStatus1.setBackground(new Color(211, 211, 211));
			textStatus1.setFont(new Font("Segoe UI", Font.BOLD, 12));
			textStatus1.setEditable(false);
			textStatus1.setBounds(138, 22, 48, 20);
			panel_1.add(textStatus1);

			JLabel label = new JLabel("CPF Paciente:");
			label.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			label.setBounds(10, 53, 98, 14);
			panel_1.add(label);

			textNomePaciente2 = new JTextField();
			textNomePaciente2.setBackground(new Color(211, 211, 211));
			textNomePaciente2.setFont(new Font("Segoe UI", Font.BOLD, 12));
			textNomePaciente2.setEditable(false);
			textNomePaciente2.setBounds(185, 50, 359, 20);
			panel_1.add(textNomePaciente2);

			textCpfPaciente2 = new JTextField();
			textCpfPaciente2.setBackground(new Color(211, 211, 211));
			textCpfPaciente2.setFont(new Font("Segoe UI", Font.BOLD, 12));
			textCpfPaciente2.setEditable(false);
			textCpfPaciente2.setBounds(88, 50, 87, 20);
			panel_1.add(textCpfPaciente2);

			JLabel lblCd = new JLabel("Cód. da Solicitação DrariRel:");
			lblCd.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			lblCd.setBounds(10, 81, 165, 14);
			panel_1.add(lblCd);

			textCodSolicitacao = new JTextField();
			textCodSolicitacao.setBackground(new Color(211, 211, 211));
			textCodSolicitacao.setFont(new Font("Segoe UI", Font.BOLD, 12));
			textCodSolicitacao.setEditable(false);
			textCodSolicitacao.setBounds(170, 78, 156, 20);
			panel_1.add(textCodSolicitacao);

			JLabel lblStatusDaTransmisso_1 = new JLabel(
					"Status da Transmissão do Medicamento:");
			lblStatusDaTransmisso_1.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			lblStatusDaTransmisso_1.setBounds(10, 140, 222, 14);
			panel_1.add(lblStatusDaTransmisso_1);

			textStatusMed = new JTextField();
			textStatusMed.setBackground(new Color(211, 211, 211));
			textStatusMed.setFont(new Font("Segoe UI", Font.BOLD, 12));
			textStatusMed.setEditable(false);
			textStatusMed.setBounds(238, 137, 410, 20);
			panel_1.add(textStatusMed);

			JLabel lblQtdAutorizada = new JLabel("Qtd. Autorizada:");
			lblQtdAutorizada.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			lblQtdAutorizada.setBounds(10, 168, 98, 14);
			panel_1.add(lblQtdAutorizada);

			textQtdAut = new JTextField();
			textQtdAut.setBackground(new Color(211, 211, 211));
			textQtdAut.setFont(new Font("Segoe UI", Font.BOLD, 12));
			textQtdAut.setEditable(false);
			textQtdAut.setBounds(109, 165, 42, 20);
			panel_1.add(textQtdAut);

			JLabel lblVlrTotalParcela = new JLabel(
					"Vlr. Total Parcela Minist. Saúde:");
			lblVlrTotalParcela.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			lblVlrTotalParcela.setBounds(159, 168, 177, 14);
			panel_1.add(lblVlrTotalParcela);

			textVlrMinis = new JTextField();
			textVlrMinis.setBackground(new Color(211, 211, 211));
			textVlrMinis.setFont(new Font("Segoe UI", Font.BOLD, 12));
			textVlrMinis.setEditable(false);
			textVlrMinis.setBounds(330, 165, 153, 20);
			panel_1.add(textVlrMinis);

			JLabel lblVlrTotalParcela_1 = new JLabel(
					"Vlr. Total Parcela Paciente:");
			lblVlrTotalParcela_1.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			lblVlrTotalParcela_1.setBounds(10, 196, 145, 14);
			panel_1.add(lblVlrTotalParcela_1);

			textVlrPaciente = new JTextField();
			textVlrPaciente.setBackground(new Color(211, 211, 211));
			textVlrPaciente.setFont(new Font("Segoe UI", Font.BOLD, 12));
			textVlrPaciente.setEditable(false);
			textVlrPaciente.setBounds(159, 193, 145, 20);
			panel_1.add(textVlrPaciente);

			btnCancelar = new JButton("Cancelar");
			btnCancelar
					.setIcon(new ImageIcon(
							CadastrarAutorizacao.class
									.getResource("/farmacia/Imagens/icone_excluir.gif")));
			btnCancelar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					fecharTela();
				}
			});
			btnCancelar.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			btnCancelar.setBounds(532, 196, 116, 38);
			panel_1.add(btnCancelar);

			JLabel label_1 = new JLabel("Cód. Barras EAN:");
			label_1.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			label_1.setBounds(10, 109, 98, 14);
			panel_1.add(label_1);

			comboMedicamentos2 = new JComboBox<String>();
			comboMedicamentos2.setMaximumRowCount(10);
			// Combo indexes match arrMed indexes because getDadosAutorizacao adds items in array
			// order. removeAllItems fires this listener with index -1, which the guard skips.
			comboMedicamentos2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					int index = comboMedicamentos2.getSelectedIndex();
					if (index != -1) {
						textStatusMed.setText(arrMed[index]
								.getInAutorizacaoMedicamento());
						textQtdAut
								.setText(String.valueOf(arrMed[index]
										.getQtAutorizada()));
						textVlrPaciente.setText(String.valueOf(arrMed[index]
								.getVlPrecoSubsidiadoPaciente()));
						textVlrMinis.setText(String.valueOf(arrMed[index]
								.getVlPrecoSubsidiadoMS()));
					}
				}
			});
			comboMedicamentos2.setBackground(new Color(211, 211, 211));
			comboMedicamentos2.setBounds(107, 105, 386, 24);
			panel_1.add(comboMedicamentos2);

			btnOk = new JButton("Ok");
			// Index 0 is the first option, "Sim". The sale continues only if lblStatus reads
			// exactly "Status: Aberto"; the pending-Z checks set that text.
			btnOk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					Object[] options = { "Sim", "Não" };
					int resposta = JOptionPane.showOptionDialog(null,
							"Deseja confirmar a solicitação e efetuar a venda?",
							"Atenção", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, options,
							options[0]);
					if (resposta == 0) {
						if (lblStatus.getText().equals("Status: Aberto")) {
							confirmaSolicitacao();
						} else {
							JOptionPane.showMessageDialog(null,
									"O caixa está fechado!", "Atenção",
									JOptionPane.WARNING_MESSAGE, null);
						}
					}
				}
			});
			btnOk.setIcon(new ImageIcon(
					CadastrarAutorizacao.class
							.getResource("/farmacia/Imagens/7560_16x16.png")));
			btnOk.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			btnOk.setBounds(406, 196, 116, 38);
			panel_1.add(btnOk);

			// The label text doubles as the open/closed flag read by the Ok button; it starts open
			// until setNumLoja checks the printer.
			lblStatus = new JLabel("Status: Aberto");
			lblStatus.setHorizontalAlignment(SwingConstants.RIGHT);
			lblStatus.setForeground(new Color(0, 128, 0));
			lblStatus.setFont(new Font("Segoe UI", Font.BOLD, 12));
			lblStatus.setBounds(457, 499, 221, 14);
			contentPanel.add(lblStatus);

			JLabel lblAperteOBoto = new JLabel(
					"Aperte o Botão Direito do Mouse Para Ver Opções da ECF");
			lblAperteOBoto.setHorizontalAlignment(SwingConstants.LEFT);
			lblAperteOBoto.setForeground(Color.BLACK);
			lblAperteOBoto.setFont(new Font("Segoe UI", Font.BOLD | Font.ITALIC, 11));
			lblAperteOBoto.setBounds(10, 500, 424, 14);
			contentPanel.add(lblAperteOBoto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must run after all buttons exist, since it attaches balloons to them.
		formataBalloonTip();
	}

	/**
	 * Looks up the typed CPF. With several rows, the last row wins; with none, it warns and clears
	 * both fields. Query errors are only printed.
	 */
	private void consultaCpf() {
		PacienteDao dao = new PacienteDao();
		try {
			ResultSet rs = dao.consultaCpf(textCpfPaciente1.getText());

			String[] dados = new String[2];
			while (rs.next()) {
				dados[0] = rs.getString("CPF");
				dados[1] = rs.getString("NOME");
			}
			rs.close();
			if (dados[0] != null) {
				textCpfPaciente1.setText(dados[0]);
				textNomePaciente.setText(dados[1]);
				textCrm.requestFocus();
			} else {
				JOptionPane.showMessageDialog(null,
						"Paciente não encontrado!", "Atenção",
						JOptionPane.WARNING_MESSAGE, null);
				textCpfPaciente1.setText("");
				textNomePaciente.setText("");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the CRM text. Column 1 of the matching row becomes codMedico, and CRM and name are
	 * shown. With no row it warns and clears the fields, leaving codMedico as it was.
	 */
	private void consultaCrm() {
		MedicosDao dao = new MedicosDao();
		ResultSet rs = null;
		try {
			rs = dao.consultaCrm(textCrm.getText());

			String[] dados = new String[3];
			while (rs.next()) {
				dados[0] = rs.getString("CRM");
				dados[1] = rs.getString("NOME");
				dados[2] = rs.getString(1);
			}
			rs.close();
			if (dados[0] != null) {
				codMedico = dados[2];
				textCrm.setText(dados[0]);
				textNomeMedico.setText(dados[1]);
				textUf.requestFocus();
			} else {
				JOptionPane.showMessageDialog(null, "Médico não encontrado!",
						"Atenção", JOptionPane.WARNING_MESSAGE, null);
				textCrm.setText("");
				textNomeMedico.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the seller code. The name field gets column 2 and column 3 joined by " - ". Later
	 * steps take the first 14 characters of that field, so column 2 must be at least 14 characters
	 * long.
	 */
	private void consultaCodVend() {
		FuncionariosDao dao = new FuncionariosDao();
		try {
			ResultSet rs = dao.consultaCodigo(textCodVend.getText());

			String[] dados = new String[2];
			while (rs.next()) {
				dados[0] = rs.getString(1);
				dados[1] = rs.getString(2) + " - " + rs.getString(3);
			}
			rs.close();
			if (dados[0] != null) {
				textCodVend.setText(dados[0]);
				textNomeFunc.setText(dados[1]);
				textSenhaVend.requestFocus();
			} else {
				JOptionPane.showMessageDialog(null,
						"Funcionário não cadastrado!", "Atenção",
						JOptionPane.WARNING_MESSAGE, null);
				textCodVend.setText("");
				textNomeFunc.setText("");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes a fresh solicitation code from AutorizacoesDao, fills the request and user beans,
	 * sends them with the chosen medicines and formatted date, and parses the reply. Any failure
	 * after the code is taken, including a bad date or CRM, is caught as Throwable and only
	 * printed.
	 */
	private void chamaPreAutorizacao() throws ParseException {
		Solicitacao s = new Solicitacao();
		AutorizacoesDao autDao = new AutorizacoesDao();
		sol.setCoSolicitacaoFarmacia(String.valueOf(autDao.codigoAuto()));
		try {
			setBeansFase1();

			getDadosAutorizacao(s.enviaSolicitacao(this.sol, this.usu,
					this.arrMed, this.data, emp.getAmbiente()));

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void confirmaSolicitacao() {
		// Only the request statuses 00S and 01S from the pre-authorisation reply allow
		// confirmation; any other value, including an empty field, shows a warning.
		if (textStatus1.getText().equals("00S")
				|| textStatus1.getText().equals("01S")) {
			final Solicitacao solic = new Solicitacao();
			try {
				final Progress p = new Progress();

				// The worker reads the coupon number from the printer, sends the confirmation, and
				// then runs executaVenda on the reply, all off the event thread while Progress is
				// shown.
				Thread t = new Thread(new Runnable() {
					public void run() {
						setBeansFase2();
						try {
							SOAPMessage result = solic.confirmaSolicitacao(confirm, usu,
									emp.getAmbiente());
							executaVenda(result);
							Thread.sleep(30);
						} catch (Throwable e) {
							e.printStackTrace();
						}
						p.dispose();
					}
				});
				p.addWindowListener(new WindowAdapter(){public void windowOpened(WindowEvent e){t.start();}});
				p.setVisible(true);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			JOptionPane.showMessageDialog(null,
					"A solicitação não foi Pré-Autorizada!", "Atenção",
					JOptionPane.WARNING_MESSAGE, null);
		}
	}

	/**
	 * Returns an empty ConfirmacaoAutorizacaoDTO if the body cannot be read; otherwise it returns
	 * whatever getContentsConfirmacao produced.
	 */
	private ConfirmacaoAutorizacaoDTO getDadosConfirmacao(SOAPMessage result) {
		ConfirmacaoAutorizacaoDTO confirmAut = new ConfirmacaoAutorizacaoDTO();
		try {
			SOAPBody soapBody = result.getSOAPBody();
			Iterator iterator = soapBody.getChildElements();
			confirmAut = getContentsConfirmacao(iterator);
		} catch (SOAPException e) {
			e.printStackTrace();
		}
		return confirmAut;
	}

	/**
	 * Clears the result combo and resets the cursor, then parses the reply into arrMed and the
	 * status fields. It then fills each medicine's presentation from column 3 of the barcode
	 * lookup.
	 */
	private void getDadosAutorizacao(SOAPMessage result)
			throws UnsupportedEncodingException {
		auto = new AutorizacaoDTO();
		comboMedicamentos2.removeAllItems();
		this.i = 0;
		try {
			SOAPBody soapBody = result.getSOAPBody();
			Iterator iterator = soapBody.getChildElements();
			getContentsSolicitacao(iterator);
			int cont = 0;
			// Descriptions come from the local medicines table by barcode; if no row is found, the
			// description from the search stays.
			for (int i = 0; arrMed[i] != null; i++) {
				MedicamentosDao dao = new MedicamentosDao();
				ResultSet rs = dao.consultaCodigoBar(arrMed[i].getCoCodigoBarra());
				while (rs.next()) {
					arrMed[i].setDsUnidApresentacao(rs.getString(3));
				}
				rs.close();
			}
			// Each pass overwrites the detail fields, so after the loop they show the last
			// medicine. Selecting cont - 1 keeps the combo on that same medicine; with no
			// medicines, index -1 leaves nothing selected.
			for (int i = 0; arrMed[i] != null; i++) {
				comboMedicamentos2.addItem(arrMed[i].getCoCodigoBarra()
						+ " - " + arrMed[i].getDsUnidApresentacao());
				textStatusMed.setText(arrMed[i].getInAutorizacaoMedicamento());
				textQtdAut.setText(String.valueOf(arrMed[i].getQtAutorizada()));
				textVlrPaciente.setText(String.valueOf(arrMed[i]
						.getVlPrecoSubsidiadoPaciente()));
				textVlrMinis.setText(String.valueOf(arrMed[i]
						.getVlPrecoSubsidiadoMS()));
				cont++;
			}
			comboMedicamentos2.setSelectedIndex(cont - 1);
			textCpfPaciente2.setText(textCpfPaciente1.getText());
		} catch (SOAPException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks the SOAP tree depth-first. Elements set nomeElemento and recurse; text nodes are
	 * stored according to the most recent element name. Matching uses QName.toString, which puts a
	 * namespace in braces, so only names without a namespace match.
	 */
	public void getContentsSolicitacao(Iterator iterator) {
		DecimalFormat decimalFormat = new DecimalFormat();
		decimalFormat.setMinimumFractionDigits(2);
		while (iterator.hasNext()) {

			Node node = (Node) iterator.next();
			SOAPElement element = null;
			Text text = null;

			if (node instanceof SOAPElement) {
				element = (SOAPElement) node;
				QName name = element.getElementQName();
				nomeElemento = name.toString();
				Iterator iter2 = element.getChildElements();
				this.getContentsSolicitacao(iter2);
			} else {
				text = (Text) node;
				String content = text.getValue();
				if (nomeElemento.equals("coSolicitacaoFarmacia")) {
					auto.setCoSolicitacaoFarmacia(content);
				}
				if (nomeElemento.equals("descMensagemErro")) {
					textStatus11.setText(content);
				}
				if (nomeElemento.equals("inAutorizacaoSolicitacao")) {
					textStatus1.setText(content);
				}
				if (nomeElemento.equals("noPessoa")) {
					textNomePaciente2.setText(content);
				}
				if (nomeElemento.equals("nuAutorizacao")) {
					textCodSolicitacao.setText(content);
				}
				// Medicine fields write into arrMed[i], so the slot must already hold an object
				// from the medicine search. A reply with more medicines than were searched reaches
				// a null slot.
				if (nomeElemento.equals("coCodigoBarra")) {
					arrMed[i].setCoCodigoBarra(content);
				}
				if (nomeElemento.equals("inAutorizacaoMedicamento")) {
					arrMed[i].setInAutorizacaoMedicamento(content);
				}
				if (nomeElemento.equals("qtAutorizada")) {
					// Quantities and prices are parsed with Double parsing, so a non-numeric text
					// throws NumberFormatException out of the walk.
					arrMed[i].setQtAutorizada(Double.valueOf(content));
				}
				if (nomeElemento.equals("qtPrescrita")) {
					arrMed[i].setQtPrescrita(Double.valueOf(content));
				}
				if (nomeElemento.equals("qtSolicitada")) {
					arrMed[i].setQtSolicitada(Double.valueOf(content));
				}
				if (nomeElemento.equals("statusTransacao")) {
					arrMed[i].setStatusTransacao(content);
				}
				if (nomeElemento.equals("vlPrecoSubsidiadoMS")) {
					arrMed[i].setVlPrecoSubsidiadoMS(Double
							.parseDouble(content));
				}
				// The patient price is treated as the last field of a medicine. For example, with
				// two medicines, fields up to the first vlPrecoSubsidiadoPaciente go to arrMed[0],
				// and i then becomes 1 for the second block.
				if (nomeElemento.equals("vlPrecoSubsidiadoPaciente")) {
					arrMed[i].setVlPrecoSubsidiadoPaciente(Double
							.parseDouble(content));
					System.out.println(arrMed[i]
							.getVlPrecoSubsidiadoPaciente());
					i++;
				}
			}
		}
	}

	/**
	 * Same recursive walk as above, but it writes into the confAut field, which the caller must
	 * create first, and returns that same object.
	 */
	public ConfirmacaoAutorizacaoDTO getContentsConfirmacao(Iterator iterator) {
		while (iterator.hasNext()) {

			Node node = (Node) iterator.next();
			SOAPElement element = null;
			Text text = null;

			if (node instanceof SOAPElement) {
				element = (SOAPElement) node;
				QName name = element.getElementQName();
				nomeElemento = name.toString();
				Iterator iter2 = element.getChildElements();
				this.getContentsConfirmacao(iter2);
			} else {
				text = (Text) node;
				String content = text.getValue();
				if (nomeElemento.equals("statusConfirmacao")) {
					confAut.setStatusConfirmacao(content);
				}
				if (nomeElemento.equals("inAutorizacaoSolicitacao")) {
					confAut.setInAutorizacaoSolicitacao(content);
					System.out.println(confAut.getInAutorizacaoSolicitacao());
				}
				if (nomeElemento.equals("nuAutorizacao")) {
					confAut.setNuAutorizacao(content);
				}
				if (nomeElemento.equals("nuCupomFiscal")) {
					confAut.setNuCupomFiscal(content);
				}
			}
		}
		return confAut;
	}

	/**
	 * Fills the shared confirmRec object and returns it. Fields absent from this reply keep values
	 * from an earlier reply until limparCampos replaces the object.
	 */
	public ConfirmacaoRecebimentoDTO getContentsRecebimento(Iterator iterator) {
		while (iterator.hasNext()) {

			Node node = (Node) iterator.next();
			SOAPElement element = null;
			Text text = null;

			if (node instanceof SOAPElement) {
				element = (SOAPElement) node;
				QName name = element.getElementQName();
				nomeElemento = name.toString();
				Iterator iter2 = element.getChildElements();
				this.getContentsRecebimento(iter2);
			} else {
				text = (Text) node;
				String content = text.getValue();
				if (nomeElemento.equals("cupomVinculado")) {
					confirmRec.setCupomVinculado(content);
				}
				if (nomeElemento.equals("codigoRetorno")) {
					confirmRec.setCodigoRetorno(content);
				}
				if (nomeElemento.equals("statusRecebimento")) {
					confirmRec.setStatusRecebimento(content);
				}
			}
		}
		return confirmRec;
	}

	/**
	 * Builds the pre-authorisation request and user beans from the form. It throws ParseException
	 * when the date field does not match dd/MM/yyyy.
	 */
	private void setBeansFase1() throws ParseException {
		Date now = new Date();
		// Subtracts 21600000 ms (six hours) from the current time. Only the time of day of the
		// result is used below.
		now.setTime(now.getTime() - 21600000);
		DateFormat fData = new SimpleDateFormat("dd/MM/yyyy");
		DateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		DateFormat fHora = new SimpleDateFormat("HH:mm:ss.SSS");
		// Pads the CRM to at least nine digits; for example "1234" becomes "000001234". A
		// non-numeric CRM throws NumberFormatException.
		NumberFormat nf = new DecimalFormat("0");
		nf.setMinimumIntegerDigits(9);
		String numCrm = nf.format(Integer.parseInt(textCrm.getText()));
		String horaAntiga = fHora.format(now.getTime());
		// The date comes from the form and the time from the shifted clock. They are joined as
		// yyyy-MM-dd, "T", HH:mm:ss.SSS and a fixed "-02:00" suffix.
		now = fData.parse(textData.getText());
		this.data = f.format(now);
		this.data = this.data + "T" + horaAntiga + "-02:00";
		sol.setNuCnpj(emp.getCnpj());
		sol.setNuCpf(textCpfPaciente1.getText().replace(".", "")
				.replace("-", ""));
		sol.setNuCrm(numCrm);
		sol.setSgUfCrm(textUf.getText().toUpperCase());
		// The station token is produced by the external helper, run with the digit-only CPF, CNPJ,
		// padded CRM, UF and the date text still in dd/MM/yyyy form.
		sol.setDnaEstacao(adquirirDNAEstacao(sol.getNuCpf(), sol.getNuCnpj(),
				sol.getNuCrm(), sol.getSgUfCrm(), textData.getText(), emp
						.getGbas()));
		usu = new UsuarioFarmaciaDTO();
		usu.setUsuarioFarmacia(emp.getUsuario());
		usu.setSenhaFarmacia(emp.getSenha());
		// The seller identity is the first 14 characters of the seller name field with dots and
		// dashes removed. A shorter field throws StringIndexOutOfBoundsException.
		usu.setUsuarioVendedor(textNomeFunc.getText().substring(0, 14)
				.replace(".", "").replace("-", ""));
		usu.setSenhaVendedor(textSenhaVend.getText());
	}

	/**
	 * Builds the confirmation bean. Its coupon number is read from the printer chosen by emp; any
	 * other printer value leaves the number unset. Errors are printed and the bean may stay partly
	 * filled.
	 */
	private void setBeansFase2() {
		confirm = new ConfirmacaoDTO();
		try {
			if (emp.getImpressoraFiscal().equals("SWEDA")) {
				CONVECF dll = chamaECF();
				// Port opening returns 1 on success. The 10-byte counter buffer is decoded with
				// the default charset, and characters 1 to 5 (five characters, skipping the first)
				// become the coupon number.
				if (dll.ECF_AbrePortaSerial() == 1) {
					byte[] retorno = new byte[10];
					dll.ECF_ContadorCupomFiscalMFD(retorno);
					String s = new String(retorno);
					dll.ECF_FechaPortaSerial();
					confirm.setNuCupomFiscal(s.substring(1, 6));
				}
			} else if (emp.getImpressoraFiscal().equals("BEMATECH")) {
				if (Bematech.AbrePortaSerial() == 1) {
					BemaString strNumeroCupom = new BemaString();
					Bematech.NumeroCupom(strNumeroCupom);
					Bematech.FechaPortaSerial();
					confirm.setNuCupomFiscal(strNumeroCupom.buffer);
				}
			}
			confirm.setCoSolicitacaoFarmacia(sol.getCoSolicitacaoFarmacia());
			confirm.setNuAutorizacao(textCodSolicitacao.getText());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the authorisation and coupon numbers from the confirmation into the receipt bean; it
	 * must run after setBeansFase2.
	 */
	private void setBeansFase3() {
		receb = new RecebimentoDTO();
		receb.setNuAutorizacao(confirm.getNuAutorizacao());
		receb.setNuCupomFiscal(confirm.getNuCupomFiscal());
	}

	/**
	 * Saves the completed authorisation and its authorised medicines, then clears the form
	 * whatever the outcome. If the coupon number is not an integer, the exception skips the
	 * remaining setters in the first block but saving still proceeds.
	 */
	private void setBeanAutorizacoes() {
		try {
			aut = new Autorizacoes();

			Date dt = new Date();
			// java.sql.Date.valueOf only accepts yyyy-MM-dd, so today's date is formatted to that
			// pattern first.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String n = format.format(dt);

			this.aut.setCodSolicitDrarirel(textCodSolicitacao.getText());
			this.aut.setDataAutorizacao(java.sql.Date.valueOf(n));
			this.aut.setCpfVendedor(textNomeFunc.getText().substring(0, 14));
			this.aut.setTipo("Autorização");
			this.aut.setPaciente(textCpfPaciente1.getText());
			this.aut.setMedico(codMedico);
			this.aut.setSituacao("Aberta");
			this.aut.setCupomFiscal(Integer.parseInt(confirm.getNuCupomFiscal()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ListaMedicamentos lm = new ListaMedicamentos();
		AutorizacoesDao dao = new AutorizacoesDao();
		ListaMedicamentosDAO lmDao = new ListaMedicamentosDAO();
		float[] valores = calculaValorTotal(arrMed);
		// The record key is the solicitation code taken from AutorizacoesDao at pre-authorisation
		// time, parsed back to an int.
		codAuto = Integer.parseInt(sol.getCoSolicitacaoFarmacia());
		this.aut.setCodigo(codAuto);
		this.aut.setValorTotal(valores[0]);
		this.aut.setValorMins(valores[1]);
		this.aut.setValorPac(valores[2]);
		if (dao.cadastrar(aut)) {
			boolean exito = true;
			// Only medicines with a positive authorised quantity are stored. The loop stops after
			// the first failed insert, and the success message appears only if every insert
			// succeeded.
			for (int i = 0; arrMed[i] != null && exito; i++) {
				if (arrMed[i].getQtAutorizada() > 0) {
					int cod = lmDao.codigoAuto();
					MedicamentosDao mDao = new MedicamentosDao();
					ResultSet rs = null;
					String cBar = arrMed[i].getCoCodigoBarra();
					// Replaces the barcode with column 1 of the matching medicine row. If no row
					// is found, the barcode itself is stored.
					rs = mDao.consultaCodigoBar(cBar);
					try {
						while (rs.next()) {
							cBar = rs.getString(1);
						}
						rs.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}

					// One ListaMedicamentos object is reused for every insert; every field is set
					// again before each cadastrar call. Quantities are cast from double to int,
					// which drops any fraction.
					lm.setCodigo(cod);
					lm.setAutorizacao(aut.getCodigo());
					lm.setMedicamento(cBar);
					lm.setQtdAutorizada((int) arrMed[i].getQtAutorizada());
					lm.setQtdDevolvida((int) arrMed[i].getQtDevolvida());
					lm.setQtdSolicitada((int) arrMed[i].getQtSolicitada());
					lm
							.setVlrMS((float) arrMed[i]
									.getVlPrecoSubsidiadoMS());
					lm.setVlrPaciente((float) arrMed[i]
							.getVlPrecoSubsidiadoPaciente());
					exito = lmDao.cadastrar(lm);
				}
			}
			if (exito) {
				JOptionPane.showMessageDialog(null,
						"Autorização concluída!", "Pronto",
						JOptionPane.INFORMATION_MESSAGE, null);
			}
		}
		limparCampos();
		textCpfPaciente1.requestFocus();
	}

	/**
	 * Parses the confirmation. It continues only for request statuses 00A or 01A and a status
	 * message equal to the exact literal below. Any other message returns without a dialog; other
	 * request statuses show the sale error.
	 */
	private void executaVenda(SOAPMessage result) throws Exception {
		confAut = new ConfirmacaoAutorizacaoDTO();
		confAut = getDadosConfirmacao(result);
		if (confAut.getInAutorizacaoSolicitacao().equals("00A")
				|| confAut.getInAutorizacaoSolicitacao().equals("01A")) {
			if (confAut
					.getStatusConfirmacao()
					.equals(
							"4N74 - DRARIREL aguarda retorno do recebimento do estabelecimento da confirmacao da pre autorizacao.")) {
				Solicitacao solic = new Solicitacao();
				try {
					setBeansFase3();
					// Sends the receipt confirmation. Return codes 00R or 01R show the status and
					// print on the SWEDA path, or on the Bematech path for every other printer
					// value. Other codes show the status as an error and clear the form.
					result = solic.confirmacaoRecebimento(receb, usu, arrMed,
							emp.getAmbiente());
					String cVinculado = null;
					try {
						SOAPBody soapBody = result.getSOAPBody();
						Iterator iterator = soapBody.getChildElements();
						ConfirmacaoRecebimentoDTO cr = getContentsRecebimento(iterator);
						if (cr.getCodigoRetorno().equals("00R")
								|| cr.getCodigoRetorno().equals("01R")) {
							cVinculado = cr.getCupomVinculado();
							JOptionPane.showMessageDialog(null, cr
									.getStatusRecebimento(), "Pronto",
									JOptionPane.INFORMATION_MESSAGE);
							if (emp.getImpressoraFiscal().equals("SWEDA")) {
								imprimeCupomFiscalSweda(cVinculado);
							} else {
								imprimeCupomFiscalBema(cVinculado);
							}
						} else {
							JOptionPane.showMessageDialog(null, cr
									.getStatusRecebimento(), "Erro",
									JOptionPane.ERROR_MESSAGE);
							limparCampos();
						}
					} catch (SOAPException e) {
						e.printStackTrace();
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} else {
			JOptionPane.showMessageDialog(null,
					"Não foi possivel completar a venda!", "Erro",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Prints the sale and linked voucher through the CONVECF library, then saves the
	 * authorisation. Any exception cancels the coupon, closes the port and shows an error.
	 */
	private void imprimeCupomFiscalSweda(String cVinculado)
			throws UnsupportedEncodingException {
		CONVECF dll = chamaECF();
		DecimalFormat decimalFormat = new DecimalFormat();
		decimalFormat.setMinimumFractionDigits(2);
		double vlrMS = 0;
		double vlrP = 0;
		double vlTotalMS = 0;
		double vlrTotalP = 0;
		try {
			if (confAut.getInAutorizacaoSolicitacao().equals("00A")
					|| confAut.getInAutorizacaoSolicitacao().equals("01A")) {
				if (dll.ECF_AbrePortaSerial() == 1) {
					if (dll.ECF_AbreCupom(textCpfPaciente1.getText()) == 1) {
						for (int i = 0; arrMed[i] != null; i++) {
							// Only medicines whose status text equals the literal pre-authorised
							// message are sold. Both running totals grow only for those medicines.
							if (arrMed[i]
									.getInAutorizacaoMedicamento()
									.equals(
											"00SM - Medicamento pré-autorizado.")) {
								vlrP = arrMed[i].getVlPrecoSubsidiadoPaciente();
								vlrMS = arrMed[i].getVlPrecoSubsidiadoMS();
								vlTotalMS += vlrMS;
								vlrTotalP += vlrP;
								int qtd = 0;
								MedicamentosDao dao = new MedicamentosDao();
								ResultSet rs = dao.consultaCodigoBar(arrMed[i]
										.getCoCodigoBarra());
								while (rs.next()) {
									// Column 6 of the medicine row is the divisor for the
									// authorised quantity. If no row is found, it stays 0.
									qtd = rs.getInt(6);
								}
								rs.close();
								NumberFormat nf2 = new DecimalFormat();
								nf2.setMaximumFractionDigits(0);
								// The unit count is the quotient rounded to a whole number by
								// DecimalFormat, which uses half-even rounding. For example, 60
								// authorised with a column value of 30 gives 2, and 45 with 30
								// gives 1.5, which rounds to 2.
								int unidades = Integer.parseInt(nf2
										.format(arrMed[i].getQtAutorizada()
												/ qtd));
								// Sells one item per unit at an equal share of the medicine's
								// price. For example, MS 10.50 and patient 4.50 over 2 units gives
								// 7.50 each, formatted as "7,50". With no patient share, the MS
								// price alone is divided.
								for (int j = 0; unidades > j; j++) {
									if (vlrP > 0) {
										dll.ECF_VendeItem(arrMed[i]
												.getCoCodigoBarra(), arrMed[i]
												.getDsUnidApresentacao(),
												emp.getAliquota(), "I", String
														.valueOf(1), 2,
												decimalFormat
														.format(
																(vlrMS + vlrP)
																		/ unidades)
														.replace(".", ","), "", "");
									} else {
										dll.ECF_VendeItem(arrMed[i]
												.getCoCodigoBarra(), arrMed[i]
												.getDsUnidApresentacao(),
												emp.getAliquota(), "I", String
														.valueOf(1), 2,
												decimalFormat
														.format(
																(vlrMS)
																		/ unidades)
														.replace(".", ","), "", "");
									}
								}
							}
						}
						// Payment is recorded as the MS total only. On a successful close, the
						// voucher text is printed with each "@" turned into a blank line, and only
						// then is the authorisation saved.
						if (dll.ECF_FechaCupom(emp.getFormaPagamento(), "A",
								"%", "0000", decimalFormat.format(vlTotalMS)
										.replace(".", ","), emp.getRodape()) == 1) {
							dll.ECF_AbreComprovanteNaoFiscalVinculado(emp
									.getFormaPagamento(), "", "");
							dll.ECF_UsaComprovanteNaoFiscalVinculado("\n\n"
									+ cVinculado.replace("@", "\n\n"));
							dll.ECF_FechaComprovanteNaoFiscalVinculado();
							dll.ECF_FechaPortaSerial();
							setBeanAutorizacoes();
						} else {
							dll.ECF_CancelaCupom();
						}
						dll.ECF_FechaPortaSerial();
					} else {
						dll.ECF_CancelaCupom();
					}
					dll.ECF_FechaPortaSerial();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			dll.ECF_CancelaCupom();
			dll.ECF_FechaPortaSerial();
			JOptionPane.showMessageDialog(null,
					"Não foi possivel completar a venda!", "Erro",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Bematech version of the printing step. It opens the coupon without an explicit port call;
	 * the voucher is split into at most 600 characters, then the rest.
	 */
	private void imprimeCupomFiscalBema(String cVinculado) {
		DecimalFormat decimalFormat = new DecimalFormat();
		decimalFormat.setMinimumFractionDigits(2);
		double vlrMS = 0;
		double vlrP = 0;
		double vlTotalMS = 0;
		double vlrTotalP = 0;
		try {
			if (confAut.getInAutorizacaoSolicitacao().equals("00A")
					|| confAut.getInAutorizacaoSolicitacao().equals("01A")) {
				if (Bematech.AbreCupom(textCpfPaciente1.getText()) == 1) {
					for (int i = 0; arrMed[i] != null; i++) {
						if (arrMed[i]
								.getInAutorizacaoMedicamento()
								.equals(
										"00SM - Medicamento pré-autorizado.")) {
							vlrP = arrMed[i].getVlPrecoSubsidiadoPaciente();
							vlrMS = arrMed[i].getVlPrecoSubsidiadoMS();
							vlTotalMS += vlrMS;
							vlrTotalP += vlrP;
							int qtd = 0;
							MedicamentosDao dao = new MedicamentosDao();
							ResultSet rs = dao.consultaCodigoBar(arrMed[i]
									.getCoCodigoBarra());
							while (rs.next()) {
								qtd = rs.getInt(6);
							}
							rs.close();
							NumberFormat nf2 = new DecimalFormat();
							nf2.setMaximumFractionDigits(0);
							int unidades = Integer.parseInt(nf2.format(arrMed[i]
									.getQtAutorizada()
									/ qtd));
							for (int j = 0; unidades > j; j++) {
								if (vlrP > 0) {
									Bematech
											.VendeItem(
													arrMed[i]
															.getCoCodigoBarra(),
													arrMed[i]
															.getDsUnidApresentacao(),
													emp.getAliquota(), "I",
													String.valueOf(1), 2,
													decimalFormat
															.format((vlrMS + vlrP)
																	/ unidades),
													"%", "00,00");
								} else {
									Bematech
											.VendeItem(
													arrMed[i]
															.getCoCodigoBarra(),
													arrMed[i]
															.getDsUnidApresentacao(),
													emp.getAliquota(), "I",
													String.valueOf(1), 2,
													decimalFormat
															.format(vlrMS
																	/ unidades),
													"%", "00,00");
								}
							}
						}
					}
					if (Bematech.FechaCupom(emp.getFormaPagamento(), "A", "%",
							"0000", decimalFormat.format(vlTotalMS).replace(
									".", ","), emp.getRodape()) == 1) {
						Bematech.AbreComprovanteNaoFiscalVinculado(emp
								.getFormaPagamento(), "", "");
						// For example, an 850-character voucher prints as 600 and then 250
						// characters; a shorter one prints whole, followed by an empty second
						// call.
						String parte1 = cVinculado.substring(0, Math.min(600, cVinculado.length()));
						String parte2 = cVinculado.substring(parte1.length());
						Bematech
								.UsaComprovanteNaoFiscalVinculado(parte1
										.replace("@", "\n\n"));
						Bematech
								.UsaComprovanteNaoFiscalVinculado(parte2
										.replace("@", "\n\n"));
						Bematech.FechaComprovanteNaoFiscalVinculado();
						Bematech.FechaPortaSerial();
						setBeanAutorizacoes();
					} else {
						Bematech.CancelaCupom();
					}
					Bematech.FechaPortaSerial();
				} else {
					Bematech.CancelaCupom();
				}
				Bematech.FechaPortaSerial();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Bematech.CancelaCupom();
			Bematech.FechaPortaSerial();
			JOptionPane.showMessageDialog(null,
					"Não foi possivel completar a venda!", "Erro",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Opens and sells through the ECF class using the same unit and price calculation, then closes
	 * and prints the voucher through the Bematech class. The voucher is cut at exactly 600
	 * characters.
	 */
	private void imprimeCupomFiscalTellevia(String cVinculado) {
		DecimalFormat decimalFormat = new DecimalFormat();
		decimalFormat.setMinimumFractionDigits(2);
		double vlrMS = 0;
		double vlrP = 0;
		double vlTotalMS = 0;
		double vlrTotalP = 0;
		try {
			if (confAut.getInAutorizacaoSolicitacao().equals("00A")
					|| confAut.getInAutorizacaoSolicitacao().equals("01A")) {
				if (ECF.iCFAbrir(textCpfPaciente1.getText(), "", "") == 1) {
					for (int i = 0; arrMed[i] != null; i++) {
						if (arrMed[i]
								.getInAutorizacaoMedicamento()
								.equals(
										"00SM - Medicamento pré-autorizado.")) {
							vlrP = arrMed[i].getVlPrecoSubsidiadoPaciente();
							vlrMS = arrMed[i].getVlPrecoSubsidiadoMS();
							vlTotalMS += vlrMS;
							vlrTotalP += vlrP;
							int qtd = 0;
							MedicamentosDao dao = new MedicamentosDao();
							ResultSet rs = dao.consultaCodigoBar(arrMed[i]
									.getCoCodigoBarra());
							while (rs.next()) {
								qtd = rs.getInt(6);
							}
							rs.close();
							NumberFormat nf2 = new DecimalFormat();
							nf2.setMaximumFractionDigits(0);
							int unidades = Integer.parseInt(nf2.format(arrMed[i]
									.getQtAutorizada()
									/ qtd));
							for (int j = 0; unidades > j; j++) {
								if (vlrP > 0) {
									ECF.iCFVender(emp.getAliquota(), String
											.valueOf(1), decimalFormat
											.format((vlrMS + vlrP)
													/ unidades), "%", "00,00",
											arrMed[i].getCoCodigoBarra(), "I",
											arrMed[i].getDsUnidApresentacao());
								} else {
									ECF.iCFVender(emp.getAliquota(), String
											.valueOf(1), decimalFormat
											.format((vlrMS + vlrP)
													/ unidades), "%", "00,00",
											arrMed[i].getCoCodigoBarra(), "I",
											arrMed[i].getDsUnidApresentacao());
								}
							}
						}
					}
					if (Bematech.FechaCupom(emp.getFormaPagamento(), "A", "%",
							"0000", decimalFormat.format(vlTotalMS).replace(
									".", ","), emp.getRodape()) == 1) {
						Bematech.AbreComprovanteNaoFiscalVinculado(emp
								.getFormaPagamento(), "", "");
						String parte1 = cVinculado.substring(0, 600);
						String parte2 = cVinculado.substring(600);
						Bematech
								.UsaComprovanteNaoFiscalVinculado(parte1
										.replace("@", "\n\n"));
						Bematech
								.UsaComprovanteNaoFiscalVinculado(parte2
										.replace("@", "\n\n"));
						Bematech.FechaComprovanteNaoFiscalVinculado();
						Bematech.FechaPortaSerial();
						setBeanAutorizacoes();
					} else {
						Bematech.CancelaCupom();
					}
					Bematech.FechaPortaSerial();
				} else {
					Bematech.CancelaCupom();
				}
				Bematech.FechaPortaSerial();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With the printer on and the port open, it reads a 10-byte flag buffer. A leading "1"
	 * triggers the pending-Z question: "Sim" issues the reduction with the current date and time
	 * and marks the register open, and "Não" marks it closed, which blocks the Ok button.
	 */
	private void verificaReducaoPendenteSweda() {
		CONVECF dll = chamaECF();
		int ligada = dll.ECF_VerificaImpressoraLigada();
		if (ligada == 1) {
			if (dll.ECF_AbrePortaSerial() == 1) {
				byte[] retorno = new byte[10];
				dll.ECF_VerificaZPendente(retorno);
				SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
				Date data = new Date();
				String n = new String(retorno);
				if (n.substring(0, 1).equals("1")) {
					Object[] options = { "Sim", "Não" };
					int resposta = JOptionPane
							.showOptionDialog(null,
									"Existe uma redução Z pendente, deseja emiti-la agora?",
									"Atenção", JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE, null,
									options, options[0]);
					if (resposta == 0) {
						dll.ECF_ReducaoZ(format.format(data),
								new SimpleDateFormat("HH:mm:ss")
										.format(new Date(System
												.currentTimeMillis())));
						lblStatus.setText("Status: Aberto");
						lblStatus.setForeground(new Color(0, 128, 0));
					} else {
						lblStatus.setText("Status: Fechado");
						lblStatus.setForeground(new Color(255, 0, 0));
					}
				}
				dll.ECF_FechaPortaSerial();
			}
		} else {
			// A printer that is off marks the register closed, so sales cannot be confirmed.
			JOptionPane.showMessageDialog(null,
					"A impressora fiscal está desligada!", "Erro",
					JOptionPane.ERROR_MESSAGE, null);
			lblStatus.setText("Status: Fechado");
			lblStatus.setForeground(new Color(255, 0, 0));
		}
	}

	/**
	 * Either outcome of the printer check leaves the register marked open with the green label.
	 */
	private void verificaReducaoPendenteBema() {
		int retorno = Bematech.VerificaImpressoraLigada();
		if (retorno >= 1) {
			lblStatus.setText("Status: Aberto");
			lblStatus.setForeground(new Color(0, 128, 0));
		} else {
			lblStatus.setText("Status: Aberto");
			lblStatus.setForeground(new Color(0, 128, 0));
		}
	}

	/**
	 * The SWEDA setting uses SwdECF with a freshly loaded library; every other value uses
	 * FuncoesBema. A return of 1 is reported as success.
	 */
	private void emitirLeituraX() {
		int retorno = 0;
		if (emp.getImpressoraFiscal().equals("SWEDA")) {
			CONVECF dll = chamaECF();
			retorno = SwdECF.emitirLeituraX(dll);
		} else {
			retorno = new FuncoesBema().leituraX();
		}
		if (retorno != 1) {
			JOptionPane.showMessageDialog(null,
					"Ocorreu um erro com a impressora!", "Erro",
					JOptionPane.ERROR_MESSAGE, null);
		} else {
			JOptionPane.showMessageDialog(null, "Operação Executada!", "Pronto",
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}

	/**
	 * Cancelling the input returns null and does nothing. The typed text, such as "17,00", goes
	 * unchanged to the printer helper.
	 */
	private void programarAliquota() {
		String aliquota = JOptionPane.showInputDialog(null,
				"Digite a Aliquota, Por Exemplo: 17,00", "Pergunta",
				JOptionPane.QUESTION_MESSAGE);

		int retorno = 0;
		if (aliquota != null) {
			if (emp.getImpressoraFiscal().equals("SWEDA")) {
				CONVECF dll = chamaECF();
				retorno = SwdECF.programarAliquota(dll, aliquota);
			} else {
				retorno = new FuncoesBema().programaAliquota(aliquota);
			}
			if (retorno != 1) {
				JOptionPane.showMessageDialog(null,
						"Ocorreu um erro com a impressora!",
						"Erro", JOptionPane.ERROR_MESSAGE, null);
			} else {
				JOptionPane.showMessageDialog(null, "Operação Executada!",
						"Pronto", JOptionPane.INFORMATION_MESSAGE, null);
			}
		}
	}

	/**
	 * Same flow as programarAliquota: the typed payment-method name goes unchanged to the helper,
	 * and 1 means success.
	 */
	private void programarFormasPagamento() {
		String forma = JOptionPane.showInputDialog(null,
				"Digite a Forma de Pagamento", "Pergunta",
				JOptionPane.QUESTION_MESSAGE);

		int retorno = 0;
		if (forma != null) {
			if (emp.getImpressoraFiscal().equals("SWEDA")) {
				CONVECF dll = chamaECF();
				retorno = SwdECF.programarFormasPagamento(dll, forma);
			} else {
				retorno = new FuncoesBema().programaFormaPagamento(forma);
			}
			if (retorno != 1) {
				JOptionPane.showMessageDialog(null,
						"Ocorreu um erro com a impressora!",
						"Erro", JOptionPane.ERROR_MESSAGE, null);
			} else {
				JOptionPane.showMessageDialog(null, "Operação Executada!",
						"Pronto", JOptionPane.INFORMATION_MESSAGE, null);
			}
		}
	}

	/**
	 * Stores the store configuration and checks the printer. Printer values other than SWEDA or
	 * BEMATECH leave the status label as it was.
	 */
	public void setNumLoja(Empresas e) {
		this.emp = e;
		if (emp.getImpressoraFiscal().equals("SWEDA")) {
			verificaReducaoPendenteSweda();
		} else if (emp.getImpressoraFiscal().equals("BEMATECH")) {
			verificaReducaoPendenteBema();
		}
	}

	/**
	 * Runs gbasmsb.exe from the canonical form of the given directory, passing the CPF and CNPJ
	 * without punctuation and the trimmed CRM and UF. It returns all stdout lines trimmed and
	 * joined without separators. On any exception it returns what was read so far, possibly an
	 * empty string.
	 */
	public static String adquirirDNAEstacao(String cpf, String cnpj,
			String crm, String uf, String dataDaReceitaFormatada,
			String diretorio) {
		StringBuilder sb = new StringBuilder("");
		try {

			Reader reader = null;
			BufferedReader input = null;
			String[] comando = null;
			File file = new File(diretorio);
			String dir = file.getCanonicalPath();
			comando = new String[] {
					dir + File.separator + "gbasmsb.exe",
					"--solicitacao",
					cpf.replace(".", "").replace("-", ""),
					cnpj.replace(".", "").replace("/", "").replace("-", ""),
					crm.trim(), uf.trim(), dataDaReceitaFormatada };

			Process process = null;
			String line = null;
			process = Runtime.getRuntime().exec(comando);

			reader = new InputStreamReader(process.getInputStream());
			input = new BufferedReader(reader);
			// readLine returns null at end of stream, so this loop ends once the helper closes its
			// output.
			while ((line = input.readLine()) != null) {
				if (line != null) {
					sb.append(line.trim());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Empties every input and result field. It gives arrMed ten fresh null slots and replaces
	 * confirmRec, so the next sale starts with no leftover medicine or receipt data.
	 */
	private void limparCampos() {
		this.comboMedicamentos.removeAllItems();
		this.comboMedicamentos2.removeAllItems();
		this.textCodSolicitacao.setText("");
		this.textCpfPaciente1.setText("");
		this.textCpfPaciente2.setText("");
		this.textCodVend.setText("");
		this.textCrm.setText("");
		this.textData.setText("");
		this.textNomeMedico.setText("");
		this.textNomePaciente.setText("");
		this.textNomePaciente2.setText("");
		this.textQtdAut.setText("");
		this.textSenhaVend.setText("");
		this.textStatus1.setText("");
		this.textStatus11.setText("");
		this.textStatusMed.setText("");
		this.textUf.setText("");
		this.textVlrMinis.setText("");
		this.textVlrPaciente.setText("");
		this.textCodVend.setText("");
		this.textNomeFunc.setText("");
		this.codMedico = null;
		this.arrMed = new MedicamentoDTO[10];
		this.confirmRec = new ConfirmacaoRecebimentoDTO();
	}

	/**
	 * Loads the native CONVECF library through JNA on every call. The path is a plain
	 * concatenation, so getInstalacao must end with a path separator.
	 */
	private CONVECF chamaECF() {
		return Native.loadLibrary(emp.getInstalacao() + "comp/CONVECF", CONVECF.class);
	}

	private void fecharTela() {
		dispose();
	}

	/**
	 * Sums the patient and MS prices over the arrMed field, which is the array callers pass,
	 * including non-authorised entries. It returns total, MS and patient in that order. For
	 * example, MS 10 and 20 with patient 5 and 0 gives 35, 30 and 5.
	 */
	private float[] calculaValorTotal(MedicamentoDTO[] arr) {
		float[] v = new float[3];
		float vP = 0;
		float vM = 0;
		for (int i = 0; arrMed[i] != null; i++) {
			vP = (float) (vP + arrMed[i].getVlPrecoSubsidiadoPaciente());
			vM = (float) (vM + arrMed[i].getVlPrecoSubsidiadoMS());
		}
		v[0] = vM + vP;
		v[1] = vM;
		v[2] = vP;
		return v;
	}

	/**
	 * Modal "please wait" window with an indeterminate bar. Callers start their worker thread from
	 * windowOpened and dispose the window from that thread.
	 */
	class Progress extends JDialog {
		public Progress() {

			j = new JProgressBar();
			j.setIndeterminate(true);
			setIconImage(Toolkit.getDefaultToolkit().getImage(
					Progress.class.getResource("/farmacia/Imagens/logo.png")));
			setTitle("Aguarde...");
			getContentPane().add(j, BorderLayout.CENTER);
			Dimension tela = Toolkit.getDefaultToolkit().getScreenSize();
			// The position is computed before pack, while the size is still 0 by 0. On a 1920 by
			// 1080 screen the window's corner lands at 870, 470.
			setLocation(((tela.width - this.getSize().width) / 2) - 90,
					((tela.height - this.getSize().height) / 2) - 70);
			setModal(true);
			setResizable(false);
			j.setSize(200, 20);
			pack();
		}
	}

	/**
	 * Turns a balloon on each action button into a tooltip that appears after 500 ms and stays
	 * visible for 3000 ms.
	 */
	private void formataBalloonTip() {
		BalloonTipStyle styleBtnIncluir = new ModernBalloonStyle(7, 7,
				Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon1 = new BalloonTip(btnCancelar,
				"Clique aqui para fechar!", styleBtnIncluir, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon1, 500, 3000);

		BalloonTipStyle styleBtnAlterar = new ModernBalloonStyle(7, 7,
				Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon2 = new BalloonTip(btnCpf,
				"Clique aqui para busca um paciente pelo nome!",
				styleBtnAlterar, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon2, 500, 3000);

		BalloonTipStyle styleBtnExcluir = new ModernBalloonStyle(7, 7,
				Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon3 = new BalloonTip(btnCrm,
				"Clique aqui para busca um médico pelo nome!", styleBtnExcluir,
				false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon3, 500, 3000);

		BalloonTipStyle styleBtnRefresh = new ModernBalloonStyle(7, 7,
				Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon4 = new BalloonTip(btnProcessar,
				"Clique aqui para processar pré-autorização!",
				styleBtnRefresh, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon4, 500, 3000);

		BalloonTipStyle styleBtnFechar = new ModernBalloonStyle(7, 7,
				Color.white, new Color(245, 245, 245), Color.black);
		BalloonTip tooltipBalloon5 = new BalloonTip(btnOk,
				"Clique aqui para confirmar autorização e concluir a venda!",
				styleBtnFechar, false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon5, 500, 3000);
	}

	/**
	 * Both press and release are checked because platforms differ in which event counts as the
	 * popup trigger. The menu opens at the click point of the clicked component.
	 */
	private static void addPopup(Component component, final JPopupMenu popup) {
		component.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showMenu(e);
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showMenu(e);
				}
			}

			private void showMenu(MouseEvent e) {
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		});
	}
}
