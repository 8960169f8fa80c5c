/*
 * JUnit 5 integration tests of the DataSet framework against a local PostgreSQL database that the
 * class creates fresh and drops at the end. Before each test the cliente and pedido tables are
 * rebuilt with the same rows, and datasets are built through qds on the shared Database.
 * Assertions check both the in-memory cursor and, through BancosDeTeste.valor, what really reached
 * the database.
 */
package com.fendavia.jkx.sql.dataset;

import static org.junit.jupiter.api.Assertions.*;

import com.fendavia.jkx.dataset.AggDescriptor;
import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.CountAggOperator;
import com.fendavia.jkx.dataset.DataChangeEvent;
import com.fendavia.jkx.dataset.DataChangeListener;
import com.fendavia.jkx.dataset.DataSet;
import com.fendavia.jkx.dataset.DataSetException;
import com.fendavia.jkx.dataset.DataSetView;
import com.fendavia.jkx.dataset.MasterLinkDescriptor;
import com.fendavia.jkx.dataset.MaxAggOperator;
import com.fendavia.jkx.dataset.MinAggOperator;
import com.fendavia.jkx.dataset.ParameterRow;
import com.fendavia.jkx.dataset.PickListDescriptor;
import com.fendavia.jkx.dataset.SumAggOperator;
import com.fendavia.jkx.dataset.Variant;
import com.fendavia.udf.BancosDeTeste;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** As regras do framework de DataSets sobre um banco PostgreSQL proprio (fendavia_teste_regras). */
@Timeout(60)
class DatasetRegrasTest {
  /**
   * Shared by every test; connected in banco and closed in fim.
   */
  static Database db;

  @BeforeAll
  static void banco() throws Exception {
    // FORCE drops the database even if other sessions are still connected, so each run starts
    // empty.
    BancosDeTeste.admin("postgres", "DROP DATABASE IF EXISTS fendavia_teste_regras WITH (FORCE)", "CREATE DATABASE fendavia_teste_regras");
    db = new Database();
    db.setConnection(new ConnectionDescriptor("jdbc:postgresql://localhost/fendavia_teste_regras", "postgres", "postgres", false, "org.postgresql.Driver"));
  }

  @AfterAll
  static void fim() throws Exception {
    db.closeConnection();
    BancosDeTeste.admin("postgres", "DROP DATABASE IF EXISTS fendavia_teste_regras WITH (FORCE)");
  }

  @BeforeEach
  void tabelas() {
    // Rebuilding both tables restarts the serial, so Alfa, Beta and Gama always get ids 1, 2 and
    // 3.
    db.executeStatement("DROP TABLE IF EXISTS pedido, cliente");
    db.executeStatement("CREATE TABLE cliente(id serial PRIMARY KEY, nome varchar(40) NOT NULL, cidade varchar(20), saldo numeric(10,2))");
    db.executeStatement("CREATE TABLE pedido(num int PRIMARY KEY, cliente int, valor numeric(10,2))");
    db.executeStatement("INSERT INTO cliente(nome, cidade, saldo) VALUES ('Alfa','Recife',10), ('Beta','Natal',20), ('Gama','Recife',30)");
    // Client 1 has orders 1 and 2 (5 + 7 = 12), client 2 has order 3 (11), and client 3 has order
    // 4 (2). The aggregate, master-detail and pick-list tests depend on these numbers.
    db.executeStatement("INSERT INTO pedido VALUES (1,1,5), (2,1,7), (3,2,11), (4,3,2)");
  }

  static QueryDataSet qds(String sql, ParameterRow p) {
    QueryDataSet q = new QueryDataSet();
    q.setQuery(new QueryDescriptor(db, sql, p, true, 0));
    return q;
  }

  static int conta(String sql) throws Exception {
    // Reads the query's first value as text through a separate connection and parses it as int.
    return Integer.parseInt(BancosDeTeste.valor("fendavia_teste_regras", sql));
  }

  @Test
  void parametrosPorNomeEPosicao() {
    ParameterRow p = new ParameterRow();
    Column minimo = new Column("minimo", "Minimo", Variant.INT);
    minimo.setDefault("15");
    p.setColumns(new Column[]{new Column("cidade", "Cidade", Variant.STRING), minimo});
    p.setString("cidade", "Recife");
    // The quoted 'a:b' and the ::text cast must not be taken as parameters; only :cidade and
    // :minimo are bound. Recife gives Alfa (10) and Gama (30), and the default 15 leaves only
    // Gama.
    QueryDataSet q = qds("SELECT id, nome, 'a:b' AS lit, saldo::text AS s FROM cliente WHERE cidade = :cidade AND saldo >= :minimo ORDER BY id", p);
    q.open();
    assertEquals(1, q.getRowCount(), "o padrao 15 vale enquanto minimo nao e atribuido");
    assertEquals("Gama", q.getString("nome"));
    assertEquals("a:b", q.getString("lit"));
    p.setInt("minimo", 0);
    q.refresh();
    // With minimo 0, both Recife rows pass.
    assertEquals(2, q.getRowCount());
    // Positional markers bind in column order, cidade then minimo; Natal with minimo 0 gives Beta.
    QueryDataSet q2 = qds("SELECT nome FROM cliente WHERE cidade = ? AND saldo >= ? ORDER BY id", p);
    p.setString("cidade", "Natal");
    q2.open();
    assertEquals("Beta", q2.getString("nome"));
    // :falta has no column in p, so open throws.
    assertThrows(DataSetException.class, () -> qds("SELECT * FROM cliente WHERE id = :falta", p).open());
  }

  @Test
  void navegacaoInclusaoAlteracaoExclusaoGravadasERelidas() throws Exception {
    QueryDataSet q = qds("SELECT * FROM cliente ORDER BY id", null);
    // open returns true only on the call that actually opens the dataset.
    assertTrue(q.open());
    assertFalse(q.open());
    assertEquals(3, q.getRowCount());
    assertTrue(q.atFirst());
    assertTrue(q.next());
    assertEquals("Beta", q.getString("nome"));
    q.last();
    assertTrue(q.atLast());
    assertFalse(q.next());
    assertFalse(q.goToRow(9));
    // The failed goToRow(9) leaves the cursor on the last row, index 2 counted from zero.
    assertEquals(2, q.getRow());
    assertTrue(q.getColumn("id").isRowId());

    q.first();
    q.setString("cidade", "Olinda");            // alteracao
    assertTrue(q.isEditing());
    q.next();                                     // navegar grava a linha
    assertFalse(q.isEditing());
    // After next the cursor is on Beta, so Beta is the row deleted.
    q.deleteRow();                                // Beta
    q.insertRow(false);
    q.setString("nome", "Delta");
    // The text "4,5" with a comma becomes 4.5, stored as 4.50 in numeric(10,2).
    q.setObject("saldo", "4,5");
    q.post();
    q.insertRow(false);
    q.setString("nome", "Desistente");
    q.cancel();
    // Alfa, Gama and Delta: Beta was deleted and Desistente cancelled.
    assertEquals(3, q.getRowCount());
    assertTrue(q.isModified());
    db.saveChanges(new DataSet[]{q});
    assertFalse(q.isModified());
    // The cursor is still on Delta, which now holds the id the serial generated, after the 3
    // seeded rows.
    assertTrue(q.getInt("id") > 3, "o serial gerado volta para a linha");

    assertEquals("Olinda", BancosDeTeste.valor("fendavia_teste_regras", "SELECT cidade FROM cliente WHERE nome = 'Alfa'"));
    assertEquals(0, conta("SELECT count(*) FROM cliente WHERE nome = 'Beta'"));
    assertEquals("4.50", BancosDeTeste.valor("fendavia_teste_regras", "SELECT saldo FROM cliente WHERE nome = 'Delta'"));
    db.executeStatement("UPDATE cliente SET saldo = 99 WHERE nome = 'Gama'");
    // An update made outside the dataset appears only after refresh.
    q.refresh();
    assertEquals(3, q.getRowCount());
    assertTrue(q.locate("nome", "ga", true));
    assertEquals(new BigDecimal("99.00"), q.getObject("saldo"));

    // uma mudanca que o banco recusa desfaz todas
    q.first();
    // A null nome breaks NOT NULL, so the save fails; the Epsilon insert in the same save is not
    // applied, and Alfa keeps its name in the table.
    q.setObject("nome", null);
    q.insertRow(false);
    q.setString("nome", "Epsilon");
    assertThrows(DataSetException.class, () -> db.saveChanges(new DataSet[]{q}));
    assertEquals(0, conta("SELECT count(*) FROM cliente WHERE nome = 'Epsilon'"));
    assertEquals(1, conta("SELECT count(*) FROM cliente WHERE nome = 'Alfa'"));
  }

  @Test
  void colunasPersistentesEObrigatorias() {
    Column nome = new Column("nome", "Nome do cliente", 1);
    nome.setRequired(true);
    Column saldo = new Column("saldo", "Saldo", 0);
    saldo.setDefault("1.25");
    Column extra = new Column("extra", "Calculada", Variant.STRING);
    extra.setCalcType(Column.CALC);
    QueryDataSet q = qds("SELECT * FROM cliente ORDER BY id", null);
    q.setColumns(new Column[]{nome, saldo, extra});
    q.open();
    assertEquals("Nome do cliente", q.getColumn("nome").getCaption());
    // The caption set here survives open, but the data type comes from the table.
    assertEquals(Variant.STRING, q.getColumn("nome").getDataType(), "o tipo vem do banco");
    // The 4 table columns plus the calculated extra.
    assertEquals(5, q.getColumnCount());
    q.insertRow(false);
    assertEquals(new BigDecimal("1.25"), q.getObject("saldo"));
    // nome is required and still empty on the new row, so post throws.
    assertThrows(DataSetException.class, q::post);
    q.setString("nome", "Zeta");
    q.setString("extra", "nao vai ao banco");
    q.post();
    q.saveChanges();
    assertEquals("1.25", q.getObject("saldo").toString());
  }

  @Test
  void mestreDetalheComCascata() throws Exception {
    QueryDataSet mestre = qds("SELECT * FROM cliente ORDER BY id", null);
    QueryDataSet detalhe = qds("SELECT * FROM pedido ORDER BY num", null);
    // Links pedido.cliente to cliente.id, so the detail shows only the current client's orders.
    detalhe.setMasterLink(new MasterLinkDescriptor(mestre, new String[]{"id"}, new String[]{"cliente"}, false, true, true));
    mestre.open();
    detalhe.open();
    // Alfa, the first client, has orders 1 and 2.
    assertEquals(2, detalhe.getRowCount());
    mestre.next();
    assertEquals(1, detalhe.getRowCount());
    assertEquals(11, detalhe.getInt("valor"));
    detalhe.insertRow(false);
    detalhe.setInt("num", 5);
    detalhe.setInt("valor", 8);
    detalhe.post();
    // The new order takes cliente 2 from the current master, Beta.
    assertEquals(2, detalhe.getInt("cliente"), "a ligacao vem do mestre");
    mestre.first();
    mestre.deleteRow();                          // Alfa e os seus pedidos
    // After the save, no orders of client 1 remain, so deleting Alfa also removed its orders. Beta
    // has order 3 and the new order 5.
    db.saveChanges(new DataSet[]{detalhe, mestre});
    assertEquals(0, conta("SELECT count(*) FROM pedido WHERE cliente = 1"));
    assertEquals(2, conta("SELECT count(*) FROM pedido WHERE cliente = 2"));

    // busca sob demanda: o detalhe rele a consulta com o parametro do mestre
    QueryDataSet sob = qds("SELECT * FROM pedido WHERE cliente = :cliente ORDER BY num", null);
    // Here the :cliente parameter is filled from the master's id and the query is read again on
    // each master move: Beta gives orders 3 and 5, then Gama gives order 4.
    sob.setMasterLink(new MasterLinkDescriptor(mestre, new String[]{"id"}, new String[]{"cliente"}, true, false, false));
    sob.open();
    assertEquals(2, sob.getRowCount());
    mestre.next();
    assertEquals(1, sob.getRowCount());
    assertEquals(4, sob.getInt("num"));
  }

  @Test
  void agregadosPorGrupo() {
    QueryDataSet q = qds("SELECT * FROM pedido ORDER BY num", null);
    Column soma = new Column("soma", "Soma", Variant.BIGDECIMAL);
    // Grouped by cliente: on order 1 (client 1), soma is 5 + 7 = 12 and qtd is 2. menor and maior
    // have no group, so they cover every row: 2 and 11.
    soma.setAgg(new AggDescriptor(new String[]{"cliente"}, "valor", new SumAggOperator()));
    Column qtd = new Column("qtd", "Qtd", Variant.INT);
    qtd.setAgg(new AggDescriptor(new String[]{"cliente"}, "valor", new CountAggOperator()));
    Column menor = new Column("menor", "Menor", Variant.BIGDECIMAL);
    menor.setAgg(new AggDescriptor(null, "valor", new MinAggOperator()));
    Column maior = new Column("maior", "Maior", Variant.BIGDECIMAL);
    maior.setAgg(new AggDescriptor(null, "valor", new MaxAggOperator()));
    q.setColumns(new Column[]{soma, qtd, menor, maior});
    q.open();
    assertEquals(12, q.getInt("soma"));
    assertEquals(2, q.getInt("qtd"));
    assertEquals(2, q.getInt("menor"));
    assertEquals(11, q.getInt("maior"));
    q.insertRow(false);
    q.setInt("num", 9);
    q.setInt("cliente", 1);
    q.setInt("valor", 20);
    q.post();
    // Order 9 adds 20 to client 1: soma 12 + 20 = 32, qtd 3, and the overall maximum becomes 20.
    assertEquals(32, q.getInt("soma"));
    assertEquals(3, q.getInt("qtd"));
    assertEquals(20, q.getInt("maior"));
    assertTrue(q.locate("num", "4", false));
    assertEquals(2, q.getInt("soma"), "grupo do cliente 3");
  }

  @Test
  void listaDeEscolha() {
    QueryDataSet clientes = qds("SELECT id, nome FROM cliente ORDER BY id", null);
    QueryDataSet pedidos = qds("SELECT * FROM pedido ORDER BY num", null);
    // Maps clientes.id to pedidos.cliente and displays clientes.nome.
    PickListDescriptor lista = new PickListDescriptor(clientes, new String[]{"id"}, new String[]{"nome"}, new String[]{"cliente"}, "nome", false);
    pedidos.open();
    assertEquals("Alfa", lista.lookupDisplay(pedidos));
    // Row 1 of clientes is Beta, so its id 2 is copied into the order's cliente.
    lista.pick(1, pedidos);
    assertEquals(2, pedidos.getInt("cliente"));
    assertEquals("Beta", lista.lookupDisplay(pedidos));
    pedidos.setInt("cliente", 77);
    // No client has id 77: find returns -1 and the display is "".
    assertEquals(-1, lista.find(pedidos));
    assertEquals("", lista.lookupDisplay(pedidos));
  }

  @Test
  void vistaEEventos() {
    QueryDataSet q = qds("SELECT * FROM cliente ORDER BY id", null);
    q.open();
    DataSetView v = new DataSetView();
    v.setStorageDataSet(q);
    v.open();
    v.last();
    // The view shares q's rows but has its own cursor, so moving the view leaves q on row 0.
    assertEquals(0, q.getRow(), "cada cursor tem a sua linha");
    List<String> eventos = new ArrayList<>();
    q.addNavigationListener(e -> eventos.add("nav"));
    q.addDataChangeListener(new DataChangeListener() {
      public void dataChanged(DataChangeEvent e) {
        eventos.add("dados" + e.getID());
      }

      public void postRow(DataChangeEvent e) {
        q.setString("cidade", "Digitada");   // o componente passa o que foi digitado
      }
    });
    v.setString("nome", "Gama2");
    // An edit through the view notifies the listeners of q, its storage, with ROW_CHANGED first.
    assertEquals("dados" + DataChangeEvent.ROW_CHANGED, eventos.get(0));
    v.post();
    q.goToRow(2);
    // Rows posted through the view are visible through q.
    assertEquals("Gama2", q.getString("nome"));
    q.setString("nome", "Gama3");
    q.post();
    assertEquals("Digitada", q.getString("cidade"));
    assertTrue(eventos.contains("nav"));
    assertEquals("Gama3", v.getString("nome"));
    assertTrue(v.close());
    // Closing the view leaves its storage dataset open.
    assertTrue(q.isOpen());
  }
}
