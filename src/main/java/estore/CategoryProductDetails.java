/*
 * Carries one store product, with strings for id, name, description, price, image and delivery
 * charge and ints for available and total quantity. It flattens itself into a Parcel so it can
 * pass between screens in an Intent. The private Parcel constructor and writeToParcel must handle
 * the same fields in the same order, because a Parcel is read back by position, not by name.
 */
package estore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One store product; Parcelable so it travels from the product list to its detail and checkout.
 */
public class CategoryProductDetails implements Parcelable {
	private String product_id;
	private String product_name;
	private String description;
	private String price;
	private String product_image;
	private int available_quantity;
	private String delivery_charge;
	private int total_quantity;

	public CategoryProductDetails() {
	}

	/**
	 * Reads back in exactly the order writeToParcel wrote: five strings, an int, a string, an int.
	 * A new field must go at the same place in both methods.
	 */
	private CategoryProductDetails(Parcel in) {
		product_id = in.readString();
		product_name = in.readString();
		description = in.readString();
		price = in.readString();
		product_image = in.readString();
		available_quantity = in.readInt();
		delivery_charge = in.readString();
		total_quantity = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(product_id);
		dest.writeString(product_name);
		dest.writeString(description);
		dest.writeString(price);
		dest.writeString(product_image);
		dest.writeInt(available_quantity);
		dest.writeString(delivery_charge);
		dest.writeInt(total_quantity);
	}

	@Override
	public int describeContents() {
		// Zero declares that the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Android finds this public static field by the name CREATOR when unparcelling, so both its
	 * name and its visibility must stay.
	 */
	public static final Parcelable.Creator<CategoryProductDetails> CREATOR = new Parcelable.Creator<CategoryProductDetails>() {
		public CategoryProductDetails createFromParcel(Parcel in) {
			return new CategoryProductDetails(in);
		}

		public CategoryProductDetails[] newArray(int size) {
			return new CategoryProductDetails[size];
		}
	};

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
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

	public String getProduct_image() {
		return product_image;
	}

	public void setProduct_image(String product_image) {
		this.product_image = product_image;
	}

	public int getAvailable_quantity() {
		return available_quantity;
	}

	public void setAvailable_quantity(int available_quantity) {
		this.available_quantity = available_quantity;
	}

	public String getDelivery_charge() {
		return delivery_charge;
	}

	public void setDelivery_charge(String delivery_charge) {
		this.delivery_charge = delivery_charge;
	}

	public void setTotal_quantity(int total_quantity) {
		this.total_quantity = total_quantity;
	}
}
