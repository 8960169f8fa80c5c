/*
 * Swing panel that pages the rows of a KawDbTable, using a strip of numbered toggle buttons and a
 * combo of page sizes. Both write the page size and page number into the table's parameter query
 * as "reg_p_pagina" and "pagina", then refresh its data set. setCurrentKawDbTable must run first,
 * because paging, the combo listener and refreshTotalPages all go through that table. The page
 * count comes from the view's "paginas" column, and the chosen size is saved per table name in a
 * properties file under the user path.
 */
package com.fendavia.udf.tags;

import com.fendavia.udf.fendavia;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class KawPagination extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Equals the column count of pageLinkPanel's one-row grid, so the strip holds at most this
	 * many buttons and ellipsis labels.
	 */
	private static final int MaxPagingCompToShow = 9;
	private static final String Ellipses = "...";
	private Properties defaultValues;
	private int[] pageSizes;
	private int  currentPageSize;
	/**
	 * One-based page number.
	 */
	private int  currentPage;
	private KawDbTable currentKawDbTable;
	private ArrayList<KawDbTable> kawDbTables;
	/**
	 * Set only by refreshTotalPages. It is zero until then, which gives an empty button strip.
	 */
	private int pages;
	private JPanel pageLinkPanel;
	JComboBox<Integer> pageComboBox;

	public KawPagination() {
		pageSizes = new int[] {20, 30, 50, 75, 100};
		currentPageSize = 20;
		currentPage = 1;
		try {
			defaultValues = fendavia.getDefaultValue();
		} catch (IOException e1) {
			e1.printStackTrace();
			defaultValues = new Properties();
		}
		pageLinkPanel = new JPanel(new GridLayout(1, MaxPagingCompToShow, 3, 3));
	    add(pageLinkPanel);
	    
		if (pageSizes != null) {
	    	pageComboBox = new JComboBox<Integer>(Arrays.stream(pageSizes).boxed().toArray( Integer[]::new ));
	    	pageComboBox.setToolTipText("Selecione total de itens por página");
	      
	    	pageComboBox.addActionListener(e -> {
	    	    // First row of the shown page, computed with the old size before it is replaced.
	    	    // For example, page 3 at 20 rows starts at row 41.
	    	    int currentPageStartRow = ((currentPage-1)*currentPageSize)+1;
	    		currentPageSize =(int) pageComboBox.getSelectedItem();
	    	    getCurrentKawDbTable().getCurrentParameterQuery().setInt("reg_p_pagina", currentPageSize);
	    	    try {
					// Stores the new size under the trimmed table name and writes out the whole
					// property set, so setDefaultValuePageSize can restore it. A failed write only
					// prints the trace.
					defaultValues.setProperty("kawpagination."+getCurrentKawDbTable().getKawDbTableName().trim(), String.valueOf(currentPageSize));
					try (FileOutputStream output = new FileOutputStream(fendavia.getUserPath()+".JKawDefaulValue.properties")) {
						defaultValues.store(output, null);
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// Keeps that row on screen: row 41 at 50 rows per page gives (40/50)+1 = page 1.
				currentPage = ((currentPageStartRow-1)/currentPageSize) + 1;
				refreshTotalPages();
				paginate();
			});
			
			add(javax.swing.Box.createHorizontalStrut(15));
			add(new JLabel("Registros p/ Pagina:"));
			add(pageComboBox);
	    }
	  }
	
	   /**
	   * This method should be ideally called whenever the paging status 
	   * has been changed programmatically.
	   */
	  public void refreshPageButtonPanel() {
	    pageLinkPanel.removeAll();  // clean up the panel
	    ButtonGroup bg = new ButtonGroup();
	    
	    // With more than nine pages, the strip always shows the first and last page and fills
	    // exactly nine cells.
	    if (pages > MaxPagingCompToShow) {
	      addPageButton(pageLinkPanel, bg, 1);
	      
	      if (currentPage > pages - 5) {
	        // display the last page as the last component.
	        pageLinkPanel.add(createEllipsesComponent());
	        // Near the end: with 20 pages and page 17, the strip shows 1, then "...", then 14 to
	        // 20.
	        int startPage = (pages - MaxPagingCompToShow) + 3;
	        addPageButtonRange(pageLinkPanel, bg, startPage, pages);
	      } else {
	        if (currentPage <= 5) {
	          // Near the start, the strip shows pages 1 to 7, then "...", then the last page.
	          addPageButtonRange(pageLinkPanel, bg, 2, 7);
	          pageLinkPanel.add(createEllipsesComponent());
	          addPageButton(pageLinkPanel, bg, pages); // and the last button
	        } else {
	          // Reserve components for two ellipses.
	          pageLinkPanel.add(createEllipsesComponent());
	          int avgComps = MaxPagingCompToShow - 2 - 2; // - 2 for first and last page, - 2 for the ellipses
	          // Middle case: page 10 of 20 shows 1, ..., 8 to 12, ..., 20, which centres the
	          // current page among five buttons.
	          int startingPage = currentPage - 2; // two pages before
	          int endingPage   = startingPage + avgComps - 1;
	          addPageButtonRange(pageLinkPanel, bg, startingPage, endingPage);
	          pageLinkPanel.add(createEllipsesComponent());
	          addPageButton(pageLinkPanel, bg, pages);
	        }
	      }
	      
	    } else {
	      addPageButtonRange(pageLinkPanel, bg, 1, pages);
	    }
	    
	    add(pageLinkPanel, 0);
	    // The parent is validated and repainted so the replaced children are laid out and drawn.
	    pageLinkPanel.getParent().validate();
		pageLinkPanel.getParent().repaint();
	  }
	  
	  /**
	   * @param bg - the ButtonGroup for holding individual buttons
	   */
	  private void addPageButtonRange(JPanel parent, ButtonGroup bg, int startPage, int endPage) {
	    // Both ends are inclusive, and nothing is added when startPage exceeds endPage.
	    for (; startPage <= endPage; startPage++) {
	      addPageButton(parent, bg, startPage);
	    }
	  }
	  
	  private void addPageButton(JPanel parent, ButtonGroup bg, int page) {
	    JToggleButton button = new JToggleButton(Integer.toString(page));
	    button.setMargin(new Insets(1, 3, 1, 3));
	    // The shared ButtonGroup keeps only one page button selected.
	    bg.add(button);
	    parent.add(button);
	    
	      if (page == currentPage) {
	        button.setSelected(true); // turn on the current page
	      }
	      
	    button.addActionListener(ae -> {
	    		// The action command defaults to the button text, which is the page number.
	    		currentPage = Integer.parseInt(ae.getActionCommand());
	    		paginate();
	    	});    
	  }
	  
	  private Component createEllipsesComponent() {
	    return new JLabel(Ellipses, JLabel.CENTER);
	  }
	  
	/**
	 * Any failure, including having no table set, shows a fixed no-records message instead of
	 * throwing.
	 */
	public void paginate() {
		try {
			getCurrentKawDbTable().getCurrentParameterQuery().setInt("reg_p_pagina", currentPageSize);
			getCurrentKawDbTable().getCurrentParameterQuery().setInt("pagina", currentPage);
			getCurrentKawDbTable().getCurrentQDS().refresh();
			refreshPageButtonPanel();
		} catch (Exception e) {
			fendavia.mensagem("ATENÇÃO !", "NENHUM REGISTRO ENCONTRADO");
		}
	}
	
	/**
	 * Same steps as paginate(), but a failure shows the caller's message in upper case.
	 */
	public void paginate(String mensagem) {
		try {
			getCurrentKawDbTable().getCurrentParameterQuery().setInt("reg_p_pagina", currentPageSize);
			getCurrentKawDbTable().getCurrentParameterQuery().setInt("pagina", currentPage);
			getCurrentKawDbTable().getCurrentQDS().refresh();
			refreshPageButtonPanel();
		} catch (Exception e) {
			fendavia.mensagem("ATENÇÃO !!!", mensagem.toUpperCase());
		}
	}

	public int[] getPageSizes() {
		return pageSizes;
	}

	public void setPageSizes(int[] dataSizeChoice) {
		this.pageSizes = dataSizeChoice;
		pageComboBox.setModel(new DefaultComboBoxModel<Integer>(Arrays.stream(dataSizeChoice).boxed().toArray( Integer[]::new )));
	}

	public int getCurrentPageSize() {
		return currentPageSize;
	}

	/**
	 * The combo only follows when the size appears in pageSizes; otherwise it keeps its selection.
	 */
	public void setCurrentPageSize(int currentPageSize) {
		this.currentPageSize = currentPageSize;
		for (int i =0 ; i < pageSizes.length; i++) {
			if (this.currentPageSize == pageSizes[i])
				pageComboBox.setSelectedIndex(i);
		}
	}
	
	public void setDefaultValuePageSize() {
		// Falls back to the current size when nothing is stored for the trimmed table name. A
		// non-numeric stored value throws NumberFormatException.
		currentPageSize = Integer.parseInt(defaultValues.getProperty("kawpagination."+getCurrentKawDbTable().getKawDbTableName().trim(), String.valueOf(currentPageSize)));
		for (int i =0 ; i < pageSizes.length; i++) {
			if (currentPageSize == pageSizes[i])
				pageComboBox.setSelectedIndex(i);
		}
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public KawDbTable getCurrentKawDbTable() {
		return currentKawDbTable;
	}

	public void setCurrentKawDbTable(KawDbTable currentKawDbTable) {
		this.currentKawDbTable = currentKawDbTable;
		try {
			// Reads a fresh property set rather than defaultValues. A missing key keeps the
			// current size, and a bad number or read error only prints the trace.
			currentPageSize= Integer.parseInt(fendavia.getDefaultValue().getProperty("kawpagination."+String.valueOf(this.currentKawDbTable.getKawDbTableName()).trim(), String.valueOf(getCurrentPageSize())));
		} catch (NumberFormatException | IOException e) {
			e.printStackTrace();
		}
		for (int i =0 ; i < pageSizes.length; i++) {
			if (currentPageSize == pageSizes[i])
				pageComboBox.setSelectedIndex(i);
		}
		getCurrentKawDbTable().getCurrentParameterQuery().setInt("reg_p_pagina", currentPageSize);
		getCurrentKawDbTable().getCurrentParameterQuery().setInt("pagina", currentPage);
		getCurrentKawDbTable().getCurrentParameterQuery().setString("ppesquisa", " ");
		// The order matters: the query is refreshed, then the page count, then the buttons that
		// depend on that count.
		getCurrentKawDbTable().getCurrentQDS().refresh();		
		refreshTotalPages();
		refreshPageButtonPanel();
	}

	public ArrayList<KawDbTable> getKawDbTables() {
		return kawDbTables;
	}

	public void setKawDbTables(ArrayList<KawDbTable> kawDbTables) {
		this.kawDbTables = kawDbTables;
	}

	public void refreshTotalPages(){
		currentKawDbTable.getCurrentQDSView().refresh();		
		// A fractional count is rounded up, so 4.2 gives 5 pages.
		pages  = (int) Math.ceil(currentKawDbTable.getCurrentQDSView().getDouble("paginas"));			
	}
	
	public void refreshTotalPages(int pagesMax){
		currentKawDbTable.getCurrentQDSView().refresh();		
		pages = (int) Math.ceil(currentKawDbTable.getCurrentQDSView().getDouble("paginas"));
		// Caps the count: for example, 30 pages with pagesMax 10 leaves 10.
		if (pages > pagesMax)
			pages = pagesMax;
	}

}
