package com.fendavia.udf;

import com.fendavia.jkx.sql.dataset.ConnectionDescriptor;

import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

/** Banco e telas dos testes das tags: o banco fendavia_tags no PostgreSQL local (postgres/postgres). */
public final class TelasDeTags {
  public static final String URL = "jdbc:postgresql://localhost/fendavia_tags";

  private TelasDeTags() {
  }

  /** Recria o banco fendavia_tags com padrao.cfgemail (o DDL da biblioteca) e padrao.usuario, e faz dele o
   *  banco do login (KawSession.getDatabaseLogin), como depois de um login. */
  public static void banco(String... sqls) throws Exception {
    if (BancosDeTeste.valor("postgres", "SELECT 1 FROM pg_database WHERE datname = 'fendavia_tags'") == null) {
      BancosDeTeste.admin("postgres", "CREATE DATABASE fendavia_tags");
    }
    List<String> todos = new ArrayList<String>(List.of("DROP SCHEMA IF EXISTS padrao CASCADE", "CREATE SCHEMA padrao",
        BancosDeTeste.recurso("/sql/email/cfgemail.sql"),
        "CREATE TABLE padrao.usuario (usuario varchar(30) PRIMARY KEY, nome varchar(60), email varchar(100))",
        "INSERT INTO padrao.usuario VALUES ('ana', 'Ana', 'ana@exemplo.com'), ('bia', 'Bia', 'bia@exemplo.com')"));
    todos.addAll(List.of(sqls));
    BancosDeTeste.admin("fendavia_tags", todos.toArray(new String[0]));
    KawSession.getDatabaseLogin().setConnection(new ConnectionDescriptor(URL, "postgres", "postgres"));
    KawSession.getDatabaseLogin().openConnection();
  }

  /** Apaga o banco fendavia_tags (depois dos testes da classe). */
  public static void apaga() throws Exception {
    BancosDeTeste.admin("postgres", "DROP DATABASE IF EXISTS fendavia_tags WITH (FORCE)");
  }

  /** As linhas da consulta, cada uma com as colunas separadas por "|". */
  public static List<String> linhas(String sql) throws Exception {
    List<String> r = new ArrayList<String>();
    try (Connection c = BancosDeTeste.conecta("fendavia_tags", "postgres", "postgres");
         ResultSet rs = c.createStatement().executeQuery(sql)) {
      while (rs.next()) {
        StringBuilder l = new StringBuilder();
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
          l.append(i > 1 ? "|" : "").append(rs.getString(i));
        }
        r.add(l.toString());
      }
    }
    return r;
  }

  /** O componente de nome dado (atributo name do XML). */
  public static <T extends Component> T nome(Container c, String nome, Class<T> tipo) {
    return Telas.um(c, tipo, t -> nome.equals(t.getName()));
  }

  /** Clica (no EDT) o botao da barra de navegacao com o nome dado. */
  public static void clica(Container c, String nome) throws Exception {
    AbstractButton b = nome(c, nome, AbstractButton.class);
    Telas.noEdt(() -> {
      if (!b.isEnabled()) {
        throw new AssertionError("botao desabilitado: " + nome);
      }
      b.doClick();
    });
  }
}
