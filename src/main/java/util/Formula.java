package util;

/** One formula row: its category, subcategory and formula ids and its text. */
public class Formula {
    public int mainCatId;
    public int subCatId;
    /**
     * The formula_id within its subcategory, the key practice rows are matched on.
     */
    public int id;
    public String text;

    public Formula(int mainCatId, int subCatId, int id, String text) {
        this.mainCatId = mainCatId;
        this.subCatId = subCatId;
        this.id = id;
        this.text = text;
    }
}
