/*
 * Runs a SQL script one statement at a time inside a single transaction, using a
 * StatementTokenizer to split it and report each statement's offset. Statements the tokenizer tags
 * with a version go through the BDsTask set by setBdsTask: when it accepts the update, the search
 * path is switched to the statement's schema, table names are qualified with that schema, and its
 * version-record SQL is run. Untagged statements run as they are, and any statement starting with
 * COMMIT commits the work so far. setBdsTask must be called before execute for versioned scripts,
 * or each such statement fails with a NullPointerException that the generic catch counts and
 * skips.
 */
package com.fendavia.udf;

import com.fendavia.jk.util.ExceptionChain;
import com.fendavia.jkx.dataset.DataSetException;
import com.fendavia.jkx.sql.dataset.Database;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExecuteStatements {
  private String statement;
  private StatementTokenizer tokenizer;
  private BDsTask bdsTask;
  private Database database;
  /**
   * Start offset of the statement being run, so after execute throws it still points at the
   * statement that failed.
   */
  private int filePosition;

  public ExecuteStatements(Database database) {
    this.database = database;
    filePosition=0;
  }

  public void execute(String sql, boolean acceptCR,
                      boolean keepSemiColon) throws
      IOException, com.fendavia.jkx.dataset.DataSetException {
    tokenizer = new StatementTokenizer();
    // --- tokenizer configuration
    tokenizer.setIgnoreCR(acceptCR);
    tokenizer.setSQLString(sql);
    tokenizer.setRecognizeBeginEnd(keepSemiColon);

    // With auto-commit off, everything up to a COMMIT statement or the final commit can be undone
    // by the rollback in the catch block.
    database.setAutoCommit(false);

    while ( (statement = tokenizer.nextToken()) != null) {
      filePosition = tokenizer.getCurrentTokenStartPosition();
      try {
        String esquema;

        if(statement.startsWith("COMMIT")){
          System.out.println("COMMIT");
          database.commit();
          continue;
        }
        // A non-empty version marks a versioned statement; atualizaVersaoTabela decides whether it
        // still needs applying for that table, schema and type.
        if(!tokenizer.getVersao().equalsIgnoreCase("")){
          if(bdsTask.atualizaVersaoTabela(database, statement,"JKawFlex",tokenizer.getTabela(), tokenizer.getEsquema(),tokenizer.getDescricao(),tokenizer.getTipoAtualizacao(),fendavia.StringtoInteiro(tokenizer.getVersao()))){
            // Verifica SCHEMA
            String sqlInfoBds;
            String tabela;
            esquema=tokenizer.getEsquema();
            tabela =tokenizer.getTabela();
            System.out.println("Esquema:"+esquema);
            System.out.println("Esquema:"+tabela);
            // Unqualified names resolve first in the statement's schema, then in padrao, then in
            // public.
            database.executeStatement("SET search_path TO "+esquema+",padrao, public");

            if(tokenizer.getTipoAtualizacao().equals("Auxiliar")){
              statement = statement.replaceAll("\"","");
              if(esquema.equals("padrao")){
                database.executeStatement(statement);
              }
              else{
                // Quotes are already stripped, and the lookarounds match only whole words: with
                // tabela "cliente" and esquema "loja", "UPDATE cliente SET" becomes "UPDATE
                // loja.cliente SET", while "clientes" is left alone.
                database.executeStatement(statement.replaceAll("(?<!\\w)"+Pattern.quote(tabela)+"(?!\\w)",Matcher.quoteReplacement(esquema+"."+tabela)));
              }
            }

            if(bdsTask.isTabela_inexistente()){
              if(esquema.equals("padrao")){
                database.executeStatement(statement);
              }
              else{
                System.out.println(statement);
                // Only the exact text "CREATE TABLE " followed by the table name is qualified;
                // other references keep the search path set above.
                database.executeStatement(statement.replaceAll("CREATE TABLE "+tabela,"CREATE TABLE "+esquema+"."+tabela));
              }
            }
            sqlInfoBds = bdsTask.getSQLatualizaVersao();
            database.executeStatement(sqlInfoBds);
          }
        }
        else{
          database.executeStatement(statement);
        }
        System.out.println(statement);
      }
      catch (com.fendavia.jkx.dataset.DataSetException ex) {
        System.out.println(statement);
        // Failures of DROP or COMMIT statements are logged and skipped; any other failure undoes
        // the open transaction and stops the script.
        if( ! statement.startsWith("DROP") && ! statement.startsWith("COMMIT") ){
          database.rollback();
          ExceptionChain chain = new ExceptionChain();
          chain.append(ex);
          throw new DataSetException(-1,
                                     "Nao foi possivel executar statement:\n"+" Esquema:"
                                     + tokenizer.getEsquema()+"\n"+ statement, chain);
        }
        else{
          ExceptionChain chain = new ExceptionChain();
          chain.append(ex);
          System.out.println("Statement ignorado: "+statement+" Erro:"+chain+ExceptionChain.getOriginalMessage(ex));
        }
      }
      catch(Exception e){
        ExceptionChain chain = new ExceptionChain();
        chain.append(e);
        // Other exceptions only bump a shared static counter, and the loop moves on to the next
        // statement.
        KawDBUpdateTables2.totalException++;
      }
    }
    // Commits whatever ran after the last COMMIT statement.
    try {
      database.commit();
    }
    catch(Exception  e) {
      ExceptionChain chain = new ExceptionChain();
      chain.append(e);
      throw new DataSetException(-1, "Nao foi possivel confirmar as alteracoes", chain);
    }
  }

  public int getFilePosition() {return filePosition;}
  public void setBdsTask(BDsTask bdsTask) {this.bdsTask = bdsTask;}

}
