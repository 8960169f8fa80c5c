/*
 * Reads and writes the MEDICOS table in the same pattern as the other DAOs: a new connection per
 * call from conexao.conecta, and queries returned through conexao.fechaComConexao, so closing the
 * ResultSet closes the connection. Writes close their connection and report failures in a dialog.
 * Name and UF are uppercased before storage, and so is CRM on insert. codigoAuto produces a random
 * eight-digit number without touching the database.
 */
package farmacia.dao;

import farmacia.beans.Medicos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import org.postgresql.util.PSQLException;

public class MedicosDao {
    
    public ResultSet consultaTodos(){
        try{
            conexao cn = new conexao();
            Connection conn = cn.conecta();
            String sql = "SELECT * FROM MEDICOS ORDER BY NOME";
            PreparedStatement st = conn.prepareStatement(sql);
            ResultSet rs = st.executeQuery();
            return conexao.fechaComConexao(rs);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
    
    public ResultSet consultaCodigo(String codigo){
        try{
            conexao cn = new conexao();
            Connection conn = cn.conecta();
            // Exact match, unlike the substring search on medicine codes. A code with no row gives
            // an empty ResultSet, not null.
            String sql = "SELECT * FROM MEDICOS WHERE CODIGO = ?";
            PreparedStatement st = conn.prepareStatement(sql);
            st.setString(1, codigo);
            ResultSet rs = st.executeQuery();
            return conexao.fechaComConexao(rs);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
    
    public ResultSet consultaCrm(String crm){
        try{
            conexao cn = new conexao();
            Connection conn = cn.conecta();
            String sql = "SELECT * FROM MEDICOS WHERE CRM = ?";
            PreparedStatement st = conn.prepareStatement(sql);
            // The CRM is compared as passed, without the uppercasing cadastrar applies, so
            // lowercase input does not match a CRM stored uppercase.
            st.setString(1, crm);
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
            String sql = "SELECT * FROM MEDICOS WHERE NOME LIKE ?";
            PreparedStatement st = conn.prepareStatement(sql);
            // Uppercased substring search: "sil" matches "JOAO SILVA".
            st.setString(1, "%" + nome.toUpperCase() + "%");
            ResultSet rs = st.executeQuery();
            return conexao.fechaComConexao(rs);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
    
    public ResultSet consultaUf(String uf){
        try{
            conexao cn = new conexao();
            Connection conn = cn.conecta();
            String sql = "SELECT * FROM MEDICOS WHERE UF LIKE ?";
            PreparedStatement st = conn.prepareStatement(sql);
            // UF also uses LIKE with wildcards, so a single letter such as "s" matches every state
            // containing S, for example "SP" and "RS".
            st.setString(1, "%" + uf.toUpperCase() + "%");
            ResultSet rs = st.executeQuery();
            return conexao.fechaComConexao(rs);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
    
    public boolean cadastrar(Medicos m){
        Connection conn = null;
        try{
            conexao cn = new conexao();
            conn = cn.conecta();
            // Four positional values in table column order: code, name, UF, CRM.
            String sql = "INSERT INTO MEDICOS VALUES(?,?,?,?)";
            PreparedStatement st = conn.prepareStatement(sql);
            st.setString(1, m.getCodigo());
            st.setString(2, m.getNome().toUpperCase());
            st.setString(3, m.getUf().toUpperCase());
            st.setString(4, m.getCrm().toUpperCase());
            st.execute();
            conn.close();
            return true;
        }catch(PSQLException e){
            if (e.getSQLState().equals("23505")){
                JOptionPane.showMessageDialog(null, "Código do médico já está cadastrado!", "Erro", JOptionPane.ERROR_MESSAGE, null);
            }if (e.getSQLState().equals("22001")){
                JOptionPane.showMessageDialog(null, "Palavra excede o tamanho máximo de caracteres!", "Erro", JOptionPane.ERROR_MESSAGE, null);
            }
        } catch(Exception e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Ocorreu o seguinte erro: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE, null);
        } finally {
            conexao.fechar(conn);
        }
        return false;
    }
    
    public boolean alterar(Medicos m, String cod){
        Connection conn = null;
        try{
            conexao cn = new conexao();
            conn = cn.conecta();
            // CODIGO stays fixed at cod. CRM is stored as given here, while cadastrar uppercases
            // it.
            String sql = "UPDATE MEDICOS SET CRM = ?, NOME = ?, UF = ? WHERE CODIGO = ?";
            PreparedStatement st = conn.prepareStatement(sql);
            st.setString(1, m.getCrm());
            st.setString(2, m.getNome().toUpperCase());
            st.setString(3, m.getUf().toUpperCase());
            st.setString(4, cod);
            st.execute();
            conn.close();
            return true;
        }catch(PSQLException e){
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
    
    public void excluir(Medicos m){
        Connection conn = null;
        try{
            conexao cn = new conexao();
            conn = cn.conecta();
            String sql = "DELETE FROM MEDICOS WHERE CODIGO = ?";
            PreparedStatement st = conn.prepareStatement(sql);
            st.setString(1, m.getCodigo());
            st.execute();
            conn.close();
        }catch(PSQLException e){
            // Foreign-key violation: the doctor is still referenced elsewhere, so the delete is
            // refused and a plain dialog explains why.
            if(e.getSQLState().equals("23503")){
                JOptionPane.showMessageDialog(null, "Cadastro não pode ser excluido pois está associado à outras tabelas!");
            }else{
                e.printStackTrace();
                JOptionPane.showMessageDialog(null, "Ocorreu o seguinte erro: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE, null);
            }
        }catch(SQLException e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Ocorreu o seguinte erro: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE, null);
        } finally {
            conexao.fechar(conn);
        }
    }
    
    // GERA UM CODIGO ALEATORIO DE 8 DIGITOS
    public int codigoAuto(){
        // 1E07 plus a fraction of 8.9999999E07 spans 10,000,000 up to just under 99,999,999, so
        // the truncated long always has eight digits. With Math.random() at 0.5 the sum is
        // 54,999,999.5 and i is 54999999.
        long i = (long)(1E07 + Math.random() * 8.9999999E07);
        // The value always fits in an int, whose maximum is 2,147,483,647. Nothing here checks it
        // against codes already stored.
        return Integer.parseInt(String.valueOf(i));
    }

}
