/*
 * Collects the fixed lookup tables for list views: list names, sort orders, format types and
 * formats, text keys, locales and default columns. DefaultColumn holds one global column object
 * per key, DefaultListColumn holds one list column object per constant that reads its settings
 * back from DefaultColumn, and DefaultListView builds each list view once from a JSON column
 * definition. Each enum offers a static finder that returns null on null or unmatched input; all
 * but SortOrder scan a cached EnumSet in declaration order, so the first match wins.
 */
package com.rensafen.r2w.domain.bo.column.defaults;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensafen.r2w.domain.bo.GlobalColumnBO;
import com.rensafen.r2w.domain.bo.ListColumnBO;
import com.rensafen.r2w.domain.bo.ListViewBO;

import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

public class ColumnConstants {
	/**
	 * Private constructor: the class only namespaces the nested enums.
	 */
	private ColumnConstants() {
	}
	
    public enum ListName {
    	ACTIONITEMS("ACTIONITEMS"), 
    	FAVORITES("FAVORITES"), 
    	SELECTIONS("SELECTIONS"), 
    	FOLDER("FOLDER"), 
    	SEARCH("SEARCH"), 
    	KEYWORDS("KEYWORDS"),
    	VERSION("VERSION");
    
        /**
         * Cached once so the finder iterates in declaration order without building a new set.
         */
        private static EnumSet<ListName> allLists = EnumSet.allOf(ListName.class);

        private String name = null;

        private ListName(String type) {
            this.name = type;
        }

        public String getType() {
            return this.name;
        }

        /**
         * Case-insensitive match on the type string, so "folder" gives FOLDER; null or an unknown
         * name gives null.
         */
        public static ListName findByName(String name) {
            if (name == null) {
                return null;
            }

            for (ListName l : allLists) {
                if (l.getType().equalsIgnoreCase(name)) {
                    return l;
                }
            }

            return null;
        }
    }

    public enum DefaultFormatType {
    	/**
    	 * The type string differs from the constant name, so findByType("NONE") returns null while
    	 * findByType("not applicable") returns NONE.
    	 */
    	NONE("NOT APPLICABLE"),
    	SIZE("SIZE"),
    	DATETIME("DATETIME");
    	
    	private static EnumSet<DefaultFormatType> allFormatTypes = EnumSet.allOf(DefaultFormatType.class);
    	
        private String type = null;

        private DefaultFormatType(String type) {
            this.type = type;
        }

        public String getType() {
            return this.type;
        }

        public static DefaultFormatType findByType(String type) {
            if (type == null) {
                return null;
            }

            for (DefaultFormatType t : allFormatTypes) {
                if (t.getType().equalsIgnoreCase(type)) {
                    return t;
                }
            }

            return null;
        }
    }

	public enum DefaultFormat {
		/**
		 * Each format carries a numeric id, its format type and the lowercase value that
		 * findByValue and getFormatText use.
		 */
		NONE(1, DefaultFormatType.NONE, "none"),
		BYTES(2, DefaultFormatType.SIZE, "bytes"),
		SMARTSIZE(3, DefaultFormatType.SIZE, "simplified"),
		DATE(3, DefaultFormatType.DATETIME, "date"),
		DATETIME(5, DefaultFormatType.DATETIME, "datetime"),
		TIME(6, DefaultFormatType.DATETIME, "time"),
		SMARTTIME(7, DefaultFormatType.DATETIME, "smart"),
		DATETIMEFULL(8, DefaultFormatType.DATETIME, "datetimefull");
    	
    	private static EnumSet<DefaultFormat> allFormats = EnumSet.allOf(DefaultFormat.class);
    	
    	private int id = -1;
        private DefaultFormatType type = null;
        private String value = null;

        private DefaultFormat(int id, DefaultFormatType type, String value) {
        	this.id = id;
            this.type = type;
            this.value = value;
        }
        
        public int getId() {
            return this.id;
        }
        
        public DefaultFormatType getType() {
            return this.type;
        }
        
        public String getValue() {
        	return this.value;
        }
        
        /**
         * Matches the value string, not the constant name, ignoring case: "Smart" gives SMARTTIME,
         * while "SMARTSIZE" gives null because its value is "simplified".
         */
        public static DefaultFormat findByValue(String value) {
            if (value == null) {
                return null;
            }

            for (DefaultFormat v : allFormats) {
                if (v.getValue().equalsIgnoreCase(value)) {
                    return v;
                }
            }

            return null;
        }
	}
	
	public enum DefaultKey {
		/**
		 * Each constant wraps a dotted text resource key; global and list columns expose these
		 * constants through getKey.
		 */
		AUTHOR("common.text.Author"),
		DATE("common.text.Date"), 
		DESCRIPTION("common.text.Description"),
		FILENAME("common.text.File.Name"),
		FOLDER("common.text.Folder"), 
		PARTICIPANT("common.text.Pending.Participant"),
		SIZE("common.text.Size"), 
		SUBJECT("common.text.Subject"), 
		FILETYPE("common.text.File.Type"), 
		NOTES("common.text.Note"), 
		SELECTIONS("common.text.Selection"), 
		APPROVALSTATUS("common.text.Approval.Status"), 
		TITLE("common.text.Title");
		
		public static EnumSet<DefaultKey> allKeys = EnumSet.allOf(DefaultKey.class);
	
		private String key = null;
		
		private DefaultKey(String key) {
	    	this.key = key;
		}
		
	    public String getKey() {
	        return this.key;
	    }
	    
	    /**
	     * Matches the resource key ignoring case, not the enum name: "COMMON.TEXT.SUBJECT" gives
	     * SUBJECT, while "SUBJECT" gives null.
	     */
	    public static DefaultKey findByName(String key) {
			if(key == null) {
				return null;
			}
			
			
			for(DefaultKey k : allKeys) {
				if(k.getKey().equalsIgnoreCase(key)) {
					return k;
				}
			}
			
			return null;
		}
	}
	
    public enum SortOrder {
        ASCENDING("asc"), DESCENDING("desc");

        private final String value;

        private SortOrder(String value) {
            this.value = value;
        }

        /**
         * Scans values() instead of a cached set; "DESC" gives DESCENDING, "down" gives null.
         */
        public static SortOrder findByValue(String value) {
            if (null == value) {
                return null;
            }

            for (SortOrder sortOrder : SortOrder.values()) {
                if (sortOrder.getValue().equalsIgnoreCase(value)) {
                    return sortOrder;
                }
            }

            return null;
        }

        public String getValue() {
            return this.value;
        }

        public boolean isAscending() {
            return this == ASCENDING;
        }

        public boolean isDescending() {
            return this == DESCENDING;
        }
    }
    
	public enum DefaultColumn {
		/**
		 * Each constant builds its global column object once at enum initialization, and every
		 * caller shares that instance.
		 */
		APPROVALSTATUS(new ApprovalStatusGlobalColumn()),
		AUTHOR(new AuthorGlobalColumn()),
		DATE(new DateGlobalColumn()),
		DESCRIPTION(new DescriptionGlobalColumn()),
		FILENAME(new FilenameGlobalColumn()),
		FILETYPE(new FileTypeGlobalColumn()),
		FOLDER(new FolderGlobalColumn()),
		NOTE(new NoteGlobalColumn()),
		PARTICIPANT(new ParticipantGlobalColumn()),
		SELECTION(new SelectionGlobalColumn()),
		SIZE(new SizeGlobalColumn()),
		SUBJECT(new SubjectGlobalColumn()),
		TITLE(new TitleGlobalColumn());
		
		/**
		 * Cached in declaration order; getAllColumns and getAllDefaultColumns both return this
		 * same set.
		 */
		private static EnumSet<DefaultColumn> allColumns = EnumSet.allOf(DefaultColumn.class);
		
		private GlobalColumnBO bo = null;
		
		private DefaultColumn(GlobalColumnBO bo) {
			this.bo = bo;
		}
		
		public EnumSet<DefaultColumn> getAllColumns() {
			return DefaultColumn.allColumns;
		}
		
		/**
		 * Returns the same object as getGlobalColumnBO; the list column classes read their
		 * settings through this accessor.
		 */
		public GlobalColumnBO getGlobalTextSettingBO() {
			return bo;
		}
		
		public GlobalColumnBO getGlobalColumnBO() {
			return bo;
		}
		
	    /**
	     * Compares each global column's key with equals and returns the first match in declaration
	     * order as the column object, not the enum constant; DefaultKey.DATE gives the
	     * DateGlobalColumn instance.
	     */
	    public static GlobalColumnBO findByName(ColumnConstants.DefaultKey key) {
			if(key == null) {
				return null;
			}
			
			for(DefaultColumn column : allColumns) {
				if(column.getGlobalColumnBO().getKey().equals(key)) {
					return column.getGlobalTextSettingBO();
				}
			}
			
			return null;
	    }
	    
	    public static EnumSet<DefaultColumn> getAllDefaultColumns() {
	    	return DefaultColumn.allColumns;
	    }
	}
    
	public enum DefaultListColumn {
		/**
		 * Creating these column objects initializes DefaultColumn first, because each shown list
		 * column class reads a DefaultColumn constant in a field initializer.
		 */
		AUTHOR(new AuthorColumn()),
		DATE(new DateColumn()),
		DESCRIPTION(new DescriptionColumn()),
		FILENAME(new FilenameColumn()),
		FOLDER(new FolderColumn()),
		PARTICIPANT(new ParticipantColumn()),
		SIZE(new SizeColumn()),
		SUBJECT(new SubjectColumn()),
		TITLE(new TitleColumn());
		
		private static EnumSet<DefaultListColumn> allColumns = EnumSet.allOf(DefaultListColumn.class);
		
		/**
		 * Single shared instance per constant; findByKey returns it directly rather than a new
		 * object.
		 */
		private ListColumnBO column = null;
		
		private DefaultListColumn(ListColumnBO customcolumn) {
			this.column = customcolumn;
		}
		
		public ListColumnBO getColumn() {
			return this.column;
		}
		
		/**
		 * Compares against the resource key string inside the column's DefaultKey, ignoring case:
		 * "common.text.date" returns the DateColumn instance, while "DATE" returns null.
		 */
		public static ListColumnBO findByKey(String key) {
			if(key == null) {
				return null;
			}
			
			for(DefaultListColumn c : allColumns) {
				if(c.getColumn().getKey().getKey().equalsIgnoreCase(key)) {
					return c.getColumn();
				}
			}
			
			return null;
		}
		
		/**
		 * Same scan but compares DefaultKey constants with equals, so no string matching or case
		 * rules apply.
		 */
		public static ListColumnBO findByKey(DefaultKey key) {
			if(key == null) {
				return null;
			}
			
			for(DefaultListColumn c : allColumns) {
				if(c.getColumn().getKey().equals(key)) {
					return c.getColumn();
				}
			}
			
			return null;
		}
		
		public EnumSet<DefaultListColumn> getAllColumns() {
			return allColumns;
		}
	}
    
	public enum DefaultListView {	
		/**
		 * Every default list view sorts descending; the column JSON comes from
		 * DefaultListViewDefinitions.
		 */
		ACTIONITEMS(ListName.ACTIONITEMS, SortOrder.DESCENDING, DefaultListViewDefinitions.ACTION_ITEM_DEFAULT_COLUMNS), 
		FAVORITES(ListName.FAVORITES, SortOrder.DESCENDING, DefaultListViewDefinitions.FAVORITES_DEFAULT_COLUMNS), 
		SELECTIONS(ListName.SELECTIONS, SortOrder.DESCENDING, DefaultListViewDefinitions.SELECTIONS_DEFAULT_COLUMNS), 
		FOLDER(ListName.FOLDER, SortOrder.DESCENDING, DefaultListViewDefinitions.FOLDER_DEFAULT_COLUMNS), 
		SEARCH(ListName.SEARCH, SortOrder.DESCENDING, DefaultListViewDefinitions.SEARCH_DEFAULT_COLUMNS), 
		KEYWORDS(ListName.KEYWORDS, SortOrder.DESCENDING, DefaultListViewDefinitions.KEYWORDS_DEFAULT_COLUMNS),
		VERSION(ListName.VERSION, SortOrder.DESCENDING, DefaultListViewDefinitions.VERSION_DEFAULT_COLUMNS);
		
		/**
		 * Iterated by both findByName overloads in declaration order.
		 */
		public static EnumSet<DefaultListView> allLists = EnumSet.allOf(DefaultListView.class);
		
		private ListName name = null;
		private SortOrder order = null;
		/**
		 * Holds the raw JSON, kept for getDefaultColumns after the list view has been parsed from
		 * it.
		 */
		private String defaultColumns = "";
		private ListViewBO listView = null;
		
		private DefaultListView(ListName name, SortOrder order, String defaultColumns) {
			// The setters must run before buildListViewObject, which reads name, order and
			// defaultColumns from the fields.
			this.setName(name);
			this.setOrder(order);
			this.setDefaultColumns(defaultColumns);
			this.buildListViewObject();
		}
		
		private void buildListViewObject() {
			this.listView = new ListViewBO();
			this.listView.setName(this.name);
			this.listView.setSortOrder(order);
			
			Gson gson = new Gson();
			// Parses the JSON array into ListColumnBO objects through Gson's TypeToken, which
			// keeps the generic element type; since this runs during enum initialization, a parse
			// error surfaces when DefaultListView is first touched.
			List<ListColumnBO> columns = gson.fromJson(this.defaultColumns, new TypeToken<List<ListColumnBO>>() {
			}.getType());		
			
			this.listView.setListColumns(columns);
		}
		
		/**
		 * Returns the one ListViewBO built in the constructor, shared by all callers.
		 */
		public ListViewBO getListViewObject() {
			return this.listView;
		}
		
		public ListName getName() {
			return this.name;
		}
		
		public static DefaultListView findByName(ListName name) {
			if(name == null) {
				return null;
			}
			
			for(DefaultListView l : allLists) {
				// Reference comparison is enough because enum constants are singletons.
				if(l.getName() == name) {
					return l;
				}
			}
			
			return null;
		}
		
		public static DefaultListView findByName(String name) {
			if(name == null) {
				return null;
			}
			
			for(DefaultListView l : allLists) {
				// Unlike the other string finders this compares case-sensitively: "SEARCH" finds
				// SEARCH, "search" gives null.
				if(l.getName().getType().equals(name)) {
					return l;
				}
			}
			
			return null;
		}
		
		private void setName(ListName name) {
			this.name = name;
		}

		public SortOrder getOrder() {
			return order;
		}

		/**
		 * The list view keeps the order given at build time; this changes only what getOrder
		 * returns.
		 */
		public void setOrder(SortOrder order) {
			this.order = order;
		}

		public String getDefaultColumns() {
			return defaultColumns;
		}

		private void setDefaultColumns(String defaultColumns) {
			this.defaultColumns = defaultColumns;
		}
	}
	
	public enum DefaultLocale {
		/**
		 * Each name matches Locale.toString for its locale, e.g. "en_AU" for new Locale("en",
		 * "AU").
		 */
		EN("en", new Locale("en")),
		NL("nl", new Locale("nl")),
		DE("de", new Locale("de")),
		FR("fr", new Locale("fr")),
		ES("es", new Locale("es")),
		EN_AU("en_AU", new Locale("en", "AU")),
		EN_CA("en_CA", new Locale("en", "CA")),
		EN_IN("en_IN", new Locale("en", "IN")),
		EN_IE("en_IE", new Locale("en", "IE")),
		EN_MT("en_MT", new Locale("en", "MT")),
		EN_NZ("en_NZ", new Locale("en", "NZ")),
		EN_PH("en_PH", new Locale("en", "PH")),
		EN_SG("en_SG", new Locale("en", "SG")),
		EN_ZA("en_ZA", new Locale("en", "ZA")),
		EN_GB("en_GB", new Locale("en", "GB")),
		EN_US("en_US", new Locale("en", "US")),
		NL_NL("nl_NL", new Locale("nl", "NL")),
		NL_BE("nl_BE", new Locale("nl", "BE")),
		DE_AT("de_AT", new Locale("de", "AT")),
		DE_DE("de_DE", new Locale("de", "DE")),
		DE_LU("de_LU", new Locale("de", "LU")),
		DE_CH("de_CH", new Locale("de", "CH")),
		FR_BE("fr_BE", new Locale("fr", "BE")),
		FR_CA("fr_CA", new Locale("fr", "CA")),
		FR_FR("fr_FR", new Locale("fr", "FR")),
		FR_LU("fr_LU", new Locale("fr", "LU")),
		FR_CH("fr_CH", new Locale("fr", "CH")),
		ES_ES("es_ES", new Locale("es", "ES")),
		ES_US("es_US", new Locale("es", "US")),
		ES_MX("es_MX", new Locale("es", "MX"));
		
		private static EnumSet<DefaultLocale> allLists = EnumSet.allOf(DefaultLocale.class);
		
		private String name = null;
		private Locale locale = null;
		
		private DefaultLocale(String name, Locale locale) {
			this.name = name;
			this.locale = locale;
		}
		
		public String getName() {
			return name;
		}

		public Locale getLocale() {
			return locale;
		}

		/**
		 * Case-insensitive on the underscore form: "EN_gb" gives EN_GB, while "en-GB" gives null.
		 */
		public static DefaultLocale findByName(String name) {
			if(name == null) {
				return null;
			}
			
			for(DefaultLocale l : allLists) {
				if(l.getName().equalsIgnoreCase(name)) {
					return l;
				}
			}
			
			return null;
		}
	}
}
