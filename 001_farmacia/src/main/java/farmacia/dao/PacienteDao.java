/*
 * Reads and writes the PACIENTES table, using the CPF as the key for updates and deletes. Every
 * method opens its own connection through conexao.conecta. Queries wrap their ResultSet with
 * conexao.fechaComConexao, so the caller must close it to release the connection, and they return
 * null on any exception. Writes close the connection on success and again in finally through
 * conexao.fechar, and show a JOptionPane on SQL errors. Text is uppercased on write and on search,
 * except CPF, CEP and telefone, which are stored and matched as given.
 */
package farmacia.dao;

import farmacia.beans.Pacientes;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import org.postgresql.util.PSQLException;

public class PacienteDao {

    /**
     * Every patient ordered by NOME; null if the connection or the query fails.
     */
    public ResultSet consultaTodos() {
        try {
            conexao cn = new conexao();
            Connection conn = cn.conecta();
            String sql = "SELECT * FROM PACIENTES ORDER BY NOME";
            PreparedStatement st = conn.prepareStatement(sql);
            ResultSet rs = st.executeQuery();
            return conexao.fechaComConexao(rs);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Substring match on CPF without uppercasing: "123" finds both "12345678900" and
     * "98712300000".
     */
    public ResultSet consultaCpf(String cpf) {
        try {
            conexao cn = new conexao();
            Connection conn = cn.conecta();
            String sql = "SELECT * FROM PACIENTES WHERE CPF LIKE ?";
            PreparedStatement st = conn.prepareStatement(sql);
            st.setString(1, "%" + cpf + "%");
            ResultSet rs = st.executeQuery();
            return conexao.fechaComConexao(rs);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public ResultSet consultaNome(String nome) {
        try {
            conexao cn = new conexao();
            Connection conn = cn.conecta();
            String sql = "SELECT * FROM PACIENTES WHERE NOME LIKE ?";
            PreparedStatement st = conn.prepareStatement(sql);
            // Names are stored uppercased, so uppercasing the input lets "maria" match "ANA
            // MARIA".
            st.setString(1, "%" + nome.toUpperCase() + "%");
            ResultSet rs = st.executeQuery();
            return conexao.fechaComConexao(rs);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public ResultSet consultaEndereco(String endereco) {
        try {
            conexao cn = new conexao();
            Connection conn = cn.conecta();
            String sql = "SELECT * FROM PACIENTES WHERE ENDERECO LIKE ?";
            PreparedStatement st = conn.prepareStatement(sql);
            // Same uppercased substring rule as the name search. A null argument throws inside the
            // try and the method returns null.
            st.setString(1, "%" + endereco.toUpperCase() + "%");
            ResultSet rs = st.executeQuery();
            return conexao.fechaComConexao(rs);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public ResultSet consultaBairro(String bairro) {
        try {
            conexao cn = new conexao();
            Connection conn = cn.conecta();
            String sql = "SELECT * FROM PACIENTES WHERE BAIRRO LIKE ?";
            PreparedStatement st = conn.prepareStatement(sql);
            st.setString(1, "%" + bairro.toUpperCase() + "%");
            ResultSet rs = st.executeQuery();
            return conexao.fechaComConexao(rs);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public ResultSet consultaCidade(String cidade) {
        try {
            conexao cn = new conexao();
            Connection conn = cn.conecta();
            String sql = "SELECT * FROM PACIENTES WHERE CIDADE LIKE ?";
            PreparedStatement st = conn.prepareStatement(sql);
            // Partial city names match anywhere in the value, so "campo" finds "CAMPO GRANDE" and
            // "CAMPOS".
            st.setString(1, "%" + cidade.toUpperCase() + "%");
            ResultSet rs = st.executeQuery();
            return conexao.fechaComConexao(rs);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public ResultSet consultaUf(String uf) {
        try {
            conexao cn = new conexao();
            Connection conn = cn.conecta();
            String sql = "SELECT * FROM PACIENTES WHERE UF LIKE ?";
            PreparedStatement st = conn.prepareStatement(sql);
            // LIKE on UF means partial input matches several states: "M" finds "MG", "MA" and
            // "MT".
            st.setString(1, "%" + uf.toUpperCase() + "%");
            ResultSet rs = st.executeQuery();
            return conexao.fechaComConexao(rs);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public ResultSet consultaTelefone(String telefone) {
        try {
            conexao cn = new conexao();
            Connection conn = cn.conecta();
            String sql = "SELECT * FROM PACIENTES WHERE TELEFONE LIKE ?";
            PreparedStatement st = conn.prepareStatement(sql);
            // The phone is matched as given, so the search text must use the same punctuation as
            // the stored number.
            st.setString(1, "%" + telefone + "%");
            ResultSet rs = st.executeQuery();
            return conexao.fechaComConexao(rs);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean cadastrar(Pacientes p) {
        Connection conn = null;
        try {
            conexao cn = new conexao();
            conn = cn.conecta();
            //PARAMETROS ATRAVES DE INTERROGAÇÕES
            String sql = "INSERT INTO PACIENTES VALUES(?,?,?,?,?,?,?,?,?)";
            //PREPARA A INSTRUÇÃO
            PreparedStatement st = conn.prepareStatement(sql);
            // Nine positional values in table column order, CPF first.
            st.setString(1, p.getCpf());
            st.setString(2, p.getNome().toUpperCase());
            st.setString(3, p.getEndereco().toUpperCase());
            st.setString(4, p.getBairro().toUpperCase());
            st.setString(5, p.getCidade().toUpperCase());
            st.setString(6, p.getUf().toUpperCase());
            // CEP and telefone are stored unchanged. The other text columns are uppercased, so a
            // null in any of them throws NullPointerException, which neither catch handles; it
            // reaches the caller after finally runs.
            st.setString(7, p.getCep());
            st.setString(8, p.getTelefone());
            st.setString(9, p.getObservacoes().toUpperCase());

            //EXECUTA A INSTRUÇÃO
            st.execute();
            conn.close();
            return true;
            //CASO O CPF DIGITADO JÁ EXISTA NO BANCO DE DADOS, RETORNA UM ERRO
        } catch (PSQLException e) {
            // 23505 is a unique violation, here a CPF that is already registered. 22001 below is a
            // value longer than its column. Any other state shows nothing and ends in false.
            if (e.getSQLState().equals("23505")) {
                JOptionPane.showMessageDialog(null, "Cpf já está cadastrado!", "Erro", JOptionPane.ERROR_MESSAGE, null);
            }
            if (e.getSQLState().equals("22001")) {
                JOptionPane.showMessageDialog(null, "Palavra excede o tamanho máximo de caracteres!", "Erro", JOptionPane.ERROR_MESSAGE, null);
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, "Ocorreu o seguinte erro: " + e.getMessage(),
                    "Erro", JOptionPane.ERROR_MESSAGE, null);
        } finally {
            conexao.fechar(conn);
        }
        return false;
    }

    public boolean alterar(Pacientes p, String cpf) {
        Connection conn = null;
        try {
            conexao cn = new conexao();
            conn = cn.conecta();
            // CPF is itself in the SET list, so an update can move a patient to a new CPF. With
            // cpf "111" and p.getCpf() "222", the row keyed 111 becomes 222.
            String sql = "UPDATE PACIENTES SET CPF = ?, NOME = ?, ENDERECO = ?, BAIRRO = ?, CIDADE = ?, UF = ?, CEP = ?, TELEFONE = ?, OBSERVACOES = ? WHERE CPF = ?";
            PreparedStatement st = conn.prepareStatement(sql);
            st.setString(1, p.getCpf());
            st.setString(2, p.getNome().toUpperCase());
            st.setString(3, p.getEndereco().toUpperCase());
            st.setString(4, p.getBairro().toUpperCase());
            st.setString(5, p.getCidade().toUpperCase());
            st.setString(6, p.getUf().toUpperCase());
            st.setString(7, p.getCep());
            st.setString(8, p.getTelefone());
            st.setString(9, p.getObservacoes().toUpperCase());
            // The old key is uppercased before matching; an all-digit CPF is unchanged by this.
            st.setString(10, cpf.toUpperCase());
            st.execute();
            conn.close();
            // true only means the statement ran; a cpf that matches no row still returns true.
            return true;
        } catch (PSQLException e) {
            // Other states show no dialog and lead to false.
            if (e.getSQLState().equals("22001")) {
                JOptionPane.showMessageDialog(null, "Palavra excede o tamanho máximo de caracteres!", "Erro", JOptionPane.ERROR_MESSAGE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Ocorreu o seguinte erro: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE, null);
        } finally {
            conexao.fechar(conn);
        }
        return false;
    }

    /**
     * Returns nothing, so the caller learns of a failure only through a dialog.
     */
    public void excluir(Pacientes p) {
        Connection conn = null;
        try {
            conexao cn = new conexao();
            conn = cn.conecta();
            String sql = "DELETE FROM PACIENTES WHERE CPF = ?";
            PreparedStatement st = conn.prepareStatement(sql);
            st.setString(1, p.getCpf());
            st.execute();
            conn.close();
        } catch (PSQLException e) {
            // 23503, a foreign-key violation, means other tables still reference this CPF. Other
            // states produce no message here.
            if (e.getSQLState().equals("23503")) {
                JOptionPane.showMessageDialog(null, "Cadastro não pode ser excluido pois está associado à outras tabelas!");
            }
        } catch (SQLException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Ocorreu o seguinte erro: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE, null);
        } finally {
            conexao.fechar(conn);
        }
    }

}
