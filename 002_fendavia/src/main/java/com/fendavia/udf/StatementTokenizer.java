package com.fendavia.udf;

/**
 * Separa um script SQL em comandos terminados por ";" (fora de aspas, de corpos $$...$$ e, se
 * pedido, de blocos BEGIN...END). Linhas de comentario antes de um comando podem trazer o
 * cabecalho que o ExecuteStatements le para registrar o objeto em padrao.infobds:
 * <pre>
 * -- Versao: 2
 * -- Tipo: Tabela            (Tabela, Indice, Auxiliar, StoreProcedure ou Gatilho)
 * -- Tabela: clientes        (o nome do objeto; de um procedimento, com os argumentos: calc(int))
 * -- Esquema: empresa1
 * -- Descricao: Cadastro de clientes
 * CREATE TABLE clientes (...);
 * </pre>
 * O cabecalho vale so para o comando seguinte; sem ele os campos sao "".
 */
public class StatementTokenizer {
  private String sql = "";
  private int posicao;
  private int inicioToken;
  private boolean ignoreCR;
  private boolean recognizeBeginEnd;
  private String versao = "", tabela = "", esquema = "", descricao = "", tipoAtualizacao = "";

  public StatementTokenizer() {
  }

  public void setIgnoreCR(boolean ignoreCR) {
    this.ignoreCR = ignoreCR;
  }

  public void setRecognizeBeginEnd(boolean recognizeBeginEnd) {
    this.recognizeBeginEnd = recognizeBeginEnd;
  }

  public void setSQLString(String sql) {
    this.sql = sql == null ? "" : sql;
    posicao = 0;
  }

  /** O proximo comando, sem o ";" final, ou null no fim do script. */
  public String nextToken() {
    versao = tabela = esquema = descricao = tipoAtualizacao = "";
    int n = sql.length();
    // comentarios e espacos antes do comando; os de cabecalho sao lidos
    while (posicao < n) {
      char c = sql.charAt(posicao);
      if (Character.isWhitespace(c) || c == ';') {
        posicao++;
      } else if (sql.startsWith("--", posicao)) {
        int f = sql.indexOf('\n', posicao);
        f = f < 0 ? n : f;
        cabecalho(sql.substring(posicao + 2, f).trim());
        posicao = f;
      } else {
        break;
      }
    }
    if (posicao >= n) {
      return null;
    }
    inicioToken = posicao;
    int profundidade = 0;
    int i = posicao;
    while (i < n) {
      char c = sql.charAt(i);
      if (c == '\'' || c == '"') {
        int f = sql.indexOf(c, i + 1);
        i = f < 0 ? n : f + 1;
      } else if (sql.startsWith("--", i)) {
        int f = sql.indexOf('\n', i);
        i = f < 0 ? n : f;
      } else if (c == '$' && sql.indexOf('$', i + 1) > 0 && sql.substring(i + 1, sql.indexOf('$', i + 1)).matches("\\w*")) {
        String marca = sql.substring(i, sql.indexOf('$', i + 1) + 1);
        int f = sql.indexOf(marca, i + marca.length());
        i = f < 0 ? n : f + marca.length();
      } else if (c == ';' && profundidade == 0) {
        break;
      } else {
        if (recognizeBeginEnd && Character.isLetter(c) && (i == 0 || !Character.isLetterOrDigit(sql.charAt(i - 1)))) {
          int f = i;
          while (f < n && Character.isLetterOrDigit(sql.charAt(f))) {
            f++;
          }
          String palavra = sql.substring(i, f);
          if (palavra.equalsIgnoreCase("BEGIN")) {
            profundidade++;
          } else if (palavra.equalsIgnoreCase("END") && profundidade > 0 && !fechaIfOuLoop(f)) {
            profundidade--;
          }
          i = f;
          continue;
        }
        i++;
      }
    }
    String token = sql.substring(posicao, Math.min(i, n)).trim();
    posicao = Math.min(i + 1, n);
    return ignoreCR ? token.replace("\r", "") : token;
  }

  private boolean fechaIfOuLoop(int f) {
    int n = sql.length();
    while (f < n && Character.isWhitespace(sql.charAt(f))) {
      f++;
    }
    int g = f;
    while (g < n && Character.isLetterOrDigit(sql.charAt(g))) {
      g++;
    }
    String s = sql.substring(f, g);
    return s.equalsIgnoreCase("IF") || s.equalsIgnoreCase("LOOP");
  }

  private void cabecalho(String linha) {
    int p = linha.indexOf(':');
    if (p < 0) {
      return;
    }
    String chave = linha.substring(0, p).trim(), valor = linha.substring(p + 1).trim();
    if (chave.equalsIgnoreCase("Versao")) {
      versao = valor;
    } else if (chave.equalsIgnoreCase("Tabela")) {
      tabela = valor;
    } else if (chave.equalsIgnoreCase("Esquema")) {
      esquema = valor;
    } else if (chave.equalsIgnoreCase("Descricao")) {
      descricao = valor;
    } else if (chave.equalsIgnoreCase("Tipo")) {
      tipoAtualizacao = valor;
    }
  }

  /** Posicao, no script, do inicio do ultimo comando devolvido. */
  public int getCurrentTokenStartPosition() {
    return inicioToken;
  }

  public String getVersao() { return versao; }
  public String getTabela() { return tabela; }
  public String getEsquema() { return esquema; }
  public String getDescricao() { return descricao; }
  public String getTipoAtualizacao() { return tipoAtualizacao; }
}
