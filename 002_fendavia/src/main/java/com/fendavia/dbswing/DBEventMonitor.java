package com.fendavia.dbswing;

import com.fendavia.jk.util.ErrorResponse;
import com.fendavia.jkx.dataset.AccessEvent;
import com.fendavia.jkx.dataset.AccessListener;
import com.fendavia.jkx.dataset.CalcAggFieldsListener;
import com.fendavia.jkx.dataset.CalcFieldsListener;
import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.ColumnAware;
import com.fendavia.jkx.dataset.ColumnChangeListener;
import com.fendavia.jkx.dataset.ColumnPaintListener;
import com.fendavia.jkx.dataset.CustomPaintSite;
import com.fendavia.jkx.dataset.DataChangeEvent;
import com.fendavia.jkx.dataset.DataChangeListener;
import com.fendavia.jkx.dataset.DataRow;
import com.fendavia.jkx.dataset.DataSet;
import com.fendavia.jkx.dataset.DataSetAware;
import com.fendavia.jkx.dataset.DataSetException;
import com.fendavia.jkx.dataset.Designable;
import com.fendavia.jkx.dataset.EditListener;
import com.fendavia.jkx.dataset.LoadEvent;
import com.fendavia.jkx.dataset.LoadListener;
import com.fendavia.jkx.dataset.NavigationEvent;
import com.fendavia.jkx.dataset.NavigationListener;
import com.fendavia.jkx.dataset.OpenListener;
import com.fendavia.jkx.dataset.ReadRow;
import com.fendavia.jkx.dataset.ReadWriteRow;
import com.fendavia.jkx.dataset.Resolver;
import com.fendavia.jkx.dataset.ResolverListener;
import com.fendavia.jkx.dataset.ResolverResponse;
import com.fendavia.jkx.dataset.RowFilterListener;
import com.fendavia.jkx.dataset.RowFilterResponse;
import com.fendavia.jkx.dataset.StatusEvent;
import com.fendavia.jkx.dataset.StatusListener;
import com.fendavia.jkx.dataset.StorageDataSet;
import com.fendavia.jkx.dataset.Variant;
import com.fendavia.jkx.sql.dataset.SQLResolver;

import java.awt.Container;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * <p>Description: A utility class for debugging that listens to the events of
 * DataSet objects and their columns. In general, you would use one DBEventMonitor per
 * form, with all DataSet objects on the form bound to the same
 * DBEventMonitor instance. Although you can assign this class to listen
 * to specific columns of a given dataset, the DBEventMonitor will be
 * associated with events for a column without knowing which instance
 * of the column has fired the event. Thus, if you have more than one
 * instance of the same table (for example, a master-detail relation)
 * and you assign the same DBEventMonitor instance to listen to the column
 * <code>salesRep</code> from both instances of the table, you will not
 * know which instance's column has fired the event. For columns that
 * already had a ColumnChangeListener or ColumnPaintListener, the
 * DBEventMonitor forwards the events to the listeners that were registered
 * before the DBEventMonitor took over.
 * </p>
 * <p>Usage: The DBEventMonitor reports the events it receives
 * to a PrintStream. By default, this is <code>System.out</code>.
 * <p>
 * To assign what PrintStream this DBEventMonitor will send its results
 * to, call the <code>setPrintStream()</code> method.
 * <p>
 * You can assign all datasets on the form you are debugging by
 * setting the <code>dataSets</code> property. Alternatively, you
 * can assign a container with DataAwareComponents bound to the datasets
 * to be monitored via the <code>dataAwareComponentContainer</code> property.
 * <p>
 * To further specify what the DBEventMonitor is reporting to you, you can
 * disable or enable the reports of each listener type by setting any of the
 * <code>enable<i>EventType</i></code> properties.
 * <p>
 * To silence reports without having to unregister the DBEventMonitor
 * from each DataSet, set the <code>enabled</code> property of this class to false.
 */
public class DBEventMonitor implements AccessListener, ColumnChangeListener,
    ColumnPaintListener, DataChangeListener, EditListener, LoadListener,
    NavigationListener, OpenListener,  Designable, StatusListener,
    ComponentListener, Serializable {

//Constructor required by the JavaBeans specification
  public DBEventMonitor() {
  }

/**
 * setPrintStream, getPrintStream
 *
 * Property that allows the user to set which PrintStream this DBEventMonitor
 * will send messages to.
 */
  public void setPrintStream(PrintStream out) {this.out=out;}
  public PrintStream getPrintStream() {return out;}

/**
 * dataSets
 *
 * Property that allows the user to set which DataSet objects this
 * DBEventMonitor should be listening to. Listeners already registered
 * on these DataSet objects are taken over by the DBEventMonitor, which
 * forwards the events to them.
 */
  public void setDataSets(DataSet[] userSetDataSets) {
    this.userSetDataSets=userSetDataSets;
    this.bindDataSets(userSetDataSets);
  }
  public DataSet[] getDataSets() {return userSetDataSets;}

/**
 * dataAwareComponentContainer
 *
 * Property that allows the user to set a container of DataAwareComponent objects.
 * When the container is shown, the DBEventMonitor collects the data aware
 * components in it and registers with their columns and DataSet objects.
 */
  public void setDataAwareComponentContainer(Container container) {
    if ( (this.container!=container) && (this.container!=null) )
      this.container.removeComponentListener(this);

    this.container=container;
    registeredContainer=false;

    if (container != null)
      container.addComponentListener(this);
    else
      this.registerWithDataAwareComponents(null);
  }
  public Container getDataAwareComponentContainer() {return container;}

  public void componentResized(ComponentEvent e) {}
  public void componentMoved(ComponentEvent e) {}
  public void componentHidden(ComponentEvent e) {}
  public void componentShown(ComponentEvent e) {
    if ( (!registeredContainer) && (e.getID()==ComponentEvent.COMPONENT_SHOWN))
    {
//register with components
      this.registerWithDataAwareComponents(
          DBUtilities.findDataAwareComponents(this.container));
      registeredContainer=true;
    }
  }

/**
 * dataSetAwareComponents
 *
 * Property that allows the user to set a list of DataSetAware components.
 * The DBEventMonitor registers with the columns of these components and
 * with the DataSet objects they are bound to.
 */
  public void setDataSetAwareComponents(DataSetAware[] dataAwareComponents) {
    this.userSetDataAwareComponents=dataAwareComponents;
    this.registerWithDataAwareComponents(userSetDataAwareComponents);
  }
  public DataSetAware[] getDataSetAwareComponents() {
    return userSetDataAwareComponents;}

//finds the DataSet objects linked to the DataAwareComponent objects and sets
//the dataSets property
  private void registerWithDataAwareComponents(DataSetAware[] dataAwareComponents) {

    if (this.dataAwareComponents != null) {
      for (int index = 0; index < this.dataAwareComponents.length; index++) {
        if ( (this.dataAwareComponents[index] != null) &&
            (this.dataAwareComponents[index] instanceof ColumnAware)) {
          DataSet dataSet = ((ColumnAware) this.dataAwareComponents[index]).
              getDataSet();

          if (dataSet != null) {
            String dataSetName =dataSet.getTableName();
            String columnName = ( (ColumnAware) this.dataAwareComponents[index]).
                getColumnName();

            try {
              Column column = dataSet.getColumn(columnName);
              if (column.getColumnChangeListener() == this) {
                column.removeColumnChangeListener(this);
                Object listener;
                if ( (listener = this.columnChangeListeners.get(column)) != null) {
                  try {
                    column.addColumnChangeListener( (ColumnChangeListener)
                                                   listener);
                  }
                  catch (Exception e) {
                    out.println(
              Res.bundle.format(88,
										this.getEventLabel(),
                            columnName, dataSetName));
                  }
                  this.columnChangeListeners.remove(column);
                }
              }
              if (column.getColumnPaintListener() == this) {
                column.removeColumnPaintListener(this);
                Object listener;
                if ( (listener = this.columnPaintListeners.get(column)) != null) {
                  try {
                    column.addColumnPaintListener( (ColumnPaintListener)
                                                   listener);
                  }
                  catch (Exception e) {
                    out.println(
              Res.bundle.format(89,
										this.getEventLabel(),
                            columnName, dataSetName));
                  }
                  this.columnPaintListeners.remove(column);
                }
              }
            }
            catch (DataSetException dse) {
              out.println(
              Res.bundle.format(90,
										this.getEventLabel(),
                            columnName, dataSetName));
            }
          }
        }
      }

    }


    this.dataAwareComponents = dataAwareComponents;
//see which data source(s) these data aware components are bound to
    HashSet uniqueDataSets = new HashSet(10);

    if (dataAwareComponents != null) {
      for (int index = 0; index < dataAwareComponents.length; index++) {
        if ( (dataAwareComponents[index] != null) &&
            (dataAwareComponents[index] instanceof ColumnAware)) {
          DataSet dataSet = ( (ColumnAware) dataAwareComponents[index]).getDataSet();
          if (dataSet != null) {
            String dataSetName =dataSet.getTableName();
            String columnName = ( (ColumnAware) dataAwareComponents[index]).
                getColumnName();
            if (columnName == null)
              continue;

//save any existing column listener so events can be forwarded to it, then
//register this monitor in its place
            try {
              Column column = dataSet.getColumn(columnName);

              ColumnChangeListener columnChangeListener = column.
                  getColumnChangeListener();
              if (columnChangeListener != null && columnChangeListener != this) {
                columnChangeListeners.put(column, columnChangeListener);
                column.removeColumnChangeListener(columnChangeListener);
              }
              try {
                column.addColumnChangeListener(this);
              }
              catch (Exception e) {
                out.println(
              Res.bundle.format(91,
										this.getEventLabel(),
                            columnName, dataSetName));
              }

              ColumnPaintListener paintListener = column.getColumnPaintListener();
              if (paintListener != null && paintListener != this) {
                columnPaintListeners.put(column, paintListener);
                column.removeColumnPaintListener(paintListener);
              }
              try {
                column.addColumnPaintListener(this);
              }
              catch (Exception e) {
                out.println(
              Res.bundle.format(92,
										this.getEventLabel(),
                            columnName, dataSetName));
              }
            }
            catch (DataSetException dse) {
              out.println(
              Res.bundle.format(93,
										this.getEventLabel(),
                            columnName, dataSetName));
            }
          }
        }

        if (dataAwareComponents[index] != null) {
          DataSet dataSet = dataAwareComponents[index].getDataSet();
          if (dataSet != null) {
            uniqueDataSets.add(dataSet);
          }
        }
      }
    }

    DataSet[] dataSets = new DataSet[uniqueDataSets.size()];

    Iterator iterator = uniqueDataSets.iterator();
    int index = 0;
    while (iterator.hasNext()) {
      dataSets[index] = (DataSet) iterator.next();
      index++;
    }
    this.bindDataSets(dataSets);
  }

/**
* bindDataSets
*
* Sets up this instance of DBEventMonitor's event listening
*/
  private void bindDataSets(DataSet[] dataSets) {
    DataSet[] oldDataSets = this.dataSets;
    if (oldDataSets != null) {
//unregister from the previous DataSet objects and restore their original listeners
      for (int index = 0; index < oldDataSets.length; index++) {
        DataSet dataSet = oldDataSets[index];
        if (dataSet != null) {
          String dataSetName = dataSet.getTableName();
          StorageDataSet sDataSet=null;
          if (dataSet instanceof StorageDataSet)
            sDataSet=(StorageDataSet)dataSet;

          dataSet.removeAccessListener(this);
          dataSet.removeDataChangeListener(this);
          dataSet.removeNavigationListener(this);
          dataSet.removeStatusListener(this);
          if ((Boolean)openListeners.get(dataSet)) {
            dataSet.removeOpenListener(this);
            openListeners.remove(dataSet);
          }


          try {
            RowFilterListener rfl = (RowFilterListener)
                this.innerRowFilterListeners.
                get(dataSet);
            if ( (dataSet.getRowFilterListener() == rfl) &&
                (rfl != null)) {
              dataSet.removeRowFilterListener(rfl);
              if (rowFilterListeners.get(dataSet) != null) {
                dataSet.addRowFilterListener( (RowFilterListener)
                                             rowFilterListeners.get(
                        dataSet));
                rowFilterListeners.remove(dataSet);
                innerRowFilterListeners.remove(dataSet);
              }
            }
          }
          catch (Exception e) {
            out.println(
                Res.bundle.format(94, 
										this.getEventLabel(),
                              dataSetName));
          }


          if (sDataSet != null) {
            sDataSet.removeLoadListener(this);
            CalcAggFieldsListener cafl = (CalcAggFieldsListener) this.
                innerCalcAggFieldsListeners.get(sDataSet);
            if (sDataSet.getCalcAggFieldsListener() == cafl && cafl != null) {
              try {
                sDataSet.removeCalcAggFieldsListener(cafl);
                if (calcAggFieldsListeners.get(sDataSet) != null) {
                  sDataSet.addCalcAggFieldsListener( (CalcAggFieldsListener)
                      calcAggFieldsListeners.get(sDataSet));
                  calcAggFieldsListeners.remove(sDataSet);
                  innerCalcAggFieldsListeners.remove(sDataSet);
                }
              }
              catch (Exception e) {
                out.println(
                    Res.bundle.format(95, 
										this.getEventLabel(),
                                  dataSetName));
              }
            }

            CalcFieldsListener cfl = (CalcFieldsListener)
                this.innerCalcFieldsListeners.
                get(sDataSet);
            if (sDataSet.getCalcFieldsListener() == cfl &&
                cfl != null) {
              try {
                sDataSet.removeCalcFieldsListener(cfl);
                if (calcFieldsListeners.get(sDataSet) != null) {
                  sDataSet.addCalcFieldsListener( (CalcFieldsListener)
                                                 calcFieldsListeners.get(
                      sDataSet));
                  calcFieldsListeners.remove(sDataSet);
                  innerCalcFieldsListeners.remove(sDataSet);
                }
              }
              catch (Exception e) {
                out.println(
                    Res.bundle.format(96, 
										this.getEventLabel(),
                                  dataSetName));
              }
            }

            try {
              sDataSet.removeEditListener(this);
            }
            catch (IllegalArgumentException iae) {
            }
            Resolver resolver = sDataSet.getResolver();
            if (resolver instanceof SQLResolver) {
              SQLResolver sqlResolver = (SQLResolver) resolver;
              ResolverListener rl = (ResolverListener)
                  this.innerResolverListeners.
                  get(sDataSet);
              if (sqlResolver.fetchResolverListener() == rl &&
                  rl != null) {
                try {
                  sqlResolver.removeResolverListener(rl);
                  if (resolverListeners.get(dataSet) != null) {
                    sqlResolver.addResolverListener( (ResolverListener)
                        resolverListeners.
                        get(dataSet));
                    resolverListeners.remove(dataSet);
                    innerResolverListeners.remove(dataSet);
                  }
                }
                catch (Exception e) {
                  out.println(
              Res.bundle.format(97, 
										this.getEventLabel(),
                                dataSetName));
                }
              }
            }
          }
        }
      }
    }

    this.dataSets = dataSets;
    if (dataSets != null) {
      for (int index = 0; index < dataSets.length; index++) {
        DataSet dataSet = dataSets[index];
        if (dataSet != null) {
          String dataSetName = dataSet.getTableName();
          StorageDataSet sDataSet=null;
          if (dataSet instanceof StorageDataSet)
            sDataSet=(StorageDataSet)dataSet;

          dataSet.addAccessListener(this);
          dataSet.addDataChangeListener(this);
          dataSet.addNavigationListener(this);
          dataSet.addStatusListener(this);

          try {
            dataSet.addOpenListener(this);
            openListeners.put(dataSet, Boolean.TRUE);
          }
          catch (Exception e) {
            out.println(
                Res.bundle.format(98, 
										this.getEventLabel(),
                              dataSetName));
            openListeners.put(dataSet, Boolean.FALSE);
          }

          try {
            RowFilterListener rowFilterListener = dataSet.getRowFilterListener();
            if (rowFilterListener != null) {
              rowFilterListeners.put(dataSet, rowFilterListener);
              dataSet.removeRowFilterListener(rowFilterListener);
            }
            RowFilterListener rfl = new InnerRowFilterListener(dataSet);
            innerRowFilterListeners.put(dataSet, rfl);
            dataSet.addRowFilterListener(rfl);
          }
          catch (Exception e) {
            out.println(
                Res.bundle.format(99, 
										this.getEventLabel(),
                              dataSetName));
          }

          if (sDataSet != null) {
            sDataSet.addLoadListener(this);

            try {
              CalcAggFieldsListener calcAggFieldsListener = sDataSet.
                  getCalcAggFieldsListener();
              if (calcAggFieldsListener != null) {
                calcAggFieldsListeners.put(sDataSet, calcAggFieldsListener);
                sDataSet.removeCalcAggFieldsListener(calcAggFieldsListener);
                CalcAggFieldsListener cafl = new InnerCalcAggFieldsListener(sDataSet);
                innerCalcAggFieldsListeners.put(sDataSet, cafl);
                sDataSet.addCalcAggFieldsListener(cafl);
              }
            }
            catch (Exception e) {
              out.println(
                  Res.bundle.format(100, 
										this.getEventLabel(),
                                dataSetName));
            }

            try {
              CalcFieldsListener calcFieldsListener = sDataSet.
                  getCalcFieldsListener();
              if (calcFieldsListener != null) {
                calcFieldsListeners.put(sDataSet, calcFieldsListener);
                sDataSet.removeCalcFieldsListener(calcFieldsListener);
                CalcFieldsListener cfl = new InnerCalcFieldsListener(sDataSet);
                innerCalcFieldsListeners.put(sDataSet, cfl);
                sDataSet.addCalcFieldsListener(cfl);
              }
            }
            catch (Exception e) {
              out.println(
                  Res.bundle.format(101, 
										this.getEventLabel(),
                                dataSetName));
            }

            try {
              sDataSet.addEditListener(this);
            }
            catch (Exception e) {
              out.println(
                  Res.bundle.format(102, 
										this.getEventLabel(),
                                dataSetName));
            }

            try {
              Resolver resolver = sDataSet.getResolver();
              if (resolver instanceof SQLResolver) {
                SQLResolver sqlResolver = (SQLResolver) resolver;

                ResolverListener resolverListener = sqlResolver.
                    fetchResolverListener();
                if (resolverListener != null) {
                  resolverListeners.put(sDataSet, resolverListener);
                  sqlResolver.removeResolverListener(resolverListener);
                }
                ResolverListener rl = new InnerResolverListener(sDataSet);
                innerResolverListeners.put(sDataSet, rl);
                sqlResolver.addResolverListener(rl);
              }
            }
            catch (Exception e) {
              out.println(Res.bundle.format(103, 
										this.getEventLabel(),
                                dataSetName));
            }
          }
        }
      }
    }

  }


/**
* <code>accessChange</code>
* Called when the dataset is opened or closed. Reports the event and its reason.
* @param event AccessEvent the event describing the change
*/
  public void accessChange(AccessEvent event) {
    if (enabled) {
      if (enableAccessListener) {
        DataSet dataSet = (DataSet) event.getSource();
        String reason = "";
        String reasonDetail = "";
        switch (event.getID()) {
          case 1:
            reason = Res.bundle.format(106, "AccessEvent.OPEN");
            switch (event.getReason()) {
              case 1:
                reasonDetail = "AccessEvent.UNSPECIFIED";
                break;
              case 2:
                reasonDetail = "AccessEvent.DATA_CHANGE";
                break;
              case 3:
                reasonDetail = Res.bundle.format(108, 
										"AccessEvent.COLUMN_ADD", 
										event.getNewColumn().getColumnName());
                break;
              case 4:
                reasonDetail = Res.bundle.format(109,
										"AccessEvent.COLUMN_DROP", 
										event.getDropColumn().getColumnName());
                break;
              case 5:
                reasonDetail = Res.bundle.format(110, 
										"AccessEvent.COLUMN_CHANGE",  
										event.getOldColumn().getColumnName(),
                    event.getNewColumn().getColumnName());
                break;
              case 6:
                reasonDetail = Res.bundle.format(110,
						                         		"AccessEvent.COLUMN_MOVE", 
														new Integer(event.getOldOrdinal()), 
														new Integer(event.getNewOrdinal()));
                break;
            }
            break;
          case 2:
            reason = Res.bundle.format(106, "AccessEvent.CLOSE");
            switch (event.getReason()) {
              case 7:
                reasonDetail = "AccessEvent.UNKNOWN";
                break;
              case 8:
                reasonDetail = "AccessEvent.STRUCTURE_CHANGE";
                break;
              case 9:
                reasonDetail = "AccessEvent.PROPERTY_CHANGE";
                break;
            }
            break;
          default:
            reason = Res._UnknownReason;
            break;
        }
        out.println(this.getEventLabel() + " source: " + dataSet.getTableName() +
                    " AccessListener.accessChange() " + reason + ", " +
                    reasonDetail);
      }
    }
  }

  class InnerCalcAggFieldsListener implements CalcAggFieldsListener {
    DataSet dataSet;

    public InnerCalcAggFieldsListener(DataSet source) {
      this.dataSet = source;
    }

/**
* <code>calcAggAdd</code>
* Forwards the event to the original CalcAggFieldsListener, if any, and
* then reports it.
* @param row ReadRow the row that is being added to the aggregate
* @param resultRow ReadWriteRow the row holding the aggregate result
*/
    public void calcAggAdd(ReadRow row, ReadWriteRow resultRow) throws
        DataSetException {
      if (calcAggFieldsListeners.get(dataSet) != null) {
        try {
          ( (CalcAggFieldsListener) calcAggFieldsListeners.
           get(dataSet)).calcAggAdd(row, resultRow);
        }
        catch (DataSetException dse) {
          out.println(
              Res.bundle.format(105,
										DBEventMonitor.this.getEventLabel() + " source: " +
                    dataSet.getTableName() +
                    ", CalcAggFieldsListener.calcAggAdd()", dse));
          throw dse;
        }
      }
      if (DBEventMonitor.this.enabled) {
        if (enableCalcAggFieldsListener) {
          out.println(DBEventMonitor.this.getEventLabel() + " source: " +
                      this.dataSet.getTableName() +
                      ", CalcAggFieldsListener.calcAggAdd(row: " + row +
                      ", resultRow: " + resultRow + ")");
        }
      }
    }

/**
* <code>calcAggDelete</code>
* Forwards the event to the original CalcAggFieldsListener, if any, and
* then reports it.
* @param row ReadRow the row that is being removed from the aggregate
* @param resultRow ReadWriteRow the row holding the aggregate result
*/
    public void calcAggDelete(ReadRow row, ReadWriteRow resultRow) throws
        DataSetException {
      if (calcAggFieldsListeners.get(dataSet) != null) {
        try {
          ( (CalcAggFieldsListener) calcAggFieldsListeners.
           get(dataSet)).calcAggDelete(row, resultRow);
        }
        catch (DataSetException dse) {
          out.println(
              Res.bundle.format(105,
										DBEventMonitor.this.getEventLabel() + " source: " +
                    dataSet.getTableName() +
                    ", CalcAggFieldsListener.calcAggDelete()", dse));
          throw dse;
        }
      }
      if (DBEventMonitor.this.enabled) {
        if (enableCalcAggFieldsListener) {
          out.println(DBEventMonitor.this.getEventLabel() + " source: " +
                      this.dataSet.getTableName() +
                      ", CalcAggFieldsListener.calcAggDelete(row: " + row +
                      ", resultRow: " + resultRow + ")");
        }
      }
    }
  }


  class InnerCalcFieldsListener implements CalcFieldsListener {
    DataSet dataSet;

    public InnerCalcFieldsListener(DataSet source) {
      this.dataSet = source;
    }
/**
* <code>calcFields</code>
* Reports the event and then forwards it to the original CalcFieldsListener, if any.
* @param changedRow ReadRow the row that is changing
* @param calcRow DataRow the calculated values of the changed row
* @param isPosted boolean true if the row is being posted
*/
    public void calcFields(ReadRow changedRow, DataRow calcRow,
                           boolean isPosted) throws DataSetException {
      if (DBEventMonitor.this.enabled) {
        if (enableCalcFieldsListener) {
          out.println(DBEventMonitor.this.getEventLabel() + " source: " +
                      this.dataSet.getTableName() +
                      ", CalcFieldsListener.calcFields(changedRow: " + changedRow +
                      ", calcRow: " + calcRow + ", isPosted: " + isPosted);
        }
      }

      if (calcFieldsListeners.get(dataSet) != null) {
        try {
          ( (CalcFieldsListener) calcFieldsListeners.get(dataSet)).calcFields(
              changedRow, calcRow, isPosted);
        }
        catch (DataSetException dse) {
          out.println(
              Res.bundle.format(105,
										DBEventMonitor.this.getEventLabel() + " source: " +
                    dataSet.getTableName() +
                    ", CalcFieldsListener.calcFields()", dse));
          throw dse;
        }
      }

    }
  }
/**
 * <code>validate</code>
 * Reports the event and then forwards it to the original ColumnChangeListener, if any.
 * @param dataSet DataSet
 * @param column Column
 * @param value Variant
 * @throws Exception if the original listener rejects the value
 */
  public void validate(DataSet dataSet, Column column, Variant value) throws
      Exception, DataSetException {
    if (enabled) {
      if (enableColumnChangeListener) {
        out.println(this.getEventLabel() +
                    " ColumnChangeListener.validate(dataSet: " +
                    dataSet.getTableName() + ", column: " + column +
                    ", value: " + value);
      }
    }
    if (columnChangeListeners.get(column) != null) {
      try {
        ( (ColumnChangeListener) columnChangeListeners.
         get(column)).validate(dataSet, column, value);
      }
      catch (Exception ex) {
        out.println(
            Res.bundle.format(105,
										this.getEventLabel() +
                  " source: ColumnChangeListener.validate()", ex));
        throw ex;
      }
    }
  }

/**
 * <code>changed</code>
 * Reports the event and then forwards it to the original ColumnChangeListener, if any.
 * @param dataSet DataSet
 * @param column Column
 * @param value Variant
 */
  public void changed(DataSet dataSet, Column column, Variant value) throws
      DataSetException {
    if (enabled) {
      if (enableColumnChangeListener) {
        out.println(this.getEventLabel() +
                    " ColumnChangeListener.changed(dataSet: " +
                    dataSet.getTableName() + ", column: " + column +
                    ", value: " + value);
      }
    }

    if (columnChangeListeners.get(column) != null) {
      try {
        ( (ColumnChangeListener) columnChangeListeners.
         get(column)).changed(dataSet, column, value);
      }
      catch (DataSetException dse) {
        out.println(
            Res.bundle.format(105,
										this.getEventLabel() +
                  " source: ColumnChangeListener.changed()", dse));
        throw dse;
      }
    }
  }

/**
 * <code>painting</code>
 * Reports the event and then forwards it to the original ColumnPaintListener, if any.
 * @param dataSet DataSet
 * @param column Column
 * @param row int
 * @param value Variant
 * @param paintSite CustomPaintSite
 */
  public void painting(DataSet dataSet, Column column, int row, Variant value,
                       CustomPaintSite paintSite) {
    if (enabled) {
      if (enableColumnPaintListener) {
        out.println(this.getEventLabel() +
                    " ColumnPaintListener.painting(dataSet: " +
                    dataSet.getTableName() + ", column: " + column +
                    ", row: " +
                    row + ", value: " + value + ", paintSite: " + paintSite);
      }
    }
    if (columnPaintListeners.get(column) != null) {
      ( (ColumnPaintListener) columnPaintListeners.
       get(column)).painting(dataSet,
                             column, row, value, paintSite);
    }
  }

/**
 * <code>editing</code>
 * Reports the event and then forwards it to the original ColumnPaintListener, if any.
 * @param dataSet DataSet
 * @param column Column
 * @param paintSite CustomPaintSite
 */
  public void editing(DataSet dataSet, Column column, CustomPaintSite paintSite) {
    if (enabled) {
      if (enableColumnPaintListener) {
        out.println(this.getEventLabel() +
                    " ColumnPaintListener.editing(dataSet: " +
                    dataSet.getTableName() + ", column: " + column +
                    ", paintSite: " + paintSite + ")");
      }
    }

    if (columnPaintListeners.get(column) != null) {
      ( (ColumnPaintListener) columnPaintListeners.
       get(column)).editing(dataSet,
                            column, paintSite);
    }
  }


/**
 * <code>dataChanged</code>
 * Called after the DataSet data has been changed. Reports the kind of
 * change and the affected row.
 * @param event DataChangeEvent The DataChangeEvent object that holds row location info
  */
  public void dataChanged(DataChangeEvent event) {
    if (enabled) {
      if (enableDataChangeListener) {
        DataSet dataSet = (DataSet) event.getSource();
        out.print(
            this.getEventLabel() + "source: " + dataSet.getTableName() +
            " DataChangeListener.dataChanged: ");
        switch (event.getID()) {
          case 1:
            out.println("DataChangeEvent.ROW_ADDED, rowAffected: " +
                        event.getRowAffected());
            break;
          case 2:
            out.println("DataChangeEvent.ROW_DELETED, rowAffected: " +
                        event.getRowAffected());
            break;
          case 3:
            out.println("DataChangeEvent.ROW_CHANGED, rowAffected: " +
                        event.getRowAffected());
            break;
          case 4:
            out.println("DataChangeEvent.ROW_CHANGE_POSTED, rowAffected: " +
                        event.getRowAffected());
            break;
          case 5:
            if (event.getRowAffected() == -1) {
              out.println(
                  Res.bundle.format(115, 
										"DataChangeEvent.DATA_CHANGED")
                  );
            }
            else {
              out.println("DataChangeEvent.DATA_CHANGED, rowAffected: " +
                          event.getRowAffected());
            }
            break;
          case 6:
            out.println("DataChangeEvent.POST_ROW, rowAffected: " +
                        event.getRowAffected());
            break;
          default:
            out.println(Res._DataChangeEventUnknown);
        }
      }
    }
  }

/**
 * <code>postRow</code>
 * Called before a row is posted. Reports the affected row.
 * @param event DataChangeEvent The DataChangeEvent object that holds row location info
 */

  public void postRow(DataChangeEvent event) throws Exception {
    if (enabled) {
      if (enableDataChangeListener) {
        DataSet dataSet = (DataSet) event.getSource();
        out.print(
            this.getEventLabel() + " source: " + dataSet.getTableName() +
            " DataChangeListener.postRow(): ");
        if (event.getID() == 6) {
          out.println("DataChangeEvent.POST_ROW, rowAffected: " +
                      event.getRowAffected());
        }
        else {
          out.println(Res._DataChangeEventUnknown);
        }
      }
    }
  }
/**
 * <code>canceling</code>
 * Reports that an edit of the DataSet is being canceled.
 * @param dataSet The DataSet being edited
 */

  public void canceling(DataSet dataSet) throws Exception {
    if (enabled) {
      if (enableEditListener) {
        out.println(this.getEventLabel() + " EditListener.canceling(dataSet: " +
                    dataSet.getTableName() + ")");
      }
    }

  }

/**
* <code>updating</code>
* Reports that a row is about to be updated, with its new and old values.
* @param dataSet The DataSet being changed
* @param newRow ReadWriteRow The new data values of the row
* @param oldRow ReadRow The old data values of the row
*/

  public void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow) throws
      Exception {
    if (enabled) {
      if (enableEditListener) {
        out.println(this.getEventLabel() +
                    " EditListener.updating(dataSet: " + dataSet.getTableName() +
                    ", newRow: " + newRow + ", oldRow: " + oldRow + ")");
      }
    }
  }
/**
* <code>updated</code>
* Reports that a row has been updated.
* @param dataSet The DataSet which has been updated
*/

  public void updated(DataSet dataSet) throws
      DataSetException {
    if (enabled) {
      if (enableEditListener) {
        out.println(this.getEventLabel() + " EditListener.updated(dataSet: " +
                    dataSet.getTableName() + ")");
      }
    }
  }

/**
* <code>adding</code>
* Reports that a row is about to be added.
* @param dataSet The DataSet being changed
* @param newRow ReadWriteRow The data values of the new row
*/

  public void adding(DataSet dataSet, ReadWriteRow newRow) throws
      Exception {
    if (enabled) {
      if (enableEditListener) {
        out.println(this.getEventLabel() + " EditListener.adding(dataSet: " +
                    dataSet.getTableName() + ", newRow: " + newRow + ")");
      }
    }
  }
/**
* <code>added</code>
* Reports that a row has been added.
* @param dataSet The DataSet which has been changed
*/

  public void added(DataSet dataSet) throws
      DataSetException {
    if (enabled) {
      if (enableEditListener) {
        out.println(this.getEventLabel() + " EditListener.added(dataSet: " +
                    dataSet.getTableName() + ")");
      }
    }
  }

/**
 * <code>deleting</code>
 * Reports that a row is about to be deleted.
 * @param dataSet The DataSet being changed
 */

  public void deleting(DataSet dataSet) throws Exception {
    if (enabled) {
      if (enableEditListener) {
        out.println(this.getEventLabel() + " EditListener.deleting(dataSet: " +
                    dataSet.getTableName() + ")");
      }
    }
  }
/**
* <code>deleted</code>
* Reports that a row has been deleted.
* @param dataSet The DataSet which has been changed
*/

  public void deleted(DataSet dataSet) throws
      DataSetException {
    if (enabled) {
      if (enableEditListener) {
        out.println(this.getEventLabel() + " EditListener.deleted(dataSet: " +
                    dataSet.getTableName() + ")");
      }
    }
  }

/**
 * <code>modifying</code>
 * Reports that a row is about to be modified.
 * @param dataSet The DataSet being changed
 */

  public void modifying(DataSet dataSet) throws Exception {
    if (enabled) {
      if (enableEditListener) {
        out.println(this.getEventLabel() +
                    " EditListener.modifying(dataSet: " + dataSet.getTableName() +
                    ")");
      }
    }
  }
/**
* <code>inserting</code>
* Reports that a row is about to be inserted.
* @param dataSet The DataSet being changed
*/

  public void inserting(DataSet dataSet) throws Exception {
    if (enabled) {
      if (enableEditListener) {
        out.println(this.getEventLabel() + " EditListener.inserting(dataSet: " +
                    dataSet.getTableName() + ")");
      }
    }
  }
/**
* <code>inserted</code>
* Reports that a row has been inserted.
* @param dataSet The DataSet which has been changed
*/

  public void inserted(DataSet dataSet) throws DataSetException {
    if (enabled) {
      if (enableEditListener) {
        out.println(this.getEventLabel() + " EditListener.inserted(dataSet: " +
                    dataSet.getTableName() + ")");
      }
    }
  }

/**
 * <code>editError</code>
 * Reports an error while editing a column value and aborts the operation.
 * @param mutableDataSet The DataSet that failed
 * @param column Column the column being edited
 * @param value Variant the value being set
 * @param dataSetException The exception that was thrown
 * @param response ErrorResponse set to abort
 */
  public void editError(DataSet mutableDataSet, Column column, Variant value, DataSetException dataSetException, ErrorResponse response) throws DataSetException {
    if (enabled) {
      if (enableEditListener) {
        out.println(this.getEventLabel() + " EditListener.editError(dataSet: " +
                    mutableDataSet.getTableName() + ", column: " + column +
                    ", value: " + value + ", dataSetException: " +
                    dataSetException +
                    ", response: " + "ErrorResponse.ABORT)");
      }
    }
    response.abort();
  }

/**
 * <code>addError</code>
 * Reports an error while adding a row and aborts the operation.
 * @param dataSet DataSet the dataset that caused the error
 * @param row ReadWriteRow the row that caused the error
 * @param dataSetException DataSetException the exception that was thrown
 * @param response ErrorResponse set to abort
 */
  public void addError(DataSet dataSet, ReadWriteRow row, DataSetException
                       dataSetException, ErrorResponse response) throws
      DataSetException {
    if (enabled) {
      if (enableEditListener) {
        out.println(this.getEventLabel() + "] EditListener.addError(dataSet: " +
                    dataSet.getTableName() + ", row: " + row +
                    ", dataSetException: " + dataSetException +
                    ", response: " + "ErrorResponse.ABORT)");
      }
    }
    response.abort();
  }


/**
 * <code>updateError</code>
 * Reports an error while updating a row and aborts the operation.
 * @param dataSet The DataSet that failed
 * @param row ReadWriteRow the row that caused the error
 * @param dataSetException The exception that was thrown
 * @param response ErrorResponse set to abort
 */
  public void updateError(DataSet dataSet, ReadWriteRow row, DataSetException
                          dataSetException, ErrorResponse response) throws
      DataSetException {
    if (enabled) {
      if (enableEditListener) {
        out.println(this.getEventLabel() +
                    " EditListener.updateError(dataSet: " +
                    dataSet.getTableName() + ", row: " + row +
                    ", dataSetException: " + dataSetException +
                    ", response: " + "ErrorResponse.ABORT)");
      }
    }
    response.abort();
  }


/**
 * <code>deleteError</code>
 * Reports an error while deleting a row and aborts the operation.
 * @param dataSet The DataSet that failed
 * @param dataSetException The exception that was thrown
 * @param response ErrorResponse set to abort
 */
  public void deleteError(DataSet dataSet, DataSetException dataSetException,
                          ErrorResponse response) throws DataSetException {
    if (enabled) {
      if (enableEditListener) {
        out.println(this.getEventLabel() +
                    " EditListener.deleteError(dataSet: " +
                    dataSet.getTableName() + ", dataSetException: " +
                    dataSetException +
                    ", response: " + "ErrorResponse.ABORT)");
      }
    }
    response.abort();
  }


/**
 * <code>dataLoaded</code> is called after the data of the dataset has been loaded.
 *
 * @param event LoadEvent
 */
  public void dataLoaded(LoadEvent event) {
    if (enableLoadListener) {
      DataSet dataSet = (DataSet) event.getSource();
      out.println(this.getEventLabel() + " source: " + dataSet.getTableName() +
                  " LoadListener.dataLoaded()");
    }
  }

/**
 * <code>navigated</code>
 * This method is called after the user has navigated to another row.
 * @param event NavigationEvent
 */
  public void navigated(NavigationEvent event) {
    if (enableNavigationListener) {
      DataSet dataSet = (DataSet) event.getSource();
      out.println(this.getEventLabel() + " source: " + dataSet.getTableName() +
                  ", NavigateListener.navigated()");
    }

  }

/**
 * <code>opening</code>
 * Called before the DataSet opens.
 * @param dataSet DataSet the dataset that is about to be opened
 * @throws DataSetException
 */
  public void opening(DataSet dataSet) throws DataSetException {
    if (enableOpenListener) {
      out.println(this.getEventLabel() +
                  " OpenListener.opening(dataSet: " + dataSet.getTableName() +
                  ")");
    }
  }

/**
 * <code>opened</code>
 * Called after the DataSet opens
 * @param dataSet DataSet the dataset that has been opened
 * @throws DataSetException
 */
  public void opened(DataSet dataSet) throws DataSetException {
    if (enableOpenListener) {
      out.println(this.getEventLabel() +
                  " OpenListener.opened(dataSet: " + dataSet.getTableName() +
                  ")");
    }
  }


/**
 * <code>closing</code>
 * Called before the DataSet closes
 * @param dataSet DataSet the dataset that is about to be closed
 * @throws DataSetException
 */
  public void closing(DataSet dataSet) throws DataSetException {
    if (enableOpenListener) {
      out.println(this.getEventLabel() +
                  " OpenListener.closing(dataSet: " + dataSet.getTableName() +
                  ")");
    }
  }


/**
 * <code>closed</code>
 * Called after the DataSet closes
 * @param dataSet DataSet the dataset that has been closed
 * @throws DataSetException
 */

  public void closed(DataSet dataSet) throws DataSetException {
    if (enableOpenListener) {
      out.println(this.getEventLabel() +
                  " OpenListener.closed(dataSet: " + dataSet.getTableName() +
                  ")");
    }
  }


  class InnerResolverListener implements ResolverListener {
    DataSet dataSet;

    public InnerResolverListener(DataSet source) {
      this.dataSet = source;
    }

/**
 * <code>insertingRow</code>
 * @param row ReadWriteRow
 * @param response ResolverResponse
 * @throws DataSetException
 */
    public void insertingRow(ReadWriteRow row, ResolverResponse response) throws
        DataSetException {
      if (resolverListeners.get(dataSet) != null) {
        try {
          ( (ResolverListener) resolverListeners.
           get(dataSet)).insertingRow(row, response);
        }
        catch (DataSetException dse) {
          out.println(
              Res.bundle.format(105,
										DBEventMonitor.this.getEventLabel() + " source: " +
                    dataSet.getTableName() +
                    ", ResolverListener.insertingRow()", dse));
          throw dse;
        }
      }

      if (DBEventMonitor.this.enableResolverListener) {
        out.println(DBEventMonitor.this.getEventLabel() + " source: " +
                    dataSet.getTableName() +
                    ", ResolverListener.insertingRow" +
                    "(row: " + row + ", response." +
                    ( (response.isResolve()) ? "isResolver" :
                     ( (response.isSkip()) ? "isSkip" : "isAbort")) +
                    "())");
      }
    }

/**
 * <code>deletingRow</code>
 * @param row ReadWriteRow
 * @param response ResolverResponse
 * @throws DataSetException
 */
    public void deletingRow(ReadWriteRow row, ResolverResponse response) throws
        DataSetException {
      if (resolverListeners.get(dataSet) != null) {
        try {
          ( (ResolverListener) resolverListeners.
           get(dataSet)).deletingRow(row, response);
        }
        catch (DataSetException dse) {
          out.println(
              Res.bundle.format(105,
										DBEventMonitor.this.getEventLabel() + " source: " +
                    dataSet.getTableName() +
                    ", ResolverListener.deletingRow()", dse));
          throw dse;
        }
      }

      if (DBEventMonitor.this.enableResolverListener) {
        out.println(DBEventMonitor.this.getEventLabel() + " source: " +
                    dataSet.getTableName() +
                    ", ResolverListener.deletingRow" +
                    "(row: " + row + ", response." +
                    ( (response.isResolve()) ? "isResolver" :
                     ( (response.isSkip()) ? "isSkip" : "isAbort")) +
                    "())");
      }
    }

/**
 * <code>updatingRow</code>
 * @param row ReadWriteRow
 * @param oldRow ReadRow
 * @param response ResolverResponse
 * @throws DataSetException
 */
    public void updatingRow(ReadWriteRow row, ReadRow oldRow,
                            ResolverResponse response) throws DataSetException {
      if (resolverListeners.get(dataSet) != null)
      {
        try {
          ( (ResolverListener) resolverListeners.
           get(dataSet)).updatingRow(row, oldRow, response);
        }
        catch (DataSetException dse) {
          out.println(
              Res.bundle.format(105,
										DBEventMonitor.this.getEventLabel() + " source: " +
                    dataSet.getTableName() +
                    ", ResolverListener.updatingRow()", dse));
          throw dse;
        }
      }

      if (DBEventMonitor.this.enableResolverListener) {
        out.println(DBEventMonitor.this.getEventLabel() + " source: " +
                    dataSet.getTableName() +
                    ", ResolverListener.updatingRow" +
                    "(row: " + row + ", oldRow: " + oldRow + ", response." +
                    ( (response.isResolve()) ? "isResolver" :
                     ( (response.isSkip()) ? "isSkip" : "isAbort")) +
                    "())");
      }
    }

/**
 * <code>insertedRow</code>
 * @param row ReadWriteRow
 * @throws DataSetException
 */
    public void insertedRow(ReadWriteRow row) throws DataSetException {
      if (enableResolverListener) {
        out.println(DBEventMonitor.this.getEventLabel() + " source: " +
                    dataSet.getTableName() +
                    ", ResolverListener.insertedRow(row: " + row);
      }
      if (resolverListeners.get(dataSet) != null) {
        try {
          ( (ResolverListener) resolverListeners.
           get(dataSet)).insertedRow(row);
        }
        catch (DataSetException dse) {
          out.println(
              Res.bundle.format(105,
										DBEventMonitor.this.getEventLabel() + " source: " +
                    dataSet.getTableName() +
                    ", ResolverListener.insertedRow()", dse));
          throw dse;
        }
      }

    }

/**
 * <code>deletedRow</code>
 * @param row ReadWriteRow
 * @throws DataSetException
 */
    public void deletedRow(ReadWriteRow row) throws DataSetException {
      if (enableResolverListener) {
        out.println(DBEventMonitor.this.getEventLabel() + " source: " +
                    dataSet.getTableName() +
                    ", ResolverListener.deletedRow(row: " + row);
      }
      if (resolverListeners.get(dataSet) != null) {
        try {
          ( (ResolverListener) resolverListeners.
           get(dataSet)).deletedRow(row);
        }
        catch (DataSetException dse) {
          out.println(
              Res.bundle.format(105,
										DBEventMonitor.this.getEventLabel() + " source: " +
                    dataSet.getTableName() +
                    ", ResolverListener.deletingRow()", dse));
          throw dse;
        }
      }

    }

/**
 * <code>updatedRow</code>
 * @param row ReadWriteRow
 * @param oldRow ReadRow
 * @throws DataSetException
 */
    public void updatedRow(ReadWriteRow row, ReadRow oldRow) throws
        DataSetException {
      if (enableResolverListener) {
        out.println(DBEventMonitor.this.getEventLabel() + " source: " +
                    dataSet.getTableName() +
                    ", ResolverListener.updatedRow(row: " + row +
                    ", oldRow: " + oldRow);
      }
      if (resolverListeners.get(dataSet) != null) {
        try {
          ( (ResolverListener) resolverListeners.
           get(dataSet)).updatedRow(row, oldRow);
        }
        catch (DataSetException dse) {
          out.println(
              Res.bundle.format(105,
										DBEventMonitor.this.getEventLabel() + " source: " +
                    dataSet.getTableName() +
                    ", ResolverListener.updatedRow()", dse));
          throw dse;
        }
      }

    }

/**
 * <code>insertError</code>
 * @param dataSet DataSet
 * @param row ReadWriteRow
 * @param exception DataSetException
 * @param response ErrorResponse
 * @throws DataSetException
 */
    public void insertError(DataSet dataSet, ReadWriteRow row,
                            DataSetException exception,
                            ErrorResponse response) throws DataSetException {
      if (resolverListeners.get(dataSet) != null) {
        try {
          ( (ResolverListener) resolverListeners.
           get(dataSet)).insertError(dataSet, row,
                                     exception, response);
        }
        catch (DataSetException dse) {
          out.println(
              Res.bundle.format(112,
										new Object[]{DBEventMonitor.this.getEventLabel() + " source: ",
                    dataSet.getTableName(),
                    "ResolverListener.insertError()", dse}));
          throw dse;
        }
      }

      if (enableResolverListener) {
        out.println(DBEventMonitor.this.getEventLabel() + " source: " +
                    this.dataSet.getTableName() +
                    ", ResolverListener.insertError(dataSet: " + dataSet.getTableName() +
                    ", row: " + row + ", exception: " + exception +
                    ", response." + ( (response.isAbort()) ? "isAbort" :
                                     ( (response.isIgnore()) ?
                                      "isIgnore" : "isRetry")) + "())");
      }
    }

/**
 * <code>deleteError</code>
 * @param dataSet DataSet
 * @param row ReadWriteRow
 * @param exception DataSetException
 * @param response ErrorResponse
 * @throws DataSetException
 */
    public void deleteError(DataSet dataSet, ReadWriteRow row,
                            DataSetException exception, ErrorResponse response) throws
        DataSetException {
      if (resolverListeners.get(dataSet) != null) {
        try {
          ( (ResolverListener) resolverListeners.
           get(dataSet)).deleteError(dataSet, row,
                                     exception, response);
        }
        catch (DataSetException dse) {
          out.println(
              Res.bundle.format(105,
										DBEventMonitor.this.getEventLabel() + " source: " +
                    dataSet.getTableName() +
                    ", ResolverListener.deleteError()", dse));
          throw dse;
        }
      }

      if (enableResolverListener) {
        out.println(DBEventMonitor.this.getEventLabel() + " source: " +
                    this.dataSet.getTableName() +
                    ", ResolverListener.deleteError(dataSet: " +
                    dataSet.getTableName() +
                    ", row: " + row + ", exception: " + exception +
                    ", response." + ( (response.isAbort()) ? "isAbort" :
                                     ( (response.isIgnore()) ?
                                      "isIgnore" : "isRetry")) + "())");
      }
    }

/**
 * <code>updateError</code>
 * @param dataSet DataSet
 * @param row ReadWriteRow
 * @param oldRow ReadRow
 * @param updRow ReadWriteRow
 * @param exception DataSetException
 * @param response ErrorResponse
 * @throws DataSetException
 */
    public void updateError(DataSet dataSet, ReadWriteRow row, ReadRow oldRow,
                            ReadWriteRow updRow, DataSetException exception,
                            ErrorResponse response) throws DataSetException {
      if (resolverListeners.get(dataSet) != null) {
        try {
          ( (ResolverListener) resolverListeners.
           get(dataSet)).updateError(dataSet, row, oldRow,
                                     updRow, exception, response);
        }
        catch (DataSetException dse) {
          out.println(
              Res.bundle.format(105,
										DBEventMonitor.this.getEventLabel() + " source: " +
                    dataSet.getTableName() +
                    ", ResolverListener.updatedError()", dse));
          throw dse;
        }
      }

      if (enableResolverListener) {
        out.println(DBEventMonitor.this.getEventLabel() + " source: " +
                    this.dataSet.getTableName() +
                    ", ResolverListener.updateError(dataSet: " + dataSet +
                    ", row: " + row + ", oldRow: " + oldRow +
                    ", updateRow: " + updRow + ", exception: " + exception +
                    ", response." + ( (response.isAbort()) ? "isAbort" :
                                     ( (response.isIgnore()) ?
                                      "isIgnore" : "isRetry")) + "())");
      }
    }
  }

  class InnerRowFilterListener implements RowFilterListener {
    DataSet dataSet;

    public InnerRowFilterListener(DataSet source) {
      this.dataSet = source;
    }
/**
 * <code>filterRow</code>
 * Forwards to the original RowFilterListener, if any; otherwise every row is accepted.
 * @param row ReadRow
 * @param response RowFilterResponse
 * @throws DataSetException
 */
    public void filterRow(ReadRow row, RowFilterResponse response) throws
        DataSetException {
      if (rowFilterListeners.get(dataSet) != null) {
        try {
          ( (RowFilterListener) rowFilterListeners.
           get(dataSet)).filterRow(row, response);
        }
        catch (DataSetException dse) {
          out.println(
              Res.bundle.format(105,
										DBEventMonitor.this.getEventLabel() + " source: " +
                    dataSet.getTableName() +
                    ", ResolverListener.filterRow()", dse));
          throw dse;
        }
      }
      else {
        response.add();
      }

      if (enableRowFilterListener) {
        out.println(DBEventMonitor.this.getEventLabel() + " source: " +
                    dataSet.getTableName() +
                    ", RowFilterListener.filterRow(row: " + row +
                    ", response." + ( (response.canAdd()) ? "add" : "ignore") +
                    "())");
      }
    }
  }


/**
 * <code>statusMessage</code>
 * Prints the status code and the message that was associated with the event
 * @param event StatusEvent describes what is going on in the DataSet
 */
  public void statusMessage(StatusEvent event) {
    if (!enableStatusListener) {
      return;}

      DataSet dataSet = (DataSet) event.getSource();
      out.println(DBEventMonitor.this.getEventLabel() + " source: " +
                  dataSet.getTableName() +
                  " StatusListener.statusMessage: ");
      switch (event.getCode()) {
        case 1:
          out.println("StatusEvent.LOADING_DATA, message: " + event.getMessage());
          break;

        case 2:
          out.println("StatusEvent.LOCATE_USE_ENTER, message: " + event.getMessage());
          break;

        case 3:
          out.println("StatusEvent.LOCATE_MATCH_FOUND, message: " +
                      event.getMessage());
          break;

        case 4:
          out.println("StatusEvent.LOCATE_MATCH_NOT_FOUND, message: " +
                      event.getMessage());
          break;

        case 5:
          out.println("StatusEvent.LOCATE_USE_MIXED_CASE, message: " +
                      event.getMessage());
          break;

        case 6:
          out.println("StatusEvent.LOCATE_STRING, message: " + event.getMessage());
          break;

        case 7:
          out.println("StatusEvent.LOCATE_NON_STRING, message: " +
                      event.getMessage());
          break;

        case 8:
          out.println("StatusEvent.DATA_CHANGE");
          break;

        case 9:
          out.println("StatusEvent.EXCEPTION");
          break;

        case 10:
          out.println("StatusEvent.CLEAR");
          break;

        case 11:
          out.println(Res.bundle.format(114,
					                              "StatusEvent.EDIT_STARTED", 
												"StatusEvent.SORTING"));
          break;

        case 12:
          out.println(Res.bundle.format(114,
					                              "StatusEvent.EDIT_CANCELED", 
												"StatusEvent.RESTRUCTURING"));
          break;

        case 15:
          out.println("StatusEvent.CHECKING_DATASTORE");
          break;

        default:
          out.println(Res._StatusUnknown);
      }
  }


/**
 * <code>setEnabled, isEnabled</code>
 * Property to turn off the reports of the access, calc, column,
 * data change and edit listeners at once. Note that this does
 * not unregister the DBEventMonitor, so any DataSet and Column
 * listeners it has taken over will still receive the events
 * meant for those listeners.
 */

  public void setEnabled(boolean enabled) {this.enabled=enabled;}
  public boolean isEnabled() {return enabled;}

/**
 * <code>setEnableAccessListener, isEnableAccessListener</code>
 * Property to enable the user to turn off DBEventMonitoring for
 * the AccessListener objects bound by the DBEventMonitor.
 */

  public void setEnableAccessListener(boolean enableAccessListener) {
    this.enableAccessListener = enableAccessListener;
  }

  public boolean isEnableAccessListener() {return enableAccessListener;}

/**
 * <code>setEnableCalcAggFieldsListener, isEnableCalcAggFieldsListener</code>
 * Property to enable the user to turn off DBEventMonitoring for
 * the CalcAggFieldsListener objects bound by the DBEventMonitor.
 */

  public void setEnableCalcAggFieldsListener(boolean
                                             enableCalcAggFieldsListener) {
    this.enableCalcAggFieldsListener = enableCalcAggFieldsListener;
  }

  public boolean isEnableCalcAggFieldsListener() {
    return enableCalcAggFieldsListener;}

/**
 * <code>setEnableCalcFieldsListener, isEnableCalcFieldsListener</code>
 * Property to enable the user to turn off DBEventMonitoring for
 * the CalcFieldsListener objects bound by the DBEventMonitor.
 */

  public void setEnableCalcFieldsListener(boolean enableCalcFieldsListener) {
    this.enableCalcFieldsListener = enableCalcFieldsListener;
  }

  public boolean isEnableCalcFieldsListener() {
    return enableCalcFieldsListener;}

/**
 * <code>setEnableColumnChangeListener, isEnableColumnChangeListener</code>
 * Property to enable the user to turn off DBEventMonitoring for
 * the ColumnChangeListener objects bound by the DBEventMonitor.
 */

  public void setEnableColumnChangeListener(boolean enableColumnChangeListener) {
    this.enableColumnChangeListener = enableColumnChangeListener;
  }

  public boolean isEnableColumnChangeListener() {
    return enableColumnChangeListener;}

/**
 * <code>setEnableColumnPaintListener, isEnableColumnPaintListener</code>
 * Property to enable the user to turn off DBEventMonitoring for
 * the ColumnPaintListener objects bound by the DBEventMonitor.
 */

  public void setEnableColumnPaintListener(boolean enableColumnPaintListener) {
    this.enableColumnPaintListener = enableColumnPaintListener;
  }

  public boolean isEnableColumnPaintListener() {
    return enableColumnPaintListener;}

/**
 * <code>setEnableDataChangeListener, isEnableDataChangeListener</code>
 * Property to enable the user to turn off DBEventMonitoring for
 * the DataChangeListener objects bound by the DBEventMonitor.
 */

  public void setEnableDataChangeListener(boolean enableDataChangeListener) {
    this.enableDataChangeListener = enableDataChangeListener;
  }

  public boolean isEnableDataChangeListener() {
    return enableDataChangeListener;}

/**
 * <code>setEnableEditListener, isEnableEditListener</code>
 * Property to enable the user to turn off DBEventMonitoring for
 * the EditListener objects bound by the DBEventMonitor.
 */

  public void setEnableEditListener(boolean enableEditListener) {
    this.enableEditListener = enableEditListener;
  }

  public boolean isEnableEditListener() {
    return enableEditListener;}

/**
 * <code>setEnableLoadListener, isEnableLoadListener</code>
 * Property to enable the user to turn off DBEventMonitoring for
 * the LoadListener objects bound by the DBEventMonitor.
 */

  public void setEnableLoadListener(boolean enableLoadListener) {
    this.enableLoadListener = enableLoadListener;
  }

  public boolean isEnableLoadListener() {return enableLoadListener;}

/**
 * <code>setEnableNavigationListener, isEnableNavigationListener</code>
 * Property to enable the user to turn off DBEventMonitoring for
 * the NavigationListener objects bound by the DBEventMonitor.
 */

  public void setEnableNavigationListener(boolean enableNavigationListener) {
    this.enableNavigationListener = enableNavigationListener;
  }

  public boolean isEnableNavigationListener() {
    return enableNavigationListener;}

/**
 * <code>setEnableOpenListener, isEnableOpenListener</code>
 * Property to enable the user to turn off DBEventMonitoring for
 * the OpenListener objects bound by the DBEventMonitor.
 */

  public void setEnableOpenListener(boolean enableOpenListener) {
    this.enableOpenListener = enableOpenListener;
  }

  public boolean isEnableOpenListener() {return enableOpenListener;}

/**
 * <code>setEnableResolverListener, isEnableResolverListener</code>
 * Property to enable the user to turn off DBEventMonitoring for
 * the ResolverListener objects bound by the DBEventMonitor.
 */

  public void setEnableResolverListener(boolean enableResolverListener) {
    this.enableResolverListener = enableResolverListener;
  }

  public boolean isEnableResolverListener() {
    return enableResolverListener;}

/**
 * <code>setEnableRowFilterListener, isEnableRowFilterListener</code>
 * Property to enable the user to turn off DBEventMonitoring for
 * the RowFilterListener objects bound by the DBEventMonitor.
 */

  public void setEnableRowFilterListener(boolean enableRowFilterListener) {
    this.enableRowFilterListener = enableRowFilterListener;
  }

  public boolean isEnableRowFilterListener() {
    return enableRowFilterListener;}

/**
 * <code>setEnableStatusListener, isEnableStatusListener</code>
 * Property to enable the user to turn off DBEventMonitoring for
 * the StatusListener objects bound by the DBEventMonitor.
 */

  public void setEnableStatusListener(boolean enableStatusListener) {
    this.enableStatusListener = enableStatusListener;
  }

  public boolean isEnableStatusListener() {return enableStatusListener;}

/**
* <code>getEventLabel</code>
* @return String the preformatted label to print
*/
  private String getEventLabel() {
    return "DBEventMonitor[" + new Date() + "]";
  }


//variables for DBEventMonitor functionality
  private HashMap calcAggFieldsListeners = new HashMap(10);
  private HashMap innerCalcAggFieldsListeners = new HashMap(10);
  private HashMap calcFieldsListeners = new HashMap(10);
  private HashMap innerCalcFieldsListeners = new HashMap(10);
  private HashMap resolverListeners = new HashMap(10);
  private HashMap innerResolverListeners = new HashMap(10);
  private HashMap rowFilterListeners = new HashMap(10);
  private HashMap innerRowFilterListeners = new HashMap(10);
  private HashMap openListeners = new HashMap(10);

  private HashMap columnChangeListeners=new HashMap(30);
  private HashMap columnPaintListeners=new HashMap(30);

//variables for controlling DBEventMonitor functionality
  private boolean enableAccessListener = true;
  private boolean enableCalcAggFieldsListener = false;
  private boolean enableCalcFieldsListener = false;
  private boolean enableColumnChangeListener = true;
  private boolean enableColumnPaintListener = false;
  private boolean enableDataChangeListener = true;
  private boolean enableEditListener = true;
  private boolean enableLoadListener = true;
  private boolean enableNavigationListener = true;
  private boolean enableOpenListener = true;
  private boolean enableResolverListener = true;
  private boolean enableRowFilterListener = false;
  private boolean enableStatusListener = true;

  private boolean enabled=true;

//parent objects from which to pull DataSet objects
  private DataSet[] dataSets;
  private DataSet[]userSetDataSets;
  private Container container;
  private boolean registeredContainer=false;
  private DataSetAware[] userSetDataAwareComponents;
  private DataSetAware[] dataAwareComponents;


  private transient PrintStream out = System.out;

  private void readObject(ObjectInputStream in) throws IOException,
      ClassNotFoundException {
    in.defaultReadObject();
    out = System.out;
  }


}
