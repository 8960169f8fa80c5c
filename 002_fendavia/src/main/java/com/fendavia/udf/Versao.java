/*
 * Brings the database of the session's selected schema up to a given version and records that
 * version in the jkedit table. The constructor reads the stored version, creating its row when
 * absent, opens a log file for the schema and prepares the BDsTask given to every script run.
 * gravaVersao then runs bundled SQL resources, the user's 'up' scripts and create.sql, rebuilds
 * padrao.colunas, creates triggers and writes the new version. Each step has its own catch, so a
 * failure goes to the log and the next step still runs. Scripts run on dm's current database;
 * single statements and the version update use connAtual.
 */
package com.fendavia.udf;

import com.fendavia.dbswing.DBExceptionHandler;
import com.fendavia.jk.util.ExceptionChain;
import com.fendavia.jkx.dataset.DataSetException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Versao {
  /**
   * In-memory version, set from jkedit by the constructor and replaced at the end of gravaVersao;
   * getVersao returns it.
   */
  public int versao;
  /**
   * Connection for executaSQL and the version UPDATE; the constructor's query and insert use the
   * same connection through its parameter.
   */
  public Connection connAtual;
  /**
   * Supplies the database every script run goes to, which is separate from connAtual.
   */
  private StoredProcedureDM dm = new StoredProcedureDM();
  /**
   * Carries the session user, password and user-home folder into each ExecuteStatements created by
   * execScript.
   */
  private BDsTask bdsTask;

  /**
   * Reassigned by each resource step of gravaVersao, so it only ever holds the stream of the step
   * in progress.
   */
  private InputStream in;
  private File arquivo;
  private FileWriter gravar;
  /**
   * Stays null when the log file could not be opened, which turns gravaLog into a no-op.
   */
  private PrintWriter saida;

  /**
   * Reads the stored version for the selected schema; when no VERSAO/MVERSAO row exists it inserts
   * one with content '12' and sets versao to 1. An SQLException from the query or insert reaches
   * the caller, while a failure opening the log file does not.
   */
  public Versao(Connection conn) throws SQLException, MalformedURLException {
    connAtual = conn;
    String SQL;

    Statement st = conn.createStatement();
    ResultSet rs = st.executeQuery(
        "SELECT Conteudo FROM  " + KawSession.getSelectedEsquema().trim() + ".jkedit" +
        " WHERE " +
        "      rotina = 'VERSAO' " +
        "  AND variavel='MVERSAO'"
        );

    if(rs.next()) {
      versao = fendavia.StringtoInteiro(rs.getString(1));
    }
    else {
      // This row is what the UPDATE at the end of gravaVersao matches; without it that UPDATE
      // would change no rows.
      SQL = "INSERT INTO  " + KawSession.getSelectedEsquema().trim() + ".jkedit (rotina, variavel, conteudo)" +
            "VALUES('VERSAO','MVERSAO','12')";
      st.executeUpdate(SQL);
      versao = 1;
    }
    rs.close();
    st.close();
    try {
      // Example: with schema " padrao " the name becomes jkx-atualizacao-padrao.log, appended to
      // the user path with no separator added.
      arquivo = new File(fendavia.getUserPath() +
                         "jkx-atualizacao-" +
                         KawSession.getSelectedEsquema().trim() +
                         ".log");
      // append=false truncates the log left by an earlier run for the same schema.
      gravar = new FileWriter(arquivo,false);
      // Autoflush is on, so each println reaches the file at once.
      saida = new PrintWriter(gravar, true);

    } catch (IOException e) {
      e.printStackTrace();
      // Only FileWriter can fail here, so saida is still null and this call writes nothing; the
      // stack trace above is the only record.
      gravaLog(e.getMessage());
    }
    bdsTask = new BDsTask();
    bdsTask.setUsuario(KawSession.getUsuario());
    bdsTask.setSenha(KawSession.getSenha());
    bdsTask.setPasta(fendavia.getURLUserHome());

  }

  /**
   * Loads a script file whole and runs it through ExecuteStatements on dm's database. The buffer
   * is sized by available(), which for a local file is its remaining length, and filled in one
   * read; bytes decode with the platform default charset. Any failure, including a file that does
   * not exist, goes to DBExceptionHandler and the log, never to the caller.
   */
  public void execScript(String fileName) {
    try (FileInputStream fs = new FileInputStream(fileName)) {

      byte[] stream = new byte[fs.available()];
      fs.read(stream, 0, stream.length);
      String sql = new String(stream);
      ExecuteStatements exec = new ExecuteStatements(dm.getCurrentDatabase());
      exec.setBdsTask(bdsTask);
      exec.execute(sql,true,false);

    } catch (Exception e) {
      DBExceptionHandler.handleException(null,null,e);
      gravaLog(e.getMessage());
    }
  }

  /**
   * Writes one entry per call; the added newline leaves a blank line between entries, and a null
   * message prints as "null".
   */
  private void gravaLog(String error) {
    if (saida != null) {
      saida.println("| " + error + "\n");
    }
  }

  /**
   * Runs one statement on connAtual, not on dm's database; the finally closes the statement even
   * when the update throws, and the SQLException still reaches the caller.
   */
  private void executaSQL(String sql) throws SQLException {
    Statement st = connAtual.createStatement();
    try {
      st.executeUpdate(sql);
    } finally {
      st.close();
    }
  }

  /**
   * Like the file variant, but reads in 4096-byte chunks until read returns -1, so the whole
   * stream is taken without relying on available(). Failures are printed and logged, not rethrown;
   * a null stream fails at the first read and is handled here. The stream is left open for the
   * caller to close.
   */
  public void execScript(InputStream inputStream) {
    try {
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      byte[] stream = new byte[4096];
      int n;
      while ((n = inputStream.read(stream)) != -1) {
        buf.write(stream, 0, n);
      }
      String sql = new String(buf.toByteArray());
      ExecuteStatements exec = new ExecuteStatements(dm.getCurrentDatabase());
      exec.setBdsTask(bdsTask);
      exec.execute(sql,true,false);
    } catch (Exception e) {
      e.printStackTrace();
      gravaLog(e.getMessage());
    }
  }

  /**
   * Upgrades the schema and stores nversao. Steps run in a fixed order: bundled config, main and
   * procedure scripts, user 'up' scripts, create.sql, the padrao.colunas rebuild, triggers, then
   * the version row. Only a DataSetException escapes, rewrapped at the end; everything else is
   * logged and the method carries on.
   */
  public void gravaVersao(int nversao) {
    String SQL;

  try {
    try {
      // Each bundled resource runs in its own try, in the listed order, so a failing script is
      // logged and the next still runs. When a resource is not on the classpath, execScript logs
      // the null-stream failure and in.close() then throws, which this catch logs a second time.
      try {
        in = getClass().getResourceAsStream("/sql/config/padrao.classificacao_reg.sql");
        execScript(in);
        in.close();
      } catch (Exception ex) {
        ex.printStackTrace();
        gravaLog(ex.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/config/padrao.diretivas.sql");
        execScript(in);
        in.close();
      } catch (Exception ex) {
        ex.printStackTrace();
        gravaLog(ex.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/config/padrao.jk_rel.sql");
        execScript(in);
        in.close();
      } catch (Exception ex) {
        ex.printStackTrace();
        gravaLog(ex.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/jkawflex.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/jkawflex2.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/jkawflex3.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/jkawflexup.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/procs.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/getEsquema.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/GravaAnaliseCred.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/Atualiza-rp.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/GravaBaixa.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/gravaEstoque.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/GravaLogin.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }


      try {
        in = getClass().getResourceAsStream("/sql/proc/gravaMovtoEstoque.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/GravaSaldo.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/GravaRP.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/GravaRPCl.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/GravaCcCl.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/gravaSaldoCC.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/atualizaSaldoCC.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/Lancamento-integra-itens.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/Lancamento-integra.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }
      try {
        in = getClass().getResourceAsStream("/sql/proc/RpBaixa.sql");
        execScript(in);
        in.close();
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/getMovtoProd.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/getCustoProd.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/LancamentoCC-integra.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }



      try {
        in = getClass().getResourceAsStream("/sql/proc/getCalcJuros.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/rpGravaJuros.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }


      try {
        in = getClass().getResourceAsStream("/sql/proc/rpbaixa-integra.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }


      try {
        in = getClass().getResourceAsStream("/sql/proc/fu_extenso_blk.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }


      try {
        in = getClass().getResourceAsStream("/sql/proc/getExtenso.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }


      try {
        in = getClass().getResourceAsStream("/sql/proc/getMesExtenso.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/getSaldoCC.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/getSumClasse.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }


      try {
        in = getClass().getResourceAsStream("/sql/proc/GravaPC.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/GravaPI.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/GravaPA.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/atualizaProdutoAtendido.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        in = getClass().getResourceAsStream("/sql/proc/getSumClasseComp.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }


      try {
        in = getClass().getResourceAsStream("/sql/proc/rp-integra.sql");
        execScript(in);
        in.close();
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

       try {
         in = getClass().getResourceAsStream("/sql/proc/auditoria.sql");
         execScript(in);
         in.close();
       } catch (Exception e) {
         gravaLog(e.getMessage());
       }



      try {
        File dir = new File(fendavia.getUserPath());
        FilenameFilter filter = new FilenameFilter() {
          public boolean accept(File dir, String name) {
            return name.endsWith("sql");
          }
        };
        // Takes names ending in "sql", with or without a dot, from the user path. If that path is
        // not a directory, list returns null, the sort throws and the catch below logs it, so none
        // of these scripts run.
        String[] children = dir.list(filter);
        // Plain string order: up10.sql runs before up2.sql, so names need zero-padded numbers to
        // run in numeric order.
        java.util.Arrays.sort(children);
        for (int i = 0; i < children.length; i++) {
          // Get filename of file or directory
          File ArqScript = new File(children[i]);
          Integer.parseInt(String.valueOf(ArqScript.length()));
          // The full path is the user path followed directly by the name.
          String fileName = fendavia.getUserPath() + ArqScript.getName();
          // The filter guarantees at least three characters, so the two-character prefix always
          // exists; the test ignores case, so UP01.sql runs too.
          if (ArqScript.getName().substring(0, 2).equalsIgnoreCase("up")) {
            execScript(fileName);
          }
        }
      }
      catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        // create.sql in the user path runs on every upgrade; if it is absent, execScript reports
        // and logs that and the steps below still run.
        String fileName = fendavia.getUserPath() + "create.sql";
        execScript(fileName);
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

      try {
        // The drop fails while the table does not exist yet; that error is only logged, so the
        // create below still runs.
        executaSQL("DROP TABLE padrao.colunas");
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }
      try {
        // Recreated from what dados_tabela returns once all the scripts above have run.
        executaSQL("CREATE TABLE padrao.colunas AS SELECT * FROM dados_tabela('')");
      } catch (Exception e) {
        gravaLog(e.getMessage());
      }

    } catch (Exception ex) {
      // Reached only by an exception that escapes the per-step catches above; the trigger and
      // version steps below run either way.
      ex.printStackTrace();
      gravaLog("Criando informacoes sobre as tabelas do Bco de dados\n" + ex.getMessage());
    }

    // GATILHOS ------------------------------------------------------

    int totGatilho = 0;

    // EXECUTE PROCEDURE needs the padrao function to exist, so triggers come after the scripts.
    // Each CREATE runs on its own: on a repeat run an existing trigger makes its CREATE fail,
    // which is logged, and the rest continue. Table names other than padrao.usuario are
    // unqualified and resolve through the connection's search path.
    try {
      SQL = "CREATE TRIGGER atualiza_rp AFTER INSERT OR UPDATE OR DELETE ON financ_rp_baixas FOR EACH ROW EXECUTE PROCEDURE padrao.atualiza_rp();";
      executaSQL(SQL);
    } catch (Exception e) {
      e.printStackTrace();
      gravaLog(e.getMessage());
    }

    try {
      SQL = "CREATE TRIGGER atualizaProdutoAtendido AFTER DELETE ON fat_docto_pi FOR EACH ROW EXECUTE PROCEDURE padrao.atualizaProdutoAtendido();";
      executaSQL(SQL);
    } catch (Exception e) {
      e.printStackTrace();
      gravaLog(e.getMessage());
    }

    try {
      SQL = "CREATE TRIGGER processa_fat_produto_audit AFTER INSERT OR UPDATE OR DELETE ON fat_produto FOR EACH ROW EXECUTE PROCEDURE padrao.processa_fat_produto_audit();";
      executaSQL(SQL);
    } catch (Exception e) {
      e.printStackTrace();
      gravaLog(e.getMessage());
    }

    try {
      SQL = "CREATE TRIGGER gravaanalisecred AFTER INSERT OR UPDATE OR DELETE ON financ_rp FOR EACH ROW EXECUTE PROCEDURE padrao.gravaanalisecred();";
      executaSQL(SQL);
    } catch (Exception e) {
      e.printStackTrace();
      gravaLog(e.getMessage());
    }

    try {
      SQL = "CREATE TRIGGER lancamento_integra_itens AFTER INSERT OR UPDATE OR DELETE ON fat_docto_i FOR EACH ROW EXECUTE PROCEDURE padrao.lancamento_integra_itens();";
      executaSQL(SQL);
    } catch (Exception e) {
      e.printStackTrace();
      gravaLog(e.getMessage());
    }

    try {
      SQL = "CREATE TRIGGER lancamento_integra AFTER INSERT OR UPDATE OR DELETE ON fat_docto_c FOR EACH ROW EXECUTE PROCEDURE padrao.lancamento_integra();";
      executaSQL(SQL);
    } catch (Exception e) {
      e.printStackTrace();
      gravaLog(e.getMessage());
    }

    try {
      SQL = "CREATE TRIGGER lancamentocc_integra AFTER INSERT OR UPDATE OR DELETE ON financ_cc_movto FOR EACH ROW EXECUTE PROCEDURE padrao.lancamentocc_integra();";
      executaSQL(SQL);

    } catch (Exception e) {
      e.printStackTrace();
      gravaLog(e.getMessage());
    }

    try {
      SQL = "CREATE TRIGGER parcelas_factoring AFTER INSERT OR UPDATE OR DELETE ON fac_pmed_c FOR EACH ROW EXECUTE PROCEDURE padrao.parcelas_factoring();";
      executaSQL(SQL);
    } catch (Exception e) {
      e.printStackTrace();
      gravaLog(e.getMessage());
    }

    try {
      SQL = "CREATE TRIGGER gerar_solicitacao AFTER INSERT OR UPDATE ON cad_atendimento FOR EACH ROW EXECUTE PROCEDURE padrao.gerar_solicitacao();";
      executaSQL(SQL);
    } catch (Exception e) {
      e.printStackTrace();
      gravaLog(e.getMessage());
    }


    try {
      SQL = "CREATE TRIGGER grava_condpgp AFTER INSERT OR UPDATE ON fat_condpg FOR EACH ROW EXECUTE PROCEDURE padrao.grava_condpgp();";
      executaSQL(SQL);

    } catch (Exception e) {
      e.printStackTrace();
      gravaLog(e.getMessage());
    }

    try {
      SQL = "CREATE TRIGGER user_sync AFTER INSERT OR UPDATE OR DELETE ON padrao.usuario FOR EACH ROW EXECUTE PROCEDURE padrao.user_sync();";
      executaSQL(SQL);
    } catch (Exception e) {
      e.printStackTrace();
      gravaLog(e.getMessage());
    }


    // financ_rp also carries gravaanalisecred; PostgreSQL fires triggers for the same event in
    // name order, so gravaanalisecred runs before rp_integra.
    try {
      SQL = "CREATE TRIGGER rp_integra AFTER INSERT OR UPDATE OR DELETE ON financ_rp FOR EACH ROW EXECUTE PROCEDURE padrao.rp_integra();";
      executaSQL(SQL);
    } catch (Exception e) {
      e.printStackTrace();
      gravaLog(e.getMessage());
    }

    try {
      SQL = "CREATE TRIGGER rpbaixa_integra AFTER INSERT OR UPDATE OR DELETE ON financ_rpbaixa FOR EACH ROW EXECUTE PROCEDURE padrao.rpbaixa_integra();";
      executaSQL(SQL);
    } catch (Exception e) {
      e.printStackTrace();
      gravaLog(e.getMessage());
    }

    try {
      Statement st = connAtual.createStatement();
      // Targets the VERSAO/MVERSAO row the constructor made sure exists; rotina and variavel are
      // set to the values already matched, so only conteudo changes.
      SQL = "UPDATE " + KawSession.getSelectedEsquema().trim() + ".jkedit " +
          "SET " +
          "  rotina   = 'VERSAO', " +
          "  variavel = 'MVERSAO', " +
          "  conteudo = '" + fendavia.InteirotoString(nversao) + "' " +
          " WHERE " +
          "      rotina = 'VERSAO' " +
          "  AND variavel='MVERSAO' ";
      st.executeUpdate(SQL);
      st.close();
    } catch (Exception e) {
      gravaLog("ATUALIZANDO VERSAO:\n" + e.getMessage());
    }
    // The in-memory version changes even when the UPDATE above failed and was only logged.
    versao = nversao;
  } catch (DataSetException ex) {
    // Wraps the DataSetException in a new one with code -1, chaining the original so its cause
    // stays reachable.
    ExceptionChain chain = new ExceptionChain();
    chain.append(ex);
    throw new DataSetException( -1,
                               "N\ufffdo foi poss\ufffdvel gravar a vers\ufffdo do sistema:\n" + ex, chain);
  }

}

  /**
   * Redirects only executaSQL and the version UPDATE; script runs still use dm's database, and
   * versao is not read again.
   */
  public void setConnAtual(Connection connAtual) throws SQLException {
    this.connAtual = connAtual;

  }

  /**
   * Returns the value read by the constructor or the last one passed to gravaVersao.
   */
  public int getVersao() {
    return versao;
  }
}
