/*
 * Writes a dataset's pending changes by running the insert, update or delete procedure for each
 * changed row. Each call's text is parsed by Parametros. Named parameters are looked up in the row
 * first, then in the descriptor's parameter row. Bare "?" are taken from the row's columns by
 * position.
 */
package com.fendavia.jkx.sql.dataset;

import com.fendavia.jkx.dataset.DataSetException;
import com.fendavia.jkx.dataset.ReadWriteRow;
import com.fendavia.jkx.dataset.Resolver;
import com.fendavia.jkx.dataset.StorageDataSet;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Grava as mudancas de um DataSet chamando procedimentos: ":COL" toma o valor atual da coluna da
 * linha gravada, ":ORIGINAL.COL" o valor lido do banco; um nome que a linha nao tem vem da linha de
 * parametros do ProcedureDescriptor.
 */
public class ProcedureResolver implements Resolver {
  private Database database;
  private ProcedureDescriptor insertProcedure;
  private ProcedureDescriptor updateProcedure;
  private ProcedureDescriptor deleteProcedure;

  public ProcedureResolver() {
  }

  public void setDatabase(Database database) { this.database = database; }
  public Database getDatabase() { return database; }
  public void setInsertProcedure(ProcedureDescriptor p) { insertProcedure = p; }
  public ProcedureDescriptor getInsertProcedure() { return insertProcedure; }
  public void setUpdateProcedure(ProcedureDescriptor p) { updateProcedure = p; }
  public ProcedureDescriptor getUpdateProcedure() { return updateProcedure; }
  public void setDeleteProcedure(ProcedureDescriptor p) { deleteProcedure = p; }
  public ProcedureDescriptor getDeleteProcedure() { return deleteProcedure; }

  public void resolveData(StorageDataSet ds) {
    // Deleted rows go first, then changed rows, then new ones.
    for (StorageDataSet.Linha l : ds.getLinhasExcluidas()) {
      executa(deleteProcedure, l, true);
    }
    for (StorageDataSet.Linha l : ds.getLinhas(StorageDataSet.ALTERADA)) {
      executa(updateProcedure, l, false);
    }
    for (StorageDataSet.Linha l : ds.getLinhas(StorageDataSet.INCLUIDA)) {
      executa(insertProcedure, l, false);
    }
  }

  private void executa(ProcedureDescriptor pd, StorageDataSet.Linha l, boolean excluida) {
    // A row whose kind of change has no procedure set stops the whole save with an error.
    if (pd == null) {
      throw new DataSetException("ProcedureResolver sem procedimento para esta mudanca");
    }
    // A database set on the resolver takes precedence over the one in the descriptor.
    Database db = database != null ? database : pd.getDatabase();
    Parametros p = Parametros.de(pd.getProcedureString());
    try (PreparedStatement ps = db.getJdbcConnection().prepareStatement(p.sql)) {
      // For a deleted row, both named and positional values come from the originals, since that
      // row's current values are not used here.
      p.liga(ps, nome -> valor(pd, l, excluida, nome), posicao -> excluida ? l.getOriginal(posicao) : l.getObject(posicao));
      ps.execute();
    } catch (SQLException e) {
      throw new DataSetException(e.getMessage() + "\n" + pd.getProcedureString(), e);
    }
  }

  private static Object valor(ProcedureDescriptor pd, StorageDataSet.Linha l, boolean excluida, String nome) {
    // The prefix is matched ignoring case, but the rest keeps its case, so ":original.ID" reads
    // the original of "ID".
    if (nome.toUpperCase().startsWith("ORIGINAL.")) {
      return l.getOriginal(nome.substring("ORIGINAL.".length()));
    }
    if (l.hasColumn(nome)) {
      // A plain name reads the current value, except on a deleted row, where it reads the value
      // loaded from the database.
      return excluida ? l.getOriginal(nome) : l.getObject(nome);
    }
    ReadWriteRow r = pd.getParameterRow();
    if (r != null && r.hasColumn(nome)) {
      return r.getObject(nome);
    }
    throw Parametros.semValor(nome);
  }
}
