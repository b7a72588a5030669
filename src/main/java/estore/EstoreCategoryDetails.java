package estore;

/**
 * One store category as the category list shows it.
 */
public class EstoreCategoryDetails {
	/**
	 * Both fields stay the strings they were set to; the id is not checked or parsed here.
	 */
	private String category_id;
	private String category_name;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
}
