/*
 * Holds relative paths to GIF icon files under an images directory, as shared string constants.
 */
package galnevo.images;

/**
 * Fields in an interface are implicitly public, static and final, so a class that implements this
 * interface can use these names unqualified.
 */
public interface Icons

{
    public static final String ICON_GALNEVO        = "images/icon_galnevo.gif";
    
    public static final String ICON_ABOUT        = "images/icon_about.gif";
    public static final String ICON_ASSOC_RULES  = "images/icon_ar.gif";
    public static final String ICON_DELETE       = "images/icon_del.gif";
    public static final String ICON_OPEN         = "images/icon_open.gif";
    public static final String ICON_OPENDB       = "images/icon_opendb.gif";
    public static final String ICON_STOP         = "images/icon_stop.gif";
    public static final String ICON_ITEMSETS     = "images/icon_itemsets.gif";
    public static final String ICON_TASK         = "images/icon_task.gif";
    /**
     * Refers to a separate file from ICON_TASK.
     */
    public static final String ICON_TASK_ANIM    = "images/icon_task2.gif";
    public static final String ICON_NEXT         = "images/icon_next.gif";
}
