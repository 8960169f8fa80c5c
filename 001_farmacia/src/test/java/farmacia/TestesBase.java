package farmacia;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;

import farmacia.telas.EstornarAutorizacao;

/**
 * Base dos testes da farmacia.
 *
 * Pasta de trabalho: o programa monta todos os seus caminhos a partir de System.getProperty("user.dir")
 * (conexao, Backup, TelaBackup, TelaSplash, Principal, CadastraEmpresa -> INSTALACAO/GBAS da empresa,
 * Configuracao -> farmacia.properties). Por isso novaPasta() copia data/, img/, bkp/, rel/, comp/ e
 * farmacia.properties do modulo (sem travas, logs, backups nem a fita e o contador da SWEDA de uma execucao do
 * modulo) para uma pasta temporaria nova (pasta) e aponta user.dir para ela; os arquivos
 * do modulo nunca sao tocados. (java.io.File relativo continua resolvido contra a pasta de inicio da JVM,
 * 001_farmacia, mas o programa nao usa caminho relativo.) O surefire abre uma JVM nova por classe de
 * teste (reuseForks=false): o banco HSQLDB aberto, os timers e os estaticos do programa nao passam de
 * uma classe para outra. Dentro de uma classe, chame novaPasta() em cada teste que precise de banco novo.
 *
 * System.exit: bloqueiaSaida() (JVM com -Djava.security.manager=allow, ver pom) faz System.exit lancar
 * SecurityException em vez de encerrar, e guarda o codigo em saida; a tela que chamou segue aberta.
 * Ao fim da classe (@AfterAll) o System.exit volta ao normal e as pastas temporarias sao apagadas.
 *
 * Telas: abra-as como o usuario (clica em botoes/menus com invokeLater, pois modais bloqueiam) e ache
 * componentes com acha(tipo, texto), que espera ate 15 s por um componente visivel cujo texto contem o dado
 * (itens de menu sao achados com o menu fechado; clica(item) faz o que o clique do usuario faria; um botao so
 * com icone e achado pelo nome do arquivo do icone). campoDoRotulo(janela, rotulo) e o campo a direita do rotulo;
 * escreve() digita nele; tecla() aperta uma tecla (F1...) na janela, sem depender do foco do servidor X;
 * campo(tela, nome) e o componente guardado no campo da tela, para os que nao tem rotulo proprio.
 *
 * Programa: empresa(...) grava a empresa no banco de user.dir, cadastros() um paciente, um medico, tres
 * medicamentos e um vendedor, empresaEmTeste(...) os dois numa pasta nova; iniciaPrograma() roda TelaSplash e devolve a Principal (a verificacao de versao vai
 * para atualizacao.url, por padrao uma porta sem servidor, que falha logo); abrePrincipal() faz o mesmo e espera
 * o inicio acabar; fechaJanelas() fecha tudo antes de um novo inicio na mesma JVM.
 */
public abstract class TestesBase {

	protected static final Path MODULO = Paths.get(System.getProperty("user.dir")).toAbsolutePath();

	/** CPF do paciente e do vendedor de cadastros() (o vendedor tem conta no substituto do autorizador). */
	protected static final String CPF_PACIENTE = "390.533.447-05", CPF_VENDEDOR = "529.982.247-25";

	/** Pasta de trabalho atual (user.dir), de novaPasta(), e todas as desta classe de teste. */
	protected static Path pasta;
	private static final List<Path> pastas = new ArrayList<>();

	/** Codigo do ultimo System.exit bloqueado, ou null. */
	protected static volatile Integer saida;

	/** Quantas janelas de cada titulo ja fecharam (dispose) nesta JVM. */
	private static final Map<String, Integer> fechadas = new ConcurrentHashMap<>();

	static {
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			if (e.getID() == WindowEvent.WINDOW_CLOSED) fechadas.merge(String.valueOf(texto(((WindowEvent) e).getWindow())), 1, Integer::sum);
		}, AWTEvent.WINDOW_EVENT_MASK);
	}

	protected static Path novaPasta() throws Exception {
		pasta = Files.createTempDirectory("farmacia");
		pastas.add(pasta);
		for (String nome : new String[] { "data", "img", "bkp", "rel", "comp", "farmacia.properties" }) {
			Path origem = MODULO.resolve(nome);
			if (Files.exists(origem)) {
				try (Stream<Path> arvore = Files.walk(origem)) {
					for (Path p : (Iterable<Path>) arvore::iterator) {
						Path destino = pasta.resolve(MODULO.relativize(p).toString());
						if (Files.isDirectory(p)) {
							Files.createDirectories(destino);
						} else if (!p.getFileName().toString().matches(".*\\.(lck|log|tar\\.gz)|\\.gitkeep|CONVECF\\.(txt|ccf)")) {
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

	/** Devolve o System.exit ao surefire, que encerra a JVM do teste com ele, e apaga as pastas de novaPasta(). */
	@AfterAll
	@SuppressWarnings("removal")
	static void termina() throws Exception {
		System.setSecurityManager(null);
		for (Path p : pastas) {
			try (Stream<Path> arvore = Files.walk(p)) {
				arvore.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
		}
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

	/** Executa o SQL no banco de user.dir com os valores dados. */
	protected static void sql(String sql, Object... valores) throws Exception {
		try (Connection c = banco(); PreparedStatement st = c.prepareStatement(sql)) {
			for (int i = 0; i < valores.length; i++) st.setObject(i + 1, valores[i]);
			st.execute();
		}
	}

	/** Linhas da consulta, cada coluna como texto, separadas por " | ". */
	protected static List<String> linhas(String sql) throws Exception {
		List<String> l = new ArrayList<String>();
		try (Connection c = banco(); ResultSet rs = c.prepareStatement(sql).executeQuery()) {
			while (rs.next()) {
				StringBuilder sb = new StringBuilder();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) sb.append(i > 1 ? " | " : "").append(rs.getString(i));
				l.add(sb.toString());
			}
		}
		return l;
	}

	/** Linhas da tabela na tela (colunas separadas por " | ", vazio para null), em ordem alfabetica. */
	protected static List<String> linhas(TableModel m) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < m.getRowCount(); i++) {
			StringBuilder sb = new StringBuilder();
			for (int j = 0; j < m.getColumnCount(); j++) sb.append(j > 0 ? " | " : "").append(m.getValueAt(i, j) == null ? "" : m.getValueAt(i, j));
			l.add(sb.toString());
		}
		Collections.sort(l);
		return l;
	}

	/**
	 * Grava a empresa (CNPJ 11.222.333/0001-81, usuario FARMACIA com conta no substituto do autorizador) na impressora
	 * dada, com o periodo de teste terminando em dtFinal.
	 */
	protected static void empresa(String impressora, LocalDate dtFinal) throws Exception {
		sql("INSERT INTO EMPRESAS VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", "11.222.333/0001-81", "FARMACIA TESTE", "RESPONSAVEL",
				"FARMACIA", "SENHA123", "HOMOLOGAÇÃO", impressora, "OBRIGADO PELA PREFERENCIA", pasta + "/comp/", pasta + "/",
				java.sql.Date.valueOf(dtFinal.minusMonths(1)), java.sql.Date.valueOf(dtFinal), false, "17,00", "DINHEIRO");
	}

	/** Paciente, medico, tres medicamentos (codigo, EAN, nome, valor, desconto %, comprimidos por cartela) e um vendedor. */
	protected static void cadastros() throws Exception {
		sql("INSERT INTO PACIENTES VALUES(?,?,?,?,?,?,?,?,?)", CPF_PACIENTE, "MARIA DA SILVA", "RUA A, 1", "CENTRO",
				"SAO PAULO", "SP", "01310-100", "1133334444", "");
		sql("INSERT INTO MEDICOS VALUES(?,?,?,?)", "1001", "DR JOSE", "RJ", "123456");
		sql("INSERT INTO MEDICAMENTOS VALUES(?,?,?,?,?,?)", "11", "7891000100103", "LOSARTANA 50MG", 18.0, 0.0, 30);
		sql("INSERT INTO MEDICAMENTOS VALUES(?,?,?,?,?,?)", "12", "7891000100110", "METFORMINA 850MG", 15.0, 0.0, 30);
		sql("INSERT INTO MEDICAMENTOS VALUES(?,?,?,?,?,?)", "13", "7891000100127", "SINVASTATINA 20MG", 10.0, 0.0, 10);
		sql("INSERT INTO FUNCIONARIO VALUES(?,?,?,?)", 7, CPF_VENDEDOR, "JOAO VENDEDOR", "1234");
	}

	/** Autorizacao de LOSARTANA ao paciente (e o item dela) como CadastrarAutorizacao a grava. */
	protected static void autorizacao(int codigo, String data, String tipo, double pac, double ms) throws Exception {
		sql("INSERT INTO AUTORIZACOES VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", codigo, java.sql.Date.valueOf(data),
				"001.797.598.330.02" + codigo, tipo, 100 + codigo, CPF_VENDEDOR, null, CPF_PACIENTE, "1001", "", "Aberta", pac + ms, ms, pac,
				null, 1);
		sql("INSERT INTO LISTA_MEDICAMENTOS VALUES(?,?,?,?,?,?,?,?,?)", codigo, "11", codigo, 30, 30, 0, ms, pac, 0.0);
	}

	/** Pasta nova com a empresa em periodo de teste (termina em 20 dias) na impressora dada e os cadastros(). */
	protected static void empresaEmTeste(String impressora) throws Exception {
		novaPasta();
		empresa(impressora, LocalDate.now().plusDays(20));
		cadastros();
	}

	/** Inicia o programa como o usuario (TelaSplash) e devolve a janela Principal. */
	protected static JFrame iniciaPrograma() throws Exception {
		if (System.getProperty("atualizacao.url") == null) System.setProperty("atualizacao.url", "http://127.0.0.1:1/versao");
		farmacia.telas.TelaSplash.main(new String[0]);
		return acha(JFrame.class, "Principal");
	}

	/**
	 * Inicia o programa, responde OK as mensagens do inicio que contem os avisos dados (por exemplo "expirar", o aviso
	 * do periodo de teste), em ordem, e espera a verificacao de versao ("Aguarde...") fechar: a Principal fica livre.
	 */
	protected static JFrame abrePrincipal(String... avisos) throws Exception {
		int antes = fechadas("Aguarde...");
		JFrame principal = iniciaPrograma();
		for (String aviso : avisos) responde(aviso, "OK");
		espera(() -> fechadas("Aguarde...") > antes);
		return principal;
	}

	/** Quantas janelas com o titulo dado ja fecharam nesta JVM. */
	protected static int fechadas(String titulo) {
		return fechadas.getOrDefault(titulo, 0);
	}

	protected static void fechaJanelas() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	/** Espera (ate 20 s) a condicao valer; senao falha listando as janelas abertas. */
	protected static void espera(Callable<Boolean> condicao) throws Exception {
		for (long fim = System.currentTimeMillis() + 20000; !condicao.call(); Thread.sleep(100)) {
			if (System.currentTimeMillis() > fim) {
				StringBuilder abertas = new StringBuilder();
				for (Window w : Window.getWindows()) abertas.append(w.isShowing() ? " [" + texto(w) + "]" : "");
				fail("Condição não atingida; janelas:" + abertas);
			}
		}
	}

	/** Ha janela visivel com o titulo dado. */
	protected static boolean aberta(String titulo) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && titulo.equals(texto(w))) return true;
		}
		return false;
	}

	/** Ha janela visivel do tipo dado, ou com um componente do tipo dado. */
	protected static boolean aberta(Class<? extends Component> tipo) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && (tipo.isInstance(w) || !todos(w, tipo).isEmpty())) return true;
		}
		return false;
	}

	/** Espera a janela do tipo dado aparecer. */
	protected static <T extends Window> T janela(Class<T> tipo) throws Exception {
		List<T> achada = new ArrayList<>();
		espera(() -> {
			for (Window w : Window.getWindows()) {
				if (tipo.isInstance(w) && w.isShowing()) return achada.add(tipo.cast(w));
			}
			return false;
		});
		return achada.get(0);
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

	/** Autorizações › Estornar Autorizações: escolhe a primeira autorizacao da lista, clica em Estornar e devolve a lista. */
	protected static EstornarAutorizacao estornaPrimeira() throws Exception {
		clica(acha(JMenuItem.class, "Estornar Autorizações"));
		EstornarAutorizacao tela = janela(EstornarAutorizacao.class);
		JTable lista = campo(tela, "table");
		espera(() -> lista.getRowCount() > 0);
		escolheLinha(lista, 0);
		clica(campo(tela, "btnEstorno"));
		return tela;
	}

	/** Clica o botao que fecha a janela e espera ela fechar. */
	protected static void fecha(Window w, AbstractButton b) throws Exception {
		clica(b);
		espera(() -> !w.isShowing());
	}

	/** Seleciona a linha da tabela, como o clique do usuario. */
	protected static void escolheLinha(JTable t, int linha) throws Exception {
		naEdt(() -> t.setRowSelectionInterval(linha, linha));
	}

	/** Item de menu da Principal pelo texto exato, como o usuario o escolhe. */
	protected static JMenuItem itemDoMenu(JFrame principal, String menu, String texto) {
		for (int i = 0; i < principal.getJMenuBar().getMenuCount(); i++) {
			JMenu m = principal.getJMenuBar().getMenu(i);
			for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++) {
				if (m.getItem(j) != null && texto.equals(m.getItem(j).getText())) return m.getItem(j);
			}
		}
		fail("Sem item " + menu + " › " + texto);
		return null;
	}

	/** Botao com o texto exato (ou, so com icone, com esse nome de arquivo do icone) dentro do conteiner. */
	protected static AbstractButton botao(Container c, String texto) {
		for (AbstractButton b : todos(c, AbstractButton.class)) {
			if (texto.equals(texto(b)) || (texto(b) != null && texto(b).endsWith("/" + texto))) return b;
		}
		throw new AssertionError("Sem botão " + texto);
	}

	/** Primeiro componente do tipo dado dentro do conteiner. */
	protected static <T extends Component> T dentro(Container c, Class<T> tipo) {
		List<T> achados = todos(c, tipo);
		return achados.isEmpty() ? null : achados.get(0);
	}

	/** Componente guardado num campo da tela (os que nao tem rotulo proprio). */
	@SuppressWarnings("unchecked")
	protected static <T> T campo(Object tela, String nome) throws Exception {
		Field f = tela.getClass().getDeclaredField(nome);
		f.setAccessible(true);
		return (T) f.get(tela);
	}

	protected interface Acao {
		void run() throws Exception;
	}

	/** Executa na thread do Swing e espera. */
	protected static void naEdt(Acao a) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				a.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}
}
