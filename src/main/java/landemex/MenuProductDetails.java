/*
 * Holds one product of a menu category as plain strings. MenuProductListAdapter reads the name,
 * the price and the product image, putting "$ " before the price and the menu image address before
 * the image. app_id and menu_item_image have setters only.
 */
package landemex;

/**
 * One product of a menu category.
 */
public class MenuProductDetails {
	private String app_id;
	private String product_name;
	private String description;
	private String price;
	private String menu_item_image;
	private String menu_product_image;

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setMenu_item_image(String menu_item_image) {
		this.menu_item_image = menu_item_image;
	}

	public String getMenu_product_image() {
		return menu_product_image;
	}

	public void setMenu_product_image(String menu_product_image) {
		this.menu_product_image = menu_product_image;
	}
}
