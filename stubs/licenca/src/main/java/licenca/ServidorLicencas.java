// Stands in for the remote licence database of the pharmacy program (farmacia.dao.conexaoBancoRemoto,
// EmpresasDao.testaSerial): an HSQLDB server whose table SERIAIS is empty and read-only, reached by a user
// that may only read it. Every serial key is refused and none can be added.
package licenca;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.UUID;

import org.hsqldb.server.Server;

public class ServidorLicencas {

	/** Uso: ServidorLicencas [porta=18101]; URL jdbc:hsqldb:hsql://127.0.0.1:porta/licencas, usuario FARMACIA, senha farmacia */
	public static void main(String[] args) throws Exception {
		inicia(args.length > 0 ? Integer.parseInt(args[0]) : 18101);
	}

	public static Server inicia(int porta) throws Exception {
		// o dono do banco novo e quem abre a primeira conexao: senha aleatoria, nunca mostrada (nao ha SA)
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:licencas", "DONO", UUID.randomUUID().toString());
				Statement st = c.createStatement()) {
			st.execute("CREATE TABLE SERIAIS(CODIGO INTEGER PRIMARY KEY, CHAVE VARCHAR(64), ATIVO BOOLEAN)");
			st.execute("SET TABLE SERIAIS READONLY TRUE");
			st.execute("CREATE USER FARMACIA PASSWORD 'farmacia'");
			st.execute("GRANT SELECT ON SERIAIS TO FARMACIA");
		}
		Server s = new Server();
		s.setLogWriter(null);
		s.setAddress("127.0.0.1");
		s.setPort(porta);
		s.setDatabaseName(0, "licencas");
		s.setDatabasePath(0, "mem:licencas");
		s.start();
		return s;
	}
}
