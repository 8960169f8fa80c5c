/*
 * Sets up one shared data module that reads connection settings from a properties file, builds a
 * database connection from them, and pairs a query over all rows with a parameterised detail query
 * on the same table. Changes saved to the detail dataset are sent to three stored procedure calls,
 * and the insert and update calls take their parameters from the master dataset. The constructor
 * must fill the static connection fields before kwIniciar runs, because kwIniciar builds the
 * connection descriptor from them. Callers reach the instance through getDataModule.
 */
package com.fendavia.udf;

import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.DataModule;
import com.fendavia.jkx.sql.dataset.ConnectionDescriptor;
import com.fendavia.jkx.sql.dataset.Database;
import com.fendavia.jkx.sql.dataset.ProcedureDescriptor;
import com.fendavia.jkx.sql.dataset.ProcedureResolver;
import com.fendavia.jkx.sql.dataset.QueryDataSet;
import com.fendavia.jkx.sql.dataset.QueryDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Properties;

public class StoredProcedureDM implements DataModule {
    private FileInputStream Configuracao;
    private Properties Propriedades;
    private File arquivo;
 
  private static StoredProcedureDM myDM;

  Database currentDatabase = new Database();
  QueryDataSet masterQDS = new QueryDataSet();
  QueryDataSet detailQDS = new QueryDataSet();
  ProcedureResolver detailPR = new ProcedureResolver();
  Column column1 = new Column();
  
   	/**
   	 * These fields are static, so values loaded by one construction stay visible to later ones;
   	 * they start empty and stay empty if the properties file cannot be read.
   	 */
   	static String url =    "";
   	static String driver = "";
   	static String username = ""; 
   	static String password = "";
    

  final boolean acceptCR = true;
  final boolean semiColon = false;

  final String masterQuery = "select * from infobds";

  final String detailQuery = "select * from infobds"+
                              " where bd = ?";

  final String callInsert = "CALL KAWINSERT( :TIPO, :DESCRICAO, :BD, :TABELA, :DATA, :HORA)";

  final String callUpdate = "CALL KAWUPDATE( :TIPO, :DESCRICAO, :BD, :TABELA, :DATA, :HORA, " +
                                            ":ORIGINAL.BD, :ORIGINAL.TABELA)";
  final String callDelete = "CALL KAWDELETE( :TABELA)";

  public StoredProcedureDM() {
    try {
      try {
   	 		Properties SystemProperties = fendavia.getPropertiesJKawFlex();
	 		
	 		FileInputStream entrada = new FileInputStream(fendavia.getFileNamePropertiesJKawFlex());
	 		try {
	 			SystemProperties.load(entrada);
	 		} finally {
	 			entrada.close();
	 		}
	
			driver = SystemProperties.getProperty("driver");				
			// The path returned by caminhoBD goes between the configured URL prefix and a fixed
			// /jkawflex suffix.
			url = SystemProperties.getProperty("url")+fendavia.caminhoBD()+"/jkawflex";
			username = SystemProperties.getProperty("usuario");
			
			password = fendavia.Descriptografar(SystemProperties.getProperty("senha"));
			
      }
      catch (Exception e) {
      	// keeps the connection settings read so far
      	e.printStackTrace();
      }

      // This runs even when loading failed, so the connection is then built from whatever the
      // static fields hold.
      kwIniciar();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void kwIniciar() throws Exception { //Este método é utilizado para construir uma conexão JDBC.
    currentDatabase.setConnection(new ConnectionDescriptor(url,
        username, password, false, driver));
    masterQDS.setQuery(new QueryDescriptor(currentDatabase, masterQuery, null, true,
                                           0));
    // masterQDS is given as the parameter source, and it supplies the value for the ? in
    // detailQuery.
    detailQDS.setQuery(new QueryDescriptor(currentDatabase, detailQuery, masterQDS,
                                           true, 0));

    // Attaching the resolver sends the detail dataset's saved inserts, updates and deletes to the
    // procedure calls set below.
    detailQDS.setResolver(detailPR);
    detailPR.setDatabase(currentDatabase);

    ProcedureDescriptor descriptor = new ProcedureDescriptor(currentDatabase,
        callInsert, masterQDS, true, 0);

    detailPR.setInsertProcedure(descriptor);

    ProcedureDescriptor descriptorM = new ProcedureDescriptor(currentDatabase,
        callUpdate, masterQDS, true, 0);
    detailPR.setUpdateProcedure(descriptorM);

    // Unlike the insert and update calls, the delete call is given no parameter dataset.
    ProcedureDescriptor descriptorL = new ProcedureDescriptor(currentDatabase,
        callDelete, null, true, 0);

    detailPR.setDeleteProcedure(descriptorL);

  }

  /**
   * The instance is created on the first call and the same one is returned afterwards, so the
   * settings file is read only once per class load.
   */
  public static StoredProcedureDM getDataModule() {
    if (myDM == null) {
      myDM = new StoredProcedureDM();
    }
    return myDM;
  }

  public boolean isAcceptCR() {
    return acceptCR;
  }

  public boolean isKeepSemiColon() {
    return semiColon;
  }

  public String getDDLquery() {
    return "";
  }

  public String getDropDDLquery() {
    return "";
  }

  public Database getCurrentDatabase() {
    return currentDatabase;
  }

  public QueryDataSet getDetailQDS() {
    return detailQDS;
  }

  public QueryDataSet getMasterQDS() {
    return masterQDS;
  }

  public static String getTextDataFilePath(String fileName) {
    URL relativeURL = StoredProcedureDM.class.getResource("StoredProcedureDM.class");
    // Removes from the end of the class file's path as many characters as the literal below has,
    // keeps the leading part, and then appends fileName.
    String path = relativeURL.getFile().
        substring(0, relativeURL.getFile().length() -
                  "classes/com/ /samples/dx/storedprocedures/StoredProcedureDM.class".length());
    System.out.println(
        "StoredProcedureDM.getTextDataFilePath() using this path to locate text files: " +
        path + fileName);
    return path + fileName;
  }
}
