/*
 * Holds one about-us menu group: its id, its name and its entries in productList. productList
 * starts as an empty list, so getProductList returns null only after setProductList is given null.
 */
package aboutus;

import java.util.ArrayList;

/**
 * One about-us menu: a group of the list, holding its entries.
 */
public class MenuDetail {
	private String menu_id;
	private String menu_name;
	private ArrayList<SubMenuDetail> productList = new ArrayList<SubMenuDetail>();

	public void setMenu_id(String menu_id) {
		this.menu_id = menu_id;
	}

	public String getMenu_name() {
		return menu_name;
	}

	public void setMenu_name(String menu_name) {
		this.menu_name = menu_name;
	}

	public ArrayList<SubMenuDetail> getProductList() {
		return productList;
	}

	public void setProductList(ArrayList<SubMenuDetail> productList) {
		this.productList = productList;
	}
}
