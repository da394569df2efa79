/*
 * Fixed option strings for bundler output: delivery actions, fonts, font sizes, page orientation
 * and page-number position codes, plus an email template name.
 */
package redwood.wachabe.bundler.actions;

public class BundlerConstants {
	public static final String ACTION_EMAIL= "Email";
    public static final String ACTION_PUT_TO_FOLDER = "Put to folder";
    public static final String ACTION_SAVE_TO_DISK = "Save to disk";
    
	public static final String FONT_COURIER = "Courier";
    public static final String FONT_HELVETICA = "Helvetica";
    public static final String FONT_TIMES_ROMAN = "Times-Roman";
    /**
     * Sizes are kept as strings from 6 to 15 in steps of one; the array contents can still be
     * changed by any caller.
     */
    public static final String[] FONT_SIZES = new String[]{"6","7","8","9","10","11","12","13","14","15"};
    
    public static final String ORIENTATION_PORTRAIT = "Portrait";
    public static final String ORIENTATION_LANDSCAPE = "Landscape";  
   
    /**
     * An empty code means no page number.
     */
    public static final String PAGE_NUMBER_NONE = "";
    public static final String PAGE_NUMBER_BOTTOM_LEFT = "bl";
    public static final String PAGE_NUMBER_BOTTOM_RIGHT = "br";
    public static final String PAGE_NUMBER_BOTTOM_MIDDLE = "bm";
    public static final String PAGE_NUMBER_TOP_RIGHT = "tr";
    public static final String PAGE_NUMBER_TOP_MIDDLE = "tm";
    public static final String PAGE_NUMBER_TOP_LEFT = "tl";
    
    public static final String BUNDLED_TEMPLATE_FOR_EMAIL = "Bundled Report";
     
}
