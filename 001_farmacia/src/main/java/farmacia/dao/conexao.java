/*
 * Opens connections to a file-based HSQLDB database and ties each connection's lifetime to the
 * result it produced. conecta opens a new connection on every call, and fechar closes one if it is
 * not null. fechaComConexao wraps a ResultSet so that closing it also closes its connection.
 */
package farmacia.dao;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class conexao {
    //ESTABELECER A CONEXÃO COM O BANCO DE DADOS
    public Connection conecta(){
        try{
            String dir = System.getProperty("user.dir");
            // The database files live under the working directory: with user.dir /home/app, the
            // URL is jdbc:hsqldb:file:/home/app/data/farmaciapopular.
            String url = "jdbc:hsqldb:file:" + dir + "/" + "data" + "/" + "farmaciapopular";
            String usuario = "SA";
            String senha = "<DB_PASSWORD>";
            Class.forName("org.hsqldb.jdbc.JDBCDriver");
            Connection con = DriverManager.getConnection(url, usuario, senha);
            return con;
        }catch(Exception e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Ocorreu um erro: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE, null);
            // Callers receive null after the dialog.
            return null;
        }
    }

    //FECHA A CONEXÃO, SE FOI ABERTA
    public static void fechar(Connection con){
        if (con != null){
            try{
                con.close();
            }catch(SQLException e){
                // Close failures are only printed, so callers in finally blocks never see them.
                e.printStackTrace();
            }
        }
    }

    //O RESULTSET DA CONSULTA, QUE AO SER FECHADO FECHA TAMBEM A CONEXAO QUE O ABRIU
    public static ResultSet fechaComConexao(final ResultSet rs) throws SQLException{
        // The connection is read before wrapping, because it is still needed after rs is closed.
        final Connection con = rs.getStatement().getConnection();
        return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class<?>[]{ResultSet.class},
                new InvocationHandler(){
            public Object invoke(Object proxy, Method metodo, Object[] args) throws Throwable{
                try{
                    // Every call, including toString and equals, goes to the real result set.
                    // Unwrapping InvocationTargetException rethrows the driver's own exception.
                    return metodo.invoke(rs, args);
                }catch(InvocationTargetException e){
                    throw e.getCause();
                }finally{
                    // This runs in finally, so the connection closes even when rs.close throws.
                    if(metodo.getName().equals("close")) fechar(con);
                }
            }
        });
    }
}
