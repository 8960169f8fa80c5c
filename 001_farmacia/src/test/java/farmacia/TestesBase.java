package farmacia;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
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
 * (itens de menu sao achados com o menu fechado; clica(item) faz o que o clique do usuario faria).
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
		if (c instanceof AbstractButton) return ((AbstractButton) c).getText();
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

	/** Fecha a mensagem (JOptionPane) que contem o texto, clicando no botao de rotulo dado. */
	protected static String responde(String contem, String botao) throws Exception {
		JOptionPane op = acha(JOptionPane.class, contem);
		String msg = texto(op);
		clica(procura(op, AbstractButton.class, botao));
		return msg;
	}
}
