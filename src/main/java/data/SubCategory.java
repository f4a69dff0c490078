package data;

/** One subcategory of a category; its id is the "sub_id" of the formula data. */
public class SubCategory {
    /**
     * The 1-based position in its category's string-array, as FormulaRepository assigns it.
     */
    int id;
    String title;

    public SubCategory(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
