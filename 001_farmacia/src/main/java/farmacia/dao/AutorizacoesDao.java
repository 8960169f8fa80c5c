/*
 * Reads and writes rows of the AUTORIZACOES table over JDBC, usually joined to PACIENTES on
 * A.PACIENTE = P.CPF, plus MEDICOS, LISTA_MEDICAMENTOS or MEDICAMENTOS where a filter needs them.
 * Each method opens its own connection through conexao.conecta, runs a single prepared statement
 * with bound parameters, and keeps no state between calls. Query methods hand back whatever
 * conexao.fechaComConexao returns for the ResultSet, or null after printing the stack trace. Write
 * methods run in a manual transaction, commit and close on success, and on failure show a Swing
 * error dialog, roll back and return false. The suffixes Fin and Ab filter SITUACAO to 'Fechada'
 * and 'Aberta', and the Estorno variants also require TIPO = 'AUTORIZAÇÃO'.
 */
package farmacia.dao;

import farmacia.beans.Autorizacoes;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JOptionPane;

/**
 * Holds no fields, so one instance can be shared and every method can be called in any order.
 * Every SQL string matches SITUACAO against mixed-case literals exactly, while TIPO and name
 * filters are compared in upper case.
 */
public class AutorizacoesDao{ 

	/**
	 * Lists every authorization with its patient and medication rows. Because LISTA_MEDICAMENTOS
	 * is inner-joined, an authorization gets one row per medication line and does not appear at
	 * all if it has none. There is no ORDER BY, so row order is left to the database.
	 */
	public ResultSet consultaTodos(){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P, LISTA_MEDICAMENTOS L WHERE A.PACIENTE = P.CPF AND L.AUTORIZACAO = A.CODIGO";

			PreparedStatement st = conn.prepareStatement(sql);

			ResultSet rs = st.executeQuery();

			// The open ResultSet goes through conexao.fechaComConexao, and the caller receives
			// that method's return value. A null return from this or any sibling query means an
			// exception was caught and only printed.
			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	/**
	 * Finds authorizations by their CODIGO_DRARIREL value, bound as a string so leading zeros or
	 * non-digit characters are kept. The results are sorted by authorization date.
	 */
	public ResultSet consultaCodigoDrarirel(String codigo){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.CODIGO_DRARIREL = ? ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, codigo);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Filters on A.PACIENTE, which holds the patient CPF because of the join condition. The CPF
	 * must match the stored text exactly, including any punctuation, since it is bound unchanged.
	 */
	public ResultSet consultaCpfPaciente(String codigo){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.PACIENTE = ? ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, codigo);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * The name is upper-cased before binding and compared with equality, so it only matches
	 * patients whose stored NOME is upper case and equal in full. Partial names return no rows,
	 * and a null name throws inside the try, which makes the method return null.
	 */
	public ResultSet consultaNomePaciente(String nome){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND P.NOME = ? ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, nome.toUpperCase());

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Adds MEDICOS to the join through A.MEDICO = M.CODIGO and filters on the doctor's CRM. SELECT
	 * * now returns CODIGO from both AUTORIZACOES and MEDICOS, and JDBC lookup by that label
	 * returns the first matching column.
	 */
	public ResultSet consultaCrmMedico(String crm){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P, MEDICOS M WHERE A.PACIENTE = P.CPF AND M.CRM = ? AND A.MEDICO = M.CODIGO ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, crm);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Same doctor join as consultaCrmMedico, but the filter is an exact match on the upper-cased
	 * doctor name, so mixed-case stored names never match.
	 */
	public ResultSet consultaNomeMedico(String nome){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P, MEDICOS M WHERE A.PACIENTE = P.CPF AND M.NOME = ? AND A.MEDICO = M.CODIGO ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, nome.toUpperCase());

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Filters on the seller's CPF stored in the authorization row, with no store restriction,
	 * unlike consultaCpfVendedorFin.
	 */
	public ResultSet consultaCpfVendedor(String cpf){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.CPF_VENDEDOR = ? ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, cpf);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Converts a dd/MM/aaaa text into year-month-day order before binding, for example
	 * "ab/cd/efgh" becomes "efgh-cd-ab". Only exact equality with DATA_AUTORIZACAO is tested.
	 */
	public ResultSet consultaDataAuto(String data){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			// dd/MM/aaaa -> aaaa-MM-dd
			String ano = data.substring(6);
			// These fixed offsets assume two-digit day and month separated by single characters;
			// input shorter than six characters makes substring throw, and the method returns
			// null.
			String mes = data.substring(3, 5);
			String dia = data.substring(0, 2);

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.DATA_AUTORIZACAO = ? ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, ano + "-" + mes + "-" + dia);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * TIPO is upper-cased before comparison, matching cadastrar and alterar, which also store TIPO
	 * upper-cased.
	 */
	public ResultSet consultaTipo(String tipo){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.TIPO = ? ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, tipo.toUpperCase());

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Returns only closed authorizations (SITUACAO exactly 'Fechada'), with no filter on type.
	 */
	public ResultSet consultaTodosFinalizadas(){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND SITUACAO = 'Fechada' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Returns only authorizations whose SITUACAO is exactly 'Aberta'; other spellings or cases are
	 * left out.
	 */
	public ResultSet consultaTodosAbertas(){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND SITUACAO = 'Aberta' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Candidates for reversal among closed records: only rows of type 'AUTORIZAÇÃO' that are
	 * 'Fechada'. Rows whose TIPO was changed by alterar to another value no longer appear here.
	 */
	public ResultSet consultaTodosParaEstornarFin(){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND TIPO = 'AUTORIZAÇÃO' "
					+ "AND SITUACAO = 'Fechada' "
					+ " ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Same reversal filter as consultaTodosParaEstornarFin, restricted to open ('Aberta') rows.
	 */
	public ResultSet consultaTodosParaEstornarAb(){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND TIPO = 'AUTORIZAÇÃO' "
					+ "AND SITUACAO = 'Aberta' "
					+ "ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Looks up one authorization by its integer primary code, again joined to LISTA_MEDICAMENTOS.
	 * The caller gets one row per medication line, or no rows if the authorization has no
	 * medication entries.
	 */
	public ResultSet consultaCodigo(int codigo){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P, LISTA_MEDICAMENTOS L WHERE A.PACIENTE = P.CPF AND L.AUTORIZACAO = A.CODIGO AND A.CODIGO = ? ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setInt(1, codigo);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Joins five tables to give the full detail for one authorization: patient, doctor, each
	 * medication line and each medication's own record. Because all joins are inner, a missing
	 * doctor or medication record removes the matching rows instead of leaving nulls.
	 */
	public ResultSet consultaDetalheVendaCodigo(int codigo){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P, MEDICOS M, LISTA_MEDICAMENTOS L, MEDICAMENTOS D WHERE D.CODIGO = L.MEDICAMENTO AND A.PACIENTE = P.CPF AND A.MEDICO = M.CODIGO AND L.AUTORIZACAO = A.CODIGO AND A.CODIGO = ? ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setInt(1, codigo);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Like consultaCodigo, but returns rows only while the authorization is closed, which lets a
	 * caller test status and fetch lines in one query.
	 */
	public ResultSet consultaCodigoFin(int codigo){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P, LISTA_MEDICAMENTOS L WHERE A.PACIENTE = P.CPF AND L.AUTORIZACAO = A.CODIGO AND A.CODIGO = ? AND SITUACAO = 'Fechada' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setInt(1, codigo);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Like consultaCodigo, limited to an open authorization; an empty result means the code is
	 * unknown, closed, or has no medication lines.
	 */
	public ResultSet consultaCodigoAb(int codigo){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P, LISTA_MEDICAMENTOS L WHERE A.PACIENTE = P.CPF AND L.AUTORIZACAO = A.CODIGO AND A.CODIGO = ? AND SITUACAO = 'Aberta' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setInt(1, codigo);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	
	/**
	 * Closed authorizations with the given CODIGO_DRARIREL; no medication rows are joined, so
	 * there is one row per authorization.
	 */
	public ResultSet consultaCodigoDrarirelFin(String codigo){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.CODIGO_DRARIREL = ? AND SITUACAO = 'Fechada' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, codigo);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Open authorizations with the given CODIGO_DRARIREL, sorted by date.
	 */
	public ResultSet consultaCodigoDrarirelAb(String codigo){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.CODIGO_DRARIREL = ? AND SITUACAO = 'Aberta' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, codigo);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Closed authorizations for one patient CPF, bound exactly as given.
	 */
	public ResultSet consultaCpfPacienteFin(String codigo){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.PACIENTE = ? AND SITUACAO = 'Fechada' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, codigo);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Open authorizations for one patient CPF.
	 */
	public ResultSet consultaCpfPacienteAb(String codigo){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.PACIENTE = ? AND SITUACAO = 'Aberta' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, codigo);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Closed authorizations whose patient name equals the upper-cased input in full.
	 */
	public ResultSet consultaNomePacienteFin(String nome){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND P.NOME = ? AND SITUACAO = 'Fechada' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, nome.toUpperCase());

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Open authorizations whose patient name equals the upper-cased input in full.
	 */
	public ResultSet consultaNomePacienteAb(String nome){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND P.NOME = ? AND SITUACAO = 'Aberta' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, nome.toUpperCase());

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Closed authorizations written by the doctor with this CRM; CRM is bound without changing
	 * case, unlike the name filters.
	 */
	public ResultSet consultaCrmMedicoFin(String crm){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P, MEDICOS M WHERE A.PACIENTE = P.CPF AND M.CRM = ? AND A.MEDICO = M.CODIGO AND SITUACAO = 'Fechada' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, crm);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Open authorizations written by the doctor with this CRM.
	 */
	public ResultSet consultaCrmMedicoAb(String crm){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P, MEDICOS M WHERE A.PACIENTE = P.CPF AND M.CRM = ? AND A.MEDICO = M.CODIGO AND SITUACAO = 'Aberta' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, crm);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Closed authorizations by doctor name, compared after upper-casing the input.
	 */
	public ResultSet consultaNomeMedicoFin(String nome){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P, MEDICOS M WHERE A.PACIENTE = P.CPF AND M.NOME = ? AND A.MEDICO = M.CODIGO AND SITUACAO = 'Fechada' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, nome.toUpperCase());

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Open authorizations by doctor name, compared after upper-casing the input.
	 */
	public ResultSet consultaNomeMedicoAb(String nome){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P, MEDICOS M WHERE A.PACIENTE = P.CPF AND M.NOME = ? AND A.MEDICO = M.CODIGO AND SITUACAO = 'Aberta' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, nome.toUpperCase());

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * The one seller query that also takes a store number: it returns closed rows for this seller
	 * CPF whose LOJA equals loja. The two placeholders are bound in text order, CPF first and
	 * store second.
	 */
	public ResultSet consultaCpfVendedorFin(String cpf, int loja){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.CPF_VENDEDOR = ? "
					+ "AND SITUACAO = 'Fechada' "
					+ "AND LOJA = ? "
					+ "ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, cpf);
			st.setInt(2, loja);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Open authorizations for a seller CPF across all stores, since there is no LOJA filter.
	 */
	public ResultSet consultaCpfVendedorAb(String cpf){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.CPF_VENDEDOR = ? AND SITUACAO = 'Aberta' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, cpf);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Closed authorizations on a single day; the date text is reordered the same way as in
	 * consultaDataAuto before binding.
	 */
	public ResultSet consultaDataAutoFin(String data){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			// dd/MM/aaaa -> aaaa-MM-dd
			String ano = data.substring(6);
			String mes = data.substring(3, 5);
			String dia = data.substring(0, 2);
			
			System.out.println(mes);

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.DATA_AUTORIZACAO = ? AND SITUACAO = 'Fechada' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, ano + "-" + mes + "-" + dia);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Open authorizations on a single day, with the same dd/MM/aaaa input rule as
	 * consultaDataAuto.
	 */
	public ResultSet consultaDataAutoAb(String data){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			// dd/MM/aaaa -> aaaa-MM-dd
			String ano = data.substring(6);
			String mes = data.substring(3, 5);
			String dia = data.substring(0, 2);

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.DATA_AUTORIZACAO = ? AND SITUACAO = 'Aberta' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, ano + "-" + mes + "-" + dia);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Reversal search by CODIGO_DRARIREL over every status; only rows whose TIPO is still
	 * 'AUTORIZAÇÃO' match.
	 */
	public ResultSet consultaCodigoDrarirelEstorno(String codigo){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.TIPO = 'AUTORIZAÇÃO' AND A.CODIGO_DRARIREL = ? ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, codigo);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Reversal search by CODIGO_DRARIREL limited to closed rows of type 'AUTORIZAÇÃO'.
	 */
	public ResultSet consultaCodigoDrarirelEstornoFin(String codigo){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.TIPO = 'AUTORIZAÇÃO' AND A.CODIGO_DRARIREL = ? AND SITUACAO = 'Fechada' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, codigo);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Reversal search by CODIGO_DRARIREL limited to open rows of type 'AUTORIZAÇÃO'.
	 */
	public ResultSet consultaCodigoDrarirelEstornoAb(String codigo){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.TIPO = 'AUTORIZAÇÃO' AND A.CODIGO_DRARIREL = ? AND SITUACAO = 'Aberta' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, codigo);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Closed 'AUTORIZAÇÃO' rows for one patient CPF, for reversal screens.
	 */
	public ResultSet consultaCpfPacienteEstornoFin(String codigo){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.TIPO = 'AUTORIZAÇÃO' AND A.PACIENTE = ? AND SITUACAO = 'Fechada' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, codigo);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Open 'AUTORIZAÇÃO' rows for one patient CPF.
	 */
	public ResultSet consultaCpfPacienteEstornoAb(String codigo){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.TIPO = 'AUTORIZAÇÃO' AND A.PACIENTE = ? AND SITUACAO = 'Aberta' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, codigo);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Closed 'AUTORIZAÇÃO' rows matched by the full upper-cased patient name.
	 */
	public ResultSet consultaNomePacienteEstornoFin(String nome){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.TIPO = 'AUTORIZAÇÃO' AND P.NOME = ? AND SITUACAO = 'Fechada' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, nome.toUpperCase());

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Open 'AUTORIZAÇÃO' rows matched by the full upper-cased patient name.
	 */
	public ResultSet consultaNomePacienteEstornoAb(String nome){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.TIPO = 'AUTORIZAÇÃO' AND P.NOME = ? AND SITUACAO = 'Aberta' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, nome.toUpperCase());

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Closed 'AUTORIZAÇÃO' rows joined to MEDICOS and filtered by CRM.
	 */
	public ResultSet consultaCrmMedicoEstornoFin(String crm){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P, MEDICOS M WHERE A.PACIENTE = P.CPF AND A.TIPO = 'AUTORIZAÇÃO' AND M.CRM = ? AND A.MEDICO = M.CODIGO AND SITUACAO = 'Fechada' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, crm);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Open 'AUTORIZAÇÃO' rows joined to MEDICOS and filtered by CRM.
	 */
	public ResultSet consultaCrmMedicoEstornoAb(String crm){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P, MEDICOS M WHERE A.PACIENTE = P.CPF AND A.TIPO = 'AUTORIZAÇÃO' AND M.CRM = ? AND A.MEDICO = M.CODIGO AND SITUACAO = 'Aberta' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, crm);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Closed 'AUTORIZAÇÃO' rows filtered by the full upper-cased doctor name.
	 */
	public ResultSet consultaNomeMedicoEstornoFin(String nome){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P, MEDICOS M WHERE A.PACIENTE = P.CPF AND A.TIPO = 'AUTORIZAÇÃO' AND M.NOME = ? AND A.MEDICO = M.CODIGO AND SITUACAO = 'Fechada' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, nome.toUpperCase());

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Open 'AUTORIZAÇÃO' rows filtered by the full upper-cased doctor name.
	 */
	public ResultSet consultaNomeMedicoEstornoAb(String nome){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P, MEDICOS M WHERE A.PACIENTE = P.CPF AND A.TIPO = 'AUTORIZAÇÃO' AND M.NOME = ? AND A.MEDICO = M.CODIGO AND SITUACAO = 'Aberta' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, nome.toUpperCase());

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Closed 'AUTORIZAÇÃO' rows for a seller CPF; unlike consultaCpfVendedorFin it has no store
	 * filter.
	 */
	public ResultSet consultaCpfVendedorEstornoFin(String cpf){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.TIPO = 'AUTORIZAÇÃO' AND A.CPF_VENDEDOR = ? AND SITUACAO = 'Fechada' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, cpf);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Open 'AUTORIZAÇÃO' rows for a seller CPF, over all stores.
	 */
	public ResultSet consultaCpfVendedorEstornoAb(String cpf){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.TIPO = 'AUTORIZAÇÃO' AND A.CPF_VENDEDOR = ? AND SITUACAO = 'Aberta' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, cpf);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Closed 'AUTORIZAÇÃO' rows on one day, after reordering the dd/MM/aaaa input into
	 * year-month-day.
	 */
	public ResultSet consultaDataAutoEstornoFin(String data){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			// dd/MM/aaaa -> aaaa-MM-dd
			String ano = data.substring(6);
			String mes = data.substring(3, 5);
			String dia = data.substring(0, 2);

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.TIPO = 'AUTORIZAÇÃO' AND A.DATA_AUTORIZACAO = ? AND SITUACAO = 'Fechada' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, ano + "-" + mes + "-" + dia);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Open 'AUTORIZAÇÃO' rows on one day, using the same date reordering and length requirement.
	 */
	public ResultSet consultaDataAutoEstornoAb(String data){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			// dd/MM/aaaa -> aaaa-MM-dd
			String ano = data.substring(6);
			String mes = data.substring(3, 5);
			String dia = data.substring(0, 2);

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.TIPO = 'AUTORIZAÇÃO' AND A.DATA_AUTORIZACAO = ? AND SITUACAO = 'Aberta' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, ano + "-" + mes + "-" + dia);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Closed rows of the given type, with the type upper-cased so lower-case input still matches
	 * stored values.
	 */
	public ResultSet consultaTipoFin(String tipo){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.TIPO = ? AND SITUACAO = 'Fechada' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, tipo.toUpperCase());

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
		}

		catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Open rows of the given type, with the type upper-cased before comparison.
	 */
	public ResultSet consultaTipoAb(String tipo){
		
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "SELECT * FROM AUTORIZACOES A, PACIENTES P WHERE A.PACIENTE = P.CPF AND A.TIPO = ? AND SITUACAO = 'Aberta' ORDER BY DATA_AUTORIZACAO";

			PreparedStatement st = conn.prepareStatement(sql);

			st.setString(1, tipo.toUpperCase());

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
			
		} catch(Exception e){
			e.printStackTrace();

			return null;
		}
		
	}
	
	/**
	 * Range report of 'AUTORIZAÇÃO' rows between two dates, both ends included by BETWEEN. It
	 * selects named columns, including the doctor's CRM through MEDICOS, and does not join
	 * PACIENTES. If fim comes before inicio, the range is empty and no rows come back.
	 */
	public ResultSet consultaData (String inicio, String fim){
		
		try{
			// dd/MM/aaaa -> aaaa-MM-dd
			String anoI = inicio.substring(6);
			// Both dates are parsed before conecta is called, so malformed input fails and returns
			// null before any connection is opened.
			String mesI = inicio.substring(3,5);
			String diaI = inicio.substring(0,2);
			String anoF = fim.substring(6);
			String mesF = fim.substring(3,5);
			String diaF = fim.substring(0,2);
			
			conexao cn = new conexao();
			Connection conn = cn.conecta();

			String sql = "select a.codigo, a.codigo_drarirel, a.paciente, m.crm, a.tipo, a.valor_pac, a.valor_minis, a.valor_total, a.data_autorizacao from autorizacoes a, medicos m where m.codigo = a.medico and a.data_autorizacao between ? and ? and tipo = 'AUTORIZAÇÃO' order by data_autorizacao";

			PreparedStatement st = conn.prepareStatement(sql);

			// Each bound value is year-month-day, so "ab/cd/efgh" to "ij/kl/mnop" becomes the
			// range "efgh-cd-ab" to "mnop-kl-ij".
			st.setString(1, anoI + "-" + mesI + "-" + diaI);
			st.setString(2, anoF + "-" + mesF + "-" + diaF);

			ResultSet rs = st.executeQuery();

			return conexao.fechaComConexao(rs);
			
		} catch(Exception e){
			e.printStackTrace();

			return null;
		}
	}

	/**
	 * Inserts one authorization with sixteen positional values, so the placeholders must follow
	 * the table's column order exactly; adding or reordering columns breaks this insert. It
	 * returns true only after the commit, and false after a dialog and rollback.
	 */
	public boolean cadastrar(Autorizacoes a){
		conexao cn = new conexao();
		Connection conn = cn.conecta();
		try{
			// Auto-commit is turned off so the single insert is committed or rolled back
			// explicitly in this method.
			conn.setAutoCommit(false);
			String sql = "INSERT INTO AUTORIZACOES VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			PreparedStatement st = conn.prepareStatement(sql);
			st.setInt(1, a.getCodigo());
			// Only the first ten characters of the date's string form are stored, dropping
			// anything after them; a string shorter than ten characters throws and takes the
			// rollback path.
			st.setString(2, String.valueOf(a.getDataAutorizacao()).substring(0,10));
			st.setString(3, a.getCodSolicitDrarirel());
			// TIPO is stored upper-cased, which keeps it comparable with the upper-cased filters
			// and the 'AUTORIZAÇÃO' literal in the queries.
			st.setString(4, a.getTipo().toUpperCase());
			st.setInt(5, a.getCupomFiscal());
			st.setString(6, a.getCpfVendedor());
			st.setBytes(7, a.getNota());
			st.setString(8, a.getPaciente());
			st.setString(9, a.getMedico());
			st.setString(10, a.getCodigoEstorno());
			st.setString(11, a.getSituacao());
			st.setFloat(12, a.getValorTotal());
			st.setFloat(13, a.getValorMins());
			st.setFloat(14, a.getValorPac());
			st.setBytes(15, a.getReceita());
			st.setInt(16, a.getNumLoja());
			st.execute();
			conn.commit();
			conn.close();
		}
		catch(Exception e){
			e.printStackTrace();
			// Failures are reported to the user here as well as printed, so this method must run
			// where a Swing dialog can be shown.
			JOptionPane.showMessageDialog(null, "Ocorreu o seguinte erro: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE, null);
			try{
				conn.rollback();
				conn.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			return false;
		}
		return true;
	
	}

	/**
	 * Changes TIPO and CODIGO_ESTORNO for every row whose CODIGO_DRARIREL equals cod, which is
	 * passed separately from the bean. Zero matching rows still commits and returns true.
	 */
	public boolean alterar(Autorizacoes aut, String cod){
		conexao cn = new conexao();
		Connection conn = cn.conecta();
		try{
			conn.setAutoCommit(false);
			String sql = "UPDATE AUTORIZACOES SET TIPO = ?, CODIGO_ESTORNO = ? WHERE CODIGO_DRARIREL = ?";
			PreparedStatement st = conn.prepareStatement(sql);
			// Upper-casing TIPO here keeps the updated value aligned with the 'AUTORIZAÇÃO'
			// comparisons used by the reversal queries.
			st.setString(1, aut.getTipo().toUpperCase());
			st.setString(2, aut.getCodigoEstorno());
			st.setString(3, cod);
			st.execute();
			conn.commit();
			conn.close();
		}
		catch(Exception ev){
			ev.printStackTrace();
			JOptionPane.showMessageDialog(null, "Ocorreu o seguinte erro: " + ev.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE, null);
			try {
				conn.rollback();
				conn.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			return false;
		}
		return true;
		
	}
	
	/**
	 * Replaces the NOTA bytes, keyed by the bean's own CODIGO_DRARIREL rather than a separate
	 * argument. Returns true even when no row matches.
	 */
	public boolean alterarNota(Autorizacoes aut){
		conexao cn = new conexao();
		Connection conn = cn.conecta();
		try{
			conn.setAutoCommit(false);
			String sql = "UPDATE AUTORIZACOES SET NOTA = ? WHERE CODIGO_DRARIREL = ?";
			PreparedStatement st = conn.prepareStatement(sql);
			st.setBytes(1, aut.getNota());
			st.setString(2, aut.getCodSolicitDrarirel());
			st.execute();
			conn.commit();
			conn.close();
		}
		catch(Exception ev){
			ev.printStackTrace();
			JOptionPane.showMessageDialog(null, "Ocorreu o seguinte erro: " + ev.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE, null);
			try {
				conn.rollback();
				conn.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			return false;
		}
		return true;
		
	}
	
	/**
	 * Writes the receita bytes and the new SITUACAO together in one statement, so an authorization
	 * cannot get one without the other. Since SITUACAO is stored as given, the caller must pass
	 * exactly 'Aberta' or 'Fechada' for the status queries to find the row.
	 */
	public boolean alterarReceita(Autorizacoes aut){
		conexao cn = new conexao();
		Connection conn = cn.conecta();
		try{
			conn.setAutoCommit(false);
			String sql = "UPDATE AUTORIZACOES SET RECEITA = ?, SITUACAO = ? WHERE CODIGO_DRARIREL = ?";
			PreparedStatement st = conn.prepareStatement(sql);
			st.setBytes(1, aut.getReceita());
			st.setString(2, aut.getSituacao());
			st.setString(3, aut.getCodSolicitDrarirel());
			st.execute();
			conn.commit();
			conn.close();
		}
		catch(Exception ev){
			ev.printStackTrace();
			JOptionPane.showMessageDialog(null, "Ocorreu o seguinte erro: " + ev.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE, null);
			try {
				conn.rollback();
				conn.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			return false;
		}
		return true;
		
	}
	
	
	/**
	 * Returns the total number of authorization rows, or 0 if anything throws, so 0 can mean
	 * either an empty table or a failure.
	 */
	public int contaLinha(){
		try{
			conexao con = new conexao();
			java.sql.Connection cnn = con.conecta();

			//2 - Criar u objeto preparedStatement
			String sql = "select count(*) from autorizacoes";
			PreparedStatement st = cnn.prepareStatement(sql);

			//execute query
			ResultSet rs = st.executeQuery();

			// COUNT(*) always yields one row, so a single next() is enough before reading column
			// 1.
			rs.next();
			int total = rs.getInt(1);
			cnn.close();

			return total;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Suggests the next code as MAX(CODIGO) + 1 in text form, returning "1" both for an empty
	 * table (MAX is null) and after any exception. For example, a maximum of 41 gives "42".
	 */
	public String codigoAuto() {
		try{
			conexao cn = new conexao();
			Connection conn = cn.conecta();
			String sql = "select MAX(CODIGO) from AUTORIZACOES";
			PreparedStatement st = conn.prepareStatement(sql);
			ResultSet rs = st.executeQuery();
			rs.next();
			NumberFormat nf = new DecimalFormat();
			// Capping integer digits at eight means a value needing more digits keeps only its
			// lowest eight when formatted.
			nf.setMaximumIntegerDigits(8);
			// MAX over an empty table returns SQL NULL, which getString reports as null; that
			// sends control past this branch to the "1" fallback.
			if ( (rs.getString(1)) != null ){
				String c = nf.format(rs.getInt(1) + 1);
				// DecimalFormat groups thousands using the default locale's separator; removing
				// dots turns "1.235" into "1235" where the separator is a dot.
				c = c.replace(".", "");
				conn.close();
				return c;
			}
			conn.close();
		} catch (Exception e){
			e.printStackTrace();
		}
		return "1";
	}
}
