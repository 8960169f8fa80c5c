/*
 * Builds the main Swing window: a menu bar and a panel of shortcut buttons that open modal dialogs
 * for registers, authorizations, reports, company setup and backup, plus a ticking clock label and
 * a banner that cross-fades between two images. Most actions read the shared emp company record
 * when they fire, so replacing it through testaSituacaoSistema changes what later dialogs receive.
 * testaSituacaoSistema shows the window, checks the company's expiry and then runs the update
 * check behind a modal progress dialog, while primeiroAcesso shows it and marks the company as
 * unconfigured. Besides the event thread, a java.util.Timer updates the clock each second and the
 * fade thread steps alpha and repaints. Closing the window or choosing the exit item goes through
 * backup, which asks about a database backup first.
 */
package farmacia.telas;

import farmacia.beans.Empresas;
import farmacia.util.AtualizacaoAutomatica;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.ModernBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;

public class Principal extends JFrame {

	private JPanel contentPane;
	private JLabel lblNewLabel;
	private JMenu mnAutorizacoes;
	private JMenuItem mntmFazer;
	private JMenu mnRelatrios;
	private JMenuItem mntmEstornarAutorizaes;
	private JLabel lblNewLabel_1;
	/**
	 * Banner that paints img1 and img2 blended by alpha; centralizar positions it relative to the
	 * screen.
	 */
	private MeuLabel label;
	private UIManager ui=new UIManager();
	private JPanel panel;
	private JButton btnMdicos;
	private JButton btnMedicamentos;
	private JButton btnFuncionrios;
	private JButton btnPacientes;
	private JButton btnAutorizaesF;
	private JButton btnRelatriosF;
	private JLabel lblVersao;
	/**
	 * Progress bar of the most recent Progress dialog; each Progress constructor replaces it.
	 */
	private JProgressBar j;
	/**
	 * Company record that listeners read at click time; it starts as an empty Empresas and
	 * testaSituacaoSistema replaces it.
	 */
	private Empresas emp=new Empresas();
	/**
	 * Stops the fade loop once set; only AnimacaoFade sets it.
	 */
	private boolean fim=false;
	/**
	 * Banner images, 645 by 181 after carregarImagem; either is null when its file cannot be read.
	 */
	private BufferedImage img1,img2;
	/**
	 * Opacity of img2 over img1, stepping from 1 down to 0; volatile because the fade thread
	 * writes it and the event thread reads it in MeuLabel.paintComponent.
	 */
	private volatile float alpha=1f;
	/**
	 * Step added to alpha on each fade tick.
	 */
	private float add=-0.02f;
	private Thread t1;
	/**
	 * True after primeiroAcesso; while true the F5 action only warns instead of opening the
	 * authorization dialog. Nothing in this class clears it.
	 */
	private boolean desconfigurado=false;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Swing components must be built on the event thread, so construction is queued there; an
		// exception from the constructor is only printed and no window is shown.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					Principal frame = new Principal();
					frame.setVisible(true);
					// testaSituacaoSistema and primeiroAcesso also show and maximize the frame
					// themselves.
					frame.setExtendedState(Principal.MAXIMIZED_BOTH);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public Principal() {
		// With EXIT_ON_CLOSE set below, Swing exits after this listener returns whatever the
		// answer, so on window close backup only decides whether the modal backup dialog runs
		// first.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evento) {
				backup(true);
			}
		});
		setIconImage(Toolkit.getDefaultToolkit().getImage(Principal.class.getResource("/farmacia/Imagens/logo.png")));
		// Set before any label is created, so every JLabel built afterwards defaults to bold
		// Tahoma 11.
		UIManager.put("Label.font", new Font("Tahoma", Font.BOLD, 11));
		// Starts the clock timer. The label created inside getDataHora is replaced at
		// lblNewLabel_1 further down, but the task reads the field on each tick, so it updates the
		// replacement.
		getDataHora();
		setTitle("Autorizador Acme Soft - Principal");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 800, 600);
		
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		
		JMenu mnCadastros = new JMenu("Cadastros");
		mnCadastros.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		menuBar.add(mnCadastros);
		
		JMenuItem mntmPacientes = new JMenuItem("Pacientes");
		mntmPacientes.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		mntmPacientes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				CadastrarPacientes tela=new CadastrarPacientes();
				tela.setModal(true);
				tela.setLocationRelativeTo(null);
				tela.setVisible(true);
			}
		});
		// The function keys F1 to F4 match the labels on the shortcut buttons in the panel below.
		mntmPacientes.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		mnCadastros.add(mntmPacientes);
		
		JMenuItem mntmMdicos = new JMenuItem("Médicos");
		mntmMdicos.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		mntmMdicos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				CadastrarMedicos tela=new CadastrarMedicos();
				tela.setModal(true);
				tela.setLocationRelativeTo(null);
				tela.setVisible(true);
			}
		});
		mntmMdicos.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
		mnCadastros.add(mntmMdicos);
		
		JMenuItem mntmMendicamentos = new JMenuItem("Medicamentos");
		mntmMendicamentos.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		mntmMendicamentos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				CadastrarMedicamentos tela=new CadastrarMedicamentos();
				tela.setModal(true);
				tela.setLocationRelativeTo(null);
				tela.setVisible(true);
			}
		});
		mntmMendicamentos.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0));
		mnCadastros.add(mntmMendicamentos);
		
		JMenuItem mntmFuncionrio = new JMenuItem("Funcionários");
		mntmFuncionrio.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		mntmFuncionrio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				CadastrarFuncionario tela=new CadastrarFuncionario();
				tela.setModal(true);
				tela.setLocationRelativeTo(null);
				tela.setVisible(true);
			}
		});
		mntmFuncionrio.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
		mnCadastros.add(mntmFuncionrio);
		
		mnAutorizacoes = new JMenu("Autorizações");
		mnAutorizacoes.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		menuBar.add(mnAutorizacoes);
		
		mntmFazer = new JMenuItem("Fazer  Autorização Farmácia Popular");
		// F5: o item do menu e o botao abrem a autorizacao, so com a empresa configurada
		ActionListener abreAutorizacao = new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				// Only primeiroAcesso sets this flag.
				if (desconfigurado==true) {
					JOptionPane.showMessageDialog(null, "Você precisa realizar o "+
							"cadastro da empresa no menu \"Configurações - Configurar Empresa\"", "Atenção", JOptionPane.WARNING_MESSAGE, null);
					
				}else {
					CadastrarAutorizacao tela=new CadastrarAutorizacao();
					tela.setModal(true);
					tela.setLocationRelativeTo(null);
					// Hands over the current emp record, read when the action fires.
					tela.setNumLoja(emp);
					tela.setVisible(true);
				}
			}
		};
		mntmFazer.addActionListener(abreAutorizacao);
		mntmFazer.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		mntmFazer.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
		mnAutorizacoes.add(mntmFazer);
		
		JMenuItem mntmConsultarAutorizaes = new JMenuItem("Consultar Autorizações");
		mntmConsultarAutorizaes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				// Unlike the reversal screen, the query screen receives no company record.
				ConsultarAutorizacoes tela=new ConsultarAutorizacoes();
				tela.abrirTela();
			}
		});
		mntmConsultarAutorizaes.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		mntmConsultarAutorizaes.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0));
		mnAutorizacoes.add(mntmConsultarAutorizaes);
		
		mntmEstornarAutorizaes = new JMenuItem("Estornar Autorizações");
		mntmEstornarAutorizaes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				EstornarAutorizacao tela=new EstornarAutorizacao();
				// abrirTela receives emp as it stands when the item is clicked.
				tela.abrirTela(emp);
			}
		});
		mntmEstornarAutorizaes.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		mntmEstornarAutorizaes.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
		mnAutorizacoes.add(mntmEstornarAutorizaes);
		
		JMenu mnSites = new JMenu("Sites");
		mnSites.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		menuBar.add(mnSites);
		
		JMenuItem mntmAmbienteDeProduo = new JMenuItem("Ambiente de Produção da Farmácia Popular");
		mntmAmbienteDeProduo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				Desktop desk = Desktop.getDesktop();
				try {
					// The address comes from the site.producao configuration key; a malformed URI
					// or a failed browser launch is only printed. The next four site items follow
					// the same pattern with their own keys.
					desk.browse(new URI(farmacia.util.Configuracao.get("site.producao")));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mntmAmbienteDeProduo.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		mnSites.add(mntmAmbienteDeProduo);
		
		JMenuItem mntmAmbienteDeHomologao = new JMenuItem("Ambiente de Homologação da Farmácia Popular");
		mntmAmbienteDeHomologao.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				Desktop desk = Desktop.getDesktop();
				try {
					desk.browse(new URI(farmacia.util.Configuracao.get("site.homologacao")));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mntmAmbienteDeHomologao.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		mnSites.add(mntmAmbienteDeHomologao);
		
		JMenuItem mntmFarmciaPopular = new JMenuItem("Farmácia Popular - Ministério da Saúde");
		mntmFarmciaPopular.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				Desktop desk = Desktop.getDesktop();
				try {
					desk.browse(new URI(farmacia.util.Configuracao.get("site.ministerio")));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mntmFarmciaPopular.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		mnSites.add(mntmFarmciaPopular);
		
		JMenuItem mntmFarmciaPopular_1 = new JMenuItem("Farmácia Popular - Caixa Econômica Federal");
		mntmFarmciaPopular_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				Desktop desk = Desktop.getDesktop();
				try {
					desk.browse(new URI(farmacia.util.Configuracao.get("site.caixa")));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mntmFarmciaPopular_1.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		mnSites.add(mntmFarmciaPopular_1);
		
		JMenuItem mntmPcfarma = new JMenuItem("Acme Soft");
		mntmPcfarma.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				Desktop desk = Desktop.getDesktop();
				try {
					desk.browse(new URI(farmacia.util.Configuracao.get("site.empresa")));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mntmPcfarma.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		mnSites.add(mntmPcfarma);
		
		mnRelatrios = new JMenu("Relatórios");
		mnRelatrios.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		menuBar.add(mnRelatrios);
		
		JMenuItem mntmAutorizaes = new JMenuItem("Autorizações");
		mntmAutorizaes.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0));
		mntmAutorizaes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				DataAutorizacao tela=new DataAutorizacao();
				tela.setLocationRelativeTo(null);
				tela.setModal(true);
				// The first argument selects the report variant: 1 here and on the F6 button, 2
				// for the summarized item. The installation value is read from emp at click time.
				tela.verificaRelatorio(1,emp.getInstalacao());
				tela.setVisible(true);
			}
		});
		mntmAutorizaes.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		mnRelatrios.add(mntmAutorizaes);
		
		JMenuItem mntmAutorizaesresumido = new JMenuItem("Autorizações (Resumido)");
		mntmAutorizaesresumido.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				DataAutorizacao tela=new DataAutorizacao();
				tela.setLocationRelativeTo(null);
				tela.setModal(true);
				tela.verificaRelatorio(2,emp.getInstalacao());
				tela.setVisible(true);
			}
		});
		mntmAutorizaesresumido.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		mntmAutorizaesresumido.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0));
		mnRelatrios.add(mntmAutorizaesresumido);
		
		JMenu mnRegistros = new JMenu("Configurações");
		mnRegistros.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		menuBar.add(mnRegistros);
		
		JMenuItem mntmConfigurarEmpresa = new JMenuItem("Configurar Empresa");
		mntmConfigurarEmpresa.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0));
		menuBar.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0), "none");// F10 do look and feel abriria o menu
		mntmConfigurarEmpresa.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				CadastraEmpresa tela=new CadastraEmpresa();
				tela.setModal(true);
				tela.setLocationRelativeTo(null);
				// Hands over the same emp instance that the other actions read.
				tela.setEmpresa(emp);
				tela.setVisible(true);
			}
		});
		mntmConfigurarEmpresa.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		mnRegistros.add(mntmConfigurarEmpresa);
		
		
		JMenuItem mntmCadastrarEstao = new JMenuItem("Cadastrar Estação");
		mntmCadastrarEstao.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				CadastrarEstacao tela=new CadastrarEstacao();
				tela.setLocationRelativeTo(null);
				tela.setModal(true);
				// Only the value from getGbas is passed, read when the item is clicked.
				tela.setGbas(emp.getGbas());
				tela.setVisible(true);
			}
		});
		mntmCadastrarEstao.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		mnRegistros.add(mntmCadastrarEstao);
		
		JMenuItem mntmRealizarBackup = new JMenuItem("Realizar Backup");
		mntmRealizarBackup.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		mntmRealizarBackup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// false: declining the backup leaves the program running.
				backup(false);
			}
		});
		mnRegistros.add(mntmRealizarBackup);
		
		
		JMenu mnNewMenu = new JMenu("Sair");
		mnNewMenu.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		menuBar.add(mnNewMenu);
		
		JMenuItem mntmSair = new JMenuItem("Sair");
		mntmSair.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				// true: declining or closing the question ends the program.
				backup(true);
			}
		});
		mntmSair.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, java.awt.event.InputEvent.CTRL_MASK));
		mntmSair.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		mnNewMenu.add(mntmSair);
		contentPane = new JPanel();
		contentPane.setBackground(new Color(245, 245, 245));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// Null layout: every component is placed by setBounds and later moved by centralizar;
		// nothing resizes with the window.
		contentPane.setLayout(null);
		
		lblNewLabel_1 = new JLabel("");
		lblNewLabel_1.setForeground(Color.WHITE);
		lblNewLabel_1.setFont(new Font("Segoe UI", Font.BOLD, 14));
		lblNewLabel_1.setBounds(570, 9, 234, 20);
		contentPane.add(lblNewLabel_1);
		
		lblNewLabel = new JLabel("");
		lblNewLabel.setBounds(536, 105, 293, 46);
		lblNewLabel.setIcon(new ImageIcon(Principal.class.getResource("/farmacia/Imagens/topo.png")));
		lblNewLabel.setForeground(Color.RED);
		lblNewLabel.setFont(new Font("Segoe UI",Font.PLAIN,14));
		contentPane.add(lblNewLabel);
		
		// Its 645 by 181 size matches the images prepared by carregarImagem and the buffer
		// MeuLabel paints.
		label = new MeuLabel();
		label.setBounds(69, 189, 645, 181);
		contentPane.add(label);
		
		panel = new JPanel();
		panel.setBorder(new LineBorder(new Color(0, 0, 0), 2, true));
		panel.setBounds(10, 53, 683, 98);
		contentPane.add(panel);
		panel.setLayout(null);
		
		btnMdicos = new JButton("Médicos - F2");
		btnMdicos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				CadastrarMedicos tela=new CadastrarMedicos();
				tela.setLocationRelativeTo(null);
				tela.setModal(true);
				tela.setVisible(true);
			}
		});
		btnMdicos.setIcon(new ImageIcon(Principal.class.getResource("/farmacia/Imagens/Doctor-481.png")));
		btnMdicos.setCursor(new Cursor(Cursor.HAND_CURSOR));
		btnMdicos.setHorizontalAlignment(SwingConstants.LEFT);
		btnMdicos.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnMdicos.setHorizontalTextPosition(SwingConstants.CENTER);
		btnMdicos.setHorizontalAlignment(SwingConstants.CENTER);
		// Later calls override earlier ones, so the button ends up with Doctor-48.png as its icon,
		// Doctor-481.png on rollover, and CENTER alignment.
		btnMdicos.setRolloverIcon(new ImageIcon(Principal.class.getResource("/farmacia/Imagens/Doctor-481.png")));
		btnMdicos.setIcon(new ImageIcon(Principal.class.getResource("/farmacia/Imagens/Doctor-48.png")));
		btnMdicos.setBorderPainted(false);
		btnMdicos.setContentAreaFilled(false);
		btnMdicos.setFocusPainted(false);
		btnMdicos.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		btnMdicos.setBounds(97, 11, 108, 85);
		panel.add(btnMdicos);
		
		btnMedicamentos = new JButton("Medicamentos - F4");
		btnMedicamentos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				CadastrarMedicamentos tela=new CadastrarMedicamentos();
				tela.setLocationRelativeTo(null);
				tela.setModal(true);
				tela.setVisible(true);
			}
		});
		btnMedicamentos.setRolloverIcon(new ImageIcon(Principal.class.getResource("/farmacia/Imagens/pills-3-48x481.png")));
		btnMedicamentos.setIcon(new ImageIcon(Principal.class.getResource("/farmacia/Imagens/pills-3-48x48.png")));
		btnMedicamentos.setBorderPainted(false);
		btnMedicamentos.setContentAreaFilled(false);
		btnMedicamentos.setFocusPainted(false);
		btnMedicamentos.setCursor(new Cursor(Cursor.HAND_CURSOR));
		btnMedicamentos.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnMedicamentos.setHorizontalTextPosition(SwingConstants.CENTER);
		btnMedicamentos.setHorizontalAlignment(SwingConstants.CENTER);
		btnMedicamentos.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		btnMedicamentos.setBounds(312, 11, 131, 85);
		
		panel.add(btnMedicamentos);
		
		btnFuncionrios = new JButton("Funcionários - F3");
		btnFuncionrios.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				CadastrarFuncionario tela=new CadastrarFuncionario();
				tela.setLocationRelativeTo(null);
				tela.setModal(true);
				tela.setVisible(true);
			}
		});
		btnFuncionrios.setRolloverIcon(new ImageIcon(Principal.class.getResource("/farmacia/Imagens/Provider-481.png")));
		btnFuncionrios.setIcon(new ImageIcon(Principal.class.getResource("/farmacia/Imagens/Provider-48.png")));
		btnFuncionrios.setBorderPainted(false);
		btnFuncionrios.setContentAreaFilled(false);
		btnFuncionrios.setFocusPainted(false);
		btnFuncionrios.setCursor(new Cursor(Cursor.HAND_CURSOR));
		btnFuncionrios.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnFuncionrios.setHorizontalTextPosition(SwingConstants.CENTER);
		btnFuncionrios.setHorizontalAlignment(SwingConstants.CENTER);
		btnFuncionrios.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		btnFuncionrios.setBounds(197, 11, 131, 85);
		panel.add(btnFuncionrios);
		
		btnPacientes = new JButton("Pacientes - F1");
		btnPacientes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				CadastrarPacientes tela=new CadastrarPacientes();
				tela.setLocationRelativeTo(null);
				tela.setModal(true);
				tela.setVisible(true);
			}
		});
		btnPacientes.setRolloverIcon(new ImageIcon(Principal.class.getResource("/farmacia/Imagens/Client-Male-Light-4812.png")));
		btnPacientes.setIcon(new ImageIcon(Principal.class.getResource("/farmacia/Imagens/Customer-Male-Light-48.png")));
		btnPacientes.setBorderPainted(false);
		btnPacientes.setContentAreaFilled(false);
		btnPacientes.setFocusPainted(false);
		btnPacientes.setCursor(new Cursor(Cursor.HAND_CURSOR));
		btnPacientes.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnPacientes.setHorizontalTextPosition(SwingConstants.CENTER);
		btnPacientes.setHorizontalAlignment(SwingConstants.CENTER);;
		btnPacientes.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		btnPacientes.setBounds(10, 11, 108, 85);
		panel.add(btnPacientes);
		
		btnAutorizaesF = new JButton("Autorizações - F5");
		// Shares the F5 action with the menu item, so the unconfigured-company check applies to
		// both.
		btnAutorizaesF.addActionListener(abreAutorizacao);
		btnAutorizaesF.setRolloverIcon(new ImageIcon(Principal.class.getResource("/farmacia/Imagens/Brazil-481.png")));
		btnAutorizaesF.setIcon(new ImageIcon(Principal.class.getResource("/farmacia/Imagens/Brazil-48.png")));
		btnAutorizaesF.setBorderPainted(false);
		btnAutorizaesF.setContentAreaFilled(false);
		btnAutorizaesF.setFocusPainted(false);
		btnAutorizaesF.setCursor(new Cursor(Cursor.HAND_CURSOR));
		btnAutorizaesF.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnAutorizaesF.setHorizontalTextPosition(SwingConstants.CENTER);
		btnAutorizaesF.setHorizontalAlignment(SwingConstants.CENTER);
		btnAutorizaesF.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		btnAutorizaesF.setBounds(439, 11, 131, 85);
		panel.add(btnAutorizaesF);
		
		btnRelatriosF = new JButton("Relatórios - F6");
		btnRelatriosF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				DataAutorizacao tela=new DataAutorizacao();
				tela.setLocationRelativeTo(null);
				tela.setModal(true);
				// Same report as the F6 menu item (variant 1).
				tela.verificaRelatorio(1,emp.getInstalacao());
				tela.setVisible(true);
			}
		});
		btnRelatriosF.setRolloverIcon(new ImageIcon(Principal.class.getResource("/farmacia/Imagens/Task Report Regular_481.png")));
		btnRelatriosF.setIcon(new ImageIcon(Principal.class.getResource("/farmacia/Imagens/Task Report Regular_48.png")));
		btnRelatriosF.setBorderPainted(false);
		btnRelatriosF.setContentAreaFilled(false);
		btnRelatriosF.setFocusPainted(false);
		btnRelatriosF.setCursor(new Cursor(Cursor.HAND_CURSOR));
		btnRelatriosF.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnRelatriosF.setHorizontalTextPosition(SwingConstants.CENTER);
		btnRelatriosF.setHorizontalAlignment(SwingConstants.CENTER);
		btnRelatriosF.setFont(new Font("Segoe UI",Font.PLAIN,12));
		btnRelatriosF.setBounds(554, 11, 129, 85);
		panel.add(btnRelatriosF);
		
		// Its text is what chamaAtualizacaoAutomatica sends to verificaAtualizacao.
		lblVersao = new JLabel("Versão 1.5");
		lblVersao.setFont(new Font("Segoe UI", Font.BOLD, 12));
		lblVersao.setBounds(10, 516, 190, 14);
		contentPane.add(lblVersao);
		// Must run after all five components it moves exist; each banner repaint calls it again.
		centralizar();
		
		// The banner images load from an img folder under the working directory, not from the
		// classpath like the icons, so launching from another directory leaves them null.
		String dir=System.getProperty("user.dir");
		img1=carregarImagem(dir+"/img/farmacia.png");
		img2=carregarImagem(dir+"/img/farmacia1.png");
		// Started only after both images are assigned, since every repaint reads them.
		t1=new Thread(new AnimacaoFade());
		t1.start();
		
		formataBalloonTip();
		
	}
	/**
	 * Warns when the company has no CNPJ but still goes on to the expiry check, which needs a
	 * non-null final date.
	 */
	private void consultaEmpresa() {
		if(emp.getCnpj()==null) {
			JOptionPane.showMessageDialog(null, "Você precisa realizar o "+
					"cadastro da empresa no menu \"Configurações - Configurar Empresa\"", "Atenção", JOptionPane.WARNING_MESSAGE, null);
		}
		calculaTempoExpirar(emp.getDtFinal());
	}
	/**
	 * Installs d as the shared company record, shows the window and runs the checks in order: the
	 * CNPJ warning, the expiry countdown, then, if expired, it disables the authorization and
	 * report entry points and shows the modal ExpirouSistema dialog. The update check starts only
	 * after that dialog closes.
	 */
	public void testaSituacaoSistema(Empresas d) {
		emp=d;
		setExtendedState(Principal.MAXIMIZED_BOTH);
		setVisible(true);
		consultaEmpresa();
		if(emp.isExpirou()) {
			mntmFazer.setEnabled(false);
			mnRelatrios.setEnabled(false);
			btnAutorizaesF.setEnabled(false);
			btnRelatriosF.setEnabled(false);
			ExpirouSistema tela=new ExpirouSistema();
			tela.setLocationRelativeTo(null);
			tela.setModal(true);
			tela.setEmpresa(emp);
			tela.setVisible(true);
		}
		chamaAtualizacaoAutomatica();	
	}
	/**
	 * Shows the window for a company that is not set up yet; unlike testaSituacaoSistema it runs
	 * no expiry or update check.
	 */
	public void primeiroAcesso() {
		setExtendedState(Principal.MAXIMIZED_BOTH);
		setVisible(true);
		JOptionPane.showMessageDialog(null, "Você precisa realizar o "+
				"cadastro da empresa no menu \"Configurações - Configurar Empresa\"", "Atenção", JOptionPane.WARNING_MESSAGE, null);
		desconfigurado=true;
	}
	/**
	 * Runs the update check on a worker thread behind a modal progress dialog, whose setVisible
	 * blocks until the worker calls dispose. Exceptions from the check are caught before dispose,
	 * so the dialog closes even when the check fails.
	 */
	private void chamaAtualizacaoAutomatica() {
		Progress p=new Progress();
		Thread t=new Thread(new Runnable() {
			public void run() {
				try {
					AtualizacaoAutomatica a=new AtualizacaoAutomatica();
					a.verificaAtualizacao(lblVersao.getText());
				} catch (Exception e) {
					e.printStackTrace();
				}
				p.dispose();
			}
		});
		// The worker starts from windowOpened so that dispose always comes after the dialog is
		// open and setVisible can return.
		p.addWindowListener(new WindowAdapter(){public void windowOpened(WindowEvent e){t.start();}});
		p.setVisible(true);
	}
	/**
	 * Runs a java.util.Timer that, one second after start and every second after that, formats the
	 * current date and time and posts the text to lblNewLabel_1. The timer thread is not a daemon,
	 * so the program ends through System.exit rather than when the last window closes.
	 */
	private void getDataHora() {
		lblNewLabel_1= new JLabel();
		// Shared across ticks; SimpleDateFormat is not thread-safe, but only the timer thread uses
		// this one.
		SimpleDateFormat format= new  SimpleDateFormat("dd/MM/yyyy");
		Timer timer = new Timer();
		TimerTask task = new TimerTask(){
			@Override
			public void run() {
				SimpleDateFormat hora= new  SimpleDateFormat("HH:mm:ss");
				java.util.Date time = new java.util.Date(System.currentTimeMillis());
				final String texto="Data: "+format.format(time)+"   Hora: "+hora.format(time);
				// Swing labels must be changed on the event thread, hence the hand-off.
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						lblNewLabel_1.setText(texto);
					}
				});
			}
		};

		timer.schedule(task,1000,1000);
	}
	// Sim abre a tela de backup; Não encerra o programa se sair
	private void backup(boolean sair) {
		// showOptionDialog returns the chosen index, so Sim at index 0 equals YES_OPTION; Não
		// gives 1 and closing the dialog gives CLOSED_OPTION (-1), and both take the else branch.
		Object[]options = { "Sim", "Não" };
		int resposta=JOptionPane.showOptionDialog(null, "Deseja realizar backup do banco de dados?", "Atenção", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		// After a backup the method returns without exiting, even when sair is true.
		if(resposta==JOptionPane.YES_OPTION) {
				TelaBackup tela=new TelaBackup();
				tela.setLocationRelativeTo(null);
				tela.setModal(true);
				tela.setVisible(true);
		}else if (sair) {
			System.exit(0);
		}
	}
	/**
	 * Each of the six panel buttons gets a balloon tooltip with the same style settings;
	 * ToolTipUtils turns each into a hover tip that appears after 500 ms and stays for 3000 ms.
	 */
	private void formataBalloonTip() {
		BalloonTipStyle styleBtnIncluir= new ModernBalloonStyle (7,7,Color.white,new Color(245,245,245),Color.black);
		BalloonTip tooltipBalloon1=new BalloonTip(btnRelatriosF,"Clique aqui para consultar relatórios!",styleBtnIncluir,false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon1,500,3000);

		BalloonTipStyle styleBtnAlterar= new ModernBalloonStyle (7,7,Color.white,new Color(245,245,245),Color.black);
		BalloonTip tooltipBalloon2=new BalloonTip(btnFuncionrios,"Clique aqui para ver cadastros de funcionários!",styleBtnAlterar,false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon2,500,3000);

		BalloonTipStyle styleBtnExcluir= new ModernBalloonStyle (7,7,Color.white,new Color(245,245,245),Color.black);
		BalloonTip tooltipBalloon3=new BalloonTip(btnMdicos,"Clique aqui para ver cadastros de médicos!",styleBtnExcluir,false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon3,500,3000);

		BalloonTipStyle styleBtnRefresh= new ModernBalloonStyle (7,7,Color.white,new Color(245,245,245),Color.black);
		BalloonTip tooltipBalloon4=new BalloonTip(btnMedicamentos,"Clique aqui para ver cadastros de medicamentos!",styleBtnRefresh,false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon4,500,3000);
		
		BalloonTipStyle styleBtnFechar= new ModernBalloonStyle (7,7,Color.white,new Color(245,245,245),Color.black);
		BalloonTip tooltipBalloon5=new BalloonTip(btnPacientes,"Clique aqui para ver cadastros de pacientes!",styleBtnFechar,false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon5,500,3000);

		BalloonTipStyle styleTextBusca= new ModernBalloonStyle (7,7,Color.white,new Color(245,245,245),Color.black);
		BalloonTip tooltipBalloon6=new BalloonTip(btnAutorizaesF,"Clique aqui para realizar autorizações!",styleTextBusca,false);
		ToolTipUtils.balloonToToolTip(tooltipBalloon6,500,3000);
	}
	/**
	 * Counts whole days left by dividing the millisecond gap by 86400000 (one day) with integer
	 * division, which truncates toward zero. For example, 30.9 days left gives 30 and a warning,
	 * 31.2 gives 31 and no warning, and 0.5 days gives 0 and no warning, as do past dates.
	 * dataFinal must be non-null because getTime is called on it.
	 */
	private void calculaTempoExpirar(Date dataFinal) {
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		// This local fim shadows the animation flag field and does not affect it.
		Date fim=dataFinal;
		Date dataHoje=new Date();
		long dias = (fim.getTime() - dataHoje.getTime()) / 86400000;
		if(dias<31 && dias>0) {
			JOptionPane.showMessageDialog(null, "Seu sistema irá expirar em "+dias+" dias!", "Atenção", JOptionPane.WARNING_MESSAGE, null);
		}
	}
	/**
	 * Places components from the screen size, not the frame size, using integer halves. On a 1920
	 * by 1080 screen x is 960 and y is 540; the 645 by 181 banner gets x1 = 960 - 322 = 638 and y1
	 * = 540 - 90 = 450, so it lands at (638, 365). The button panel goes to (613, 850), the
	 * version label to (10, 975), the top image to (814, 5) and the clock to (843, 9).
	 */
	public void centralizar() {
		int x = Toolkit.getDefaultToolkit().getScreenSize().width / 2;
		int y = Toolkit.getDefaultToolkit().getScreenSize().height / 2;
		int x1 = x - label.getWidth() / 2;
		int y1 = y - label.getHeight() / 2;
		label.setLocation(x1, y1-85);
		panel.setLocation(x1-25, y*2-230);
		lblVersao.setLocation(10, y*2-105);
		 x1 = x - lblNewLabel.getWidth() / 2;
		lblNewLabel.setLocation(x1,5);
		x1 = x - lblNewLabel_1.getWidth() / 2;
		lblNewLabel_1.setLocation(x1,9);
	}
	/**
	 * Modal, non-resizable dialog holding only an indeterminate progress bar, which it also stores
	 * in the outer field j.
	 */
	class Progress extends JDialog{
		public Progress(){
			j=new JProgressBar();
			j.setIndeterminate(true);
			setIconImage(Toolkit.getDefaultToolkit().getImage(Progress.class.getResource("/farmacia/Imagens/logo.png")));
			setTitle("Aguarde...");
			getContentPane().add(j,BorderLayout.CENTER);
			Dimension tela=Toolkit.getDefaultToolkit().getScreenSize();
			// Computed before pack, while the size is still 0 by 0, so the dialog's corner sits at
			// the screen centre shifted 90 left and 70 up, for example (870, 470) on a 1920 by
			// 1080 screen.
			this.setLocation((tela.width-getSize().width)/2-90,(tela.height-getSize().height)/2-70);
			this.setModal(true);
			this.setResizable(false);
			j.setSize(200, 20);
			this.pack();
		}
	}
	/**
	 * Reads the file and copies its top-left 645 by 181 pixels, unscaled, into a translucent image
	 * compatible with the default screen, so any area the source does not cover stays transparent.
	 * Returns null after printing the error when reading throws an IOException.
	 */
	private BufferedImage carregarImagem(String image) {
		BufferedImage img;
		try {
			img = ImageIO.read(new File(image));
			BufferedImage imagem=GraphicsEnvironment.getLocalGraphicsEnvironment()
					.getDefaultScreenDevice()
					.getDefaultConfiguration()
					.createCompatibleImage(645, 181,Transparency.TRANSLUCENT);
			Graphics2D g2d=imagem.createGraphics();
			g2d.drawImage(img,0,0,645,181, 0, 0, 645, 181,this);
			g2d.dispose();
			return imagem;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Fades img2 out over img1 in 50 steps of 20 ms.
	 */
	public class AnimacaoFade implements Runnable{
		@Override
		public void run() {
		try {
			int cont=0;
			// Each tick repaints the whole frame, which Swing allows from outside the event
			// thread, waits 20 ms and lowers alpha by 0.02.
			while(fim==false) {
			repaint();
			Thread.sleep(20);
			cont++;
			alpha=alpha+add;
			if(alpha>0.98) {
				add=-0.02f;
			}else if(alpha<0.02000038700) {
				alpha=0.0f;
			}
			// After 50 ticks alpha is near 0.02 or already 0 at tick 49, so tick 50 always ends at
			// 0 and img1 stays fully shown.
			if(cont==50) {
				fim=true;
			}
		}
		}catch(InterruptedException ex) {
			
		}
	}
	}
	/**
	 * Paints by composing into a fresh 645 by 181 ARGB buffer: img1 at full opacity, then img2 at
	 * the current alpha, so alpha 1 shows img2 over img1 and alpha 0 shows only img1. It does not
	 * call super.paintComponent, so no label text or icon is drawn, and every paint re-runs
	 * centralizar from the screen size.
	 */
	class MeuLabel extends JLabel{
		@Override
		public void paintComponent(Graphics g) {
			BufferedImage buffer=new BufferedImage(645,181, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d=buffer.createGraphics();
			g2d.drawImage(img1, 0,0, this);
			g2d.setComposite(AlphaComposite.SrcOver.derive(alpha));
			g2d.drawImage(img2, 0,0, this);
			g2d.dispose();
			g.drawImage(buffer, 0, 0, this);
			centralizar();
		}
	}
	/**
	 * Exits at once, without the backup question that backup(true) asks.
	 */
	private void  fecharTela() {
		System.exit(0);
	}
}
