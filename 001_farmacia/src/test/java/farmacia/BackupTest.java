/*
 * Covers the backup screen in three tests: a backup started from the main menu, a backup when the
 * bkp folder is missing, and a restore from an archive. Each test sets saida to null before the
 * action and then waits until it is set again after the success message. bloqueiaSaida runs once
 * before all tests. The restore is checked by copying the restored database files to another
 * folder and reading them over a separate JDBC connection.
 */
package farmacia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import farmacia.dao.Backup;
import farmacia.telas.TelaBackup;

class BackupTest extends TestesBase {

	@BeforeAll
	static void saida() {
		bloqueiaSaida();
	}

	@Test
	@Timeout(value = 90, unit = TimeUnit.SECONDS)
	void backupPeloMenuGuardaONovoEApagaOsSeteAntigos() throws Exception {
		empresaEmTeste("BEMATECH");
		// Seven old archives are planted here, and after the backup only the new one may remain.
		for (int i = 1; i <= 7; i++) {
			Files.createFile(pasta.resolve("bkp/antigo" + i + ".tar.gz"));
		}
		saida = null;
		JFrame principal = abrePrincipal("expirar");
		clica(itemDoMenu(principal, "Configurações", "Realizar Backup"));
		responde("Deseja realizar backup", "Sim");
		clica(botao(janela(TelaBackup.class), "Backup"));
		responde("Backup concluido!", "OK");
		espera(() -> saida != null);
		assertEquals(0, saida);
		assertFalse(aberta("Aguarde..."));
		String[] arquivos = pasta.resolve("bkp").toFile().list();
		assertEquals(1, arquivos.length);
		assertTrue(arquivos[0].matches("farmaciapopular-.*\\.tar\\.gz"), arquivos[0]);
	}

	@Test
	@Timeout(value = 90, unit = TimeUnit.SECONDS)
	void backupSemAPastaBkpACria() throws Exception {
		empresaEmTeste("BEMATECH");
		// Files.delete succeeds only on an empty folder. The backup must then create bkp again.
		Files.delete(pasta.resolve("bkp"));
		saida = null;
		SwingUtilities.invokeLater(() -> new TelaBackup().setVisible(true));
		clica(botao(janela(TelaBackup.class), "Backup"));
		responde("Backup concluido!", "OK");
		espera(() -> saida != null);
		assertEquals(1, pasta.resolve("bkp").toFile().list().length);
	}

	@Test
	@Timeout(value = 90, unit = TimeUnit.SECONDS)
	void restaurarDevolveOsDadosDoBackup() throws Exception {
		empresaEmTeste("BEMATECH");
		// A backup is taken directly, and then a patient is added after it, so the restore must
		// drop that patient.
		assertTrue(new Backup().backup());
		File copia = pasta.resolve("bkp").toFile().listFiles()[0];
		sql("INSERT INTO PACIENTES (CPF, NOME) VALUES (?, ?)", "529.982.247-25", "DEPOIS DO BACKUP");
		saida = null;
		SwingUtilities.invokeLater(() -> new TelaBackup().setVisible(true));
		clica(botao(janela(TelaBackup.class), "Restaurar"));
		JFileChooser escolha = acha(JFileChooser.class, null);
		naEdt(() -> {
			escolha.setSelectedFile(copia);
			escolha.approveSelection();
		});
		responde("Restauração concluida!", "OK");
		espera(() -> saida != null);
		// os arquivos restaurados, abertos num outro caminho (o banco desta JVM continua aberto no original)
		Path outro = Files.createDirectory(pasta.resolve("restaurado"));
		// Only files named farmaciapopular.* are copied, so the copy can be opened under a new
		// path.
		for (File f : pasta.resolve("data").toFile().listFiles((d, n) -> n.startsWith("farmaciapopular."))) {
			Files.copy(f.toPath(), outro.resolve(f.getName()));
		}
		List<String> nomes = new ArrayList<>();
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:file:" + outro + "/farmaciapopular", "SA", "<DB_PASSWORD>")) {
			ResultSet rs = c.createStatement().executeQuery("SELECT NOME FROM PACIENTES");
			while (rs.next()) {
				nomes.add(rs.getString(1));
			}
			// SHUTDOWN closes the copied database before the connection is closed.
			c.createStatement().execute("SHUTDOWN");
		}
		// Only the patient present at backup time is left, and DEPOIS DO BACKUP is gone.
		assertEquals(List.of("MARIA DA SILVA"), nomes);
	}
}
