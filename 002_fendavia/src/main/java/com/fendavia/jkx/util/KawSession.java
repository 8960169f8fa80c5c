package com.fendavia.jkx.util;

/**
 * Dados da sessao corrente (usuario, empresa e esquema) para quem nao conhece udf.KawSession;
 * save() torna esta a sessao devolvida por getInstance().
 */
public class KawSession {
  private static KawSession instance;

  private String usuario;
  private String nomeEmpresa;
  private String esquema;

  public KawSession() {
  }

  public static KawSession getInstance() {
    if (instance == null) {
      instance = new KawSession();
    }
    return instance;
  }

  public void save() {
    instance = this;
  }

  public String getNomeEmpresa() {
    return nomeEmpresa;
  }

  public void setNomeEmpresa(String nomeEmpresa) {
    this.nomeEmpresa = nomeEmpresa;
  }

  public void setUsuario(String usuario) {
    this.usuario = usuario;
  }

  public void setEsquema(String esquema) {
    this.esquema = esquema;
  }
}
