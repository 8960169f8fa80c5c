package farmacia;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.time.LocalDate;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import farmacia.dao.conexao;
import farmacia.telas.TelaSplash;

/**
 * Base dos testes da issue 4: copia temporaria com uma empresa em periodo de teste (termina em 20 dias),
 * um paciente, um medico e um medicamento; o programa e aberto pela TelaSplash, como o usuario o abre.
 */
abstract class ComEmpresa extends TestesBase {

	protected static Path pasta;

	protected static void empresaEmTeste() throws Exception {
		pasta = novaPasta();
		sql("INSERT INTO EMPRESAS VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", "11.222.333/0001-81", "FARMACIA TESTE",
				"RESPONSAVEL", "usuario", "senha", "HOMOLOGAÇÃO", "BEMATECH", "Obrigado", pasta + "/comp/", pasta + "/",
				java.sql.Date.valueOf(LocalDate.now()), java.sql.Date.valueOf(LocalDate.now().plusDays(20)), false, "17,00",
				"Dinheiro");
		sql("INSERT INTO PACIENTES VALUES(?,?,?,?,?,?,?,?,?)", "111.444.777-35", "MARIA DA SILVA", "RUA A, 1", "CENTRO",
				"SAO PAULO", "SP", "01310-100", "1133334444", "");
		sql("INSERT INTO MEDICOS VALUES(?,?,?,?)", "1001", "DR JOSE", "SP", "123456");
		sql("INSERT INTO MEDICAMENTOS VALUES(?,?,?,?,?,?)", "7891", "7891000100103", "LOSARTANA 50MG", 10.0, 0.0, 30);
	}

	/** Autorizacao (e um item) como CadastrarAutorizacao a grava. */
	protected static void autorizacao(int codigo, String data, String tipo, double pac, double ms) throws Exception {
		sql("INSERT INTO AUTORIZACOES VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", codigo, java.sql.Date.valueOf(data),
				"AUT-" + codigo, tipo, 100 + codigo, "222.333.444-05", null, "111.444.777-35", "1001", "", "Aberta",
				pac + ms, ms, pac, null, 1);
		sql("INSERT INTO LISTA_MEDICAMENTOS VALUES(?,?,?,?,?,?,?,?,?)", codigo, "7891", codigo, 30, 30, 0, ms, pac, 0.0);
	}

	protected static void sql(String sql, Object... valores) throws Exception {
		try (Connection c = new conexao().conecta(); PreparedStatement st = c.prepareStatement(sql)) {
			for (int i = 0; i < valores.length; i++) {
				st.setObject(i + 1, valores[i]);
			}
			st.execute();
		}
	}

	/** Abre o programa pela TelaSplash e espera a Principal livre (aviso do periodo de teste lido, "Aguarde..." fechado). */
	protected static JFrame abrePrincipal() throws Exception {
		if (System.getProperty("atualizacao.url") == null) System.setProperty("atualizacao.url", "http://127.0.0.1:1/versao");
		TelaSplash.main(new String[0]);
		JFrame principal = acha(JFrame.class, "Principal");
		responde("expirar", "OK");
		while (aberta("Aguarde...")) {
			Thread.sleep(100);
		}
		return principal;
	}

	protected static boolean aberta(String titulo) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && titulo.equals(texto(w))) return true;
		}
		return false;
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

	/** Espera a janela da classe dada aparecer. */
	protected static <T extends Window> T janelaDa(Class<T> tipo) throws Exception {
		for (long fim = System.currentTimeMillis() + 15000; System.currentTimeMillis() < fim; Thread.sleep(100)) {
			for (Window w : Window.getWindows()) {
				if (tipo.isInstance(w) && w.isShowing()) return tipo.cast(w);
			}
		}
		fail("Não apareceu " + tipo.getSimpleName());
		return null;
	}

	/** Primeiro componente do tipo dado dentro do conteiner. */
	protected static <T extends Component> T primeiro(Container c, Class<T> tipo) {
		for (Component filho : c.getComponents()) {
			if (tipo.isInstance(filho)) return tipo.cast(filho);
			T achado = filho instanceof Container ? primeiro((Container) filho, tipo) : null;
			if (achado != null) return achado;
		}
		return null;
	}

	/** Botao com o texto exato dentro do conteiner. */
	protected static JButton botao(Container c, String texto) {
		for (Component filho : c.getComponents()) {
			if (filho instanceof JButton && texto.equals(((JButton) filho).getText())) return (JButton) filho;
			JButton achado = filho instanceof Container ? botao((Container) filho, texto) : null;
			if (achado != null) return achado;
		}
		return null;
	}

	/** Componente guardado num campo da tela (os campos de texto sem rotulo proprio). */
	protected static <T> T privado(Object tela, String nome) throws Exception {
		Field f = tela.getClass().getDeclaredField(nome);
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		T valor = (T) f.get(tela);
		return valor;
	}

	protected static void naEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}
}
