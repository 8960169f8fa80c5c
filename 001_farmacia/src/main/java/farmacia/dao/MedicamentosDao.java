/*
 * Reads and writes the MEDICAMENTOS table. Each method opens its own connection through
 * conexao.conecta and runs one prepared statement. Queries return their result wrapped by
 * conexao.fechaComConexao, so the caller owns the ResultSet, and closing it also closes the
 * connection. Writes close the connection themselves and again in finally through conexao.fechar.
 * Query failures print a stack trace and return null; write failures show a JOptionPane and return
 * false, or nothing for excluir. Names are stored uppercased, which the name search depends on.
 */
package farmacia.dao;

import farmacia.beans.Medicamentos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import org.postgresql.util.PSQLException;

// =====GERENCIAR AS TRANSACOES DO BANCO DE DADOS=====
public class MedicamentosDao {
    
    /**
     * Returns every row ordered by NOME, or null if connecting or querying throws; a null
     * connection from conecta also lands here, because the NullPointerException from
     * prepareStatement is caught.
     */
    public ResultSet consultaTodos(){
        try{
            conexao cn = new conexao();
            Connection conn = cn.conecta();
            String sql = "SELECT * FROM MEDICAMENTOS ORDER BY NOME";
            PreparedStatement st = conn.prepareStatement(sql);
            ResultSet rs = st.executeQuery();
            return conexao.fechaComConexao(rs);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
    
    // SELECIONA MEDICAMENTO EM PARTICULAR
    public ResultSet consultaCodigo(String codigo){
        try{
            conexao cn = new conexao();
            Connection conn = cn.conecta();
            String sql = "SELECT * FROM MEDICAMENTOS WHERE CODIGO LIKE ?";
            PreparedStatement st = conn.prepareStatement(sql);
            // Wildcards on both sides make this a substring match: codigo "12" matches stored
            // codes "120" and "0412". The code is not uppercased, unlike the name search.
            st.setString(1, "%" + codigo + "%");
            ResultSet rs = st.executeQuery();
            return conexao.fechaComConexao(rs);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
    
    public ResultSet consultaCodigoBar(String codigo){
        try{
            conexao cn = new conexao();
            Connection conn = cn.conecta();
            String sql = "SELECT * FROM MEDICAMENTOS WHERE COD_BAR LIKE ?";
            PreparedStatement st = conn.prepareStatement(sql);
            // Same substring rule on COD_BAR; an empty string becomes "%%" and matches every row
            // whose barcode is not null.
            st.setString(1, "%" + codigo + "%");
            ResultSet rs = st.executeQuery();
            return conexao.fechaComConexao(rs);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
    
    public ResultSet consultaNome(String nome){
        try{
            conexao cn = new conexao();
            Connection conn = cn.conecta();
            String sql = "SELECT * FROM MEDICAMENTOS WHERE NOME LIKE ?";
            PreparedStatement st = conn.prepareStatement(sql);
            // Uppercasing matches what cadastrar and alterar store, so "dipi" finds "DIPIRONA". A
            // null nome throws inside the try and the method returns null.
            st.setString(1, "%" + nome.toUpperCase() + "%");
            ResultSet rs = st.executeQuery();
            return conexao.fechaComConexao(rs);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
    
    public ResultSet consultaValor(float valor){
        try{
            conexao cn = new conexao();
            Connection conn = cn.conecta();
            String sql = "SELECT * FROM MEDICAMENTOS WHERE VALOR = ?";
            PreparedStatement st = conn.prepareStatement(sql);
            // Exact equality on a float, so only a price stored as exactly the bound float value
            // is found.
            st.setFloat(1, valor);
            ResultSet rs = st.executeQuery();
            return conexao.fechaComConexao(rs);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
    
    public boolean cadastrar(Medicamentos m){
        Connection conn = null;
        try{
            conexao cn = new conexao();
            conn = cn.conecta();
            // There is no column list, so the six placeholders follow the table's column order:
            // code, barcode, name, price, discount, quantity.
            String sql = "INSERT INTO MEDICAMENTOS VALUES(?,?,?,?,?,?)";
            PreparedStatement st = conn.prepareStatement(sql);
            st.setString(1, m.getCodigo());
            st.setString(2, m.getCodBar());
            st.setString(3, m.getNome().toUpperCase());
            st.setFloat(4, m.getValor());
            st.setFloat(5,m.getDesc());
            st.setInt(6,m.getQtd());
            st.execute();
            // The second close in finally does nothing, since JDBC treats close on a closed
            // connection as a no-op.
            conn.close();
            return true;
        }catch(PSQLException e){
            // 23505 is the standard unique-violation state, so a repeated CODIGO is reported as
            // already registered. 22001 is string right truncation, meaning a value is longer than
            // its column.
            if (e.getSQLState().equals("23505")){
                JOptionPane.showMessageDialog(null, "Código do medicamento já está cadastrado!", "Erro", JOptionPane.ERROR_MESSAGE, null);
            }else if (e.getSQLState().equals("22001")){
                JOptionPane.showMessageDialog(null, "Palavra excede o tamanho máximo de caracteres!", "Erro", JOptionPane.ERROR_MESSAGE, null);
            }else{
                JOptionPane.showMessageDialog(null, "Ocorreu o seguinte erro: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE, null);
            }
        } catch(SQLException e){
            JOptionPane.showMessageDialog(null, "Ocorreu o seguinte erro: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE, null);
        } finally {
            conexao.fechar(conn);
        }
        // Reached only after one of the catches above, and each of them has shown a dialog.
        return false;
    }
    
    public boolean alterar(Medicamentos m, String cod){
        Connection conn = null;
        try{
            conexao cn = new conexao();
            conn = cn.conecta();
            // The key comes separately in cod, so CODIGO itself is never changed. "desc" is quoted
            // because DESC is an SQL keyword, and a quoted name must match the column's case
            // exactly.
            String sql = "UPDATE MEDICAMENTOS SET COD_BAR = ?, NOME = ?, VALOR = ?, \"desc\" = ?, QTD_CARTELA = ? WHERE CODIGO = ?";
            PreparedStatement st = conn.prepareStatement(sql);
            st.setString(1, m.getCodBar());
            st.setString(2, m.getNome().toUpperCase());
            st.setFloat(3, m.getValor());
            st.setFloat(4, m.getDesc());
            st.setInt(5, m.getQtd());
            st.setString(6, cod);
            // execute does not report how many rows changed, so a cod that matches no row still
            // returns true.
            st.execute();
            conn.close();
            return true;
        }catch(PSQLException e){
            // Any other SQLState shows no dialog and falls through to return false.
            if(e.getSQLState().equals("22001")){
                JOptionPane.showMessageDialog(null, "Palavra excede o tamanho máximo de caracteres!", "Erro", JOptionPane.ERROR_MESSAGE, null);
            }
        }catch(Exception e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Ocorreu o seguinte erro: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE, null);
        } finally {
            conexao.fechar(conn);
        }
        return false;
    }
    
    public boolean alterarEstoque(Medicamentos m){
        Connection conn = null;
        try{
            conexao cn = new conexao();
            conn = cn.conecta();
            // Changes only price, discount and quantity, keyed by the bean's own code; barcode and
            // name stay as stored.
            String sql = "UPDATE MEDICAMENTOS SET VALOR = ?, \"desc\" = ?, QTD_CARTELA = ? WHERE CODIGO = ?";
            PreparedStatement st = conn.prepareStatement(sql);
            st.setFloat(1, m.getValor());
            st.setFloat(2, m.getDesc());
            st.setInt(3, m.getQtd());
            st.setString(4, m.getCodigo());
            st.execute();
            conn.close();
            return true;
        }catch(Exception e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Ocorreu o seguinte erro: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE, null);
            return false;
        } finally {
            conexao.fechar(conn);
        }
    }
    
    /**
     * Returns nothing, so a caller cannot tell a deleted row from a handled error or from a code
     * that matched no row.
     */
    public void excluir(Medicamentos m){
        Connection conn = null;
        try{
            conexao cn = new conexao();
            conn = cn.conecta();
            String sql = "DELETE FROM MEDICAMENTOS WHERE CODIGO = ?";
            PreparedStatement st = conn.prepareStatement(sql);
            st.setString(1, m.getCodigo());
            st.execute();
            conn.close();
        }catch(PSQLException e){
            // 23503 is the standard foreign-key violation: another table still references this
            // code, so the row stays.
            if(e.getSQLState().equals("23503")){
                JOptionPane.showMessageDialog(null, "Cadastro não pode ser excluido pois está associado à outras tabelas!");
            }else{
                JOptionPane.showMessageDialog(null, "Ocorreu o seguinte erro: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE, null);
            }
        }catch(SQLException e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Ocorreu o seguinte erro: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE, null);
        } finally {
            conexao.fechar(conn);
        }
    }

}
