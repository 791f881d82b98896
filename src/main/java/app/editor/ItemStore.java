/*
 * A lazily created, process-wide holder for two CatalogItem lists, saved and recent. getInstance
 * and ensureInstance both create the single store on first use, and the setters replace whole
 * lists.
 */
package app.editor;

import java.util.ArrayList;

public class ItemStore {

    /**
     * Both lists are null until their setters run. The getters return the stored list object
     * itself, so edits made through it change the store.
     */
    private ArrayList<CatalogItem> savedItems;
    private ArrayList<CatalogItem> recentItems;

    public static ItemStore instance;

    public static ItemStore getInstance() {
        if (instance == null)
            instance = new ItemStore();
        return instance;
    }

    public static void ensureInstance() {
        if (instance == null)
            instance = new ItemStore();
    }

    public ArrayList<CatalogItem> getSavedItems() { return savedItems; }
    public ArrayList<CatalogItem> getRecentItems() { return recentItems; }
    public void setSavedItems(ArrayList<CatalogItem> items) { this.savedItems = items; }
    public void setRecentItems(ArrayList<CatalogItem> items) { this.recentItems = items; }
}
