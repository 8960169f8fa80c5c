/*
 * Tests the SQL script runner against a test database. A tokenizer splits script text into single
 * commands and reads the comment header above each one. The executor runs a script, and a BDsTask
 * records the headed tables and indexes in padrao.infobds. Versao reads and writes the schema
 * version. sessao sets up the shared home folder and connection once, and fim releases them. The
 * second test depends on its own order: the upcad_x.sql that the second execute writes into home
 * is what gravaVersao later applies.
 */
package com.fendavia.udf;

import static org.junit.jupiter.api.Assertions.*;

import com.fendavia.jkx.dataset.DataSetException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Scripts comando a comando (ExecuteStatements, StatementTokenizer), o registro no BDsTask e a versao (Versao). */
@Timeout(120)
class VersaoExecuteStatementsTest {
  static File home;
  static Connection conn;

  /**
   * Takes three format arguments: the header version of cad_x, extra column lines placed before
   * the primary key, and the code to insert. The script holds two headed commands (a table and an
   * index), an unheaded COMMIT, and an INSERT whose string literal contains a semicolon. The tests
   * expect that semicolon to stay inside its command.
   */
  static final String TABELA = "-- Versao: %d\n-- Tipo: Tabela\n-- Tabela: cad_x\n-- Esquema: empresa1\n-- Descricao: Cadastro X\n"
      + "CREATE TABLE cad_x (\n  codigo int4 NOT NULL,\n  nome varchar(30),\n%s  PRIMARY KEY (codigo)\n);\n"
      + "-- Versao: 1\n-- Tipo: Indice\n-- Tabela: cad_x_nome\n-- Esquema: empresa1\n-- Descricao: Indice X\n"
      + "CREATE INDEX cad_x_nome ON empresa1.cad_x (nome);\nCOMMIT;\nINSERT INTO empresa1.cad_x VALUES (%d, 'x;y');\n";

  @BeforeAll
  static void sessao() throws Exception {
    // The login must succeed before the connection is opened, and the second test later reads the
    // schema that this session selected.
    home = BancosDeTeste.home();
    BancosDeTeste.jkawflex();
    assertTrue(new KawSession().validaLogin(BancosDeTeste.USUARIO, BancosDeTeste.SENHA, "1-Empresa Padrao"));
    conn = BancosDeTeste.conecta("jkawflex", BancosDeTeste.USUARIO, BancosDeTeste.SENHA);
  }

  @AfterAll
  static void fim() throws Exception {
    // The shared connection and any open message windows are closed before BancosDeTeste.apaga
    // runs.
    conn.close();
    Telas.fechaMensagens();
    BancosDeTeste.apaga();
  }

  @Test
  void tokenizerSeparaComandosELeOCabecalho() {
    StatementTokenizer t = new StatementTokenizer();
    // CR is ignored so that the CRLF before the closing comment line does not end up in the
    // function token.
    t.setIgnoreCR(true);
    // Even with BEGIN/END recognition off, the $$-quoted function body comes back as one command,
    // so the dollar quoting alone protects its semicolons.
    t.setRecognizeBeginEnd(false);
    // Uses version 3, no extra column and insert code 1, then adds a function and a trailing
    // comment line. The comment yields no token, so nextToken returns null right after the
    // function.
    String sql = String.format(TABELA, 3, "", 1)
        + "CREATE FUNCTION f() RETURNS int AS $$ BEGIN RETURN 1; END; $$ LANGUAGE plpgsql;\r\n-- fim";
    t.setSQLString(sql);
    assertTrue(t.nextToken().startsWith("CREATE TABLE cad_x (\n  codigo"));
    assertEquals("3/Tabela/cad_x/empresa1/Cadastro X", t.getVersao() + "/" + t.getTipoAtualizacao() + "/" + t.getTabela() + "/" + t.getEsquema() + "/" + t.getDescricao());
    // The start position is that of the command itself, after its header comment lines.
    assertEquals(sql.indexOf("CREATE TABLE"), t.getCurrentTokenStartPosition());
    assertEquals("CREATE INDEX cad_x_nome ON empresa1.cad_x (nome)", t.nextToken());
    assertEquals("Indice", t.getTipoAtualizacao());
    assertEquals("COMMIT", t.nextToken());
    assertEquals("", t.getVersao(), "o cabecalho vale so para o comando seguinte");
    assertEquals("INSERT INTO empresa1.cad_x VALUES (1, 'x;y')", t.nextToken());
    assertEquals("CREATE FUNCTION f() RETURNS int AS $$ BEGIN RETURN 1; END; $$ LANGUAGE plpgsql", t.nextToken());
    assertNull(t.nextToken());
    // The rule's body is unquoted, so only BEGIN/END recognition keeps "a; b;" inside a single
    // token.
    t.setRecognizeBeginEnd(true);
    t.setSQLString("CREATE RULE r AS ON DELETE TO x DO INSTEAD BEGIN a; b; END; SELECT 1");
    assertTrue(t.nextToken().endsWith("END"));
    assertEquals("SELECT 1", t.nextToken());
  }

  @Test
  void scriptsRegistramTabelasIndicesEVersao() throws Exception {
    String esquema = KawSession.getSelectedEsquema();
    // Removes leftovers from earlier runs so the infobds checks start from nothing. It also
    // creates jkedit empty and builds padrao.colunas from dados_tabela if either table is missing;
    // the final assertions count cad_x rows in colunas.
    BancosDeTeste.admin("jkawflex", "DROP TABLE IF EXISTS empresa1.cad_x", "DELETE FROM padrao.infobds WHERE tabela LIKE 'cad_x%'",
        "CREATE TABLE IF NOT EXISTS " + esquema + ".jkedit (rotina varchar(30), variavel varchar(10), conteudo varchar(100), PRIMARY KEY (rotina, variavel))",
        "DELETE FROM " + esquema + ".jkedit", "CREATE TABLE IF NOT EXISTS padrao.colunas AS SELECT * FROM padrao.dados_tabela('')");
    StoredProcedureDM dm = new StoredProcedureDM();
    ExecuteStatements exec = new ExecuteStatements(dm.getCurrentDatabase());
    exec.setBdsTask(new BDsTask());
    // Version 1 creates the table and index and inserts 'x;y'. The BDsTask writes one Tabela row
    // and one Indice row to infobds, both at version 1.
    exec.execute(String.format(TABELA, 1, "", 1), true, false);
    assertEquals("x;y", BancosDeTeste.valor("jkawflex", "SELECT nome FROM empresa1.cad_x"));
    assertEquals("Indice:empresa1:1,Tabela:empresa1:1", BancosDeTeste.valor("jkawflex",
        "SELECT string_agg(tipo || ':' || esquema || ':' || nversao, ',' ORDER BY tipo) FROM padrao.infobds WHERE tabela LIKE 'cad_x%'"));
    assertTrue(BancosDeTeste.valor("jkawflex", "SELECT indexdef FROM pg_indexes WHERE indexname = 'cad_x_nome'").contains("(nome)"));

    // versao nova da tabela: a coluna que falta vai para ~/upcad_x.sql, que a Versao roda
    exec.execute(String.format(TABELA, 2, "  obs text,\n", 2), true, false);
    // Header version 2 raises only the Tabela row. The obs column is not added by this execute.
    assertEquals("2", BancosDeTeste.valor("jkawflex", "SELECT nversao FROM padrao.infobds WHERE tipo = 'Tabela' AND tabela = 'cad_x'"));
    String up = new String(Files.readAllBytes(new File(home, "upcad_x.sql").toPath()), StandardCharsets.UTF_8);
    // Whitespace is collapsed so the check does not depend on how the generated file is laid out.
    assertTrue(up.replaceAll("\\s+", " ").contains("ALTER TABLE empresa1.cad_x ADD COLUMN obs text;"), up);

    // A statement the database rejects reaches the caller as a DataSetException with this message
    // prefix.
    DataSetException erro = assertThrows(DataSetException.class, () -> exec.execute("CREATE TABLE padrao.empresa (x int);", true, false));
    assertTrue(erro.getMessage().startsWith("Nao foi possivel executar statement"));

    Versao versao = new Versao(conn);
    // The version still reads 1 here; gravaVersao(5) both stores 5 and brings in the changes
    // checked below.
    assertEquals(1, versao.getVersao());
    versao.gravaVersao(5);
    assertTrue(new File(home, "jkx-atualizacao-" + esquema + ".log").length() > 0, "os scripts que faltam sao registrados no log");
    assertEquals(5, new Versao(conn).getVersao());
    // After gravaVersao the obs column exists, colunas lists the three cad_x columns, and one
    // gravalogin stored procedure is registered.
    assertEquals("t", BancosDeTeste.valor("jkawflex", "SELECT count(*) = 1 FROM information_schema.columns WHERE table_name = 'cad_x' AND column_name = 'obs'"));
    assertEquals("3", BancosDeTeste.valor("jkawflex", "SELECT count(*) FROM padrao.colunas WHERE tabela = 'cad_x'"));
    assertEquals("1", BancosDeTeste.valor("jkawflex", "SELECT count(*) FROM padrao.infobds WHERE tipo = 'StoreProcedure' AND tabela LIKE 'gravalogin(%'"));
  }

  @Test
  void checkInfoBDSGravaADataDoArquivo() throws Exception {
    // The row is deleted first, so the first checkInfoBDS call must insert it.
    BancosDeTeste.admin("jkawflex", "DELETE FROM padrao.infobds WHERE tabela = 'cad_y'");
    BDsTask task = new BDsTask();
    File arquivo = File.createTempFile("cad_y", ".sql");
    arquivo.setLastModified(1262347200000L); // 2010-01-01
    task.setConn(conn);
    task.setArquivo(arquivo);
    // The row takes the padrao schema for this call, the file's modification date and the field
    // count 3.
    assertTrue(task.checkInfoBDS("Tabela", "JKawFlex", "cad_y", "Cadastro Y", 3, 1));
    assertEquals("padrao/2010-01-01/3", BancosDeTeste.valor("jkawflex", "SELECT esquema || '/' || data || '/' || totalcampos FROM padrao.infobds WHERE tabela = 'cad_y'"));
    arquivo.setLastModified(1293883200000L); // 2011-01-01
    // A newer file and a count of 4 update the same row instead of adding another one.
    assertTrue(task.checkInfoBDS("Tabela", "JKawFlex", "cad_y", "Cadastro Y", 4, 1));
    assertEquals("2011-01-01/4", BancosDeTeste.valor("jkawflex", "SELECT data || '/' || totalcampos FROM padrao.infobds WHERE tabela = 'cad_y'"));
  }
}
