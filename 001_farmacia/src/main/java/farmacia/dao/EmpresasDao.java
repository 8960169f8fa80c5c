/*
 * Reads and updates the company settings in EMPRESAS and handles serial-key licensing. Most
 * methods open a connection through conexao, run one statement, and report failure by printing the
 * stack trace, showing an error dialog and returning false. The two serial methods also use a
 * second database reached through conexaoBancoRemoto. Several updates have no WHERE clause and so
 * change every row of EMPRESAS.
 */
package farmacia.dao;

import farmacia.beans.Empresas;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class EmpresasDao {

	public Empresas consulta(){
		
		try {
			conexao cn = new conexao();
			Connection conn = cn.conecta();
			String sql = "SELECT * FROM EMPRESAS ";
			PreparedStatement st = conn.prepareStatement(sql);
			
			ResultSet rs = st.executeQuery();
			
			Empresas emp = new Empresas();
			
			// Each row overwrites the same object, so with several rows the last one wins, and an
			// empty table returns an Empresas with default fields rather than null. Columns are
			// read by position, so the order here must follow the table's column order.
			while(rs.next()){
				emp.setCnpj(rs.getString(1));
				emp.setRazaoSocial(rs.getString(2));
				emp.setResponsavelLegal(rs.getString(3));
				emp.setUsuario(rs.getString(4));
				emp.setSenha(rs.getString(5));
				emp.setAmbiente(rs.getString(6));
				emp.setImpressoraFiscal(rs.getString(7));
				emp.setRodape(rs.getString(8));
				emp.setGbas(rs.getString(9));
				emp.setInstalacao(rs.getString(10));
				emp.setDtInicio(rs.getDate(11));
				emp.setDtFinal(rs.getDate(12));
				emp.setExpirou(rs.getBoolean(13));
				emp.setAliquota(rs.getString(14));
				emp.setFormaPagamento(rs.getString(15));
			}

			conn.close();
			
			return emp;
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure yields null, which callers must tell apart from a defaults-only object.
			return null;
		}
		
	}
	
	public boolean cadastrar(Empresas e){
		
		try {

			conexao cn = new conexao();
			Connection conn = cn.conecta();
			try {
			String sql = "INSERT INTO EMPRESAS VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			
			PreparedStatement st = conn.prepareStatement(sql);
			st.setString(1, e.getCnpj());
			st.setString(2, e.getRazaoSocial());
			st.setString(3, e.getResponsavelLegal());
			st.setString(4, e.getUsuario());
			st.setString(5, e.getSenha());
			st.setString(6, e.getAmbiente());
			st.setString(7, e.getImpressoraFiscal());
			st.setString(8, e.getRodape());
			st.setString(9, e.getGbas());
			st.setString(10, e.getInstalacao());
			// Both dates are copied into java.sql.Date through their millisecond value; a null
			// date throws here, and the outer catch turns that into the dialog and false.
			st.setDate(11, new java.sql.Date(e.getDtInicio().getTime()));
			st.setDate(12, new java.sql.Date(e.getDtFinal().getTime()));
			st.setBoolean(13, e.isExpirou());
			st.setString(14, e.getAliquota());
			st.setString(15, e.getFormaPagamento());
			st.execute();
			} finally {
				conn.close();
			}
		
			conn.close();
			
			return true;
			
		} catch (Exception ev) {
			
			ev.printStackTrace();
			JOptionPane.showMessageDialog(null,"Ocorreu o seguinte erro: "+ev.getMessage() , "Erro", JOptionPane.ERROR_MESSAGE, null);
			return false;
			
		}

	}
	
	public boolean alterar(Empresas e, String cnpjAnterior){
		
		try {

			conexao cn = new conexao();
			Connection conn = cn.conecta();
			try {
			// Rows are matched by the previous CNPJ, so the CNPJ itself can change in the same
			// statement; GBAS, installation, the dates and the expiry flag are left untouched.
			String sql = "UPDATE EMPRESAS SET CNPJ = ?, RAZAO_SOCIAL = ?, RESPONSAVEL_EMPRESA = ?, USUARIO = ?, SENHA = ?, AMBIENTE = ?, IMPRESSORA_FISCAL = ?, RODAPE = ?, ALIQUOTA = ?, FORMA_PAGAMENTO = ? WHERE CNPJ = ?";
			
			PreparedStatement st = conn.prepareStatement(sql);
			st.setString(1, e.getCnpj());
			st.setString(2, e.getRazaoSocial());
			st.setString(3, e.getResponsavelLegal());
			st.setString(4, e.getUsuario());
			st.setString(5, e.getSenha());
			st.setString(6, e.getAmbiente());
			st.setString(7, e.getImpressoraFiscal());
			st.setString(8, e.getRodape());
			st.setString(9, e.getAliquota());
			st.setString(10, e.getFormaPagamento());
			st.setString(11, cnpjAnterior);
			st.execute();
			} finally {
				conn.close();
			}
			
			return true;
			
		} catch (Exception ev) {
			
			ev.printStackTrace();
			JOptionPane.showMessageDialog(null,"Ocorreu o seguinte erro: "+ev.getMessage() , "Erro", JOptionPane.ERROR_MESSAGE, null);
			return false;
			
		}

	}

	public boolean cadastraSerial(String serial, java.util.Date dt, String cnpj, java.util.Date dtF){
		
		try {

			// Unlike the other writes, this goes to the database reached through
			// conexaoBancoRemoto, setting serial and period for the given CNPJ and clearing the
			// expiry flag.
			conexaoBancoRemoto cn = new conexaoBancoRemoto();
			Connection conn = cn.conecta();
			String sql = "UPDATE EMPRESAS SET SERIAL = ?, DT_INICIO = ?, DT_FINAL = ?, EXPIROU = false WHERE CNPJ = ?";
			
			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, serial);
			st.setDate(2, new java.sql.Date(dt.getTime()));
			st.setDate(3, new java.sql.Date(dtF.getTime()));
			st.setString(4, cnpj);
			st.execute();
			
			conn.close();
			
			return true;
			
		} catch (Exception ev) {
			
			ev.printStackTrace();
			JOptionPane.showMessageDialog(null,"Ocorreu o seguinte erro: "+ev.getMessage() , "Erro", 0, null);
			return false;
			
		}

	}
	
	public boolean testaSerial(String chave, java.util.Date dtF){
		
		try {

			conexaoBancoRemoto cn = new conexaoBancoRemoto();
			Connection conn = cn.conecta();
			String sql = "SELECT * FROM SERIAIS WHERE CHAVE = ? AND ATIVO = true";
			
			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, chave);
			ResultSet rs = st.executeQuery();
			
			// A key counts only if an active row exists; no row shows the invalid-key dialog and
			// returns false.
			if(rs.next()){
				
				if(rs.getString(1) != null){
					
					// The local period is extended before the remote key is deactivated, so if the
					// local update throws, the catch runs before the key is spent and it stays
					// usable. This update has no WHERE, so every EMPRESAS row gets the new end
					// date.
					conexao c = new conexao();
					Connection co = c.conecta();
					sql = "UPDATE EMPRESAS SET DT_FINAL = ?, EXPIROU = false";
					st = co.prepareStatement(sql);
					
					st.setDate(1, new java.sql.Date(dtF.getTime()));
					st.execute();
					co.close();
					
					// Marking the key inactive makes the next lookup with it fail, so each key
					// extends the period once.
					sql = "UPDATE SERIAIS SET ATIVO = false WHERE CHAVE = ?";
					st = conn.prepareStatement(sql);
					st.setString(1, chave);
					st.execute();
				}
				
			}else{
				JOptionPane.showMessageDialog(null,"Chave inválida!" , "Erro", 0, null);
				return false;
			}
			
			conn.close();
			
			return true;
			
		} catch (Exception ev) {
			
			ev.printStackTrace();
			JOptionPane.showMessageDialog(null,"Ocorreu o seguinte erro: "+ev.getMessage() , "Erro", 0, null);
			return false;
			
		}

	}
	
	public boolean expirar(boolean e, String cnpj){
		
		try {

			conexao cn = new conexao();
			Connection conn = cn.conecta();
			// With no WHERE clause the flag is written on every EMPRESAS row.
			String sql = "UPDATE EMPRESAS SET EXPIROU = ?";
			
			PreparedStatement st = conn.prepareStatement(sql);

			st.setBoolean(1, e);
			st.execute();
			
			conn.close();
			
			return true;
			
		} catch (Exception ev) {
			
			ev.printStackTrace();
			JOptionPane.showMessageDialog(null,"Ocorreu o seguinte erro: "+ev.getMessage() , "Erro", 0, null);
			return false;
			
		}

	}
	
	public boolean primeiroAcesso(java.util.Date dt_inicial, java.util.Date dt_final){
		
		try {

			conexao cn = new conexao();
			Connection conn = cn.conecta();
			// Clears the first-access flag, stores the initial period and clears the expiry flag
			// on every row in one statement, giving both flags as the string literal 'false' for
			// the database to convert.
			String sql = "UPDATE EMPRESAS SET PRIMEIRO_ACESSO = 'false', DT_INICIO = ?, DT_FINAL = ?, EXPIROU = 'false'";
			
			PreparedStatement st = conn.prepareStatement(sql);
			st.setDate(1, new java.sql.Date(dt_inicial.getTime()));
			st.setDate(2, new java.sql.Date(dt_final.getTime()));
			st.execute();
			
			conn.close();
			
			return true;
			
		} catch (Exception ev) {
			
			ev.printStackTrace();
			JOptionPane.showMessageDialog(null,"Ocorreu o seguinte erro: "+ev.getMessage() , "Erro", 0, null);
			return false;
			
		}

	}
	
	
}
