package com.fendavia.udf;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * KawDBUpdateTables2 (main, numa JVM filha com o home e o diretorio de trabalho
 * temporarios) cria o banco jkawflex que falta e roda os scripts de ./sql com a janela de progresso.
 */
@Timeout(240)
class KawDBUpdateTables2Test {

  /** A JVM filha: roda o main, espera o botao Fechar e imprime o que a janela mostrou. */
  public static class Filho {
    public static void main(String[] args) throws Exception {
      KawDBUpdateTables2.main(args);
      Window w = Telas.janela(j -> !Telas.todos(j, JButton.class).isEmpty()
          && "Fechar".equals(Telas.todos(j, JButton.class).get(0).getText()));
      SwingUtilities.invokeAndWait(() -> System.out.println("SAIDA[" + KawDBUpdateTables2.taskOutput.getText() + "]"));
      System.out.println("ERROS=" + KawDBUpdateTables2.totalException);
      w.dispose();
      System.exit(0);
    }
  }

  static void escreve(File dir, String nome, String texto) throws Exception {
    File f = new File(dir, nome);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), texto.getBytes(StandardCharsets.UTF_8));
  }

  static String md5(String texto) throws Exception {
    return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(texto.getBytes(StandardCharsets.UTF_8)));
  }

  @Test
  void criaOBancoQueFaltaERodaOsScripts() throws Exception {
    File home = BancosDeTeste.home();
    BancosDeTeste.limpa();
    File dir = Files.createTempDirectory("fendavia_teste-trabalho").toFile();
    // a pasta como o README pede: os dois scripts do topo (um vazio), as quatro pastas, os scripts
    // da biblioteca com nome minusculo em sql/proc, e os do programa
    escreve(dir, "sql/jkawflexsp.sql", "");
    escreve(dir, "sql/proc/gravalogin.sql", BancosDeTeste.recurso("/sql/proc/GravaLogin.sql"));
    escreve(dir, "sql/proc/procs.sql", BancosDeTeste.recurso("/sql/proc/procs.sql"));
    escreve(dir, "sql/create/cad_teste.sql", "-- Versao: 1\n-- Tipo: Tabela\n-- Tabela: cad_teste\n-- Esquema: empresa1\n-- Descricao: Teste\n"
        + "CREATE TABLE cad_teste (\n  codigo int4 NOT NULL,\n  nome varchar(30),\n  PRIMARY KEY (codigo)\n);\n");
    escreve(dir, "sql/config/empresas.sql", "INSERT INTO padrao.empresa(codigo, nome) VALUES (2, 'Segunda');");
    escreve(dir, "sql/jkawflex.sql", "CREATE SCHEMA empresa2 AUTHORIZATION root;");
    escreve(dir, "sql/restaura/selecao.sql", "UPDATE padrao.empresa SET selected = true WHERE codigo = 1;");
    escreve(dir, "sql/proc/soma.sql", "-- Versao: 1\n-- Tipo: StoreProcedure\n-- Tabela: soma(int, int)\n-- Esquema: padrao\n"
        + "-- Descricao: Soma\nCREATE FUNCTION padrao.soma(a int, b int) RETURNS int AS $$ SELECT a + b; $$ LANGUAGE sql;");

    Process p = Telas.filho(Filho.class, dir, home);
    assertTrue(p.waitFor(200, TimeUnit.SECONDS), "a atualizacao nao terminou");
    String saida = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(0, p.exitValue(), saida);
    assertTrue(saida.contains("ERROS=0"), saida);
    assertTrue(saida.contains("Pocessamento finalizado com exito"), saida);

    assertEquals("6", BancosDeTeste.valor("jkawflex", "SELECT count(*) FROM pg_namespace WHERE nspname IN "
        + "('padrao','empresa1','empresa2','temp','jnfe','auditoria')"));
    assertEquals("Empresa Padrao,Segunda", BancosDeTeste.valor("jkawflex", "SELECT string_agg(nome, ',' ORDER BY codigo) FROM padrao.empresa"));
    assertEquals("t", BancosDeTeste.valor("jkawflex", "SELECT selected FROM padrao.empresa WHERE codigo = 1"));
    assertEquals("root", BancosDeTeste.valor("jkawflex", "SELECT pg_get_userbyid(datdba) FROM pg_database WHERE datname = 'jkawflex'"));
    assertEquals("0", BancosDeTeste.valor("jkawflex", "SELECT count(*) FROM padrao.login"));
    // a senha do root no cadastro de usuarios, na forma md5 do PostgreSQL e nao em claro
    assertEquals("md5" + md5(BancosDeTeste.SENHA + "root"), BancosDeTeste.valor("jkawflex", "SELECT senha FROM padrao.usuario WHERE usuario = 'root'"));
    assertEquals("0", BancosDeTeste.valor("jkawflex", "SELECT count(*) FROM empresa1.cad_teste"));
    assertEquals("5", BancosDeTeste.valor("jkawflex", "SELECT padrao.soma(2, 3)"));
    assertEquals("dados_tabela(text),gravalogin(text, text, text, text),soma(int, int)", BancosDeTeste.valor("jkawflex",
        "SELECT string_agg(tabela, ',' ORDER BY tabela) FROM padrao.infobds WHERE tipo = 'StoreProcedure'"));
    assertEquals("empresa1", BancosDeTeste.valor("jkawflex", "SELECT esquema FROM padrao.infobds WHERE tipo = 'Tabela' AND tabela = 'cad_teste'"));
    assertEquals("codigo,nome", BancosDeTeste.valor("jkawflex", "SELECT string_agg(campo, ',' ORDER BY campo) FROM padrao.colunas WHERE tabela = 'cad_teste'"));
    // o que o BDsTask gerou em ~/create.sql foi rodado no fim
    String create = new String(Files.readAllBytes(new File(home, "create.sql").toPath()), StandardCharsets.UTF_8);
    assertTrue(create.contains("GRANT SELECT ON empresa1.cad_teste TO root;"), create);
    BancosDeTeste.apaga();
  }
}
