/*
 * Holds one menu category as three strings set separately: its id, its name and its image. Each is
 * null until set and returned unchanged by its getter.
 */
package landemex;

/**
 * One menu category as the menu list shows it.
 */
public class MenuDetails {
	private String menu_item_id;
	private String menu_item_name;
	private String menu_item_image;

	public String getMenu_item_id() {
		return menu_item_id;
	}

	public void setMenu_item_id(String menu_item_id) {
		this.menu_item_id = menu_item_id;
	}

	public String getMenu_item_name() {
		return menu_item_name;
	}

	public void setMenu_item_name(String menu_item_name) {
		this.menu_item_name = menu_item_name;
	}

	public String getMenu_item_image() {
		return menu_item_image;
	}

	public void setMenu_item_image(String menu_item_image) {
		this.menu_item_image = menu_item_image;
	}
}
