/*
 * A Swing table that is bound to a database and configured through string setters. It holds a main
 * query data set, which is saved by saveTable, plus view and index query data sets, a resolver, a
 * provider and a shared parameter row. Each query descriptor captures currentDatabase and the
 * parameter row when it is created, so setDatabase or setConnection must run before the query
 * setters. setParameterQColumns must run before the caption, type, mask and default setters, which
 * index into its array. The link column and flag setters must run before setMasterLink, which
 * reads them once.
 */
package com.fendavia.udf.tags;

import com.fendavia.dbswing.DBDisposeMonitor;
import com.fendavia.dbswing.JdbTable;
import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.DataSet;
import com.fendavia.jkx.dataset.DataSetException;
import com.fendavia.jkx.dataset.MasterLinkDescriptor;
import com.fendavia.jkx.dataset.ParameterRow;
import com.fendavia.jkx.dataset.Variant;
import com.fendavia.jkx.sql.dataset.ConnectionDescriptor;
import com.fendavia.jkx.sql.dataset.Database;
import com.fendavia.jkx.sql.dataset.QueryDataSet;
import com.fendavia.jkx.sql.dataset.QueryDescriptor;
import com.fendavia.jkx.sql.dataset.QueryProvider;
import com.fendavia.jkx.sql.dataset.QueryResolver;
import com.fendavia.udf.KawSession;
import com.fendavia.udf.fendavia;

import java.sql.Connection;
import java.util.ArrayList;

import net.sf.nachocalendar.table.JTableCustomizer;

public class KawDbTable extends JdbTable
{
    // Objetos para quest?o de acesso ao banco
    private Database currentDatabase;
    /**
     * The main data set, whose changes saveTable writes back; it is also returned by
     * getCurrentQDS.
     */
    public QueryDataSet currentQueryDataSet;
    private QueryDataSet currentQueryDataSetView;
    private QueryDataSet currentQueryDataSetIndex;
    private QueryResolver currentQueryResolver;
    private QueryProvider currentQueryProvider;
    private DBDisposeMonitor currentDisposeMonitor;
    private ConnectionDescriptor connectionDescriptor;


    // Vari?veis usadas durante o processo
    private ParameterRow currentParameterQuery;
    /**
     * Built by setParameterQColumns; each other setParameterQ setter reaches it by position.
     */
    private Column parameterColumns[];
    private DataSet masterDataSet;
    private String masterLinkColumns[];
    private String detailLinkColumns[];
    /**
     * Master-link flags passed to MasterLinkDescriptor; only deletes cascade by default.
     */
    private boolean fetchAsNeeded = false;
    private boolean cascadeUpdates = false;
    private boolean cascadeDeletes = true;
    /**
     * Raw query text as last given to setQueryDataSet(String), returned by getStringQueryDataSet.
     */
    private String queryDataSetText;
    private String kawDbTableName;
    private String linkMasterTable;

    public KawDbTable()
    {
        // The data sets, provider, dispose monitor and parameter row exist from construction, so
        // their getters return usable objects before any other setter runs.
        currentDatabase = new Database();
        currentQueryResolver = new QueryResolver();
        currentQueryResolver.setDatabase(currentDatabase);
        currentQueryDataSet = new QueryDataSet();
        currentQueryDataSetView = new QueryDataSet();
        currentQueryDataSetIndex = new QueryDataSet();
        currentQueryResolver = new QueryResolver();
        currentQueryProvider = new QueryProvider();
        currentDisposeMonitor = new DBDisposeMonitor();
        currentParameterQuery = new ParameterRow();
    }

    public ConnectionDescriptor getConnectionDescriptor() {
		return connectionDescriptor;
	}


	public void setConnectionDescriptor(ConnectionDescriptor connectionDescriptor) {
		this.connectionDescriptor = connectionDescriptor;

	}


	public void setDatabase(Database database)
    {
    	currentDatabase = database;
    	currentDisposeMonitor.setDataAwareComponentContainer(this);
		currentDatabase.setUseSpacePadding(true);
        currentDatabase.setUseStatementCaching( true );
        // Uses the descriptor stored by setConnectionDescriptor, so that setter must be called
        // before this one.
        currentDatabase.setConnection(connectionDescriptor);


    }
   public void setConnection(Connection connection)
      {

      }


    public void setConnection (String connectionString) throws Exception{

    // Takes the session's login database instead of building one from the argument, then registers
    // this table with the dispose monitor, as setDatabase does.
    currentDatabase  = KawSession.getDatabaseLogin();
    currentDisposeMonitor.setDataAwareComponentContainer(this);



		}

 public void setDataBase(String dataBase) throws Exception{
		          currentDatabase = KawSession.getDatabaseLogin();
        }




    public void setEsquema(String dataBase){

    }

    public QueryDataSet getCurrentQDS() {
		return currentQueryDataSet;
	}


	public QueryProvider getCurrentQProvider() {
		return currentQueryProvider;
		}

	public QueryDataSet getCurrentQDSView() {
		return currentQueryDataSetView;
	}

	public QueryDataSet getCurrentQDSIndex() {
		return currentQueryDataSetIndex;
	}




                    public ParameterRow getCurrentParameterQuery() {
		return currentParameterQuery;
	}

 	public QueryResolver getCurrentQResolver() {
		return currentQueryResolver;
	}

	public void setKawTableName(String tableName) throws Exception
    {
        // The name is stored before the DBF rewrite, so getKawDbTableName returns it in dotted
        // form, e.g. "cad.cli", while the data set receives "cad/cli" when the database is DBF.
        kawDbTableName = tableName;
        currentQueryDataSet.setMetaDataUpdate(28);
        if (fendavia.getNomeBD().equalsIgnoreCase("DBF"))
           tableName = tableName.replace (".", "/");
        // Only the main data set gets the table name; all three data sets get the same schema.
        currentQueryDataSet.setTableName(tableName);
        // Schema is "padrao" when fendavia.isEsquemaPadrao accepts the name, tested after any DBF
        // rewrite, otherwise the schema selected in the session.
        currentQueryDataSet.setSchemaName(
                       fendavia.isEsquemaPadrao( tableName ) ? "padrao" : KawSession.getSelectedEsquema( ) );
        currentQueryDataSetIndex.setSchemaName(
                       fendavia.isEsquemaPadrao( tableName ) ? "padrao" : KawSession.getSelectedEsquema( ) );
        currentQueryDataSetView.setSchemaName(
                       fendavia.isEsquemaPadrao( tableName ) ? "padrao" : KawSession.getSelectedEsquema( ) );
        }

    public String getKawDbTableName(){

        return kawDbTableName;
    }

    public void setQueryProvider(String queryText) throws Exception{
           // The descriptor binds the current database and the shared parameter row at call time,
           // so a later setDatabase does not affect this provider.
           currentQueryProvider.setQuery(new QueryDescriptor(currentDatabase, queryText,currentParameterQuery, true,
                                         0));

     }

    public  String  getStringQueryDataSet(){
         return queryDataSetText;

    }

    public void setQueryDataSet(String qds){
          try{
          queryDataSetText = qds ;
          queryDataSetText = qds ;

          // With no database, only the text is kept and no descriptor is built.
          if (currentDatabase != null) {
              currentQueryDataSet.setQuery(new QueryDescriptor(currentDatabase, queryDataSetText,
            		  currentParameterQuery, true, 0));
              currentQueryDataSet.setResolver(currentQueryResolver);
              // The resolver is attached here and set to CHANGED_COLUMNS update mode, which
              // saveTable relies on when it calls saveChanges.
              currentQueryDataSet.getStorageDataSet().setMetaDataUpdate(0);
              currentQueryResolver.setUpdateMode(QueryResolver.CHANGED_COLUMNS);
          }
          }
          catch (Exception e){
               e.printStackTrace();
               // Errors are reported through fendavia.mensException rather than thrown to the
               // caller.
               fendavia.mensException(e,"KawDbTable: Erro no queryDataSet");
          }

    }

    /**
     * Same wiring as the String overload, but with no null check and no catch, so exceptions reach
     * the caller; queryDataSetText keeps its earlier value.
     */
    public void setQueryDataSet(QueryDescriptor qdsQuery)
    {
          currentQueryDataSet.setQuery(qdsQuery);
          currentQueryDataSet.setResolver(currentQueryResolver);
          currentQueryDataSet.getStorageDataSet().setMetaDataUpdate(0);
          currentQueryResolver.setUpdateMode(QueryResolver.CHANGED_COLUMNS);

    }

    public void setQueryDataSetView(String qdsView) throws Exception{
    	try {
    		// The view query shares the parameter row with the main query, so setting a parameter
    		// value affects both.
    		currentQueryDataSetView.setQuery(
    				new QueryDescriptor(currentDatabase, qdsView,
    						currentParameterQuery, true, 0));
    	} catch (Exception e) {
    		e.printStackTrace();
    		fendavia.mensException(e,"KawDbTable: Erro no QueryDataSetView");
    	}

    }

    public void setQueryDataSetIndex(String qdsIndex)throws Exception{
    	try {
    		// The index query gets no parameter row, so its text cannot depend on the parameter
    		// columns.
    		currentQueryDataSetIndex.setQuery(
    				new QueryDescriptor(currentDatabase, qdsIndex,
    						null, true, 0));
    	} catch (Exception e) {
    		e.printStackTrace();
    		fendavia.mensException(e,"KawDbTable: Erro no QueryDataSetIndex");
    	}

    }

    public Database getCurrentDatabase(){
          return currentDatabase;
    }
    public void saveTable() throws DataSetException {
    	// Only the main data set is saved; edits in the view or index data sets are not written.
    	currentDatabase.saveChanges(new DataSet[]{currentQueryDataSet});
    }


    public void setHidden(String dado){
        // Only "true", in any case, hides the table; every other value makes it visible.
        if (dado.equalsIgnoreCase("true"))
           this.setVisible(false);
        else
           this.setVisible(true);
        }


    public void setLinkMasterColumns(String Columns){
         // Split on commas without trimming, so "ID, NOME" yields "ID" and " NOME"; order must
         // match detailLinkColumns position by position.
         masterLinkColumns = Columns.split(",");
     }

    public void setLinkDetailColumns(String Columns){
         detailLinkColumns = Columns.split(",");
     }

    public void setLinkFetchAsNeeded(boolean fetch){
         fetchAsNeeded = fetch;
     }

    public void setLinkCascadeUpdates(boolean update){
         cascadeUpdates = update;
     }

    public void setLinkCascadeDeletes(boolean delete){
          cascadeDeletes = delete;
     }


    public void setMasterLink(DataSet master){
            masterDataSet = master;
            // The descriptor copies the column arrays and flags as they are now; later link
            // setters take effect only if this method is called again.
            getCurrentQDS().setMasterLink( new MasterLinkDescriptor(masterDataSet, masterLinkColumns,
                    detailLinkColumns, fetchAsNeeded, cascadeUpdates,cascadeDeletes));
    }

    public void setColumnAllDateField(String columnAllDate)throws Exception
       {
          // Only "true" installs the default date editor; any other value leaves the editors
          // unchanged.
          if (columnAllDate.equalsIgnoreCase("true"))
           JTableCustomizer.setDefaultEditor(this);
            }

    public void setColumnDateField(String columnsDate)throws Exception
        {
         // The string is turned into an integer by fendavia.StringtoInteiro and passed to
         // setEditorForRow as its index.
         JTableCustomizer.setEditorForRow(this, fendavia.StringtoInteiro(columnsDate));

         }


    public Column[] getParameterColumns() {
		return parameterColumns;
	}

	public void setParameterQColumns(String parameterQColumn) throws Exception {
		String sparameterQColumn [] = parameterQColumn.split(",");
		ArrayList<Column> parameterColumnsList = new ArrayList<Column>();
		for (int i = 0; i < sparameterQColumn.length; i++) {
			// Each name becomes a column of unknown type with the label "Parametro" plus its
			// position, e.g. "cod,data" gives Parametro0 and Parametro1; types are set later by
			// setParameterQColumnsDataType.
			parameterColumnsList.add(
				new Column(sparameterQColumn[i],("Parametro"+i), Variant.NULL_TYPES));
		}
		parameterColumns = new Column[parameterColumnsList.size()];
		parameterColumnsList.toArray(parameterColumns);
		// The new array replaces any columns the parameter row had before.
		currentParameterQuery.setColumns(parameterColumns);
	}

	public void setParameterQColumnsCaption(String parameterQCaption) throws Exception {
		String sparameterQCaption [] = parameterQCaption.split(",");
		// Captions are applied by position; more captions than columns throws
		// ArrayIndexOutOfBoundsException, and fewer leave the remaining columns unchanged.
		for (int i = 0; i < sparameterQCaption.length; i++) {
			getParameterColumns()[i].setCaption(sparameterQCaption[i]);
		}
	}

	public void setParameterQColumnsDataType(String parameterQDataType)
			throws Exception {
		String sparameterQDataType [] = parameterQDataType.split(",");
		for (int i = 0; i < sparameterQDataType.length; i++) {
			// Each name goes through getVariantDataType, so an unlisted name such as "TEXT" sets
			// type 0.
			getParameterColumns()[i].setDataType(getVariantDataType(sparameterQDataType[i]));
		}

	}

	public void setParameterQDisplayMask(String parameterQDisplayMask) {
		String sparameterQDisplayMask [] = parameterQDisplayMask.split(",");
		for (int i = 0; i < sparameterQDisplayMask.length; i++) {
			// Masks are matched to columns by position; the split does not trim, so spaces after
			// commas become part of the mask.
			getParameterColumns()[i].setDisplayMask(sparameterQDisplayMask[i]);
		}
	}

	public void setParameterQEditMask(String parameterQEditMask) {
		String sparameterQEditMask [] = parameterQEditMask.split(",");
		for (int i = 0; i < sparameterQEditMask.length; i++) {
			getParameterColumns()[i].setEditMask(sparameterQEditMask[i]);
		}

	}

	public void setParameterQDefault(String parameterQDefault) {
		String sparameterQDefault [] = parameterQDefault.split(",");
		for (int i = 0; i < sparameterQDefault.length; i++) {
			// Defaults are passed as plain strings, one per column by position.
			getParameterColumns()[i].setDefault(sparameterQDefault[i]);
		}

	}



	// Maps a type name to its numeric data type code
	private int getVariantDataType(String sVariantDataType)
	{
		// Each test trims and ignores case, so " int" matches INT; tests run in order and the
		// first match returns.
		if (sVariantDataType.trim().equalsIgnoreCase("DATE"))
			return (Variant.DATE);

		if (sVariantDataType.trim().equalsIgnoreCase("BIGDECIMAL"))
			return (Variant.BIGDECIMAL);

		if (sVariantDataType.trim().equalsIgnoreCase("BOOLEAN"))
			return (Variant.BOOLEAN);

		if (sVariantDataType.trim().equalsIgnoreCase("BYTE"))
			return (Variant.BYTE);

		if (sVariantDataType.trim().equalsIgnoreCase("DOUBLE"))
			return (Variant.DOUBLE);

		if (sVariantDataType.trim().equalsIgnoreCase("FLOAT"))
			return (Variant.FLOAT);

		if (sVariantDataType.trim().equalsIgnoreCase("INT"))
			return (Variant.INT);

		if (sVariantDataType.trim().equalsIgnoreCase("LONG"))
			return (Variant.LONG);

		if (sVariantDataType.trim().equalsIgnoreCase("NULL_TYPES"))
			return (Variant.NULL_TYPES);

		if (sVariantDataType.trim().equalsIgnoreCase("SHORT"))
			return (Variant.SHORT);

		if (sVariantDataType.trim().equalsIgnoreCase("INPUTSTREAM"))
			return (Variant.INPUTSTREAM);

		if (sVariantDataType.trim().equalsIgnoreCase("TIME"))
			return (Variant.TIME);

		if (sVariantDataType.trim().equalsIgnoreCase("TIMESTAMP"))
			return (Variant.TIMESTAMP);

		if (sVariantDataType.trim().equalsIgnoreCase("STRING"))
			return (Variant.STRING);

		if (sVariantDataType.trim().equalsIgnoreCase("OBJECT"))
			return (Variant.OBJECT);

		// Any name that matches no entry, including an empty one, yields 0.
		return (0);
	}

	public void setLinkMasterTable(String linkMasterTable) {
			// Only stored and returned by the getter; nothing else in this class reads it.
			this.linkMasterTable = linkMasterTable;
	}

	public String getLinkMasterTable() {
	return linkMasterTable;
}


}
