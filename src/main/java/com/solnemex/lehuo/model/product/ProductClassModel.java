/*
 * Holds one product class of a merchant; it implements ModelInterface without extending BaseModel,
 * and dispose is empty since the fields are one int and two strings.
 */
package com.solnemex.lehuo.model.product;

import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * A product class (type) of a merchant: its id, name and picture.
 */
public class ProductClassModel implements ModelInterface {
	private int productTypeId;
	private String name;
	private String image;

	public int getProductTypeId() {
		return productTypeId;
	}

	public void setProductTypeId(int productTypeId) {
		this.productTypeId = productTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The image can be set but is not read back through this class.
	 */
	public void setImage(String image) {
		this.image = image;
	}

	@Override
	public void dispose() {
	}
}
