package farmacia.dao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class conexao {
    //ESTABELECER A CONEXÃO COM O BANCO DE DADOS
    public Connection conecta(){
        try{
            String dir = System.getProperty("user.dir");
            String url = "jdbc:hsqldb:file:" + dir + "/" + "data" + "/" + "farmaciapopular";
            String usuario = "SA";
            String senha = "<DB_PASSWORD>";
            Class.forName("org.hsqldb.jdbc.JDBCDriver");
            Connection con = DriverManager.getConnection(url, usuario, senha);
            return con;
        }catch(Exception e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Ocorreu um erro: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE, null);
            return null;
        }
    }

    //FECHA A CONEXÃO, SE FOI ABERTA
    public static void fechar(Connection con){
        if (con != null){
            try{
                con.close();
            }catch(SQLException e){
                e.printStackTrace();
            }
        }
    }
}
