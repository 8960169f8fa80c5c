/*
 * Res loads a single indexed string table through ResourceBundle, checks that the table's checksum
 * matches the one compiled in here, and then copies entries by position into package-visible
 * static final String constants during class initialization. The nested Table type holds the
 * string array, the checksum and an id prefix. It returns id-plus-index text for an index it
 * cannot serve, and fills MessageFormat patterns taken from the array. Static initialization runs
 * strictly in declaration order: the bundle is loaded first, then verified, then each constant is
 * read. An exception at any of these steps aborts initialization of the whole class. After that,
 * callers can read the constants directly, look a constant up by its name without the underscore,
 * or fetch any entry live by index.
 */
package com.fendavia.dbswing;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Every member is static, so the first use of any constant or method triggers the whole
 * load-check-copy sequence below exactly once per class loader.
 */
public class Res {

  // Bundle with checksum for static Strings
  private static final long STATIC_CRC32 = 1288859153L;
  /**
   * getBundle uses the default locale and may return a locale-specific variant of the base name.
   * The cast only succeeds if the bundle it finds is a Table or a subclass of Table; otherwise a
   * ClassCastException escapes static initialization and the class becomes unusable. This field
   * must stay above the check block and the string fields, because static initializers run in text
   * order and anything placed before it would see a null bundle.
   */
  static final Table bundle = (Table) ResourceBundle.getBundle("com.fendavia.dbswing.ResTable");

  // Reject a loaded bundle whose checksum does not match this class
  static {
    // Start from the expected value so that if reading the field throws, the local still equals
    // the constant and the comparison below passes.
    long crc32 = STATIC_CRC32;
    try {
      // Reads the public instance field, not the static getCRC32(), which always returns the
      // compiled constant. A subclass can therefore signal incompatibility by assigning a
      // different value in its constructor or initializer.
      crc32 = bundle.CRC32;
    }
    catch (Exception e) {
      // keep the default checksum
    }
    // The check passes when the table reports zero or exactly the compiled value. A table that
    // leaves the inherited default of 1288859153 passes, and one that assigns 42 fails. The check
    // runs before any string constant below is read, so a mismatched array is never copied.
    if (crc32 != 0L && crc32 != STATIC_CRC32) {
      // Throwing from a static block fails class initialization. The first caller gets an
      // ExceptionInInitializerError wrapping this exception, and every later attempt to use Res
      // fails with NoClassDefFoundError.
      throw new MissingResourceException("classe incompativel", "com.fendavia.dbswing.ResTable", null);
    }
  }

//The first set of Strings correspond to popup menu descriptions
  static final String _LoadImageFile= bundle.getString(0);
  /**
   * Each constant is read once, at class initialization, from the array slot given by its index.
   * Later changes to bundle.strings are not reflected here, only through getString(int). The slot
   * order must match the table exactly: slot 0 feeds _LoadImageFile, slot 1 feeds
   * _ImageFileFilter, and so on.
   */
  static final String _ImageFileFilter= bundle.getString(1);
  static final String _InvalidImageFile= bundle.getString(2);
  static final String _InvalidIconColumnType= bundle.getString(3);

//The next set of Strings correspond to navigation button descriptions
  static final String _RecordId= bundle.getString(4);
  /**
   * Navigation texts occupy consecutive slots 5 through 15, from _First to _Refresh; _RecordId
   * sits just before them at slot 4.
   */
  static final String _First= bundle.getString(5);
  static final String _Prior= bundle.getString(6);
  static final String _Next= bundle.getString(7);
  static final String _Last= bundle.getString(8);
  static final String _Insert= bundle.getString(9);
  static final String _Delete= bundle.getString(10);
  static final String _Post= bundle.getString(11);
  static final String _Cancel= bundle.getString(12);
  static final String _Ditto= bundle.getString(13);
  static final String _Save= bundle.getString(14);
  static final String _Refresh= bundle.getString(15);

//Descriptions of unique exceptions
  static final String _NavLocateFailed= bundle.getString(16);
  static final String _InvalidSelectedItem= bundle.getString(17);
  static final String _NavMoveFailed= bundle.getString(18);
  static final String _Unsorted= bundle.getString(19);
  static final String _SortBy= bundle.getString(20);
  static final String _PostRowFailed= bundle.getString(21);
  static final String _UnsupImg= bundle.getString(22);
  static final String _DataEntryIncomplete= bundle.getString(23);
  static final String _NullColPos= bundle.getString(24);
  static final String _NullTblCol= bundle.getString(25);
  static final String _ColsNotEqual= bundle.getString(26);
  static final String _NavPostFailed= bundle.getString(27);

//Picklist descriptions
  static final String _PickListGoToFailed= bundle.getString(28);

// Loginer descriptions
  static final String _UserName= bundle.getString(29);
  static final String _Password= bundle.getString(30);
  static final String _OKBtn= bundle.getString(31);
  /**
   * This constant breaks the running sequence and reads slot 383, while its neighbours use 31 and
   * 32. If the table array has 383 or fewer entries, this constant receives the fallback text
   * com.fendavia.dbswing.Res.Table383 instead of a label.
   */
  static final String _SENDEMAILBtn= bundle.getString(383);
  static final String _CancelBtn= bundle.getString(32);
  static final String _HelpBtn= bundle.getString(33);
  static final String _DlgNoFrame= bundle.getString(34);
  static final String _PassPrmptNoDatabase= bundle.getString(35);

// Font-chooser description
  static final String _FontSample= bundle.getString(36);
  static final String _FontStyle= bundle.getString(37);
  static final String _FontSampleText= bundle.getString(38);
  static final String _FontNameLabel= bundle.getString(39);
  /**
   * Mnemonic entries are plain strings taken from their own slots (40 here, 42 below), separate
   * from the label text they accompany.
   */
  static final String _FontNameLabelMnemonic= bundle.getString(40);
  static final String _FontSizeLabel= bundle.getString(41);
  static final String _FontSizeLabelMnemonic= bundle.getString(42);
  static final String _BoldFont= bundle.getString(43);
  static final String _ItalicFont= bundle.getString(44);
  static final String _FontChooserTitle= bundle.getString(45);

//popup menu descriptions
  static final String _Cut= bundle.getString(46);
  static final String _Copy= bundle.getString(47);
  static final String _Paste= bundle.getString(48);
  static final String _ClearAll= bundle.getString(49);
  static final String _SelectAll= bundle.getString(50);
  static final String _Undo= bundle.getString(51);
  static final String _Redo= bundle.getString(52);
  static final String _Font= bundle.getString(53);
  static final String _OpenMenu= bundle.getString(54);
  static final String _OpenMenuDialog= bundle.getString(55);
  /**
   * Popup menu and file dialog texts continue without gaps from slot 46 up to _Error at slot 79.
   */
  static final String _OpenURLDialog= bundle.getString(56);
  static final String _SaveMenuDialog= bundle.getString(57);
  static final String _OpenFileDialog= bundle.getString(58);
  static final String _OpenURL= bundle.getString(59);
  static final String _URLDialogPrompt= bundle.getString(60);
  static final String _URLDialogTitle= bundle.getString(61);
  static final String _HTMLFileFilter= bundle.getString(62);
  static final String _TextFileFilter= bundle.getString(63);
  static final String _RTFFileFilter= bundle.getString(64);
  static final String _SerFileFilter= bundle.getString(65);
  static final String _OpenTextTitle= bundle.getString(66);
  static final String _SaveTextTitle= bundle.getString(67);
  static final String _OpenTextorHTMLorRTForSerTitle= bundle.getString(68);
  static final String _SaveTextorRTForSerTitle= bundle.getString(69);
  static final String _SaveTextorHTMLorSerTitle= bundle.getString(70);
  static final String _OpenTextorSerTitle= bundle.getString(71);
  static final String _SaveTextorSerTitle= bundle.getString(72);
  static final String _OverwriteFile= bundle.getString(73);
  static final String _SelectColor= bundle.getString(74);
  static final String _ForegroundColor= bundle.getString(75);
  static final String _BackgroundColor= bundle.getString(76);
  static final String _InvalidSerFile= bundle.getString(77);
  static final String _FileNotExist= bundle.getString(78);
  static final String _Error= bundle.getString(79);

// Button labels and tooltips
  static final String _NextBtn = bundle.getString(80);
  /**
   * Button labels and their tooltips alternate in slots 80 to 87: even slots hold labels and odd
   * slots hold tips.
   */
  static final String _NextTip = bundle.getString(81);
  static final String _PrevBtn = bundle.getString(82);
  static final String _PrevTip = bundle.getString(83);
  static final String _StackBtn = bundle.getString(84);
  static final String _StackTip = bundle.getString(85);
  static final String _ExitBtn = bundle.getString(86);
  static final String _ExitTip = bundle.getString(87);

// Unique dataControls exceptions
  static final String _ColChangeError = bundle.getString(88);
  /**
   * Data control error texts fill slots 88 through 112, and _StatusUnknown follows at 113.
   */
  static final String _ColPaintError = bundle.getString(89);
  static final String _UnregisterError = bundle.getString(90);
  static final String _ColChangeRegError = bundle.getString(91);
  static final String _ColPaintRegError = bundle.getString(92);
  static final String _ColRegError = bundle.getString(93);
  static final String _RowFiltUnRegError = bundle.getString(94);
  static final String _CalcAggFiltUnRegError = bundle.getString(95);
  static final String _CalcFieldsUnRegError = bundle.getString(96);
  static final String _ResolveUnRegError = bundle.getString(97);
  static final String _OpenRegError = bundle.getString(98);
  static final String _RowFiltRegError = bundle.getString(99);
  static final String _CalcAggFieldRegError = bundle.getString(100);
  static final String _CalcFieldRegError = bundle.getString(101);
  static final String _EditRegError = bundle.getString(102);
  static final String _ResolverRegError = bundle.getString(103);
  static final String _DataChangeEventUnknown = bundle.getString(104);
  static final String _ExThrown= bundle.getString(105);
  static final String _AccessEventReason = bundle.getString(106);
  static final String _UnknownReason = bundle.getString(107);
  static final String _AccessAdd = bundle.getString(108);
  static final String _AccessDrop = bundle.getString(109);
  static final String _AccessChange = bundle.getString(110);
  static final String _AccessMove = bundle.getString(111);
  static final String _ResolverInsertError = bundle.getString(112);

// Remaining dataControls general exceptions
  static final String _StatusUnknown = bundle.getString(113);

// Strings used by RowNotFoundDialog
  static final String _OrMessage = bundle.getString(114);
  /**
   * Dialog texts use slots 114 to 119; each Yes or No label is followed directly by its mnemonic
   * slot.
   */
  static final String _MultipleRows = bundle.getString(115);
  static final String _YesButton = bundle.getString(116);
  static final String _YesButtonMnemonic = bundle.getString(117);
  static final String _NoButton = bundle.getString(118);
  static final String _NoButtonMnemonic = bundle.getString(119);


//JHelp Button Text for MAC OS
static final String _MacHelpButton = bundle.getString(120);


// BI strings:
// BI strings for JButton - AbsButton
static final String _BI_AbsButton_actionCmd = bundle.getString(121);
/**
 * The entries prefixed _BI_ form one continuous run from slot 121 up to slot 382, grouped by
 * component in the same order as the table array.
 */
static final String _BI_AbsButton_contentAreaFilled = bundle.getString(122);
static final String _BI_AbsButton_defaultButton = bundle.getString(123);
static final String _BI_AbsButton_defaultCapable = bundle.getString(124);
static final String _BI_AbsButton_disabledIcon = bundle.getString(125);
static final String _BI_AbsButton_selDisabledIcon = bundle.getString(126);
static final String _BI_AbsButton_focusPainted = bundle.getString(127);
static final String _BI_AbsButton_horzAlignment = bundle.getString(128);
static final String _BI_AbsButton_horzTextPosition = bundle.getString(129);
static final String _BI_AbsButton_icon = bundle.getString(130);
static final String _BI_AbsButton_margin = bundle.getString(131);
static final String _BI_AbsButton_mnemonic = bundle.getString(132);
static final String _BI_AbsButton_pressedIcon = bundle.getString(133);
static final String _BI_AbsButton_rolloverEnabled = bundle.getString(134);
static final String _BI_AbsButton_rolloverIcon = bundle.getString(135);
static final String _BI_AbsButton_rolloverSelIcon = bundle.getString(136);
static final String _BI_AbsButton_selected = bundle.getString(137);
static final String _BI_AbsButton_selectedIcon = bundle.getString(138);
static final String _BI_AbsButton_text = bundle.getString(139);
static final String _BI_AbsButton_vertAlignment = bundle.getString(140);
static final String _BI_AbsButton_vertTextPosition = bundle.getString(141);

// BI strings for JButton - RepeatButton
static final String _BI_RepeatButton_btnGroup = bundle.getString(142);
static final String _BI_RepeatButton_initDelay = bundle.getString(143);
static final String _BI_RepeatButton_repeat = bundle.getString(144);
static final String _BI_RepeatButton_repeatDelay = bundle.getString(145);
static final String _BI_RepeatButton_textWithMnemonic = bundle.getString(146);

// BI strings for JLabel
static final String _BI_JLabel_dispMnemonic = bundle.getString(147);
static final String _BI_JLabel_iconTextGap = bundle.getString(148);
static final String _BI_JLabel_labelFor = bundle.getString(149);
static final String _BI_JLabel_text = bundle.getString(150);

// BI strings for JLabelDB
static final String _BI_JdbLabel_columnNameIcon = bundle.getString(151);
static final String _BI_JdbLabel_iconEditable = bundle.getString(152);

// BI strings for JTextComponent
static final String _BI_JText_caret = bundle.getString(153);
static final String _BI_JText_caretColor = bundle.getString(154);
/**
 * Slot positions inside each group follow field order: here _BI_JText_caretPos is 155, so
 * _BI_JText_columns must be 156 for the array to line up.
 */
static final String _BI_JText_caretPos = bundle.getString(155);
static final String _BI_JText_columns = bundle.getString(156);
static final String _BI_JText_contentType = bundle.getString(157);
static final String _BI_JText_disabledTxtColor = bundle.getString(158);
static final String _BI_JText_document = bundle.getString(159);
static final String _BI_JText_editable = bundle.getString(160);
static final String _BI_JText_editorKit = bundle.getString(161);
static final String _BI_JText_focusAccelerator = bundle.getString(162);
static final String _BI_JText_lineWrap = bundle.getString(163);
static final String _BI_JText_logicalStyle = bundle.getString(164);
static final String _BI_JText_highlighter = bundle.getString(165);
static final String _BI_JText_keymap = bundle.getString(166);
static final String _BI_JText_page = bundle.getString(167);
static final String _BI_JText_rows = bundle.getString(168);
static final String _BI_JText_scrollOffset = bundle.getString(169);
static final String _BI_JText_selTextColor = bundle.getString(170);
static final String _BI_JText_selColor = bundle.getString(171);
static final String _BI_JText_selEnd = bundle.getString(172);
static final String _BI_JText_selStart = bundle.getString(173);
static final String _BI_JText_styledDoc = bundle.getString(174);
static final String _BI_JText_tabSize = bundle.getString(175);
static final String _BI_JText_wrapStyleWord = bundle.getString(176);

// BI strings for JTree
static final String _BI_JTree_cellEditor = bundle.getString(177);
static final String _BI_JTree_cellRenderer = bundle.getString(178);
static final String _BI_JTree_editable = bundle.getString(179);
static final String _BI_JTree_stopCellEdit = bundle.getString(180);
static final String _BI_JTree_largeModel = bundle.getString(181);
static final String _BI_JTree_rootVisible = bundle.getString(182);
static final String _BI_JTree_rowHeight = bundle.getString(183);
static final String _BI_JTree_scrollExpand = bundle.getString(184);
static final String _BI_JTree_selectionModel = bundle.getString(185);
static final String _BI_JTree_selectionPath = bundle.getString(186);
static final String _BI_JTree_selectionPaths = bundle.getString(187);
static final String _BI_JTree_selectionRows = bundle.getString(188);
static final String _BI_JTree_showRootHandles = bundle.getString(189);

// BI stringsr for JComboBox
static final String _BI_JCombo_editor = bundle.getString(190);
static final String _BI_JCombo_keySelMgr = bundle.getString(191);
static final String _BI_JCombo_lightPopup = bundle.getString(192);
/**
 * Slot numbering crosses group boundaries without gaps: JComboBox ends at 197, and the JComboDB
 * entries start at 198.
 */
static final String _BI_JCombo_maxRowCount = bundle.getString(193);
static final String _BI_JCombo_popupVisible = bundle.getString(194);
static final String _BI_JCombo_renderer = bundle.getString(195);
static final String _BI_JCombo_selectedIndex = bundle.getString(196);
static final String _BI_JCombo_selectedItem = bundle.getString(197);

// BI strings for JComboDB
static final String _BI_JdbCombo_dropWidth = bundle.getString(198);
static final String _BI_JdbCombo_fixHeight = bundle.getString(199);

// BI strings for JList
static final String _BI_JList_renderer = bundle.getString(200);
static final String _BI_JList_cellHeight = bundle.getString(201);
static final String _BI_JList_cellWidth = bundle.getString(202);
static final String _BI_JList_prototype = bundle.getString(203);
static final String _BI_JList_selectedIndex = bundle.getString(204);
static final String _BI_JList_selectedIndices = bundle.getString(205);
static final String _BI_JList_selBackground = bundle.getString(206);
static final String _BI_JList_selForeground = bundle.getString(207);
static final String _BI_JList_selectionMode = bundle.getString(208);
static final String _BI_JList_selectionModel = bundle.getString(209);
static final String _BI_JList_valueAdj = bundle.getString(210);
static final String _BI_JList_visibleRows = bundle.getString(211);


// BI string for JListDB
static final String _BI_JdbList_items = bundle.getString(212);

// BI strings for JSlider
static final String _BI_JSlider_extent = bundle.getString(213);
static final String _BI_JSlider_inverted = bundle.getString(214);
static final String _BI_JSlider_labelTable = bundle.getString(215);
static final String _BI_JSlider_majorTick = bundle.getString(216);
static final String _BI_JSlider_maximum = bundle.getString(217);
static final String _BI_JSlider_minimum = bundle.getString(218);
static final String _BI_JSlider_minorTick = bundle.getString(219);
static final String _BI_JSlider_orientation = bundle.getString(220);
static final String _BI_JSlider_paintLabels = bundle.getString(221);
static final String _BI_JSlider_paintTicks = bundle.getString(222);
static final String _BI_JSlider_paintTrack = bundle.getString(223);
static final String _BI_JSlider_snapTicks = bundle.getString(224);
static final String _BI_JSlider_value = bundle.getString(225);

// BI strings for JTable
static final String _BI_JTable_autoCreateCols = bundle.getString(226);
static final String _BI_JTable_autoResizeMode = bundle.getString(227);
/**
 * Inserting a new constant in the middle of this run would require shifting every later index, and
 * the matching table entries with it, or the texts would land in the wrong fields.
 */
static final String _BI_JTable_cellEditor = bundle.getString(228);
static final String _BI_JTable_cellSelEnabled = bundle.getString(229);
static final String _BI_JTable_columnModel = bundle.getString(230);
static final String _BI_JTable_colSelAllowed = bundle.getString(231);
static final String _BI_JTable_editingCol = bundle.getString(232);
static final String _BI_JTable_editingRow = bundle.getString(233);
static final String _BI_JTable_gridColor = bundle.getString(234);
static final String _BI_JTable_intercellSpace = bundle.getString(235);
static final String _BI_JTable_model = bundle.getString(236);
static final String _BI_JTable_prefViewportSize = bundle.getString(237);
static final String _BI_JTable_rowHeight = bundle.getString(238);
static final String _BI_JTable_rowMargin = bundle.getString(239);
static final String _BI_JTable_rowSelAllowed = bundle.getString(240);
static final String _BI_JTable_selectionModel = bundle.getString(241);
static final String _BI_JTable_showHorzLines = bundle.getString(242);
static final String _BI_JTable_showVertLines = bundle.getString(243);
static final String _BI_JTable_tableHeader = bundle.getString(244);

// BI Strings for JTableDB
static final String _BI_JdbTable_colHeaderVisible = bundle.getString(245);
static final String _BI_JdbTable_colSortEnabled = bundle.getString(246);
static final String _BI_JdbTable_customCols = bundle.getString(247);
static final String _BI_JdbTable_autoSelection = bundle.getString(248);
static final String _BI_JdbTable_hiddenCols = bundle.getString(249);
static final String _BI_JdbTable_popmenuEnabled = bundle.getString(250);
static final String _BI_JdbTable_rowHeader = bundle.getString(251);
static final String _BI_JdbTable_rowHeaderVisible = bundle.getString(252);
static final String _BI_JdbTable_smartColWidths = bundle.getString(253);
static final String _BI_JdbTable_editable = bundle.getString(254);
static final String _BI_JdbTable_editFocusCellFore = bundle.getString(255);
static final String _BI_JdbTable_editFocusCellBack = bundle.getString(256);

// BI strings for JStatusBar
static final String _BI_JdbStatus_autoDetect = bundle.getString(257);
static final String _BI_JdbStatus_dataSet = bundle.getString(258);
static final String _BI_JdbStatus_dataSetAwareComps = bundle.getString(259);
static final String _BI_JdbStatus_displayMsgs = bundle.getString(260);
static final String _BI_JdbStatus_focusedDataSet = bundle.getString(261);

// BI strings for JToolBar
static final String _BI_JToolBar_floatable = bundle.getString(262);
static final String _BI_JToolBar_orientation = bundle.getString(263);

// BI strings for JdbNavField
static final String _BI_JdbNavField_caseSensitive = bundle.getString(264);
// BI stings for JdbNavTree
static final String _BI_JdbNavTree_appendUnknown = bundle.getString(265);
// BI strings for JdbNavTool
static final String _BI_JdbNavTool_alignment = bundle.getString(266);
static final String _BI_JdbNavTool_showRollover = bundle.getString(267);
static final String _BI_JdbNavTool_showTooltips = bundle.getString(268);
static final String _BI_JdbNavTool_stateFirst = bundle.getString(269);
static final String _BI_JdbNavTool_statePrior = bundle.getString(270);
static final String _BI_JdbNavTool_stateNext = bundle.getString(271);
static final String _BI_JdbNavTool_stateLast = bundle.getString(272);
static final String _BI_JdbNavTool_stateInsert = bundle.getString(273);
static final String _BI_JdbNavTool_stateDelete = bundle.getString(274);
static final String _BI_JdbNavTool_statePost = bundle.getString(275);
static final String _BI_JdbNavTool_stateCancel  = bundle.getString(276);
static final String _BI_JdbNavTool_stateDitto = bundle.getString(277);
static final String _BI_JdbNavTool_stateSave = bundle.getString(278);
static final String _BI_JdbNavTool_stateRefresh = bundle.getString(279);

// BI strings for DBEventMon
static final String _BI_DBEventMon_dataSets = bundle.getString(280);
static final String _BI_DBEventMon_dataSetContainer = bundle.getString(281);
static final String _BI_DBEventMon_dataSetAwareComps = bundle.getString(282);
static final String _BI_DBEventMon_enableAccess = bundle.getString(283);
static final String _BI_DBEventMon_enableCalcAggFields = bundle.getString(284);
static final String _BI_DBEventMon_enableCalcFields = bundle.getString(285);
static final String _BI_DBEventMon_enableColumnChange = bundle.getString(286);
static final String _BI_DBEventMon_enableColumnPaint = bundle.getString(287);
static final String _BI_DBEventMon_enableDataChange = bundle.getString(288);
static final String _BI_DBEventMon_enableEdit = bundle.getString(289);
static final String _BI_DBEventMon_enableLoad = bundle.getString(290);
/**
 * A few assignments carry extra spaces before the equals sign; the slot used is still only the
 * number passed to getString.
 */
static final String _BI_DBEventMon_enableNavigation  = bundle.getString(291);
static final String _BI_DBEventMon_enableOpen  = bundle.getString(292);
static final String _BI_DBEventMon_enableResolver  = bundle.getString(293);
static final String _BI_DBEventMon_enableRowFilter = bundle.getString(294);
static final String _BI_DBEventMon_enableStatus  = bundle.getString(295);
static final String _BI_DBEventMon_printStream    = bundle.getString(296);

// BI strings for DBDisposeMon
static final String _BI_DBDisposeMon_execWinClose = bundle.getString(297);
static final String _BI_DBDisposeMon_closeDataStores = bundle.getString(298);
static final String _BI_DBDisposeMon_closeConnections = bundle.getString(299);

// BI strings for DBPasswdPrompt
static final String _BI_DBPassPrompt_database = bundle.getString(300);
static final String _BI_DBPassPrompt_frame = bundle.getString(301);
static final String _BI_DBPassPrompt_password = bundle.getString(302);
static final String _BI_DBPassPrompt_title = bundle.getString(303);
static final String _BI_DBPassPrompt_userName = bundle.getString(304);
static final String _BI_DBPassPrompt_maxAttempts = bundle.getString(305);

// BI strings for DBExHandle
static final String _BI_DBExHandle_chains = bundle.getString(306);
static final String _BI_DBExHandle_stack = bundle.getString(307);
static final String _BI_DBExHandle_canExit = bundle.getString(308);
static final String _BI_DBExHandle_debugKey = bundle.getString(309);

// BI strings for FontChooser
static final String _BI_FontChooser_modal = bundle.getString(310);
static final String _BI_FontChooser_sampleText = bundle.getString(311);
static final String _BI_FontChooser_fontSizes = bundle.getString(312);
static final String _BI_FontChooser_anyFontSize = bundle.getString(313);
static final String _BI_FontChooser_selFont = bundle.getString(314);

// BI strings for BorderIcon
static final String _BI_BorderIcon_border = bundle.getString(315);
static final String _BI_BorderIcon_icon = bundle.getString(316);


// BI strings for Button component
static final String _BI_DBButtonDB_absButton = bundle.getString(317);
static final String _BI_DBButtonDB_unkMode = bundle.getString(318);
static final String _BI_DBButtonDB_selectedVal = bundle.getString(319);
static final String _BI_DBButtonDB_unselectedVal = bundle.getString(320);

// BI strings for Label component
static final String _BI_DBLabelDB_jLabel = bundle.getString(321);

// BI strings for TextField component
static final String _BI_DBTextDB_jTextComp = bundle.getString(322);
static final String _BI_DBTextDB_enableClearAll = bundle.getString(323);
static final String _BI_DBTextDB_enableUndoRedo = bundle.getString(324);
static final String _BI_DBTextDB_enableMenu = bundle.getString(325);
static final String _BI_DBTextDB_postFocus = bundle.getString(326);
static final String _BI_DBTextDB_postRowPost = bundle.getString(327);
static final String _BI_DBTextDB_nextFocusEnter = bundle.getString(328);
static final String _BI_DBTextDB_fileLoad = bundle.getString(329);
static final String _BI_DBTextDB_fileSave = bundle.getString(330);
static final String _BI_DBTextDB_colorChange = bundle.getString(331);
static final String _BI_DBTextDB_fontChange = bundle.getString(332);
static final String _BI_DBTextDB_colNameURL = bundle.getString(333);
static final String _BI_DBTextDB_enableCache = bundle.getString(334);
static final String _BI_DBTextDB_enableURLLoad = bundle.getString(335);

// BI string for DBList component
static final String _BI_DBListDB_jList = bundle.getString(336);

// BI string for DBSlider component
static final String _BI_DBSliderDB_jSlider = bundle.getString(337);

// BI strings for DBTree
static final String _BI_DBTreeDB_jTree = bundle.getString(338);
static final String _BI_DBTreeDB_leafNodes = bundle.getString(339);

// BI strings for all Components
static final String _BI_editable= bundle.getString(340);
/**
 * General component texts occupy slots 340 through 368, followed by the scroll pane group at 369
 * to 376.
 */
static final String _BI_compOrientation = bundle.getString(341);
static final String _BI_cursor = bundle.getString(342);
static final String _BI_dropTarget = bundle.getString(343);
static final String _BI_UI = bundle.getString(344);
static final String _BI_alignmentX = bundle.getString(345);
static final String _BI_alignmentY = bundle.getString(346);
static final String _BI_autoscrolls = bundle.getString(347);
static final String _BI_background = bundle.getString(348);
static final String _BI_border = bundle.getString(349);
static final String _BI_borderPainted = bundle.getString(350);
static final String _BI_debugGraphicsOption = bundle.getString(351);
static final String _BI_doubleBuffered = bundle.getString(352);
static final String _BI_enabled = bundle.getString(353);
static final String _BI_font = bundle.getString(354);
static final String _BI_foreground = bundle.getString(355);
static final String _BI_layout = bundle.getString(356);
static final String _BI_locale = bundle.getString(357);
static final String _BI_maxSize = bundle.getString(358);
static final String _BI_minSize = bundle.getString(359);
static final String _BI_model = bundle.getString(360);
static final String _BI_nextFocusComponent = bundle.getString(361);
static final String _BI_opaque = bundle.getString(362);
static final String _BI_prefSize = bundle.getString(363);
static final String _BI_reqFocusEnabled = bundle.getString(364);
static final String _BI_toolTipText = bundle.getString(365);
static final String _BI_visible = bundle.getString(366);
static final String _BI_dx_columnName = bundle.getString(367);
static final String _BI_dx_dataSet = bundle.getString(368);

// BI string for TableScrollPane class;
static final String _BI_TableScrollPane_columnHeader = bundle.getString(369);
static final String _BI_TableScrollPane_horiz = bundle.getString(370);
static final String _BI_TableScrollPane_horizPolicy = bundle.getString(371);
static final String _BI_TableScrollPane_rowHeader = bundle.getString(372);
static final String _BI_TableScrollPane_vert = bundle.getString(373);
static final String _BI_TableScrollPane_vertPolicy = bundle.getString(374);
static final String _BI_TableScrollPane_viewport = bundle.getString(375);
static final String _BI_TableScrollPane_viewportBorder = bundle.getString(376);

// BI strings for LayoutProperties
static final String _BI_halign = bundle.getString(377);
static final String _BI_valign = bundle.getString(378);
static final String _BI_hgap = bundle.getString(379);
static final String _BI_vgap = bundle.getString(380);
static final String _BI_hfill = bundle.getString(381);
static final String _BI_vfill = bundle.getString(382);

/**
 * Slots 384 and 385 are the highest indices read anywhere in Res. The table array needs at least
 * 386 entries for every constant to receive real text instead of the id-plus-index fallback.
 */
static final String _ExitSysBtn= bundle.getString(384);
static final String _ExitSysTip= bundle.getString(385);


  /**
   * A ResourceBundle whose content is a positional array rather than string keys. The bundle found
   * by getBundle must be this type or a subclass for the cast in Res to succeed.
   */
  public static class Table extends ResourceBundle {
        /**
         * This is the prefix used for fallback text. Because it is public and mutable, a subclass
         * can change what missing entries look like. It is independent of the static getId().
         */
        public String id = "com.fendavia.dbswing.Res.Table";
        /**
         * The field stays null unless a subclass or caller assigns it; every accessor below
         * indexes into it directly.
         */
        public String[] strings;

   /**
    * Starts as the compiled constant, so a subclass that never touches it passes the Res static
    * check.
    */
   public long CRC32 = STATIC_CRC32;

   /**
    * getBundle instantiates bundle classes through a public no-argument constructor, so this
    * constructor, and a matching one in any subclass, must remain accessible.
    */
   public Table() {}


   /**
    * This method is static and returns fixed text; it does not read the instance id field used for
    * fallbacks.
    */
   public static String getId() {
      return "package com.fendavia.dbswing; res";
   }

   /**
    * This method always returns the compiled constant, whatever value an instance has put in its
    * CRC32 field. The Res check therefore reads the field rather than calling this method.
    */
   public static long getCRC32() {
      return STATIC_CRC32;
   }

   // Falls back to the id followed by the index when no string is available
   public String getString(int i) {
           // A null array raises NullPointerException, and an index below zero or at or beyond the
           // length raises ArrayIndexOutOfBoundsException. Both are caught here and turned into id
           // plus the index: index 400 yields com.fendavia.dbswing.Res.Table400 with the default
           // id. A slot that exists but holds null returns null, not the fallback.
           try {
                   return strings[i];
           }
           catch(Exception e) {
                   return id+i;
           }
   }
   /**
    * Every key maps to null, so ResourceBundle.getString(String) or getObject on this bundle finds
    * nothing here. Without a parent bundle, such a lookup ends in MissingResourceException; text
    * is reachable only through the int-indexed methods.
    */
   protected Object handleGetObject(String key) {
           return null;
   }
   /**
    * Returns null rather than an enumeration, matching the fact that this table defines no string
    * keys.
    */
   public Enumeration getKeys() {
           return null;
   }
    /**
     * Unlike getString(int), there is no fallback: an index outside the array or a null array
     * throws straight to the caller. Example: a slot holding {0} of {1} with arguments 3 and 10
     * produces 3 of 10. MessageFormat leaves a placeholder with no matching argument, such as {2},
     * as literal text.
     */
    public final String format(int i, Object[] args) {
       return MessageFormat.format(strings[i], args);
   }

   public final String format(int i, Object arg1) {
           // Wrapping the argument in a new one-element array keeps it as placeholder {0} even
           // when arg1 is itself an Object[]. Passed directly as varargs, such an array would have
           // its elements spread over {0}, {1} and so on.
           return MessageFormat.format(strings[i], new Object[] {arg1});
   }

   public final String format(int i, Object arg1, Object arg2) {
           // The two arguments fill placeholders {0} and {1} in that order. A pattern that also
           // uses {2} keeps that placeholder as literal text.
           return MessageFormat.format(strings[i], new Object[] {arg1, arg2});
   }

   public final String format(int i, Object arg1, Object arg2, Object arg3) {
           // The three arguments fill {0}, {1} and {2}. Like the other format overloads, this one
           // reads strings[i] without the fallback used by getString.
           return
                   MessageFormat.format(
                           strings[i],
                           new Object[] {arg1, arg2, arg3});
   }

  }

    /** Get message string by field name. The name is given without the leading _,
  *   which is added here. Result is the static field value, or null if no
  *   such field exists.
  */

  public static String getStringById (String id){
          // The prefix means only the underscore-named String constants can match, never
          // STATIC_CRC32 or bundle, so the cast to String holds for every name that resolves. The
          // match is case-sensitive: Next finds _Next (slot 7), but next returns null. A null id
          // becomes _null, which is not declared, so it also returns null.
          try {
                  // Passing null as the target works because every matched field is static. The
                  // value comes from the copy made at class initialization, not from the table's
                  // current array.
                  return (String)Res.class.getDeclaredField("_"+id).get(null);
          }
          catch(Exception e) {
                  // Every failure, whether an unknown name or a reflection error, collapses into
                  // the same null result, so callers must treat null as "not found".
                  return null;
          }
  }

   /** Get message string by index number.
    */
  public static String getString(int i){
          // Reads the table at call time, so unlike the constants it reflects the current array
          // contents. Indices outside the array get the same id-plus-index fallback as
          // Table.getString.
          return bundle.getString(i);
  }
}
