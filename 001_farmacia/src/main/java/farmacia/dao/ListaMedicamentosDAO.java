/*
 * Persists the medicine lines of authorizations in LISTA_MEDICAMENTOS: inserting a full line,
 * updating the returned quantity, and proposing the next code. Insert and update errors are
 * printed, shown in a dialog and reported as false, with the connection passed to conexao.fechar
 * in finally.
 */
package farmacia.dao;

import farmacia.beans.ListaMedicamentos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class ListaMedicamentosDAO {
	
	public boolean cadastrar(ListaMedicamentos l){
		
		Connection conn = null;
		try {

			conexao cn = new conexao();
			conn = cn.conecta();
			// Values are bound by position, so the nine parameters must follow the table's column
			// order.
			String sql = "INSERT INTO LISTA_MEDICAMENTOS VALUES(?,?,?,?,?,?,?,?,?)";
			
			PreparedStatement st = conn.prepareStatement(sql);
			st.setInt(1, l.getCodigo());
			st.setString(2, l.getMedicamento());
			st.setInt(3, l.getAutorizacao());
			st.setInt	(4, l.getQtdAutorizada());
			st.setInt	(5, l.getQtdSolicitada());
			st.setInt	(6, l.getQtdDevolvida());
			st.setFloat	(7, l.getVlrMS());
			st.setFloat	(8, l.getVlrPaciente());
			st.setFloat	(9, l.getVlrEstorno());
			st.execute();
			
			return true;
			
		} catch (Exception ev) {
			
			ev.printStackTrace();
			JOptionPane.showMessageDialog(null,"Ocorreu o seguinte erro: "+ev.getMessage() , "Erro", JOptionPane.ERROR_MESSAGE, null);
			return false;
			
		} finally {
			conexao.fechar(conn);
		}

	}
	
	public boolean alterar(ListaMedicamentos l, int codAutorizacao, String codMedicamento){
		
		Connection conn = null;
		try {
			
			conexao cn = new conexao();
			conn = cn.conecta();
			// Only the returned quantity changes, and the line is found by authorization code plus
			// medicine rather than by its own code.
			String sql = "UPDATE LISTA_MEDICAMENTOS SET QTD_DEVOLVIDA = ? WHERE AUTORIZACAO = ?" +
					" AND MEDICAMENTO = ?";
			
			PreparedStatement st = conn.prepareStatement(sql);
			st.setInt(1, l.getQtdDevolvida());
			st.setInt(2, codAutorizacao);
			st.setString(3, codMedicamento);
			st.execute();
			conn.close();
			
			return true;
			
			
		}catch (Exception ev) {
			
			ev.printStackTrace();
			JOptionPane.showMessageDialog(null,"Ocorreu o seguinte erro: "+ev.getMessage() , "Erro", JOptionPane.ERROR_MESSAGE, null);
			return false;
		} finally {
			conexao.fechar(conn);
		}
	
	}
	
	public int codigoAuto(){
		
		try {
		
			conexao cn = new conexao();
			Connection conn = cn.conecta();
			String sql = "select MAX(CODIGO) from LISTA_MEDICAMENTOS";
			PreparedStatement st = conn.prepareStatement(sql);
			ResultSet rs = st.executeQuery();
			rs.next();
			// MAX over an empty table gives SQL NULL, so numbering starts at 1; otherwise the
			// result is one above the highest, so 41 becomes 42. Any error also returns 1.
			if(rs.getString(1) != null){
				int cod = rs.getInt(1) + 1;
				rs.close();
				st.close();
				conn.close();
				return cod;
			}
			conn.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		
		return 1;
		
	}

}
