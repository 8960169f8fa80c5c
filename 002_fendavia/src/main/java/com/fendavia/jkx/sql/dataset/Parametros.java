/*
 * Rewrites SQL text so that each ":name" becomes "?" and records, in order, which name or bare "?"
 * every placeholder came from. liga then binds each placeholder from one of two lookups. For
 * "WHERE A = :id AND B = ?" the sql becomes "WHERE A = ? AND B = ?" and nomes holds ["id", null].
 */
package com.fendavia.jkx.sql.dataset;

import com.fendavia.jkx.dataset.DataSetException;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Troca os parametros ":nome" de um texto SQL por "?" e liga os valores na ordem em que aparecem. */
final class Parametros {
  final String sql;
  /** nome de cada parametro, ou null para um "?" */
  final List<String> nomes = new ArrayList<>();

  private Parametros(String texto) {
    StringBuilder sb = new StringBuilder();
    int n = texto.length();
    for (int i = 0; i < n; i++) {
      char c = texto.charAt(i);
      // Quoted text is copied as is, so a colon inside a string literal is not a parameter. An
      // unclosed quote runs to the end of the text.
      if (c == '\'' || c == '"') {
        int f = texto.indexOf(c, i + 1);
        f = f < 0 ? n - 1 : f;
        sb.append(texto, i, f + 1);
        i = f;
      } else if (c == '-' && i + 1 < n && texto.charAt(i + 1) == '-') {
        // A "--" comment is copied up to and including its newline.
        int f = texto.indexOf('\n', i);
        f = f < 0 ? n - 1 : f;
        sb.append(texto, i, f + 1);
        i = f;
      } else if (c == ':' && i + 1 < n && texto.charAt(i + 1) == ':') {
        sb.append("::");
        i++;
      } else if (c == ':' && i + 1 < n && (Character.isLetter(texto.charAt(i + 1)) || texto.charAt(i + 1) == '_')) {
        int f = i + 1;
        // Dots are part of the name, so ":ORIGINAL.COL" yields the single name "ORIGINAL.COL".
        while (f < n && (Character.isLetterOrDigit(texto.charAt(f)) || texto.charAt(f) == '_' || texto.charAt(f) == '.')) {
          f++;
        }
        nomes.add(texto.substring(i + 1, f));
        sb.append('?');
        i = f - 1;
      } else if (c == '?') {
        nomes.add(null);
        sb.append('?');
      } else {
        sb.append(c);
      }
    }
    sql = sb.toString();
  }

  static Parametros de(String texto) {
    return new Parametros(texto);
  }

  /** Liga cada parametro: os nomeados por porNome, os "?" pela sua posicao entre os "?". */
  void liga(PreparedStatement ps, Function<String, Object> porNome, Function<Integer, Object> porPosicao) throws SQLException {
    // Only bare "?" advance posicional. For nomes ["a", null, "b", null], the second null asks
    // porPosicao for 1 and binds it at index 4.
    int posicional = 0;
    for (int i = 0; i < nomes.size(); i++) {
      Object v = nomes.get(i) != null ? porNome.apply(nomes.get(i)) : porPosicao.apply(posicional++);
      ps.setObject(i + 1, v);
    }
  }

  static DataSetException semValor(Object parametro) {
    return new DataSetException("Parametro sem valor: " + parametro);
  }
}
