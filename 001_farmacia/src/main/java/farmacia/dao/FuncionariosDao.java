/*
 * Lists, searches, inserts, updates and deletes employees in FUNCIONARIO. The three list queries
 * hand their open ResultSet to conexao.fechaComConexao and return what it gives back, or null on
 * any failure. The writes turn PostgreSQL SQLSTATE codes from PSQLException into dialogs and pass
 * the connection to conexao.fechar in finally. Names are stored upper-cased on insert and update,
 * which is what lets the name search ignore case.
 */
package farmacia.dao;

import farmacia.beans.Funcionarios;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import org.postgresql.util.PSQLException;

public class FuncionariosDao {
	
	public ResultSet consultaTodos(){
		
		try {

			conexao cn = new conexao();
			Connection conn = cn.conecta();
			String sql = "SELECT * FROM FUNCIONARIO ORDER BY NOME";
			
			PreparedStatement st = conn.prepareStatement(sql);
			ResultSet rs = st.executeQuery();
			return conexao.fechaComConexao(rs);
			 
		} catch (Exception e) {
			
			e.printStackTrace();
			
			return null;
			
		}
	
	}
	
	public ResultSet consultaCodigo(String codigo){
		
		try {

			conexao cn = new conexao();
			Connection conn = cn.conecta();
			String sql = "SELECT * FROM FUNCIONARIO WHERE CODIGO = ?";
			
			PreparedStatement st = conn.prepareStatement(sql);
			// A non-numeric code throws NumberFormatException, which the catch turns into a null
			// result.
			st.setInt(1, Integer.parseInt(codigo));
			
			ResultSet rs = st.executeQuery();
			
			return conexao.fechaComConexao(rs);
			 
		} catch (Exception e) {
			
			e.printStackTrace();
			return null;
			
		}
	
	}
	
	public ResultSet consultaNome(String nome){
		
		try {

			conexao cn = new conexao();
			Connection conn = cn.conecta();
			String sql = "SELECT * FROM FUNCIONARIO WHERE NOME LIKE ?";
			PreparedStatement st = conn.prepareStatement(sql);
			// The text is upper-cased and wrapped in wildcards, so "silva" becomes "%SILVA%" and
			// matches any stored name containing it; a null name throws and yields null.
			st.setString(1, "%"+nome.toUpperCase()+"%");
			ResultSet rs = st.executeQuery();
			return conexao.fechaComConexao(rs);
			 
		} catch (Exception e) {
			
			e.printStackTrace();
			
			return null;
			
		}
	
	}

	public int consultaCpf(String cpf){
		
		try {

			conexao cn = new conexao();
			Connection conn = cn.conecta();
			String sql = "SELECT * FROM FUNCIONARIO WHERE CPF = ?";
			
			PreparedStatement st = conn.prepareStatement(sql);
			st.setString(1, cpf);
			ResultSet rs = st.executeQuery();
			
			int c = 0;
			
			// Returns the first column of the last matching row, which cadastrar fills with the
			// employee code; 0 means no match or an error, so a stored code of 0 cannot be told
			// apart from those.
			while(rs.next()){
				c = rs.getInt(1);
			}
			
			conn.close();
		
			return c;
	
		} catch (Exception e) {
			
			e.printStackTrace();
			
			return 0;
			
		}
		
	}
	
	public boolean cadastrar(Funcionarios f) {
		
		Connection conn = null;
		try {
		
			conexao cn = new conexao();
			conn = cn.conecta();
			String sql = "INSERT INTO FUNCIONARIO VALUES(?,?,?,?)";
			
			PreparedStatement st = conn.prepareStatement(sql);
			st.setInt(1, f.getCodigo());
			st.setString(2, f.getCpf());
			st.setString(3, f.getNome().toUpperCase());
			st.setString(4, f.getSenha());
			st.execute();
			
			conn.close();
			
			return true;
		
		 }catch (PSQLException e) {
			 
			 if(e.getSQLState().equals("23505")){
				 JOptionPane.showMessageDialog(null,"Código do funcionário já está cadastrado!" , "Erro", JOptionPane.ERROR_MESSAGE, null);
			 }else if(e.getSQLState().equals("22001")){
			 JOptionPane.showMessageDialog(null,"Palavra excede o tamanho máximo de caracteres!" , "Erro", JOptionPane.ERROR_MESSAGE, null);
			 }else{
				 JOptionPane.showMessageDialog(null,"Ocorreu o seguinte erro: "+e.getMessage() , "Erro", JOptionPane.ERROR_MESSAGE, null);
			 }
			 
		 }catch (SQLException e) {
	
			JOptionPane.showMessageDialog(null,"Ocorreu o seguinte erro: "+e.getMessage() , "Erro", JOptionPane.ERROR_MESSAGE, null);
			
	
		} finally {
			conexao.fechar(conn);
		}
		
		// Reached only after a caught exception; unchecked ones such as a null name are not caught
		// here and propagate to the caller once finally has run.
		return false;
		
	}
	
	public boolean alterar(Funcionarios f, String cod){
		
		Connection conn = null;
		try {
			
			conexao cn = new conexao();
			conn = cn.conecta();
			String sql = "UPDATE FUNCIONARIO SET CODIGO = ?, CPF = ?, NOME = ?, SENHA = ? WHERE CODIGO = ?";
			
			PreparedStatement st = conn.prepareStatement(sql);
			st.setInt(1, f.getCodigo());
			st.setString(2, f.getCpf());
			st.setString(3, f.getNome().toUpperCase());
			st.setString(4, f.getSenha());
			st.setInt(5, Integer.parseInt(cod));
			st.execute();
			
			conn.close();
			
			return true;
		
		}catch (PSQLException e) {
			
			if(e.getSQLState().equals("22001")){
				 JOptionPane.showMessageDialog(null,"Palavra excede o tamanho máximo de caracteres!" , "Erro", JOptionPane.ERROR_MESSAGE, null);
					
			}
		}catch (Exception e) {
			
			e.printStackTrace();
			
			JOptionPane.showMessageDialog(null,"Ocorreu o seguinte erro: "+e.getMessage() , "Erro", JOptionPane.ERROR_MESSAGE, null);
			
	
		} finally {
			conexao.fechar(conn);
		}
		
		return false;
		
	}
	
	public void excluir(Funcionarios f){
		
		Connection conn = null;
		try {
			
			
			conexao cn = new conexao();
			conn = cn.conecta();
			String sql = "DELETE FROM FUNCIONARIO WHERE CODIGO = ?";
			
			PreparedStatement st = conn.prepareStatement(sql);
			st.setInt(1, f.getCodigo());
			st.execute();
			
			conn.close();
			
		} catch (PSQLException e) {
			 // 23503 is the foreign-key violation state, raised when other tables still refer to
			 // this employee. The method returns nothing, so callers cannot tell whether the
			 // delete happened.
			 if(e.getSQLState().equals("23503")){
				JOptionPane.showMessageDialog(null,"Cadastro não pode ser excluido pois está associado à outras tabelas!");
				}else{
				JOptionPane.showMessageDialog(null,"Ocorreu o seguinte erro: "+e.getMessage() , "Erro", JOptionPane.ERROR_MESSAGE, null);
				}
		 }catch (SQLException e) {
			 
			 e.printStackTrace();
			 JOptionPane.showMessageDialog(null,"Ocorreu o seguinte erro: "+e.getMessage() , "Erro", JOptionPane.ERROR_MESSAGE, null);

		} finally {
			conexao.fechar(conn);
		}
	
	}
	
	

}
