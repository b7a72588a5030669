/*
 * Carries one entry of an about-us menu as four strings (id, name, description and images), each
 * with its own getter and setter. MenuDetail keeps its entries as a list of these, and the
 * about-us expandable list returns them as its children. No field is checked, so any of them may
 * be null until set.
 */
package aboutus;

/**
 * One entry of an about-us menu.
 */
public class SubMenuDetail {
	private String sub_menu_id;
	private String sub_menu_name;
	private String sub_menu_description;
	private String sub_menu_images;

	public String getSub_menu_id() {
		return sub_menu_id;
	}

	public void setSub_menu_id(String sub_menu_id) {
		this.sub_menu_id = sub_menu_id;
	}

	public String getSub_menu_name() {
		return sub_menu_name;
	}

	public void setSub_menu_name(String sub_menu_name) {
		this.sub_menu_name = sub_menu_name;
	}

	public String getSub_menu_description() {
		return sub_menu_description;
	}

	public void setSub_menu_description(String sub_menu_description) {
		this.sub_menu_description = sub_menu_description;
	}

	public String getSub_menu_images() {
		return sub_menu_images;
	}

	public void setSub_menu_images(String sub_menu_images) {
		this.sub_menu_images = sub_menu_images;
	}
}
