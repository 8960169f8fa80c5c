package farmacia.dao;

import java.sql.Connection;

// Forma minima: a conexao com o banco de licencas (chave licenca.url de farmacia.properties) vem com a issue 2 (item 3).
public class conexaoBancoRemoto {
    public Connection conecta(){
        return null;
    }
}
