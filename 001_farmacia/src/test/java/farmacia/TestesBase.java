package farmacia;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;

/**
 * Base dos testes da farmacia.
 *
 * Pasta de trabalho: o programa monta todos os seus caminhos a partir de System.getProperty("user.dir")
 * (conexao, Backup, TelaBackup, TelaSplash, Principal, CadastraEmpresa -> INSTALACAO/GBAS da empresa,
 * Configuracao -> farmacia.properties). Por isso novaPasta() copia data/, img/, bkp/, rel/, comp/ e
 * farmacia.properties do modulo para uma pasta temporaria nova e aponta user.dir para ela; os arquivos
 * do modulo nunca sao tocados. (java.io.File relativo continua resolvido contra a pasta de inicio da JVM,
 * 001_farmacia, mas o programa nao usa caminho relativo.) O surefire abre uma JVM nova por classe de
 * teste (reuseForks=false): o banco HSQLDB aberto, os timers e os estaticos do programa nao passam de
 * uma classe para outra. Dentro de uma classe, chame novaPasta() em cada teste que precise de banco novo.
 *
 * System.exit: bloqueiaSaida() (JVM com -Djava.security.manager=allow, ver pom) faz System.exit lancar
 * SecurityException em vez de encerrar, e guarda o codigo em saida; a tela que chamou segue aberta.
 * Ao fim da classe (@AfterAll) o System.exit volta ao normal.
 *
 * Telas: abra-as como o usuario (clica em botoes/menus com invokeLater, pois modais bloqueiam) e ache
 * componentes com acha(tipo, texto), que espera ate 15 s por um componente visivel cujo texto contem o dado
 * (itens de menu sao achados com o menu fechado; clica(item) faz o que o clique do usuario faria; um botao so
 * com icone e achado pelo nome do arquivo do icone). campoDoRotulo(janela, rotulo) e o campo a direita do rotulo;
 * escreve() digita nele; tecla() aperta uma tecla (F1...) na janela, sem depender do foco do servidor X.
 *
 * Programa: empresa(...) grava a empresa no banco de user.dir; iniciaPrograma() roda TelaSplash e devolve a
 * Principal (a verificacao de versao vai para atualizacao.url, por padrao uma porta sem servidor, que falha logo);
 * fechaJanelas() fecha tudo antes de um novo inicio na mesma JVM.
 */
public abstract class TestesBase {

	protected static final Path MODULO = Paths.get(System.getProperty("user.dir")).toAbsolutePath();

	/** Codigo do ultimo System.exit bloqueado, ou null. */
	protected static volatile Integer saida;

	protected static Path novaPasta() throws Exception {
		Path pasta = Files.createTempDirectory("farmacia");
		for (String nome : new String[] { "data", "img", "bkp", "rel", "comp", "farmacia.properties" }) {
			Path origem = MODULO.resolve(nome);
			if (Files.exists(origem)) {
				try (Stream<Path> arvore = Files.walk(origem)) {
					for (Path p : (Iterable<Path>) arvore::iterator) {
						Path destino = pasta.resolve(MODULO.relativize(p).toString());
						if (Files.isDirectory(p)) {
							Files.createDirectories(destino);
						} else if (!p.getFileName().toString().matches(".*\\.(lck|log|tar\\.gz)|\\.gitkeep")) {
							Files.copy(p, destino);
						}
					}
				}
			}
		}
		System.setProperty("user.dir", pasta.toString());
		return pasta;
	}

	@SuppressWarnings("removal")
	protected static void bloqueiaSaida() {
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				// JFrame.setDefaultCloseOperation(EXIT_ON_CLOSE) tambem consulta: so System.exit/Runtime.exit e saida
				if (java.util.Arrays.stream(new Throwable().getStackTrace())
						.noneMatch(f -> f.getClassName().equals("java.lang.Runtime") && f.getMethodName().equals("exit"))) return;
				saida = status;
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
	}

	/** Devolve o System.exit ao surefire, que encerra a JVM do teste com ele. */
	@AfterAll
	@SuppressWarnings("removal")
	static void liberaSaida() {
		System.setSecurityManager(null);
	}

	/** Texto que o usuario le no componente (botao, rotulo, campo, mensagem, titulo da janela). */
	protected static String texto(Component c) {
		if (c instanceof AbstractButton) { // botao so com icone: o nome do arquivo do icone
			AbstractButton b = (AbstractButton) c;
			return b.getText().isEmpty() && b.getIcon() instanceof ImageIcon ? ((ImageIcon) b.getIcon()).getDescription() : b.getText();
		}
		if (c instanceof JLabel) return ((JLabel) c).getText();
		if (c instanceof JTextComponent) return ((JTextComponent) c).getText();
		if (c instanceof JOptionPane) return String.valueOf(((JOptionPane) c).getMessage());
		if (c instanceof Frame) return ((Frame) c).getTitle();
		if (c instanceof Dialog) return ((Dialog) c).getTitle();
		return null;
	}

	protected static <T extends Component> T acha(Class<T> tipo, String contem) throws Exception {
		long fim = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < fim) {
			for (Window w : Window.getWindows()) {
				T achado = w.isShowing() ? procura(w, tipo, contem) : null;
				if (achado != null) return achado;
			}
			Thread.sleep(100);
		}
		fail("Não apareceu " + tipo.getSimpleName() + " com \"" + contem + "\"");
		return null;
	}

	private static <T extends Component> T procura(Component c, Class<T> tipo, String contem) {
		String t = texto(c);
		if (tipo.isInstance(c) && (c.isShowing() || c instanceof JMenuItem)
				&& (contem == null || (t != null && t.contains(contem)))) {
			return tipo.cast(c);
		}
		if (c instanceof Container) {
			Component[] filhos = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : ((Container) c).getComponents();
			for (Component filho : filhos) {
				T achado = procura(filho, tipo, contem);
				if (achado != null) return achado;
			}
		}
		return null;
	}

	/** Clica como o usuario, sem esperar: o botao pode abrir um modal. */
	protected static void clica(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Banco do programa em user.dir (a mesma instancia HSQLDB que o programa usa nesta JVM). */
	protected static Connection banco() throws Exception {
		return DriverManager.getConnection("jdbc:hsqldb:file:" + System.getProperty("user.dir") + "/data/farmaciapopular", "SA", "<DB_PASSWORD>");
	}

	/** Grava a empresa (CNPJ 12.345.678/0001-90, impressora BEMATECH) com o teste terminando em dtFinal. */
	protected static void empresa(LocalDate dtFinal, boolean expirou) throws Exception {
		String dir = System.getProperty("user.dir") + "/";
		try (Connection c = banco(); PreparedStatement st = c.prepareStatement("INSERT INTO EMPRESAS VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")) {
			Object[] v = { "12.345.678/0001-90", "FARMACIA TESTE", "RESPONSAVEL", "usuario", "senha", "HOMOLOGAÇÃO", "BEMATECH",
					"Obrigado", dir + "comp/", dir, java.sql.Date.valueOf(dtFinal.minusMonths(1)), java.sql.Date.valueOf(dtFinal),
					expirou, "17,00", "DINHEIRO" };
			for (int i = 0; i < v.length; i++) st.setObject(i + 1, v[i]);
			st.execute();
		}
	}

	/** Inicia o programa como o usuario (TelaSplash) e devolve a janela Principal. */
	protected static JFrame iniciaPrograma() throws Exception {
		if (System.getProperty("atualizacao.url") == null) System.setProperty("atualizacao.url", "http://127.0.0.1:1/versao");
		farmacia.telas.TelaSplash.main(new String[0]);
		return acha(JFrame.class, "Principal");
	}

	protected static void fechaJanelas() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	/** Espera (ate 15 s) a condicao valer. */
	protected static void esperaAte(BooleanSupplier condicao) throws Exception {
		long fim = System.currentTimeMillis() + 15000;
		while (!condicao.getAsBoolean()) {
			if (System.currentTimeMillis() > fim) fail("Condição não atendida");
			Thread.sleep(100);
		}
	}

	/** Todos os componentes do tipo dentro de c, na ordem da arvore. */
	protected static <T extends Component> List<T> todos(Container c, Class<T> tipo) {
		List<T> lista = new ArrayList<>();
		for (Component filho : c.getComponents()) {
			if (tipo.isInstance(filho)) lista.add(tipo.cast(filho));
			if (filho instanceof Container) lista.addAll(todos((Container) filho, tipo));
		}
		return lista;
	}

	/** Campo de texto na mesma linha do rotulo, o primeiro a direita dele. */
	protected static JTextComponent campoDoRotulo(Window w, String rotulo) throws Exception {
		JLabel l = procura(w, JLabel.class, rotulo);
		JTextComponent achado = null;
		if (l == null) fail("Sem rótulo " + rotulo);
		for (JTextComponent t : todos(w, JTextComponent.class)) {
			if (t.getParent() == l.getParent() && Math.abs(t.getY() + t.getHeight() / 2 - l.getY() - l.getHeight() / 2) < 8
					&& t.getX() > l.getX() && (achado == null || t.getX() < achado.getX())) achado = t;
		}
		if (achado == null) fail("Sem campo para " + rotulo);
		return achado;
	}

	/** Digita no campo; num campo formatado confirma o texto, como ao sair dele. */
	protected static void escreve(JTextComponent c, String s) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			c.setText(s);
			if (c instanceof JFormattedTextField) {
				try {
					((JFormattedTextField) c).commitEdit();
				} catch (java.text.ParseException e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	/** Aperta a tecla (sem modificador) na janela: atalhos de menu e F-keys. */
	protected static void tecla(Window w, int codigo) {
		SwingUtilities.invokeLater(() -> {
			Component c = ((RootPaneContainer) w).getContentPane();
			KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(c,
					new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, codigo, KeyEvent.CHAR_UNDEFINED));
		});
	}

	/** Fecha a mensagem (JOptionPane) que contem o texto, clicando no botao de rotulo dado. */
	protected static String responde(String contem, String botao) throws Exception {
		JOptionPane op = acha(JOptionPane.class, contem);
		String msg = texto(op);
		clica(procura(op, AbstractButton.class, botao));
		return msg;
	}
}
