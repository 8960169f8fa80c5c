/*
 * Bootstraps and versions a PostgreSQL database for the application. The constructor reads the
 * login and a stored password from a properties file and opens a per-schema log. criaDatabase
 * builds a fresh database with its role, schemas and base tables, while atualizaVersaoTabela and
 * checkInfoBDS compare versions or file timestamps against rows of the padrao.infobds catalog
 * table. Except when a registered table turns out to be missing, atualizaVersaoTabela does not
 * execute the catalog INSERT or UPDATE it builds; it leaves that statement in the sql field,
 * readable through getSQLatualizaVersao, and appends DDL, ALTER TABLE and GRANT/REVOKE scripts to
 * files under the user path. tabela_inexistente is reset on each atualizaVersaoTabela call, erro
 * is set when criaDatabase fails, and checkInfoBDS needs setArquivo and setConn called first.
 */
package com.fendavia.udf;

import com.fendavia.jk.util.ExceptionChain;
import com.fendavia.jkx.sql.dataset.Database;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.util.Date;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Each instance owns one log writer, opened by the constructor; the log file is truncated whenever
 * a new instance is built, so only the latest instance's messages survive in it.
 */
public class BDsTask {
    /**
     * File whose last-modified time becomes the Data and Hora values written by checkInfoBDS; it
     * must be set through setArquivo before that method runs, or the first access throws
     * NullPointerException.
     */
    private File arquivoVersao;
    /**
     * Standard output, captured once at construction; only criaDatabase writes its SQL errors
     * here.
     */
    private final PrintStream console = System.out;
    /**
     * Connection supplied through setConn; checkInfoBDS prepares its INSERT statements on it,
     * while its SELECT and UPDATE run on a separate connection opened through Conexao.
     */
    private Connection conn;
    private Statement st;
    /**
     * Text of the last INSERT or UPDATE built by atualizaVersaoTabela or checkInfoBDS; each call
     * overwrites it, and it stays null until the first statement is built.
     */
    private String sql;
    /**
     * Failure text returned by getErrorSQL; the constructor sets it to null once setup reaches its
     * end, and criaDatabase fills it when creation fails.
     */
    private String erro;
    /**
     * Credentials for every connection this class opens; filled by the constructor and replaceable
     * through setUsuario and setSenha, which only affect connections opened afterwards.
     */
    private String user, passwd; 
    //diretorio do BD
    private URL pasta;
    private URL pastaTemp;
    /**
     * Result flag of the last atualizaVersaoTabela call, reset to false on entry. Its meaning
     * depends on the kind: no matching function, no matching trigger, a table that cannot be
     * selected from, or a newly registered index.
     */
    private boolean tabela_inexistente = false;
    /**
     * Working connection of criaDatabase, reassigned for each step after the previous one is
     * closed or dropped.
     */
    private Connection connCriarDatabase;

    private String sqlDDL;
    private String nomeBancodeDados;
    private String nomeTabela;
    private String nomeEsquema;
    private String descricaoTabela;
    /**
     * Writer created with auto-flush, so each println reaches the file at once; it stays null if
     * the constructor fails before creating it, and a later log call then throws
     * NullPointerException.
     */
    private PrintWriter saida;
    private File arquivoLog;
    private FileWriter gravar;

    
    /**
     * Reads the login from the "usuario" property and the password from "senha", passed through
     * fendavia.Descriptografar, then opens the log file in overwrite mode. Any exception is
     * printed and shown through fendavia.mensException without being rethrown, so the object is
     * still built, and fields not yet assigned at the point of failure stay null.
     */
    public BDsTask() {
        try {
            // Properties.load fills the object returned here in place, adding the file's entries
            // to whatever it already holds.
            Properties properties = fendavia.getPropertiesJKawFlex();
            FileInputStream entrada = new FileInputStream(fendavia.getFileNamePropertiesJKawFlex());
            // The finally block closes the stream even when load throws, so a malformed file does
            // not leave it open.
            try {
                properties.load(entrada);
            } finally {
                entrada.close();
            }
            user =  properties.getProperty("usuario");
            passwd = fendavia.Descriptografar(properties.getProperty("senha"));

            // The name is appended straight to the user path with no separator added; for a user
            // path "/home/u/" and selected schema "empresa1" the log is
            // /home/u/jkxssql-empresa1.log.
            arquivoLog    = new File(fendavia.getUserPath() + "jkxssql-" + KawSession.getSelectedEsquema() + ".log");

            // append is false, so each construction starts the log empty.
            gravar    = new FileWriter(arquivoLog, false);
            saida     = new PrintWriter(gravar,true);
            erro = null;
        }catch (IOException e) {
            e.printStackTrace();
            fendavia.mensException(e, e.getMessage());
        }catch (Exception e) {
            e.printStackTrace();
            fendavia.mensException(e, e.getMessage());
       }
    }
    
    public void setPasta(URL pasta) {
        this.pasta = pasta;
    }

    /**
     * Must be called before checkInfoBDS, whose Data and Hora values come from this file.
     */
    public void setArquivo(File arquivo) {
        this.arquivoVersao = arquivo;
    }

    public Connection getConn() {
        return conn;
    }

    /**
     * Needed before checkInfoBDS inserts a new row, since that INSERT is prepared on this
     * connection.
     */
    public void setConn(Connection conn) {
        this.conn = conn;
    }

    public String getSqlDDL() {
        return sqlDDL;
    }

    public void setSqlDDL(String sqlDDL) {
        this.sqlDDL = sqlDDL;
    }

    public String getNomeBancodeDados() {
        return nomeBancodeDados;
    }

    public void setNomeBancodeDados(String nomeBancodeDados) {
        this.nomeBancodeDados = nomeBancodeDados;
    }

    public String getNomeTabela() {
        return nomeTabela;
    }

    public void setNomeTabela(String nomeTabela) {
        this.nomeTabela = nomeTabela;
    }

    public String getNomeEsquema() {
        return nomeEsquema;
    }

    public void setNomeEsquema(String nomeEsquema) {
        this.nomeEsquema = nomeEsquema;
    }

    
    public String getDescricaoTabela() {
        return descricaoTabela;
    }

    public void setDescricaoTabela(String descricaoTabela) {
        this.descricaoTabela = descricaoTabela;
    }
    
    /**
     * Creates the database pDataBase from a server connection, then populates it step by step: a
     * superuser role root with the configured password, the schemas padrao, empresa1, temp, jnfe
     * and auditoria, the search_path, the infobds catalog with its first rows, and the usuario,
     * jkedit, empresa and login tables. Returns true when every step finishes, or false with erro
     * set when a SQLException or a missing driver class stops it; steps already executed stay in
     * place, and the declared exceptions propagate.
     */
    public boolean criaDatabase(String pDataBase, Connection connection ) throws InstantiationException, IllegalAccessException {
        try {
            // Loads the JDBC driver class named by ConnectionPool so DriverManager can find it; a
            // missing class ends in the ClassNotFoundException branch.
            Class.forName(ConnectionPool.getDrv());
            
            String url = ConnectionPool.getUrl().replaceAll(pDataBase,"");
            connCriarDatabase = DriverManager.getConnection(url, user, passwd);
            
            try{
                // Removes an earlier role of that name so the CREATE ROLE below does not fail on
                // it; when there is none, the error is printed and ignored.
                connCriarDatabase.createStatement().executeUpdate("DROP user root");
            }catch (Exception ex){
                ex.printStackTrace();
            }
            
            // The role must exist before the CREATE DATABASE that names it as owner and the
            // schemas created with AUTHORIZATION root.
            connCriarDatabase.createStatement().executeUpdate("CREATE ROLE root LOGIN ENCRYPTED PASSWORD '" + passwd + "' SUPERUSER INHERIT CREATEDB CREATEROLE");
            connCriarDatabase.createStatement().executeUpdate("Create Database " + pDataBase + " WITH OWNER = root ");        
            // The database has only just been made; its schemas and tables must be created over a
            // connection to it, which Conexao opens with the database name given in each call.
            connCriarDatabase.close();
            
            Conexao conexao = new Conexao();
            connCriarDatabase = conexao.getConexao(user, passwd , "jkawflex");

            connCriarDatabase.createStatement().executeUpdate("Create Schema padrao AUTHORIZATION root");
            connCriarDatabase.createStatement().executeUpdate("Create Schema empresa1 AUTHORIZATION root");
            connCriarDatabase.createStatement().executeUpdate("Create Schema temp AUTHORIZATION root");
            connCriarDatabase.createStatement().executeUpdate("Create Schema jnfe AUTHORIZATION root");
            connCriarDatabase.createStatement().executeUpdate("Create Schema auditoria AUTHORIZATION root");
            try{            
            // Errors here, for example when plpgsql is already installed in the new database, are
            // printed and creation continues.
            connCriarDatabase.createStatement().executeUpdate("CREATE LANGUAGE plpgsql");
            }catch (Exception ex){
                ex.printStackTrace();
            }
            
            
            // From here on, each step runs on its own connection, opened through Conexao and
            // dropped right after its statement.
            conexao.dropConexao(connCriarDatabase);
            connCriarDatabase = conexao.getConexao(user, passwd , "jkawflex");
            connCriarDatabase.createStatement().executeUpdate("ALTER DATABASE jkawflex SET search_path=padrao, empresa1, temp, jnfe, auditoria, public");
            // ALTER DATABASE ... SET only changes sessions opened afterwards, so reconnecting here
            // lets later steps use the new path; the unqualified CREATE TABLE jkedit below
            // therefore lands in padrao, the first schema listed.
            conexao.dropConexao(connCriarDatabase);
            connCriarDatabase = conexao.getConexao(user, passwd , "jkawflex");
            // Catalog of versioned objects. The key (Tipo, Tabela, esquema) allows one row per
            // kind, object name and schema, and BD is not part of it. nversao holds the version
            // compared in atualizaVersaoTabela, and Data, Hora, TotalCampos and TotalIndices are
            // filled by checkInfoBDS.
            connCriarDatabase.createStatement().executeUpdate("CREATE TABLE padrao.infobds(Tipo varchar(21),"
                    + "Descricao varchar(120)," + "BD varchar(30)," + "Tabela varchar(120)," + "esquema varchar(20)," + "nversao int4,"
                    + "Data date," + "Hora time," + "TotalCampos int4," + "TotalIndices int4, " + "PRIMARY KEY (Tipo,Tabela,esquema))");
            conexao.dropConexao(connCriarDatabase);
            
            connCriarDatabase = conexao.getConexao(user, passwd , "jkawflex");
            // The flags consultar, inserir, alterar and excluir drive the GRANT and REVOKE lines
            // that atualizaVersaoTabela writes for each role, and desativado set to true leaves a
            // user out of them.
            connCriarDatabase.createStatement().executeUpdate("CREATE TABLE padrao.usuario (" + "usuario VARCHAR(20) NOT NULL," + "tipo CHAR(10) NOT NULL," + "nome VARCHAR(50) NULL," + "email VARCHAR(50) NULL," + "datanasc DATE NULL," + "desativado BOOL NULL," + "consultar BOOL NULL," + "inserir BOOL NULL," + "alterar BOOL NULL," + "excluir BOOL NULL," + "rule BOOL NULL," + "superusuario BOOL NULL," + "trigger BOOL NULL," + "referenciar BOOL NULL," + "copiar BOOL NULL," + "senha VARCHAR(90) NULL," + "dataalteracao DATE NULL," + "horaalteracao TIME NULL," + "usuarioalteracao VARCHAR(20) NULL," + "datainclusao DATE NULL," + "horainclusao TIME NULL," + "usuarioinclusao VARCHAR(20) NULL," + "PRIMARY KEY(usuario))");
            conexao.dropConexao(connCriarDatabase);
            
            connCriarDatabase = conexao.getConexao(user, passwd , "jkawflex");
            // The key (rotina, variavel) allows one content value per routine and variable name.
            connCriarDatabase.createStatement().executeUpdate("CREATE TABLE jkedit ( Rotina    VARCHAR( 30), "
                                                                                   + "Variavel  VARCHAR( 10), "
                                                                                   + "Conteudo  VARCHAR(100), "
                                                                                   + "PRIMARY KEY (rotina, variavel))");            
            conexao.dropConexao(connCriarDatabase);            
            connCriarDatabase = conexao.getConexao(user, passwd , "jkawflex");            
            // Composite row type with the columns Esquema, Tabela, Campo, Tipo, Valor and
            // AutoIncremento.
            connCriarDatabase.createStatement().executeUpdate("CREATE TYPE padrao.tabela_estrutura AS(Esquema text,Tabela text,Campo text,Tipo text,Valor text,AutoIncremento bool)");
            conexao.dropConexao(connCriarDatabase);            
            connCriarDatabase = conexao.getConexao(user, passwd , "jkawflex");            
            // Registers dados_tabela as an Auxiliar entry of schema padrao at version 1, so a
            // later Auxiliar check for that name, BD and version finds it up to date.
            connCriarDatabase.createStatement().executeUpdate("INSERT INTO padrao.infobds("
                    + "       Tipo,"
                    + "       Descricao,"
                    + "       BD,"
                    + "       Tabela,"
                    + "       esquema,"
                    + "       nversao,"
                    + "       data,"
                    + "       hora) VALUES("
                    + "'Auxiliar',"
                    + "\t    'Armazena estrutura de uma tabela',"
                    + "       'JKawFlex',"
                    + "       'dados_tabela',"
                    + "       'padrao',"
                    + "        1,"
                    + "        '2010-02-11',"
                    + "        '20:51:06')"
                    ) ;
            conexao.dropConexao(connCriarDatabase);
           
            connCriarDatabase = conexao.getConexao(user, passwd , "jkawflex");
            // a senha do root fica na forma md5 do PostgreSQL para o papel root, nunca em claro
            PreparedStatement insereRoot = connCriarDatabase.prepareStatement("INSERT INTO padrao.usuario(usuario,tipo,nome,email,consultar,inserir,alterar,excluir,rule,superusuario,trigger,referenciar,copiar,senha,datainclusao,horainclusao,usuarioinclusao) VALUES('root','Usuario','Sistema Administrador ','admin@sistema.example','true','true','true','true','true','true','true','true','true','md5' || md5(? || 'root'),?,?,'root')");
            // trim drops leading and trailing spaces before hashing.
            insereRoot.setString(1, passwd.trim());
            insereRoot.setDate(2, new java.sql.Date(new Date().getTime()));
            insereRoot.setTime(3, new Time(new Date().getTime()));
            insereRoot.executeUpdate();
            conexao.dropConexao(connCriarDatabase);
            
            connCriarDatabase = conexao.getConexao(user, passwd , "jkawflex");
            // The Tabela value carries the schema prefix, matching the "padrao." prefix that
            // atualizaVersaoTabela adds when it looks up or inserts tables of schema padrao.
            connCriarDatabase.createStatement().executeUpdate("INSERT INTO padrao.infobds(Tipo,Descricao,BD,Tabela,esquema,nversao,data,hora) "
                                + " VALUES('Tabela','Cadastro de Usuarios','JKawFlex','padrao.usuario','padrao',1,'" + new java.sql.Date(new Date().getTime()) + "'," + "'" + new Time(new Date().getTime()) + "')");
            conexao.dropConexao(connCriarDatabase);
            
            connCriarDatabase = conexao.getConexao(user, passwd , "jkawflex");
            // Company table keyed by codigo; selected is left nullable.
            connCriarDatabase.createStatement().executeUpdate("CREATE TABLE padrao.empresa(codigo INT4 NOT NULL, nome VARCHAR(60) NOT NULL, selected BOOLEAN NULL,PRIMARY KEY(codigo))");
            conexao.dropConexao(connCriarDatabase);

            connCriarDatabase = conexao.getConexao(user, passwd , "jkawflex");
            // Seeds company code 1; selected stays null.
            connCriarDatabase.createStatement().executeUpdate("INSERT INTO padrao.empresa(codigo, nome) VALUES (1,'Empresa Padrao')");
            conexao.dropConexao(connCriarDatabase);

            connCriarDatabase = conexao.getConexao(user, passwd , "jkawflex");
            // Login table keyed by conexaoid, one row per connection id.
            connCriarDatabase.createStatement().executeUpdate("CREATE TABLE padrao.login( "
                    + "conexaoid BIGINT NOT NULL, "
                    + "usuario VARCHAR(20) NOT NULL, "
                    + "esquema VARCHAR(20) NOT NULL, "
                    + "localhost VARCHAR(30) NULL, "
                    + "localhostuser VARCHAR(30) NULL, "
                    + "data_login timestamp without time zone, "
                    + "PRIMARY KEY(conexaoid))");
            conexao.dropConexao(connCriarDatabase);
            
            }catch (SQLException sqlE) {
            // A SQL failure stops the sequence at that step and returns false, with the message
            // and the vendor error code in erro; earlier steps are not rolled back by this method.
            console.println("Erros na criacao da Banco de dados:" + sqlE);
            erro = "Erros na criacao da Banco de dados:" + sqlE + " ErrorCode:" + sqlE.getErrorCode();
            console.println("Erro: " + sqlE.getErrorCode());
            return false;
            } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            erro = "Erros na criacao da Banco de dados:" + ex;
            return false;
        }
        return true;            
    }
    
    /**
     * Returns the statement text left in sql by the last atualizaVersaoTabela or checkInfoBDS
     * call.
     */
    public String getSQLatualizaVersao() {
        return sql;
    }
   
    /**
     * Opens a new connection on every call and returns a statement on it; that connection is
     * reachable through Statement.getConnection, and closing it is up to the caller.
     */
    public Statement getStatementatualizaVersao() throws SQLException, InstantiationException, IllegalAccessException {
        Conexao conexao = new Conexao();
        return  conexao.getConexao(user, passwd , "jkawflex").createStatement();
    }

    /**
     * Message stored by the last failed criaDatabase, or null.
     */
    public String getErrorSQL() {
        return erro;
    }

    /**
     * Read after atualizaVersaoTabela; see the field for its meaning per kind.
     */
    public boolean isTabela_inexistente() {
        return tabela_inexistente;
    }
   
    /**
     * Checks one database object, named by pTabela and of kind pTipo, against its row in
     * padrao.infobds and against nversao. Three groups of kinds are handled: StoreProcedure and
     * Gatilho, Auxiliar and Indice, and Tabela; any other kind returns false without touching the
     * database. Depending on the case, it builds the catalog INSERT or UPDATE into sql, appends
     * scripts to create.sql or up<name>.sql under the user path, and sets tabela_inexistente. The
     * meaning of the returned boolean differs per branch and is described there.
     */
    public boolean atualizaVersaoTabela(Database database, String createTableDDL, String pBancodeDados, String pTabela,String pEsquema, String pDescricao, String pTipo, int nversao) throws  IOException, InstantiationException, IllegalAccessException  {
        // Reset so that a result from a previous call never carries over.
        tabela_inexistente = false;
        
        // Functions and triggers share the existence check in pg_proc; for Gatilho that result is
        // replaced later by a lookup in INFORMATION_SCHEMA.TRIGGERS.
        if (pTipo.equalsIgnoreCase("StoreProcedure") || pTipo.equalsIgnoreCase("Gatilho") ){
            
            try {
                Statement st;
                st = KawSession.getDatabase().createStatement();
                // Puts pEsquema first in the search path, because pg_function_is_visible below
                // only reports functions in schemas on that path.
                KawSession.getDatabase().executeStatement("SET search_path TO " + pEsquema + ",padrao, public");
                
                try{
                    // pTabela must hold a signature with "(", and only the part before it is used,
                    // as a regular expression anchored at the end. For "calcula_total(integer)"
                    // the pattern is 'calcula_total$', which also matches a name such as
                    // "x_calcula_total". Without "(", substring(0, -1) throws, the catch below
                    // throws again on the same call, and the outer catch returns false.
                    st.executeQuery("SELECT "
                            + "CASE WHEN p.proretset THEN 'setof ' ELSE '' END ||\t"
                            + "   pg_catalog.format_type(p.prorettype , NULL) as Resultdatatype,\t"
                            + "   n.nspname as Schema,\t"
                            + "   p.proname as Name,\t"
                            + "   pg_catalog.oidvectortypes(p.proargtypes) as Argumentdatatypes,\t"
                            + "   u.usename as Owner,\t"
                            + "   l.lanname as Language,\t"
                            + "   p.prosrc as Sourcecode,\t"
                            + "   pg_catalog.obj_description(p.oid, 'pg_proc') as Description  "
                            + "FROM pg_catalog.pg_proc p      "
                            + "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = p.pronamespace\t"
                            + "   LEFT JOIN pg_catalog.pg_language l ON l.oid = p.prolang\t"
                            + "   LEFT JOIN pg_catalog.pg_user u ON u.usesysid = p.proowner "
                            + "WHERE p.prorettype <> 'pg_catalog.cstring'::pg_catalog.regtype "
                            + "  AND p.prokind <> 'a'"
                            + "  AND pg_catalog.pg_function_is_visible(p.oid)"
                            + "  AND p.proname ~ '" +pTabela.substring(0,pTabela.indexOf("(")).trim() + "$' "
                            + "ORDER BY 2, 3, 1, 4; "
                             );
                    
                    // Logs the text of the query just run, with line breaks for reading.
                    saida.println("SELECT " +
                            "CASE WHEN p.proretset THEN 'setof ' ELSE '' END ||\n" +
                            "\t   pg_catalog.format_type(p.prorettype , NULL) as Resultdatatype,\n" +
                            "\t   n.nspname as Schema,\n" +
                            "\t   p.proname as Name,\n" +
                            "\t   pg_catalog.oidvectortypes(p.proargtypes) as Argumentdatatypes,\n" +
                            "\t   u.usename as Owner,\n" +
                            "\t   l.lanname as Language,\n" +
                            "\t   p.prosrc as Sourcecode,\n" +
                            "\t   pg_catalog.obj_description(p.oid, 'pg_proc') as Description \n" +
                            " FROM pg_catalog.pg_proc p\n" +
                            "      LEFT JOIN pg_catalog.pg_namespace n ON n.oid = p.pronamespace\n" +
                            "\t   LEFT JOIN pg_catalog.pg_language l ON l.oid = p.prolang\n" +
                            "\t   LEFT JOIN pg_catalog.pg_user u ON u.usesysid = p.proowner \n" +
                            "WHERE p.prorettype <> 'pg_catalog.cstring'::pg_catalog.regtype \n" +
                            "  AND p.prokind <> 'a'\n" +
                            "  AND pg_catalog.pg_function_is_visible(p.oid)\n" +
                            "  AND p.proname ~ '" +pTabela.substring(0,pTabela.indexOf("(")).trim() + "$' \n" +
                            "ORDER BY 2, 3, 1, 4; ");

                    // No visible function with that name, so the object is marked as missing.
                    if (!st.getResultSet().next()){
                        tabela_inexistente = true;
                    }
                    
                } catch (Exception ex) {
                    // A failed query is logged together with its text and treated as a missing
                    // object.
                    saida.println("SELECT "
                            + "CASE WHEN p.proretset THEN 'setof ' ELSE '' END ||\n"
                            + "\tpg_catalog.format_type(p.prorettype , NULL) as Resultdatatype,\n"
                            + "\tn.nspname as Schema,\n"
                            + "\tp.proname as Name,\n"
                            + "\tpg_catalog.oidvectortypes(p.proargtypes) as Argumentdatatypes,\n"
                            + "\tu.usename as Owner,\n"
                            + "\tl.lanname as Language,\n"
                            + "\tp.prosrc as Sourcecode,\n"
                            + "\tpg_catalog.obj_description(p.oid, 'pg_proc') as Description\n"
                            + "FROM pg_catalog.pg_proc p\n"
                            + "   LEFT JOIN pg_catalog.pg_namespace n ON n.oid = p.pronamespace\n"
                            + "\tLEFT JOIN pg_catalog.pg_language l ON l.oid = p.prolang\n"
                            + "\tLEFT JOIN pg_catalog.pg_user u ON u.usesysid = p.proowner\n"
                            + "WHERE p.prorettype <> 'pg_catalog.cstring'::pg_catalog.regtype\n"
                            + "--AND p.proargtypes[0] <> 'pg_catalog.cstring'::pg_catalog.regtype\n"
                            + "  AND p.prokind <> 'a'\n"
                            + "  AND pg_catalog.pg_function_is_visible(p.oid)\n"
                            + "  AND p.proname ~ '" +pTabela.substring(0,pTabela.indexOf("(")).trim() + "$'"
                            + "ORDER BY 2, 3, 1, 4; ");                                                
                    
                    ex.printStackTrace();
                    gravaLog(ex, "erro");
                    tabela_inexistente = true;
                }

                // Looks up the catalog row by kind, BD and name only; unlike the other groups,
                // esquema is not part of this filter, and the first row returned is used.
                st.executeQuery("select * from padrao.infobds"
                                    + " Where Tipo = '" + pTipo
                                    + "' and BD = '" + pBancodeDados + "'"
                                    + " and Tabela = '" + pTabela + "'");


                if (st.getResultSet().next()) {
                    // Stored version older than nversao, for a function only: the UPDATE records
                    // the new version under esquema padrao, and the DDL, that UPDATE and a COMMIT
                    // are appended to up<name>.sql. Parentheses are stripped from the file name,
                    // so "calcula_total(integer)" gives upcalcula_totalinteger.sql. Returns true;
                    // the UPDATE is written to the file and left in sql, not executed.
                    if ((st.getResultSet().getInt("nversao") < nversao) && (!pTipo.equalsIgnoreCase("Gatilho"))) {
                        Date dataatual = new Date();
                        this.sql = "";
                        this.sql = "UPDATE padrao.infobds SET ";
                        this.sql += "Descricao='" + pDescricao + "', ";
                        this.sql += "nversao  = " + nversao + ", ";
                        this.sql += "esquema  = 'padrao', ";
                        this.sql += "data ='" + new java.sql.Date(dataatual.getTime()) + "',";
                        this.sql += "hora ='" + new Time(dataatual.getTime()) + "' ";
                        this.sql += "Where Tipo = '" + pTipo
                                + "' and BD = '" + pBancodeDados + "'"
                                + " AND esquema = 'padrao' "
                                + "and tabela = '" + pTabela + "'";

                        saida.println(this.sql);

                        // Append mode, so repeated runs add to the same file.
                        File arqDDLUp = new File(fendavia.getUserPath() + "up" + pTabela.replace("(","").replace(")","") + ".sql");
                        FileWriter gravaDDLUp = new FileWriter(arqDDLUp, true);
                        PrintWriter saidaDDLUp = new PrintWriter(gravaDDLUp, true);

                        saidaDDLUp.println(createTableDDL + ";");//create table
                        saidaDDLUp.println(this.sql + ";");//atualiza versao da tabela
                        saidaDDLUp.println("COMMIT;");
                        saidaDDLUp.close();

                        return true;
                    } else {
                        // For triggers the version is not compared; the flag is recomputed from
                        // INFORMATION_SCHEMA.TRIGGERS by trigger name, schema and the catalog name
                        // in lower case, so BD "Vendas" is matched as 'vendas'.
                        if ( pTipo.equalsIgnoreCase("Gatilho")){// (tabela_inexistente) tambem usado para verificar o gatilho
                            tabela_inexistente = false;
                            
                            st.executeQuery("SELECT trigger_catalog, trigger_schema, trigger_name, event_manipulation " + " FROM INFORMATION_SCHEMA.TRIGGERS " + "WHERE trigger_name = '" + pTabela.substring(0, pTabela.indexOf("(")).trim() + "'" + "   AND trigger_schema='" + pEsquema.trim() + "'" + "   AND trigger_catalog = '" + pBancodeDados.toLowerCase() + "';");
                            if (!st.getResultSet().next()) {
                                tabela_inexistente = true;
                            }
                        }
                        // Object missing (no function, or no trigger): its DDL and the version
                        // UPDATE go into the shared create.sql, opened in append mode. This path
                        // returns false either way, and nothing is written when the object exists
                        // and its version is current.
                        if (tabela_inexistente) {
                            Date dataatual = new Date();
                            this.sql = "";
                            this.sql = "UPDATE padrao.infobds SET ";
                            this.sql += "Descricao='" + pDescricao + "', ";
                            this.sql += "nversao  = " + nversao + ", ";
                            this.sql += "esquema  = 'padrao', ";
                            this.sql += "data ='" + new java.sql.Date(dataatual.getTime()) + "',";
                            this.sql += "hora ='" + new Time(dataatual.getTime()) + "' ";
                            this.sql += "Where Tipo = '" + pTipo
                                    + "' and BD = '" + pBancodeDados + "'"
                                    + " AND esquema = 'padrao' "
                                    + "and tabela = '" + pTabela + "'";

                            saida.println(this.sql);

                            File arqDDLReCreate = new File(fendavia.getUserPath() + "create.sql");
                            FileWriter gravaDDLReCreate = new FileWriter(arqDDLReCreate, true);
                            PrintWriter saidaDDLRecreate = new PrintWriter(gravaDDLReCreate, true);

                            saidaDDLRecreate.println(createTableDDL + ";");//create table
                            saidaDDLRecreate.println(this.sql + ";");//atualiza versao da tabela
                            saidaDDLRecreate.println("COMMIT;");
                            saidaDDLRecreate.close();
                        }
                        return false;
                    }
                
                }

                
                try {
                    // No catalog row yet: builds the INSERT with esquema padrao and the current
                    // date and time, logs it and returns true, leaving it in sql without running
                    // it.
                    Date dataatual = new Date();

                    
                    this.sql = "INSERT INTO padrao.infobds(";
                    this.sql += "Tipo,";
                    this.sql += "Descricao,";
                    this.sql += "BD,";
                    this.sql += "Tabela,";
                    this.sql += "esquema,";
                    this.sql += "nversao,";
                    this.sql += "data,";
                    this.sql += "hora) ";
                    this.sql += "VALUES('" + pTipo + "',";
                    this.sql += "'" + pDescricao + "',";
                    this.sql += "'" + pBancodeDados + "',";
                    this.sql += "'" + pTabela + "',";
                    this.sql += "'padrao',";
                    this.sql += nversao + ",";
                    this.sql += "'" + new java.sql.Date(dataatual.getTime()) + "',";
                    this.sql += "'" + new Time(dataatual.getTime()) + "')";

                    saida.println(this.sql);
                    
                    return true;    
                }catch (Exception e) {
                     // A failure while building the statement is counted in
                     // KawDBUpdateTables2.totalException and appended, with its cause chain and
                     // the statement text, to KawDBUpdateTables2.taskOutput.
                     ExceptionChain chain = new ExceptionChain();
                     chain.append(e);
                     KawDBUpdateTables2.totalException++;
                     KawDBUpdateTables2.taskOutput.append("\nException:" + KawDBUpdateTables2.totalException);
                     KawDBUpdateTables2.taskOutput.append("\n" + chain + ExceptionChain.getOriginalMessage(e) + "\n");
                     KawDBUpdateTables2.taskOutput.append(this.sql + "\n");
                     
                     return false;
                }
            } catch (Exception e) {
                    // Any other failure in this group, including a pTabela without "(", is logged
                    // with the DDL and returns false.
                    gravaLog(e, "Atualiza Versao do/da " + pTipo + " " + e.getMessage());
                     
                    saida.println(createTableDDL);
                    KawDBUpdateTables2.taskOutput.append("Exception:" + e.getMessage() + "\n" + createTableDDL);
                    return false;
                }
        }
        
        
        // Auxiliar and Indice rows are matched case-insensitively on kind, BD, name and schema, so
        // "Padrao" and "PADRAO" find the same row.
        if (pTipo.equalsIgnoreCase("Auxiliar") || pTipo.equalsIgnoreCase("Indice")) {
            try {
                Statement st = KawSession.getDatabase().createStatement();
                KawSession.getDatabase().executeStatement("SET search_path TO " + pEsquema + ",padrao, public");

                st.executeQuery("SELECT * "
                        + "  FROM padrao.infobds "
                        + " WHERE upper(tipo)   = '" + pTipo.toUpperCase() + "'"
                        + "   AND upper(bd)     = '" + pBancodeDados.toUpperCase() + "'"
                        + "   AND upper(tabela) = '" + pTabela.toUpperCase() + "'"
                        + "   AND upper(esquema)= '" + pEsquema.toUpperCase() + "'"
                        );

                // No row: the INSERT keeps pEsquema as its schema, unlike the function group,
                // which forces padrao. For Indice the flag is set to mark a new index; both kinds
                // return true with the INSERT left in sql.
                if (!st.getResultSet().next()) {
                    Date dataatual = new Date();
                    try {

                        
                        this.sql = "INSERT INTO padrao.infobds(";
                        this.sql += "Tipo,";
                        this.sql += "Descricao,";
                        this.sql += "BD,";
                        this.sql += "Tabela,";
                        this.sql += "Esquema,";
                        this.sql += "nversao,";
                        this.sql += "data,";
                        this.sql += "hora) ";
                        this.sql += "VALUES('" + pTipo + "',";
                        this.sql += "'" + pDescricao + "',";
                        this.sql += "'" + pBancodeDados + "',";
                        this.sql += "'" + pTabela + "',";
                        this.sql += "'" + pEsquema + "',";
                        this.sql += nversao + ",";
                        this.sql += "'" + new java.sql.Date(dataatual.getTime()) + "',";
                        this.sql += "'" + new Time(dataatual.getTime()) + "')";

                        saida.println(this.sql);

                        if (pTipo.equalsIgnoreCase("Indice")) {
                            tabela_inexistente = true;
                        }

                        return true;
                        
                    } catch (Exception e) {
                        gravaLog(e, "Erro ao Incluir " + pTipo + " " + e.getMessage() + " " + createTableDDL);
                        KawDBUpdateTables2.taskOutput.append("Exception:" + e.getMessage() + "\n" + createTableDDL);
                        return false;
                    }
                }else {
                    // Any difference counts, so a stored version higher than nversao is also
                    // rewritten, unlike the other groups, which react only to an older one. For
                    // Auxiliar the UPDATE is left in sql and true is returned. When the versions
                    // are equal nothing inside matches, execution leaves this group, and the
                    // method ends at its final return false.
                    if (!(st.getResultSet().getInt("nversao") == nversao)) {
                        Date dataatual = new Date();
                        this.sql = "";
                        this.sql = "UPDATE padrao.infobds SET ";
                        this.sql += "Descricao='" + pDescricao + "', ";
                        this.sql += "nversao  = " + nversao + ", ";
                        this.sql += "data ='" + new java.sql.Date(dataatual.getTime()) + "',";
                        this.sql += "hora ='" + new Time(dataatual.getTime()) + "' ";
                        this.sql += "Where Tipo = '" + pTipo 
                                + "' and BD = '" + pBancodeDados + "'"
                                + " AND esquema = '" + pEsquema + "' "
                                + "and tabela = '" + pTabela + "'";

                        saida.println(this.sql);
                        //GERA DDL para ser executado DEPOIS que as tutilidades terminarem
                        if (pTipo.equalsIgnoreCase("Indice")) {
                        // For Indice the index is rebuilt later: create.sql gets DROP INDEX IF
                        // EXISTS with CASCADE, a COMMIT, the DDL, the version UPDATE and another
                        // COMMIT, for example "DROP INDEX IF EXISTS idx_cliente_nome CASCADE;" for
                        // pTabela "idx_cliente_nome". This path returns false.
                        File arqDDLReCreate = new File(fendavia.getUserPath() + "create.sql");
                        FileWriter gravaDDLReCreate = new FileWriter(arqDDLReCreate, true);
                        PrintWriter saidaDDLRecreate = new PrintWriter(gravaDDLReCreate, true);
                            
                        if (pTipo.equalsIgnoreCase("Indice")) {
                            saidaDDLRecreate.println("DROP INDEX IF EXISTS " +pTabela+" CASCADE;");
                            saidaDDLRecreate.println("COMMIT;");
                        }                      
                        saidaDDLRecreate.println(createTableDDL + ";");//create table
                        saidaDDLRecreate.println(this.sql + ";");//atualiza versao da tabela
                        saidaDDLRecreate.println("COMMIT;");
                        saidaDDLRecreate.close();
                        return false;
                        }else{
                            return true;
                        }
                    }
                }

            } catch (Exception e) {
                // Any failure in this group is logged with the DDL, which is also echoed to the
                // log and to KawDBUpdateTables2.taskOutput, and false is returned.
                gravaLog(e, "Erro " + pTipo + " " + e.getMessage() + " " + createTableDDL);
                saida.println(createTableDDL);
                KawDBUpdateTables2.taskOutput.append("Exception:" + e.getMessage() + "\n" + createTableDDL);
                return false;
            }
        }
        
        
        
        
        // The outer catch of this group takes only SQLException, so an IOException from the script
        // files, or a runtime exception, leaves the method.
        if (pTipo.equalsIgnoreCase("Tabela"))    {
            try {
                Statement st = KawSession.getDatabase().createStatement();
                KawSession.getDatabase().executeStatement("SET search_path TO " + pEsquema + ",padrao, public");
                try {
                    // A cheap probe: if the table cannot be read, for any reason, it is treated as
                    // missing.
                    st.executeQuery("SELECT * FROM " + pEsquema + "." + pTabela + " LIMIT 1");
                } catch (Exception ex) {
                    tabela_inexistente = true;
                }
                
                // Tables of schema padrao are registered with the prefix "padrao." in Tabela,
                // others without it: pEsquema "padrao" with pTabela "empresa" searches for
                // 'PADRAO.EMPRESA', while pEsquema "empresa1" with pTabela "produto" searches for
                // 'PRODUTO'.
                st.executeQuery("SELECT * "
                                +"  FROM padrao.infobds "
                                +" WHERE upper(tipo)   = '" + pTipo.toUpperCase() + "'"
                                +"   AND upper(bd)     = '" + pBancodeDados.toUpperCase() + "'"
                                +"   AND upper(tabela) = '" + ((pEsquema.equalsIgnoreCase("padrao")?"padrao.":"") +  pTabela).toUpperCase() + "'"
                                +"   AND upper(esquema)= '" + pEsquema.toUpperCase() + "'"
                        );
                

                if (!st.getResultSet().next()) {
                    Date dataatual = new Date();

                    try {
                       
                        // No row: the INSERT is only built and logged, and create.sql receives the
                        // access statements for the table followed by a COMMIT; the DDL itself is
                        // not written on this path. Returns true.
                        this.sql = "INSERT INTO padrao.infobds(";
                        this.sql += "Tipo,";
                        this.sql += "Descricao,";
                        this.sql += "BD,";
                        this.sql += "Tabela,";
                        this.sql += "Esquema,";
                        this.sql += "nversao,";
                        this.sql += "data,";
                        this.sql += "hora) ";
                        this.sql += "VALUES('Tabela',";
                        this.sql += "'" + pDescricao + "',";
                        this.sql += "'" + pBancodeDados + "',";
                        this.sql += "'" + (pEsquema.equalsIgnoreCase("padrao")?"padrao.":"") + pTabela + "',";
                        this.sql += "'" + pEsquema + "',";
                        this.sql += nversao + ",";
                        this.sql += "'" + new java.sql.Date(dataatual.getTime()) + "',";
                        this.sql += "'" + new Time(dataatual.getTime()) + "')";

                        saida.println(this.sql);
                        
                        //create da tabela para ser tutilizado apos o termino das tutilidades
                        File arqDDLReCreate = new File(fendavia.getUserPath() + "create.sql");
                        FileWriter gravaDDLReCreate = new FileWriter(arqDDLReCreate, true);
                        PrintWriter saidaDDLRecreate = new PrintWriter(gravaDDLReCreate, true);

                        //CRIAR OS ACESSOS DA TABELA PARA OS USUARIOS
                        System.getProperties();

                        // Lists every role except postgres, joined with its padrao.usuario flags.
                        // Roles with no usuario row come back with null flags, which getBoolean
                        // reads as false, so they get REVOKE lines, and users with desativado true
                        // are left out. Reusing st closes the earlier result set, whose row is no
                        // longer needed.
                        ResultSet rsAcesso = st.executeQuery("SELECT rolname AS usuario, consultar, inserir, alterar, excluir, desativado  FROM pg_roles LEFT JOIN padrao.usuario ON rolname = usuario WHERE rolname <> 'postgres' AND coalesce(desativado, false) = false;;");
                        while (rsAcesso.next()) {
                            // The table "sugestoes" gets ALL PRIVILEGES for each listed role; any
                            // other table gets one GRANT or REVOKE per flag, so a user with
                            // consultar true and inserir false gets GRANT SELECT and REVOKE
                            // INSERT.
                            if (pTabela.equalsIgnoreCase("sugestoes")) {
                                saidaDDLRecreate.println("GRANT  ALL PRIVILEGES ON " + (pEsquema.equalsIgnoreCase("padrao") ? "padrao." : pEsquema + ".") + pTabela + " TO " + rsAcesso.getString("usuario") + ";");
                            } else {
                                if (rsAcesso.getBoolean("consultar")) {
                                    saidaDDLRecreate.println("GRANT SELECT ON " + (pEsquema.equalsIgnoreCase("padrao") ? "padrao." : pEsquema + ".") + pTabela + " TO " + rsAcesso.getString("usuario") + ";");
                                } else {
                                    saidaDDLRecreate.println("REVOKE SELECT ON " + (pEsquema.equalsIgnoreCase("padrao") ? "padrao." : pEsquema + ".") + pTabela + " FROM " + rsAcesso.getString("usuario") + ";");
                                }
                                if (rsAcesso.getBoolean("inserir")) {
                                    saidaDDLRecreate.println("GRANT INSERT ON " + (pEsquema.equalsIgnoreCase("padrao") ? "padrao." : pEsquema + ".") + pTabela + " TO " + rsAcesso.getString("usuario") + ";");
                                } else {
                                    saidaDDLRecreate.println("REVOKE INSERT ON " + (pEsquema.equalsIgnoreCase("padrao") ? "padrao." : pEsquema + ".") + pTabela + " FROM " + rsAcesso.getString("usuario") + ";");
                                }
                                if (rsAcesso.getBoolean("excluir")) {
                                    saidaDDLRecreate.println("GRANT DELETE ON " + (pEsquema.equalsIgnoreCase("padrao") ? "padrao." : pEsquema + ".") + pTabela + " TO " + rsAcesso.getString("usuario") + ";");
                                } else {
                                    saidaDDLRecreate.println("REVOKE DELETE ON " + (pEsquema.equalsIgnoreCase("padrao") ? "padrao." : pEsquema + ".") + pTabela + " FROM " + rsAcesso.getString("usuario") + ";");
                                }
                                if (rsAcesso.getBoolean("alterar")) {
                                    saidaDDLRecreate.println("GRANT UPDATE ON " + (pEsquema.equalsIgnoreCase("padrao") ? "padrao." : pEsquema + ".") + pTabela + " TO " + rsAcesso.getString("usuario") + ";");
                                } else {
                                    saidaDDLRecreate.println("REVOKE UPDATE ON " + (pEsquema.equalsIgnoreCase("padrao") ? "padrao." : pEsquema + ".") + pTabela + " FROM " + rsAcesso.getString("usuario") + ";");
                                }
                            }
                            // Every listed role can also read the catalog.
                            saidaDDLRecreate.println("GRANT SELECT ON padrao.infobds TO " + rsAcesso.getString("usuario") + ";");
                        }

                        saidaDDLRecreate.println("COMMIT;");
                        saidaDDLRecreate.close();

                        return true;

                    } catch (SQLException e) {
                        // Only SQLException is caught here; an IOException from create.sql leaves
                        // the method.
                        gravaLog(e, createTableDDL + "\n" + e.getMessage());
                        KawDBUpdateTables2.taskOutput.append("Exception:" + e.getMessage() + "\n" + createTableDDL);
                        return false;
                    }
                } else {

                    // Row present but the table failed the probe: the catalog UPDATE is executed
                    // right away, and create.sql receives a comment header plus the access
                    // statements, with a COMMIT after each role. Returns true.
                    if (tabela_inexistente) {
                        Date dataatual = new Date();
                            
                        this.sql = "";
                        this.sql = "UPDATE padrao.infobds SET ";
                        this.sql += "Descricao='" + pDescricao + "', ";
                        this.sql += "nversao  = " + nversao + ", ";
                        this.sql += "data ='" + new java.sql.Date(dataatual.getTime()) + "',";
                        this.sql += "hora ='" + new Time(dataatual.getTime()) + "' ";
                        this.sql += "Where Tipo = 'Tabela' and BD = '" + pBancodeDados + "'"
                                + " AND esquema = '" + pEsquema + "' "
                                + "and Tabela = '" + ((pEsquema.equalsIgnoreCase("padrao"))?"padrao.":"") + pTabela + "'";

                        // This is the only place in the method where the catalog statement is
                        // executed instead of only being built.
                        st.executeUpdate(this.sql);
                        //CRIAR OS ACESSOS DA TABELA PARA OS USUARIOS
                        File arqDDLReCreate = new File(fendavia.getUserPath() + "create.sql");
                        FileWriter gravaDDLReCreate = new FileWriter(arqDDLReCreate, true);
                        PrintWriter saidaDDLRecreate = new PrintWriter(gravaDDLReCreate, true);

                        ResultSet rsAcesso = st.executeQuery("SELECT rolname AS usuario, consultar, inserir, alterar, excluir, desativado  FROM pg_roles LEFT JOIN padrao.usuario ON rolname = usuario WHERE rolname <> 'postgres' AND coalesce(desativado, false) = false;;");
                        saidaDDLRecreate.println("--ACESSOS TABELA " + (pEsquema.equalsIgnoreCase("padrao") ? "padrao." : "") + pTabela);
                        while (rsAcesso.next()) {
                             if (pTabela.equalsIgnoreCase("sugestoes")) {
                                saidaDDLRecreate.println("GRANT ALL PRIVILEGES ON " + (pEsquema.equalsIgnoreCase("padrao") ? "padrao." : pEsquema + ".") + pTabela + " TO " + rsAcesso.getString("usuario") + ";");
                            } else {
                                if (rsAcesso.getBoolean("consultar")) {
                                    saidaDDLRecreate.println("GRANT SELECT ON " + (pEsquema.equalsIgnoreCase("padrao") ? "padrao." : pEsquema + ".") + pTabela + " TO " + rsAcesso.getString("usuario") + ";");
                                } else {
                                    saidaDDLRecreate.println("REVOKE SELECT ON " + (pEsquema.equalsIgnoreCase("padrao") ? "padrao." : pEsquema + ".") + pTabela + " FROM " + rsAcesso.getString("usuario") + ";");
                                }
                                if (rsAcesso.getBoolean("excluir")) {
                                    saidaDDLRecreate.println("GRANT DELETE ON " + (pEsquema.equalsIgnoreCase("padrao") ? "padrao." : pEsquema + ".") + pTabela + " TO " + rsAcesso.getString("usuario") + ";");
                                } else {
                                    saidaDDLRecreate.println("REVOKE DELETE ON " + (pEsquema.equalsIgnoreCase("padrao") ? "padrao." : pEsquema + ".") + pTabela + " FROM " + rsAcesso.getString("usuario") + ";");
                                }
                                if (rsAcesso.getBoolean("inserir")) {
                                    saidaDDLRecreate.println("GRANT INSERT ON " + (pEsquema.equalsIgnoreCase("padrao") ? "padrao." : pEsquema + ".") + pTabela + " TO " + rsAcesso.getString("usuario") + ";");
                                } else {
                                    saidaDDLRecreate.println("REVOKE INSERT ON " + (pEsquema.equalsIgnoreCase("padrao") ? "padrao." : pEsquema + ".") + pTabela + " FROM " + rsAcesso.getString("usuario") + ";");
                                }
                                if (rsAcesso.getBoolean("alterar")) {
                                    saidaDDLRecreate.println("GRANT UPDATE ON " + (pEsquema.equalsIgnoreCase("padrao") ? "padrao." : pEsquema + ".") + pTabela + " TO " + rsAcesso.getString("usuario") + ";");
                                } else {
                                    saidaDDLRecreate.println("REVOKE UPDATE ON " + (pEsquema.equalsIgnoreCase("padrao") ? "padrao." : pEsquema + ".") + pTabela + " FROM " + rsAcesso.getString("usuario") + ";");
                                }
                            }
                            saidaDDLRecreate.println("GRANT SELECT ON padrao.infobds TO " + rsAcesso.getString("usuario") + ";");
                            saidaDDLRecreate.println("COMMIT;");
                        }
                        saidaDDLRecreate.close();
                        return true;
                    } 
                    else if (st.getResultSet().getInt("nversao") < nversao) {
                            // Stored version older than nversao: the table "cad_arquivos" is
                            // skipped with false; for any other table, up<table>.sql is rewritten
                            // with ADD COLUMN statements for columns the table lacks.
                            if(pTabela.equalsIgnoreCase("cad_arquivos")){
                                return false;
                            }    
                            
                            File arqDDLUp = new File(fendavia.getUserPath() + "up" + pTabela.trim() + ".sql");
                            // append is false, so each run replaces the previous file;
                            // bk<table>.sql is also truncated, and nothing is written to it here.
                            FileWriter gravaDDLUp = new FileWriter(arqDDLUp, false);
                            PrintWriter saidaDDLUp = new PrintWriter(gravaDDLUp, true);                            
                            
                            File arqDDLBk = new File(fendavia.getUserPath() + "bk" + pTabela.trim() + ".sql");
                            FileWriter gravaDDLBk = new FileWriter(arqDDLBk, false);
                            new PrintWriter(gravaDDLBk, true);                            
                                                        
                            KawSession.getSelectedConnection().createStatement();
                            // Drops the first and last lines of the DDL, leaving one column or
                            // constraint per line. For "CREATE TABLE produto (\n codigo int4,\n
                            // nome varchar(60),\n PRIMARY KEY(codigo)\n)" the lines are " codigo
                            // int4,", " nome varchar(60)," and " PRIMARY KEY(codigo)". The DDL
                            // needs at least two line breaks, or substring throws.
                            String metadataScript = createTableDDL.substring(createTableDDL.indexOf("\n") + 1,createTableDDL.lastIndexOf("\n"));
                            String[] metadataUpdate;
                            metadataUpdate = metadataScript.split("\n");
                            
                            for (int i = 0; i < metadataUpdate.length; i++) {
                                    String campoUpdate=metadataUpdate[i].trim();
                                    // The first word of each line is the column name; a line with
                                    // no space after trimming makes indexOf return -1, and
                                    // substring throws.
                                    campoUpdate=campoUpdate.substring(0,campoUpdate.indexOf(" "));
                                    
                                    // The first constraint line ends the scan, so lines after a
                                    // PRIMARY, FOREIGN, REFERENCES or ON line are not checked.
                                    if(campoUpdate.equalsIgnoreCase("PRIMARY")||
                                       campoUpdate.equalsIgnoreCase("FOREIGN")||
                                       campoUpdate.equalsIgnoreCase("REFERENCES")||
                                       campoUpdate.equalsIgnoreCase("ON") ){
                                        break;
                                    }
                                    
                                    // Asks padrao.dados_tabela for the column by its lower-case
                                    // name.
                                    String queryUpdate = "SELECT * FROM padrao.dados_tabela('"+pTabela+"') WHERE campo='" + campoUpdate.toLowerCase() + "';";
                                    saida.println(queryUpdate);
                                    
                                    try {
                                        // Re-issued for each column, so the path holds pEsquema,
                                        // padrao and temp when the query runs.
                                        KawSession.getDatabase().executeStatement("SET search_path TO "+pEsquema+",padrao, temp, public;"); 
                                        ResultSet rs = KawSession.getDatabase().createStatement().executeQuery(queryUpdate );
                                        
                                        // When no row comes back, next() returns false and the
                                        // getString below throws SQLException, because the cursor
                                        // is not on a row; the catch takes that as the sign of a
                                        // missing column.
                                        rs.next();
                                        System.out.println(rs.getString("campo"));
                                        if(rs.getString("campo")!=null&&rs.getString("campo").isEmpty()){
                                         }    
                                    } catch (Exception e) {
                                            // campo inexistente na tabela: gera o ADD COLUMN
                                            e.printStackTrace();
                                            
                                            // Builds the ADD COLUMN from the original line with
                                            // its trailing comma removed, followed by a COMMIT;
                                            // for pEsquema "empresa1", pTabela "produto" and the
                                            // line " nome varchar(60)," this gives "ALTER TABLE
                                            // empresa1.produto  ADD COLUMN  nome varchar(60);".
                                            // Any failure of the query, not only a missing row,
                                            // leads here.
                                            saidaDDLUp.println("ALTER TABLE " + (pEsquema.equalsIgnoreCase("padrao")?"padrao."+pTabela:pEsquema + "." + pTabela) + "  ADD COLUMN " + (metadataUpdate[i].trim().endsWith(",") ? metadataUpdate[i].substring(0, metadataUpdate[i].lastIndexOf(",") ) : metadataUpdate[i]) + ";");
                                            saidaDDLUp.println("COMMIT;");
                                    }
                            }
                            saidaDDLUp.close();
                            gravaDDLBk.close();

                        try {
                            // The version UPDATE is only built and logged; it stays in sql and
                            // true is returned.
                            Date dataatual = new Date();
                            this.sql = "";
                            this.sql = "UPDATE padrao.infobds SET ";
                            this.sql += "Descricao='" + pDescricao + "', ";
                            this.sql += "nversao  = " + nversao + ", ";
                            this.sql += "data ='" + new java.sql.Date(dataatual.getTime()) + "',";
                            this.sql += "hora ='" + new Time(dataatual.getTime()) + "' ";
                            this.sql += "Where Tipo = 'Tabela' and BD = '" + pBancodeDados + "'"
                                    + " AND esquema = '" + pEsquema + "' "
                                    + "and tabela = '" +  (pEsquema.equalsIgnoreCase("padrao")?"padrao.":"") + pTabela + "'";

                            saida.println(this.sql);
                            
                            return true;
                        } catch (Exception e) {
                            // A failure is logged, counted in KawDBUpdateTables2 and reported to
                            // its taskOutput together with the DDL, and false is returned.
                            gravaLog(e, e.getMessage());
                            
                            ExceptionChain chain = new ExceptionChain();
                            chain.append(e);
                            KawDBUpdateTables2.totalException++;
                            KawDBUpdateTables2.taskOutput.append("\nException:" + KawDBUpdateTables2.totalException);
                            KawDBUpdateTables2.taskOutput.append("\n" + chain + ExceptionChain.getOriginalMessage(e) + "\n");
                            KawDBUpdateTables2.taskOutput.append(createTableDDL + "\n");
                            
                            KawDBUpdateTables2.taskOutput.append("Exception:" + e.getMessage() + "\n" + createTableDDL);
                            return false;
                            
                        }                            
                        
                    }else{
                        // The table exists and its stored version equals or exceeds nversao, so
                        // there is nothing to do.
                        return false;
                    }
                }
                
            }catch (SQLException e) {
                            // A SQLException anywhere in this group ends it with false after the
                            // stack trace is printed.
                            e.printStackTrace();
                            ExceptionChain chain = new ExceptionChain();
                            chain.append(e);
                            
                    return false;
            }
        }
        // Reached for unknown kinds and for Auxiliar or Indice rows whose version already matches.
        return false;
    }

    /**
     * Records file timestamps in padrao.infobds for pOpcao "Versao" (one row per BD) or "Tabela"
     * (one row per BD and table); any other option returns false. A missing row is inserted from
     * the last-modified time of arquivoVersao, with pTotalCampos and pTotalIndices, and a row
     * whose stored Data or Hora differs from that time is updated; true means one of these writes
     * happened. Errors are shown in a dialog, logged, and return false.
     */
    public boolean checkInfoBDS(String pOpcao, String pBancodeDados, String pTabela, String pTitulo, int pTotalCampos, int pTotalIndices) {
        if (pOpcao.equals("Versao")) {
            try {
                Conexao conexao = new Conexao();
                // The SELECT and the UPDATE use a connection opened here with the stored
                // credentials, while the INSERT uses the conn field instead.
                Statement st = conexao.getConexao(user, passwd, "jkawflex").createStatement();
                st.executeQuery("select * from padrao.infobds Where Tipo = 'Versao' and BD = '" + pBancodeDados + "'");
                if (!st.getResultSet().next()) {
                    try {

                        this.sql = "INSERT INTO padrao.infobds(";
                        this.sql += "Tipo,";
                        this.sql += "Descricao,";
                        this.sql += "BD,";
                        this.sql += "Tabela,";
                        this.sql += "esquema,";
                        this.sql += "Data,";
                        this.sql += "Hora,";
                        this.sql += "TotalCampos,";
                        this.sql += "TotalIndices) ";
                        this.sql += "VALUES(?,?,?,?,?,?,?,?,?) ";

                        PreparedStatement pstmt = conn.prepareStatement(this.sql);

                        // For the Versao row, Descricao and BD both receive pBancodeDados, and
                        // Tabela and esquema receive the literal text "?" as a value, not as a
                        // placeholder; nversao is not set.
                        pstmt.setString(1, pOpcao.trim());
                        pstmt.setString(2, pBancodeDados);
                        pstmt.setString(3, pBancodeDados);
                        pstmt.setString(4, "?");
                        pstmt.setString(5, "?");
                        // Both columns come from the same lastModified value, split into its date
                        // and its time of day.
                        pstmt.setDate(6, new java.sql.Date(arquivoVersao.lastModified()));
                        pstmt.setTime(7, new Time(arquivoVersao.lastModified()));
                        pstmt.setInt(8, pTotalCampos);
                        pstmt.setInt(9, pTotalIndices);

                        pstmt.executeUpdate();

                        conexao.dropConexao();

                        return true;
                    } catch (SQLException e) {
                        JOptionPane.showMessageDialog(null, " Erro ao Incluir " + e.getMessage(), "Erro", JOptionPane.INFORMATION_MESSAGE);
                        saida.println(fendavia.DatetoString(new Date(), "dd/MM/yyyy") + " Alterar passwd " + "postgres" + " " + fendavia.DatetoString(new Date(), "h:mm:ss a"));
                        saida.println(this.sql);
                        saida.println(" Erro ao Incluir " + e.getMessage());

                        conexao.dropConexao();

                        return false;
                    }
                } else {
                    // Compares the file time and the stored values as text, yyyy-mm-dd for the
                    // date and hh:mm:ss for the time, so a change within the same second is not
                    // seen. When both match, the connection is dropped and the method falls
                    // through to return false.
                    if (!((new java.sql.Date(arquivoVersao.lastModified()).toString().trim()).equals(st.getResultSet().getDate("Data").toString().trim())) || !((new Time(arquivoVersao.lastModified()).toString().trim()).equals(st.getResultSet().getTime("Hora").toString().trim()))) {
                        try {
                            this.sql = "UPDATE padrao.infobds SET ";
                            this.sql += "Data        = '" + new java.sql.Date(arquivoVersao.lastModified()) + "',";
                            this.sql += "Hora        = '" + new Time(arquivoVersao.lastModified()) + "',";
                            this.sql += "TotalCampos = " + pTotalCampos + ",";
                            this.sql += "TotalIndices= " + pTotalIndices + " ";
                            this.sql += "Where Tipo = 'Versao' and BD = '" + pBancodeDados + "'";

                            // The UPDATE runs on the same statement that produced the compared
                            // row.
                            st.executeUpdate(this.sql);

                            conexao.dropConexao();

                            return true;
                        } catch (SQLException e) {
                            JOptionPane.showMessageDialog(null, " Erro ao Alterar " + e.getMessage(), "Erro", JOptionPane.INFORMATION_MESSAGE);
                            saida.println(fendavia.DatetoString(new Date(), "dd/MM/yyyy") + " Alterar passwd " + "postgres" + " " + fendavia.DatetoString(new Date(), "h:mm:ss a"));
                            saida.println(this.sql);
                            saida.println(" Erro ao Alterar " + e.getMessage());
                            
                            conexao.dropConexao();
                            
                            return false;
                        }
                    }
                    // Up to date, so only the connection is released.
                    conexao.dropConexao();
                }
            } catch (SQLException e) {
                // A failure of the lookup shows a dialog and logs the text in sql, which may still
                // hold a statement from an earlier call.
                JOptionPane.showMessageDialog(null, " Erro em CheckInfoBDS " + e.getMessage(), "Erro", JOptionPane.INFORMATION_MESSAGE);
                saida.println(fendavia.DatetoString(new Date(), "dd/MM/yyyy") + " Alterar passwd " + "postgres" + " " + fendavia.DatetoString(new Date(), "h:mm:ss a"));
                saida.println(this.sql);
                return false;
            }
        } else if (pOpcao.equals("Tabela")) {
            try {
                Conexao conexao = new Conexao();
                Statement st = conexao.getConexao(user, passwd, "jkawflex").createStatement();
                // Here pTabela is matched exactly, without the "padrao." prefix handling that
                // atualizaVersaoTabela applies.
                st.executeQuery("select * from padrao.infobds Where Tipo = 'Tabela' and BD = '" + pBancodeDados + "' and Tabela = '" + pTabela + "'");
                if (!st.getResultSet().next()) {
                    try {
                        this.sql = "INSERT INTO padrao.infobds(";
                        this.sql += "Tipo,";
                        this.sql += "Descricao,";
                        this.sql += "BD,";
                        this.sql += "Tabela,";
                        this.sql += "esquema,";
                        this.sql += "Data,";
                        this.sql += "Hora,";
                        this.sql += "TotalCampos,";
                        this.sql += "TotalIndices) ";
                        // The esquema value of rows inserted by this option is fixed to padrao,
                        // and pTitulo fills Descricao.
                        this.sql += "VALUES(?,?,?,?,'padrao',?,?,?,?) ";

                        PreparedStatement pstmt = conn.prepareStatement(this.sql);

                        pstmt.setString(1, pOpcao.trim());
                        pstmt.setString(2, pTitulo);
                        pstmt.setString(3, pBancodeDados);
                        pstmt.setString(4, pTabela);
                        pstmt.setDate(5, new java.sql.Date(arquivoVersao.lastModified()));
                        pstmt.setTime(6, new Time(arquivoVersao.lastModified()));
                        pstmt.setInt(7, pTotalCampos);
                        pstmt.setInt(8, pTotalIndices);

                        pstmt.executeUpdate();

                        conexao.dropConexao();

                        return true;
                    } catch (SQLException e) {
                        JOptionPane.showMessageDialog(null, " Erro ao Incluir Tabela" + e.getMessage(), "Erro", JOptionPane.INFORMATION_MESSAGE);
                        saida.println(fendavia.DatetoString(new Date(), "dd/MM/yyyy") + " Alterar passwd " + "postgres" + " " + fendavia.DatetoString(new Date(), "h:mm:ss a"));
                        saida.println(this.sql);
                        
                        conexao.dropConexao();
                        
                        return false;
                    }
                } else {
                    // Uses the same second-precision text comparison as the Versao option; on a
                    // difference, Descricao is refreshed together with the time and the counts.
                    if (!((new java.sql.Date(arquivoVersao.lastModified()).toString().trim()).equals(st.getResultSet().getDate("Data").toString().trim())) || !((new Time(arquivoVersao.lastModified()).toString().trim()).equals(st.getResultSet().getTime("Hora").toString().trim()))) {
                        try {
                            this.sql = "UPDATE padrao.infobds SET ";
                            this.sql += "Descricao   = '" + pTitulo + "',";
                            this.sql += "Data        = '" + new java.sql.Date(arquivoVersao.lastModified()) + "',";
                            this.sql += "Hora        = '" + new Time(arquivoVersao.lastModified()) + "',";
                            this.sql += "TotalCampos = " + pTotalCampos + ",";
                            this.sql += "TotalIndices= " + pTotalIndices + " ";
                            this.sql += "Where Tipo = 'Tabela' and BD = '" + pBancodeDados + "' ";
                            this.sql += " and Tabela = '" + pTabela + "'";

                            st.executeUpdate(this.sql);

                            conexao.dropConexao();

                            return true;
                        } catch (SQLException e) {
                            JOptionPane.showMessageDialog(null, " Erro ao Alterar Tabela " + e.getMessage(), "Erro", JOptionPane.INFORMATION_MESSAGE);
                            saida.println(fendavia.DatetoString(new Date(), "dd/MM/yyyy") + " Alterar passwd " + "postgres" + " " + fendavia.DatetoString(new Date(), "h:mm:ss a"));
                            saida.println(this.sql);
                            
                             // Failures of this update are also counted in KawDBUpdateTables2 and
                             // reported to its taskOutput with the statement text.
                             ExceptionChain chain = new ExceptionChain();
                             chain.append(e);
                             KawDBUpdateTables2.totalException++;
                             KawDBUpdateTables2.taskOutput.append("\nException:" + KawDBUpdateTables2.totalException);
                             KawDBUpdateTables2.taskOutput.append("\n" + chain + ExceptionChain.getOriginalMessage(e) +"\n");
                             KawDBUpdateTables2.taskOutput.append(this.sql + "\n");                            
                   
                            e.printStackTrace();
                            conexao.dropConexao();
                            return false;
                        }
                    }
                    conexao.dropConexao();
                }
            } catch (SQLException e) {
                JOptionPane.showMessageDialog(null, " Erro ao Incluir tabela" + e.getMessage(), "Erro", JOptionPane.INFORMATION_MESSAGE);
                saida.println(this.sql);
                return false;
            }

        }

        // Reached for an unknown pOpcao and whenever the stored time already matches the file.
        return false;
    }

    /**
     * Replaces the password for connections opened after this call; connections already open are
     * unaffected.
     */
    public void setSenha(String senha) {
        passwd = senha;
    }

    /**
     * Replaces the login for connections opened after this call.
     */
    public void setUsuario(String usuario) {
        user = usuario;
    }

    /**
     * Writes the message to the log behind a "| " marker, followed by a blank line.
     */
    private void gravaLog(String error) {
        saida.println("| " + error + "\n");
    }

    /**
     * Writes the message, then the exception's own message on the next line.
     */
    private void gravaLog(Exception e, String error) {
        saida.println("| " + error + "\n" + e.getMessage());
    }
}
