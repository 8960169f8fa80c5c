/*
 * Drives the document screens over one authorization with code 1, inserted in dados before the
 * Principal window opens. The import test makes two blank images of different widths and loads
 * them through ImportaNota. It then checks the bytes stored in AUTORIZACOES, and views and prints
 * each image. Printing lands in the folder set in impressora.pasta, where mostra picks the newest
 * file. The second test opens the reversal items of the same authorization and checks the color of
 * the returned-quantity cell.
 */
package farmacia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import farmacia.telas.ConsultaNota;
import farmacia.telas.ConsultarAutorizacoes;
import farmacia.telas.EstornarAutorizacao;
import farmacia.telas.ImportaNota;
import farmacia.telas.VerAutorizacao2;
import farmacia.telas.VerAutorizacaoEstorno;

class DocumentosTest extends TestesBase {

	static JFrame principal;

	@BeforeAll
	static void dados() throws Exception {
		empresaEmTeste("BEMATECH");
		autorizacao(1, "2026-03-05", "AUTORIZAÇÃO", 10.0, 90.0);
		principal = abrePrincipal("expirar");
	}

	@Test
	@Timeout(value = 120, unit = TimeUnit.SECONDS)
	void importarVerEImprimirNotaEReceita() throws Exception {
		Path impressos = Files.createDirectory(pasta.resolve("impressos"));
		System.setProperty("impressora.pasta", impressos.toString());
		// Widths 120 and 90 tell the note from the prescription wherever the images turn up: in
		// the database, on screen and in print.
		File nota = imagem("nota.jpg", 120, 80), receita = imagem("receita.bmp", 90, 60);

		clica(itemDoMenu(principal, "Autorizações", "Consultar Autorizações"));
		ConsultarAutorizacoes consulta = janela(ConsultarAutorizacoes.class);
		VerAutorizacao2 ver = abreVer(consulta);
		clica(botao(ver, "Importar Dados"));
		ImportaNota importa = janela(ImportaNota.class);
		List<JButton> escolher = new ArrayList<>();
		// Collects the two ". . ." buttons of the first panel, in component order: index 0 chooses
		// the note and index 1 the prescription.
		for (Component c : ((java.awt.Container) importa.getContentPane().getComponent(0)).getComponents()) {
			if (c instanceof JButton && ". . .".equals(((JButton) c).getText())) escolher.add((JButton) c);
		}
		for (int i = 0; i < 2; i++) {
			clica(escolher.get(i)); // o assistente de digitalizacao do Windows falha e abre a escolha de arquivo
			JFileChooser escolha = acha(JFileChooser.class, null);
			File arquivo = i == 0 ? nota : receita;
			naEdt(() -> {
				escolha.setSelectedFile(arquivo);
				escolha.approveSelection();
			});
			// Waits for each chooser to close, so acha finds the next chooser and not this one.
			espera(() -> !escolha.isShowing());
		}
		clica(botao(importa, "Importar"));
		responde("Importação concluida!", "OK");
		// Reads row 1 directly: both images decode to their widths, and the authorization is now
		// Fechada.
		try (Connection c = banco();
				ResultSet rs = c.createStatement().executeQuery("SELECT NOTA, RECEITA, SITUACAO FROM AUTORIZACOES WHERE CODIGO = 1")) {
			rs.next();
			assertEquals(120, ImageIO.read(new ByteArrayInputStream(rs.getBytes(1))).getWidth());
			assertEquals(90, ImageIO.read(new ByteArrayInputStream(rs.getBytes(2))).getWidth());
			assertEquals("Fechada", rs.getString(3));
		}

		// Ver is opened again so it loads the images just saved.
		ver = abreVer(consulta);
		assertEquals(120, mostra(ver, "Ver Nota", impressos).getWidth());
		assertEquals(90, mostra(ver, "Ver Receita", impressos).getWidth());
		naEdt(ver::dispose);
		naEdt(consulta::dispose);
	}

	/** Seleciona a autorizacao na lista e clica em Ver. */
	private static VerAutorizacao2 abreVer(ConsultarAutorizacoes consulta) throws Exception {
		JTable tabela = dentro(consulta.getContentPane(), JTable.class);
		espera(() -> tabela.getRowCount() > 0);
		escolheLinha(tabela, 0);
		clica(botao(consulta, "Ver"));
		return janela(VerAutorizacao2.class);
	}

	/** Abre o documento, confere a imagem mostrada, imprime-a e devolve o trabalho impresso (arquivo da impressora). */
	private static BufferedImage mostra(VerAutorizacao2 ver, String botao, Path impressos) throws Exception {
		// Counts the files already in the folder, so the wait below ends only when a new print job
		// appears.
		int antes = impressos.toFile().list().length;
		clica(botao(ver, botao));
		ConsultaNota tela = janela(ConsultaNota.class);
		JLabel imagem = dentro(tela.getContentPane(), JLabel.class);
		assertNotNull(imagem.getIcon());
		clica(botao(tela, "Imprimir"));
		espera(() -> impressos.toFile().list().length != antes);
		naEdt(tela::dispose); // o clique (e a impressao nele) ja terminou
		File[] trabalhos = impressos.toFile().listFiles();
		// Files are sorted by modification time, so the last one is the newest job.
		java.util.Arrays.sort(trabalhos, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
		BufferedImage impresso = ImageIO.read(trabalhos[trabalhos.length - 1]);
		// The printed image must keep the height of the icon shown on screen.
		assertEquals(imagem.getIcon().getIconHeight(), impresso.getHeight());
		return impresso;
	}

	private static File imagem(String nome, int largura, int altura) throws Exception {
		BufferedImage img = new BufferedImage(largura, altura, BufferedImage.TYPE_INT_RGB);
		File f = pasta.resolve(nome).toFile();
		// The part of the name after the dot (jpg, bmp) is passed as the ImageIO format name.
		ImageIO.write(img, nome.substring(nome.indexOf('.') + 1), f);
		return f;
	}

	@Test
	@Timeout(value = 60, unit = TimeUnit.SECONDS)
	void estornoDestacaAColunaDaQuantidadeDevolvida() throws Exception {
		EstornarAutorizacao lista = estornaPrimeira();
		JDialog estorno = janela(VerAutorizacaoEstorno.class);
		JTable itens = dentro(estorno.getContentPane(), JTable.class);
		// Renders cell (0, 6), the returned-quantity column, to read its background without
		// painting the screen.
		Component celula = itens.prepareRenderer(itens.getCellRenderer(0, 6), 0, 6);
		assertEquals(new Color(255, 248, 220), celula.getBackground());
		naEdt(estorno::dispose);
		naEdt(lista::dispose);
	}
}
