/*
 * Exercises StoredProcedureDM's master and detail data sets over padrao.infobds, KawSetBD, and the
 * connections and error messages of Conexao. The first test replaces the insert, update and delete
 * procedures with versions that also append a row to padrao.sp_log, so `ultimoLog` shows which
 * procedure ran last and with which table name. The detail set is then inserted into, edited and
 * deleted, and every change is saved through the current database. The second test checks the
 * default descriptor, a wrong password with its logged exception, and descriptors for another
 * database or for the session user.
 */
package com.fendavia.udf;

import static org.junit.jupiter.api.Assertions.*;

import com.fendavia.jkx.dataset.DataSet;
import com.fendavia.jkx.sql.dataset.ConnectionDescriptor;
import com.fendavia.jkx.sql.dataset.QueryDataSet;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** O data module StoredProcedureDM (e KawSetBD) sobre infobds, e as conexoes do Conexao. */
@Timeout(60)
class StoredProcedureDMConexaoTest {
  /**
   * Set once before all tests. It is where the second test finds the .jkxlogin.jkaw log file.
   */
  static File home;

  @BeforeAll
  static void banco() throws Exception {
    home = BancosDeTeste.home();
    BancosDeTeste.jkawflex();
  }

  @AfterAll
  static void fim() throws Exception {
    BancosDeTeste.apaga();
  }

  /**
   * The newest sp_log row by id, as "acao:tabela", for example "insert:sp_teste".
   */
  static String ultimoLog() throws Exception {
    return BancosDeTeste.valor("jkawflex", "SELECT acao || ':' || tabela FROM padrao.sp_log ORDER BY id DESC LIMIT 1");
  }

  @Test
  void gravaPelosProcedimentos() throws Exception {
    // Old sp_ rows are removed first, so the final count can reach zero. kawinsert always writes
    // esquema 'padrao', which the check after the insert relies on.
    BancosDeTeste.admin("jkawflex", "DELETE FROM padrao.infobds WHERE tabela LIKE 'sp_%'",
        "CREATE TABLE IF NOT EXISTS padrao.sp_log (id serial, acao text, tabela text)",
        "CREATE OR REPLACE PROCEDURE padrao.kawinsert(ptipo varchar, pdescricao varchar, pbd varchar, ptabela varchar, pdata date, phora time) "
            + "LANGUAGE sql AS $$ INSERT INTO padrao.infobds(tipo, descricao, bd, tabela, esquema, data, hora) "
            + "VALUES (ptipo, pdescricao, pbd, ptabela, 'padrao', pdata, phora); INSERT INTO padrao.sp_log(acao, tabela) VALUES ('insert', ptabela); $$",
        "CREATE OR REPLACE PROCEDURE padrao.kawupdate(ptipo varchar, pdescricao varchar, pbd varchar, ptabela varchar, pdata date, phora time, "
            + "obd varchar, otabela varchar) LANGUAGE sql AS $$ UPDATE padrao.infobds SET tipo = ptipo, descricao = pdescricao, bd = pbd, "
            + "tabela = ptabela, data = pdata, hora = phora WHERE bd = obd AND tabela = otabela; "
            + "INSERT INTO padrao.sp_log(acao, tabela) VALUES ('update', otabela); $$",
        "CREATE OR REPLACE PROCEDURE padrao.kawdelete(ptabela varchar) LANGUAGE sql AS $$ DELETE FROM padrao.infobds WHERE tabela = ptabela; "
            + "INSERT INTO padrao.sp_log(acao, tabela) VALUES ('delete', ptabela); $$");
    StoredProcedureDM dm = new StoredProcedureDM();
    QueryDataSet mestre = dm.getMasterQDS(), detalhe = dm.getDetailQDS();
    mestre.open();
    // The master must be open and on its first row before the detail opens, because the detail's
    // parameter takes that row's first column.
    String tipo = mestre.getString("tipo");           // o "?" do detalhe toma a primeira coluna do mestre
    detalhe.open();
    int antes = detalhe.getRowCount();
    detalhe.insertRow(false);
    detalhe.setString("tipo", "Tabela");
    detalhe.setString("descricao", "Via procedimento");
    detalhe.setString("bd", tipo);
    detalhe.setString("tabela", "sp_teste");
    detalhe.setObject("data", "2024-01-02");
    detalhe.setObject("hora", "10:11:12");
    detalhe.post();
    // Saving the detail makes a kawinsert call, which is confirmed by the log row
    // "insert:sp_teste".
    dm.getCurrentDatabase().saveChanges(new DataSet[]{detalhe});
    assertEquals("insert:sp_teste", ultimoLog());
    assertEquals("padrao/2024-01-02/10:11:12", BancosDeTeste.valor("jkawflex", "SELECT esquema || '/' || data || '/' || hora FROM padrao.infobds WHERE tabela = 'sp_teste'"));
    // Re-reads the detail, so the new row is counted: `antes` plus one.
    detalhe.refresh();
    assertEquals(antes + 1, detalhe.getRowCount());
    assertTrue(detalhe.locate("tabela", "sp_teste", false));
    detalhe.setString("descricao", "Alterada");
    detalhe.setString("tabela", "sp_novo");
    // The row is renamed from sp_teste to sp_novo, and kawupdate logs its `otabela` argument.
    // "update:sp_teste" therefore shows that the old values are passed as `obd`/`otabela` to find
    // the row.
    dm.getCurrentDatabase().saveChanges(new DataSet[]{detalhe});
    assertEquals("update:sp_teste", ultimoLog(), "a chamada recebe os valores originais");
    assertEquals("Alterada", BancosDeTeste.valor("jkawflex", "SELECT descricao FROM padrao.infobds WHERE tabela = 'sp_novo'"));
    detalhe.deleteRow();
    // The delete is logged under the new name, sp_novo, and then no sp_ row remains.
    dm.getCurrentDatabase().saveChanges(new DataSet[]{detalhe});
    assertEquals("delete:sp_novo", ultimoLog());
    assertEquals("0", BancosDeTeste.valor("jkawflex", "SELECT count(*) FROM padrao.infobds WHERE tabela LIKE 'sp_%'"));

    KawSetBD bd = new KawSetBD();
    // KawSetBD borrows Conexao's descriptor; the query names infobds without a schema.
    bd.setConnection(new Conexao().getConnectionDescriptor());
    try (ResultSet rs = bd.createStatement().executeQuery("SELECT count(*) FROM infobds")) {
      assertTrue(rs.next() && rs.getInt(1) > 0);
    }
    // No value is found for "Cad".
    assertNull(bd.KawSetBD("Cad"));
    bd.closeConnection();
  }

  @Test
  void conexoesEMensagensDeErro() throws Exception {
    Conexao conexao = new Conexao();
    assertTrue(conexao.getAcessoOK());
    ConnectionDescriptor cd = conexao.getConnectionDescriptor();
    // The default descriptor is localhost/jkawflex with the test admin user.
    assertEquals("jdbc:postgresql://localhost/jkawflex", cd.getConnectionURL());
    assertEquals(BancosDeTeste.USUARIO, cd.getUserName());
    Connection c = conexao.getConexao();
    try (ResultSet rs = c.createStatement().executeQuery("SELECT current_database(), current_user")) {
      rs.next();
      assertEquals("jkawflex/fendavia_teste", rs.getString(1) + "/" + rs.getString(2));
    }
    conexao.dropConexao(c);

    // A wrong password leaves `getAcessoOK` false. The error text holds both the program's own
    // prefix and the driver's authentication message, and the exception is also written to
    // .jkxlogin.jkaw in the temporary home.
    conexao.getConexao(BancosDeTeste.USUARIO, "errada", "jkawflex");
    assertFalse(conexao.getAcessoOK());
    assertTrue(conexao.getError().contains("ERRO NA CONFIGURA"), conexao.getError());
    assertTrue(conexao.getError().contains("password authentication failed"), conexao.getError());
    String log = new String(Files.readAllBytes(new File(home, ".jkxlogin.jkaw").toPath()), StandardCharsets.UTF_8);
    assertTrue(log.contains("Excecao capturada"), log);
    // The pool is registered before a descriptor for another database name is asked for.
    ConnectionPool.registra();
    assertEquals("jdbc:postgresql://localhost/postgres", conexao.getConnectionDescriptor("postgres").getConnectionURL());

    KawSession.setUsuario("outro");
    KawSession.setSenha("x");
    // The descriptor joins the URL prefix and the database name, and takes its user from
    // KawSession, here "outro".
    ConnectionDescriptor porBanco = conexao.getConnectionDescriptor("jdbc:postgresql://localhost/", "org.postgresql.Driver", "jkawflex");
    assertEquals("jdbc:postgresql://localhost/jkawflex outro", porBanco.getConnectionURL() + " " + porBanco.getUserName());
  }
}
