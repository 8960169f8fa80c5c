/*
 * Keeps the logged-in user's session in static fields shared by the whole program. The constructor
 * connects through Conexao and loads the company list as "codigo-nome" strings for selection.
 * validaLogin splits the typed credentials, appends a line to login.info, records the login
 * through padrao.gravalogin, then reopens both Database objects with the user's own credentials.
 * It sets search_path to padrao, the chosen empresaN schema, temp and public, and saves a
 * com.fendavia.jkx.util.KawSession. selecionaEmpresa and setEsquema later switch the schema on
 * both connections. Most getters only read the static fields, so their values depend on
 * validaLogin having run.
 */
package com.fendavia.udf;

import com.fendavia.jk.util.SearchPath;
import com.fendavia.jkx.sql.dataset.ConnectionDescriptor;
import com.fendavia.jkx.sql.dataset.Database;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/*
 * KawSession.java - define sessao atual do usuario logado
 */

public class KawSession{

  /**
   * Filled by isPasswordCorrect with the joined "senha|usuario" text before it is split.
   */
  private static String loginInput;
  private static String Senha; //armazena a senha do usuario
  private static String Usuario = ""; //armazena nome do usuario
  private static boolean login; //indica que tem alguem logado
  private static String Empresa = null; //nome da empresa do usuario
  private static String CodigoEmpresa = null;
  /**
   * Stays "empresa1" until validaLogin, selecionaEmpresa or setEsquema replaces it.
   */
  private static  String Esquema = "empresa1"; //esquema da empresa selecionada
  private static String Caminho = null;  //qual a pasta/nome do banco de dados
  private static String url = null;
  private static  String nomeBD = null; //nome do banco de dados
  private static String driver = null;

  private static String[] empresas;
  private static SearchPath searchPath;
  /**
   * Opened first with the Conexao descriptor to read companies, then switched to the user's
   * credentials in validaLogin. databaseLogin is only connected inside validaLogin.
   */
  private static Database database = new Database();
  private static Database databaseLogin = new Database();
  private static ConnectionDescriptor connectionDescriptor;
  private static ConnectionDescriptor connectionDescriptorLogin;
  private static Conexao conexao;
  private com.fendavia.jkx.util.KawSession session;
  private static KawSession instance;



  /**
   * Created lazily on first call. The constructors stay public, and each new instance reloads the
   * static empresas array.
   */
  public static KawSession getInstance() {
      if(instance == null){
          instance = new KawSession();
      }
  return instance;
}


  /**
   * Reads padrao.empresa ordered by codigo into entries such as code 3, name "Loja" giving
   * "3-Loja". The buffer starts at 100 slots and doubles when full.
   */
  public KawSession() {
    String[] xemp = new String[100];
    int x = 0; //Contador das empresas cadastradas.

    try {
      //Tenta conexao ao banco de dados.
      Conexao conexao = new Conexao();
      connectionDescriptor = conexao.getConnectionDescriptor();

      database.setConnection(conexao.getConnectionDescriptor());

      //cria um vetor com as empresas cadastradas
      Statement st  = database.createStatement();
      ResultSet rs = st.executeQuery("SELECT codigo, nome FROM padrao.empresa " +
          "Order by codigo");
      x = 0;
      while (rs.next()) {
        if (x == xemp.length) {
          xemp = Arrays.copyOf(xemp, xemp.length * 2);
        }
        xemp[x] = rs.getInt("codigo") + "-" + rs.getString("nome");
        x++;
      }
      rs.close();
      st.close();
    } catch (SQLException e) {
      e.printStackTrace();
      // On any SQL failure, the user is warned and a ConfiguraBD form is opened.
      JOptionPane.showMessageDialog(null, "Aten\ufffd\ufffdo!\n" +
          "Problema com a  configuracao de acesso ao Banco de dados\n" +
          "A seguir o Sistema ir\ufffd abrir um formulario para configura\ufffd\ufffdo\n"+
          "Em seguida, ap\ufffds a configura\ufffd\ufffdo tente novamente novo acesso.\n"+
          e.getMessage() ,"Aten\ufffd\ufffdo", JOptionPane.WARNING_MESSAGE);
      ConfiguraBD configbd = new ConfiguraBD();
      configbd.setAtencao(false);
      configbd.setVisible();
      // Spins until the configuration form reports valid data. The query is not retried, so
      // empresas keeps only the rows read before the failure.
      while(!configbd.isOkDados()){
      }
    }

    // Copies just the x filled slots, so the array length equals the number of companies read,
    // possibly 0.
    empresas = new String[x];
    for (int i = 0; i < x; i++) {
      empresas[i] = xemp[i];
    }
  }
  /**
   * Same flow as the default constructor, but it reads the fCo and fFa columns, aliased as codigo
   * and nome, from the table named by bancoDados. It starts with 10 slots, and failures are only
   * printed.
   */
  public KawSession(String bancoDados) {
    String[] xemp = new String[10];
    int x = 0; //Contador das empresas cadastradas.

    try {

      Conexao conexao = new Conexao();
      connectionDescriptor = conexao.getConnectionDescriptor();
      database.setConnection(conexao.getConnectionDescriptor());

      Statement st  = database.createStatement();
      ResultSet rs = st.executeQuery("SELECT " +
          "fCo As codigo, " +
          "fFa As nome " +
          "FROM " + bancoDados);

      x = 0;
      while (rs.next()) {
        if (x == xemp.length) {
          xemp = Arrays.copyOf(xemp, xemp.length * 2);
        }
        xemp[x] = rs.getInt("codigo") + "-" + rs.getString("nome");
        x++;
      }
      rs.close();
      st.close();
    } catch (SQLException e) {
      e.printStackTrace();
    }

    empresas = new String[x];
    for (int i = 0; i < x; i++) {
      empresas[i] = xemp[i];
    }

  }

  /**
   * valida o usuario e senha digitado
   * se tiver errado nao eh aceito, ja se tiver correto, senha e usuario setados
   * @param pUser campo onde o usuario digitou
   * @param pPassword campo onde o usuario digitou a senha.
   * @param pSelectedEmpresa Qual empresa foi digitada
   * @throws SQLException
   */
  @SuppressWarnings("deprecation")
	public boolean validaLogin(String pUser, JPasswordField pPassword, String pSelectedEmpresa) throws SQLException, IOException, Exception {
    // Turns the password field's chars into a String and delegates to the String overload.
    return validaLogin(pUser, new String(pPassword.getPassword()), pSelectedEmpresa); //senha que usuario digitou
  }

  @SuppressWarnings("deprecation")
	public void selecionaEmpresa(String pSelectedEmpresa) throws SQLException, IOException, Exception {
    Empresa = pSelectedEmpresa;
    CodigoEmpresa = pSelectedEmpresa.substring(0, pSelectedEmpresa.indexOf("-")).trim();
    Esquema = "empresa"+CodigoEmpresa;

    databaseLogin.executeStatement("SET search_path=padrao, " + identificador(Esquema) + ", temp, public");
    // ALTER USER makes the new schema the user's default for later connections; the SET line above
    // changes only the current one.
    databaseLogin.executeStatement("ALTER USER " + identificador(getUsuario()) + " SET search_path=padrao, " + identificador(Esquema) + ", temp, public");

    database.executeStatement("SET search_path=padrao, " + identificador(Esquema) + ", temp, public");
    database.executeStatement("ALTER USER " + identificador(getUsuario()) + " SET search_path=padrao, " + identificador(Esquema) + ", temp, public");

    session = new com.fendavia.jkx.util.KawSession();
    session.setEsquema(Esquema);
    session.setNomeEmpresa(Empresa);
    session.setUsuario(Usuario);
    session.save();
  }
  
  /**
   * Does the same as selecionaEmpresa with a schema name given directly, leaving Empresa and
   * CodigoEmpresa unchanged.
   */
  public void setEsquema(String pEsquema) throws SQLException, IOException, Exception {

	    Esquema = pEsquema;

	    databaseLogin.executeStatement("SET search_path=padrao, " + identificador(Esquema) + ", temp, public");
	    databaseLogin.executeStatement("ALTER USER " + identificador(getUsuario()) + " SET search_path=padrao, " + identificador(Esquema) + ", temp, public");

	    database.executeStatement("SET search_path=padrao, " + identificador(Esquema) + ", temp, public");
	    database.executeStatement("ALTER USER " + identificador(getUsuario()) + " SET search_path=padrao, " + identificador(Esquema) + ", temp, public");

	    session = new com.fendavia.jkx.util.KawSession();
	    session.setEsquema(Esquema);
	    session.setNomeEmpresa(Empresa);
	    session.setUsuario(Usuario);
	    session.save();
	  }

  /**
   * valida o usuario e senha digitado
   * se tiver errado nao eh aceito, ja se tiver correto, senha e usuario setados
   * @param pUser usuario digitado
   * @param pPassword senha digitada.
   * @param pSelectedEmpresa Qual empresa foi digitada
   * @throws SQLException
   */
  @SuppressWarnings("deprecation")
	public boolean validaLogin(String pUser, String pPassword, String pSelectedEmpresa) throws SQLException, IOException, Exception {
    // Joined as "senha|usuario" and split at the first "|" by isPasswordCorrect. For example,
    // "a|b" typed as password for user "joe" yields Senha "a" and Usuario "b|joe".
    char[] input = new String(pPassword + "|" + pUser).toCharArray();
    // This call also sets the static Senha and Usuario that every later step reads.
    if (isPasswordCorrect(input)) {
    	try {
  		  Date data = new Date();
  		  // Appends one line per login to login.info under the user path, flushing on each
  		  // println.
  		  File arquivo = new File(fendavia.getUserPath() + "login.info");
  		  FileWriter gravar = new FileWriter(arquivo, true); // acrescenta ao final do arquivo
  		  PrintWriter saida = new PrintWriter(gravar, true); // descarrega a cada linha
  		  saida.println(fendavia.DatetoString(data, "dd/MM/yyy") + " Login " + getUsuario() + " " + fendavia.DatetoString(data, "h:mm:ss a"));
  		  saida.close();
          
		  Empresa = pSelectedEmpresa.trim();
		  // Same "codigo-nome" parsing as selecionaEmpresa, so an entry without "-" throws here
		  // and ends in the failure path below.
		  CodigoEmpresa = pSelectedEmpresa.substring(0, pSelectedEmpresa.indexOf("-")).trim();
		  Esquema = "empresa"+CodigoEmpresa;

		  //Gravando o login caso o usuario seja valido.
		  PreparedStatement st = database.getJdbcConnection().prepareStatement("SELECT padrao.gravalogin(?,?,?,?)");
		  st.setString(1, Usuario);
		  st.setString(2, Esquema);
		  st.setString(3, fendavia.getComputerName());
		  st.setString(4, fendavia.getComputerUser());
		  st.execute();
		  st.close();

		  // Uses the pool URL with the user's own name and password, so both connections below run
		  // as that user.
		  connectionDescriptorLogin = new ConnectionDescriptor(ConnectionPool.getUrl(), Usuario, Senha);

		  databaseLogin.setConnection(connectionDescriptorLogin);
		  databaseLogin.setUseSchemaName(true);
		  databaseLogin.setUseSpacePadding(true);
		  databaseLogin.setUseStatementCaching(true);
		  databaseLogin.openConnection();
		
		  // This connection's path omits jnfe, while the one on database below puts jnfe between
		  // the company schema and temp.
		  databaseLogin.executeStatement("SET search_path=padrao, " + identificador(Esquema) + ", temp, public");
		  databaseLogin.executeStatement("ALTER USER " + identificador(pUser) + " SET search_path=padrao, " + identificador(Esquema) + ", temp, public");
		
		  database.setConnection(connectionDescriptorLogin);
		  database.setUseSchemaName(true);
		  database.setUseSpacePadding(true);
		  database.setUseStatementCaching(true);
		  database.openConnection();

		  database.executeStatement("SET search_path=padrao, " + identificador(Esquema) + ", jnfe, temp, public");
		  database.executeStatement("ALTER USER " + identificador(pUser) + " SET search_path=padrao, " + identificador(Esquema) + ", jnfe, temp, public");
		  System.out.println("SET search_path=padrao, " + Esquema + ", jnfe, temp, public");


		  session = new com.fendavia.jkx.util.KawSession();
		  session.setEsquema(Esquema);
		  session.setNomeEmpresa(Empresa);
		  session.setUsuario(Usuario);
		  session.save();

		  // Only this path returns true. Any exception in the block is printed and falls through
		  // to the reset below.
		  login = true;
		  return login;
		  } catch (SQLException e) {
		    e.printStackTrace();
		    } catch (Exception e) {
		      e.printStackTrace();
		}
    }
	// Reached when the try block fails: it clears the login flag and Usuario and blanks the local
	// char copy.
	login = false;
	Usuario = "";
    for (int i = 0; i < input.length; i++) {
        input[i] = '\0';
      }

    return false;



  }

  /**
   * Separa senha e usuario no formato "senha|usuario".
   * @param input char[]
   * @return boolean
   */
  private static boolean isPasswordCorrect(char[] input) throws SQLException {
    // Splits input at its first "|" into Senha and Usuario and returns true once the split
    // succeeds. Input without "|" throws StringIndexOutOfBoundsException.
    boolean isCorrect = true;
    //Pega dia e minutos
    Calendar calendario = Calendar.getInstance();
    calendario.get(Calendar.DAY_OF_MONTH);
    calendario.get(Calendar.MINUTE);
    char[] login = new char[0];
    login = new String(login).concat("teste").toCharArray();

    Senha = "";
    Usuario = "";
    loginInput = "";

    for (int i = 0; i < input.length; i++) {
      loginInput += input[i];
    }

    Senha = loginInput.substring(0, loginInput.indexOf("|"));
    Usuario = loginInput.substring(loginInput.indexOf("|") + 1);
    isCorrect=true;
    return isCorrect;
  }

  /**
   * Delimita um nome de usuario ou esquema como identificador SQL.
   * @param nome String
   * @return String
   */
  private static String identificador(String nome) {
    // Wraps the name in double quotes and doubles any inner quote, so empresa1 becomes "empresa1"
    // and a"b becomes "a""b". This keeps names usable inside the SET and ALTER USER text.
    return "\"" + nome.replace("\"", "\"\"") + "\"";
  }

  /**
   * retorna o usuario logado no sistema
   *
   * @return String usuario
   */
  @Deprecated
  public static String usuario() {
    return Usuario;
  }

  public static String getUsuario() {
    return Usuario;
  }

  public static void setUsuario(String username) {
	 KawSession.Usuario = username;
  }

  /**
   *
   * @return String senha
   */
  @Deprecated
  public static String senha() {
    return Senha;
  }

  /**
   *
   * @return String nomeBD
   */
  public static String getNomeBD() {
    return nomeBD;
  }

  /**
   *
   * @return String senha
   */
  public static String getSenha() {
    return Senha;
  }

  /**
   *
   * @param senha String
   */
  public static void setSenha(String senha) {
    Senha = senha;
  }

  /**
   *
   * @return String empresas[]
   */
  public String[] getEmpresas() {
    // Returns the static array itself, so changes made by the caller affect every user of it.
    return empresas;
  }

  /**
   * retorna o nome da empresa que o usuario logado ta.
   *
   * @return String empresa
   */
  @Deprecated
  public static String getEmpresa() {
    return Empresa;
  }
  
  public static String getSelectedEmpresa() {
	  return Empresa;
  }  

  public static String getCaminho() {
    return Caminho;
  }

  public static void setEmpresa(String pempresa) {
    // Trims like validaLogin; a null argument throws NullPointerException.
    Empresa = pempresa.trim();
  }

  public static String getSelectedEsquema() {
    return Esquema;
  }

  public static String getUrl() {
    return url;
  }

  public static String getJDBCDriver() {
    return driver;
  }

  public static String getSelectedCodigoEmpresa() {
    return CodigoEmpresa;
  }

  @Deprecated
  public static String getEsquema() {
    return Esquema;
  }

  /**
   * Comes from databaseLogin, which is only connected after a successful validaLogin.
   */
  public static Connection getSelectedConnection() {
    return databaseLogin.getJdbcConnection();
  }

  @Deprecated
  public static boolean logon() {
    return login;
  }

  public static boolean isLogin() {
    return login;
  }



  @Deprecated
  public static Database setBD() {
    return database;
  }

  public static Database getBD() {
    return databaseLogin;
  }

  public static Database getDatabaseLogin() {
    return databaseLogin;
  }

  public static Database getDatabase() {
    return database;
  }

}
