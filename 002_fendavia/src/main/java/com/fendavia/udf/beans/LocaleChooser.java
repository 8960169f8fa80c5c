/*
 * Panel with a single-selection tree of locales, nested as language, then country, then variant
 * under a root node. LocaleTreeSet maps each locale string to one node with a display label, and
 * addLocaleToModel links those nodes into the tree. Selecting a node, or the first leaf below a
 * chosen branch, applies that locale to the panel, renderer and tree. It also announces the change
 * through LocaleChangeManager. selectedPath remembers the choice so the listeners can restore it.
 */
package com.fendavia.udf.beans;

import com.fendavia.udf.beans.event.LocaleChangeEvent;

import java.awt.BorderLayout;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class LocaleChooser extends JPanel {
	private JPanel panel = new JPanel();

	BorderLayout borderLayout1 = new BorderLayout();
	private BorderLayout borderLayout2 = new BorderLayout();

	private Locale selectedLocale = Locale.getDefault();

	/**
	 * Null until a locale is chosen, set or registered as the default.
	 */
	private TreePath selectedPath;

	private LocaleTreeSet displayLocales = new LocaleTreeSet();

	private LocaleChooserCellRenderer treeCell = new LocaleChooserCellRenderer();

	LocaleChooserNodeData root = new LocaleChooserNodeData("Select_a_locale");

	JTree jTree1 = new JTree(root);
	JScrollPane jScrollPane1 = new JScrollPane();

	public LocaleChooser() {
		try {
			kwIniciar();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void kwIniciar() throws Exception {
		panel.setLayout(borderLayout2);
		jTree1.setCellRenderer(null);
		this.setLayout(borderLayout1);
		panel.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jTree1, null);
		add(panel, java.awt.BorderLayout.CENTER);

		jTree1.setCellRenderer(treeCell);
		jTree1.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		jTree1.addTreeSelectionListener(new SelectionListener());
		jTree1.addTreeExpansionListener(new ExpansionListener());
	}

	/**
	 * Reads the selected node on each call. With no selection, getSelectionPath returns null, and
	 * the caught NullPointerException returns the last stored locale instead.
	 */
	public Locale getSelectedLocale() {
		LocaleChooserNodeData d;
		try {
			d = (LocaleChooserNodeData) jTree1.getSelectionPath()
					.getLastPathComponent();
		} catch (NullPointerException ex) {
			return selectedLocale;
		}
		selectedLocale = d.getLocale();
		return selectedLocale;
	}

	public void setSelectedLocale(Locale loc) {
		LocaleChooserNodeData child = displayLocales
				.getNode(loc);
		// A locale that was never added is ignored.
		if (child == null)
			return;
		selectedPath = new TreePath(child.getPath());
		selectedLocale = loc;
		jTree1.setSelectionPath(selectedPath);
	}

	/**
	 * The default locale becomes selectedPath only while nothing is selected, so a later expansion
	 * of its branch selects it.
	 */
	public void addLocale(Locale loc) {
		if (!displayLocales.contains(loc))
			displayLocales.add(loc);
		LocaleChooserNodeData child = displayLocales
				.getNode(loc);
		addLocaleToModel(loc);
		if (jTree1.getSelectionModel().getSelectionCount() == 0
				&& loc.equals(Locale.getDefault()))
			selectedPath = new TreePath(child.getPath());
	}

	private void addLocaleToModel(Locale loc) {
		java.util.TreeSet<Locale> t = new java.util.TreeSet();
		String l = "", c = "", v = "";
		String ori = loc.toString();
		// Splits toString on underscores: en_US_POSIX gives l=en, c=US, v=POSIX, while fr fills
		// only l. The tokenizer skips empty tokens, so en__X puts X in c.
		StringTokenizer t2 = new StringTokenizer(ori, "_");
		if (t2.hasMoreTokens())
			l = t2.nextToken();
		if (t2.hasMoreTokens())
			c = t2.nextToken();
		if (t2.hasMoreTokens())
			v = t2.nextToken();
		Locale language = new Locale(l, "", "");
		Locale country = new Locale(l, c, "");
		Locale variant = new Locale(l, c, v);
		if (!displayLocales.contains(language))
			displayLocales.add(language);
		root.add(displayLocales.getNode(language));
		// Stops at the deepest part present: en adds only a language node, while en_US also adds a
		// country child under it.
		if (language.equals(country))
			return;
		if (!displayLocales.contains(country))
			displayLocales.add(country);
		(displayLocales.getNode(language))
				.add(displayLocales.getNode(country));
		if (country.equals(variant))
			return;
		if (!displayLocales.contains(variant))
			displayLocales.add(variant);
		(displayLocales.getNode(country))
				.add(displayLocales.getNode(variant));
	}

	public void removeAllLocales() {
		// Both the node map and the tree's children are cleared; selectedPath keeps its last
		// value.
		displayLocales.clear();
		root.removeAllChildren();
	}

	private void setAvailableLocales() {
		Locale[] locales = NumberFormat.getAvailableLocales();
		for (int i = 0; i < locales.length; i++)
			if (locales[i].getLanguage().length() != 0)
				displayLocales.add(locales[i]);
	}

	public void setLocale(Locale loc) {
		super.setLocale(loc);
		if (treeCell != null)
			treeCell.setLocale(loc);
	}

	public Locale getLocale() {
		return super.getLocale();
	}

	public void expandRoot() {
		// Row 0 is the root node.
		jTree1.expandRow(0);
	}

	public void collapseRoot() {
		jTree1.collapseRow(0);
	}

	// Listeners

	class ExpansionListener implements TreeExpansionListener {

		public void treeCollapsed(TreeExpansionEvent e) {
		}

		public void treeExpanded(TreeExpansionEvent e) {
			// Reselects the remembered locale when the branch holding it is opened.
			if (e.getPath().isDescendant(selectedPath))
				jTree1.setSelectionPath(selectedPath);
		}
	}

	class SelectionListener implements TreeSelectionListener {

		public void valueChanged(TreeSelectionEvent e) {
			try {
				LocaleChooserNodeData d = (LocaleChooserNodeData) e.getPath()
						.getLastPathComponent();
				// For a branch: if it holds the current choice, collapse it and return. Otherwise
				// walk first children down to a leaf, so clicking en picks its first country, or
				// that country's first variant.
				if (!d.isLeaf()) {
					if (e.getPath().isDescendant(selectedPath)) {
						jTree1.collapsePath(e.getPath());
						jTree1.invalidate();
						return;
					}
					while (!d.isLeaf())
						d = (LocaleChooserNodeData) d.getFirstChild();
					jTree1.expandPath(new TreePath(d.getPath()));
				}
				panel.setLocale(d.getLocale());
				treeCell.setLocale(d.getLocale());
				jTree1.setLocale(d.getLocale());
				jTree1.invalidate();
				LocaleChangeEvent localeChangeEvent = new LocaleChangeEvent(
						this, d.getLocale());
				LocaleChangeManager lcm = LocaleChangeManager
						.getLocaleChangeManager();
				lcm.localeChanged(localeChangeEvent);
				selectedPath = new TreePath(d.getPath());
			} catch (NullPointerException e1) {
			}

			// Reasserts the remembered path; the early return for a collapsed branch skips this
			// step.
			if (selectedPath != null)
				jTree1.setSelectionPath(selectedPath);
		}
	}

	// Inner classes

	class LocaleTreeSet {
		/**
		 * Node per locale string; kept in step with trees by add and clear.
		 */
		private Hashtable<String, LocaleChooserNodeData> lists = new Hashtable<String, LocaleChooserNodeData>();
		private TreeSet<String> trees = new TreeSet<String>();

		public void LocaleTreeSet() {
		}

		public void add(Locale loc) {
			Locale current = loc;
			LocaleChooserNodeData node = new LocaleChooserNodeData(loc);
			// The label becomes the most specific part, in the locale's own language: the language
			// name, replaced by the country name, then by the variant name.
			node.setUserObject(loc.getDisplayLanguage(current));

			if (loc.getCountry().length() != 0) {
				String countryName = loc.getDisplayCountry(current);
				// TAIWAN and CHINA get fixed country labels instead of getDisplayCountry.
				if (loc.equals(Locale.TAIWAN))
					countryName = "台湾";
				else if (loc.equals(Locale.CHINA))
					countryName = "中国";

				node.setUserObject(countryName);
			}
			if (loc.getVariant().length() != 0)
				node.setUserObject(loc.getDisplayVariant(current));

			trees.add(loc.toString());
			// Re-adding the same locale replaces its node; addLocale and addLocaleToModel check
			// contains first.
			lists.put(loc.toString(), node);
		}

		public boolean contains(Locale loc) {
			return trees.contains(loc.toString());
		}

		public Object[] toArray() {
			return trees.toArray();
		}

		public LocaleChooserNodeData getNode(Locale loc) {
			return lists.get(loc.toString());
		}

		public void clear() {
			trees.clear();
			lists.clear();
		}
	}
}
