/*
 * Holds one page of the home screen as two lists, product-type tiles and products, each of an
 * element type nested here. Either list is null until its setter runs, so readers must check for
 * null. The getters return the same list objects the setters stored, so a change made through one
 * reference is seen through the other.
 */
package com.solnemex.lehuo.model.home;

import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.List;

/**
 * One page of the home list: the product-type tiles and the products.
 */
public class HomeListModel implements ModelInterface {

    /**
     * Null until setProductType is called; dispose leaves it as it is.
     */
    private List<ProductTypeBean> ProductType;
    private List<ProductBean> Product;

    public List<ProductTypeBean> getProductType() {
        return ProductType;
    }

    public void setProductType(List<ProductTypeBean> ProductType) {
        this.ProductType = ProductType;
    }

    public List<ProductBean> getProduct() {
        return Product;
    }

    public void setProduct(List<ProductBean> Product) {
        this.Product = Product;
    }

    /**
     * One tile of the product-type row: an id, an image, a numeric Type, a Url and a Param, each
     * set on its own; Param can be set but not read back.
     */
    public static class ProductTypeBean {
        private int Id;
        private String Image;
        private int Type;
        private String Url;
        private String Param;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public void setParam(String Param) {
            this.Param = Param;
        }
    }

    /**
     * One product entry with its id, name, price, spec and image address.
     */
    public static class ProductBean {
        private int Id;
        private String Name;
        /**
         * A double: a value such as 0.1 is not exact in binary, so summing several prices can
         * drift; round before showing or adding them.
         */
        private double Price;
        private String Spec;
        private String ImageUrl;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public String getSpec() {
            return Spec;
        }

        public void setSpec(String Spec) {
            this.Spec = Spec;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }
    }

    /**
     * Neither clears nor disposes the two lists; they stay held until the model itself is dropped.
     */
    @Override
    public void dispose() {

    }
}
