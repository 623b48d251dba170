/*
 * Holds shopping-cart data as plain mutable state, with no logic beyond getters and setters. The
 * outer object carries one cart line: product, count, sale and activity type, merchant, price,
 * discount price and images. It also carries a result flag, a total and two boolean flags, plus an
 * optional ValueBean that groups entries into a drug section and a group-buy section. Each section
 * has its own total, three shipping amounts and a list of entry beans carrying tags and photos.
 * Nothing here derives one field from another or checks ranges, so callers own any consistency
 * between these values.
 */
package com.solnemex.lehuo.model.shoppingcar;

import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes a default from the class structure; adding,
 * removing or renaming a field changes it, and previously serialized instances will then fail to
 * deserialize. The same holds for each nested Serializable class.
 */
public class ShoppingCarModel extends BaseModel implements ModelInterface ,Serializable{

    /**
     * The numeric fields start at 0, the booleans at false and the lists at null until a setter
     * runs; a getter called on a fresh instance returns those defaults, not an error.
     */
    private int productId;
    private int productCount;
    private int saleType;
    private int activityType;
    /**
     * The getter returns this same list reference, so a caller that modifies the returned list
     * changes this model's state directly. If it was never set, the getter returns null. For
     * serialization to succeed, the list and each of its ImageModel elements must themselves be
     * serializable.
     */
    private List<ImageModel> imageModel;
    private int merchantid;
    private double price;
    /**
     * Stored as given, with no check against price; a discount price above the regular price is
     * accepted unchanged.
     */
    private double DiscountPrice;

    /**
     * Result and Total are plain stored values with no link to the cart-line fields above them or
     * to the list sizes in Value.
     */
    private boolean Result;
    private int Total;

    /**
     * Empty because this object holds no resources to release. Calling it has no effect, and every
     * field stays readable afterwards.
     */
    @Override
    public void dispose() {}

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public List<ImageModel> getImageModel() {
        return imageModel;
    }

    public void setImageModel(List<ImageModel> imageModel) {
        this.imageModel = imageModel;
    }

    public int getMerchantid() {
        return merchantid;
    }

    public void setMerchantid(int merchantid) {
        this.merchantid = merchantid;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscountPrice() {
        return DiscountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        DiscountPrice = discountPrice;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    /**
     * true 有效
     */
    private boolean isValid;

    /**
     * Defaults to false, so a line counts as unchecked until setChecked(true) is called.
     */
    private boolean isChecked;

    /**
     * Because this is a boolean accessor, the bean property it exposes is named "valid", not
     * "isValid". Tools that map properties by accessor name will see it as "valid".
     */
    public boolean isValid() {
        return isValid;
    }

    /**
     * Writes isValid. A line never passed through this setter reads as false from isValid().
     */
    public void setValid(boolean valid) {
        isValid = valid;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Null until setValue runs, so callers must check for null before walking the drug or
     * group-buy sections.
     */
    private ValueBean Value;


    public ValueBean getValue() {
        return Value;
    }

    public void setValue(ValueBean value) {
        Value = value;
    }

    /**
     * Static nested class, so it holds no reference to an enclosing ShoppingCarModel and can be
     * created and serialized on its own. It must stay Serializable because the outer class
     * serializes it through the Value field.
     */
    public static class ValueBean implements Serializable {

        /**
         * DrugTotal is stored independently of DrugList. Nothing here keeps it equal to the list
         * size, so a total of 3 with a two-element list is accepted as is.
         */
        private int DrugTotal;
        /**
         * The three drug shipping amounts are stored as supplied; no code here compares a subtotal
         * against them or adds the fee to any price.
         */
        private double DrugFreeShipping;
        private double DrugShippingFee;
        private double DrugStartShippingPrice;
        /**
         * GroupbuyTotal is not tied to the length of GroupbuyList, in the same way that DrugTotal
         * is not tied to DrugList.
         */
        private int GroupbuyTotal;
        private double GroupbuyFreeShipping;
        private double GroupbuyShippingFee;
        private double GroupbuyStartShippingPrice;
        /**
         * Both section lists are null until their setters run. An empty section and an unset one
         * therefore look different to callers: one gives an empty list, the other null.
         */
        private List<DrugListBean> DrugList;
        private List<GroupbuyListBean> GroupbuyList;

        public int getDrugTotal() {
            return DrugTotal;
        }

        public void setDrugTotal(int drugTotal) {
            DrugTotal = drugTotal;
        }

        public double getDrugFreeShipping() {
            return DrugFreeShipping;
        }

        public void setDrugFreeShipping(double drugFreeShipping) {
            DrugFreeShipping = drugFreeShipping;
        }

        public double getDrugShippingFee() {
            return DrugShippingFee;
        }

        public void setDrugShippingFee(double drugShippingFee) {
            DrugShippingFee = drugShippingFee;
        }

        public double getDrugStartShippingPrice() {
            return DrugStartShippingPrice;
        }

        public void setDrugStartShippingPrice(double drugStartShippingPrice) {
            DrugStartShippingPrice = drugStartShippingPrice;
        }

        public int getGroupbuyTotal() {
            return GroupbuyTotal;
        }

        public void setGroupbuyTotal(int groupbuyTotal) {
            GroupbuyTotal = groupbuyTotal;
        }

        public double getGroupbuyFreeShipping() {
            return GroupbuyFreeShipping;
        }

        public void setGroupbuyFreeShipping(double groupbuyFreeShipping) {
            GroupbuyFreeShipping = groupbuyFreeShipping;
        }

        public double getGroupbuyShippingFee() {
            return GroupbuyShippingFee;
        }

        public void setGroupbuyShippingFee(double groupbuyShippingFee) {
            GroupbuyShippingFee = groupbuyShippingFee;
        }

        public double getGroupbuyStartShippingPrice() {
            return GroupbuyStartShippingPrice;
        }

        public void setGroupbuyStartShippingPrice(double groupbuyStartShippingPrice) {
            GroupbuyStartShippingPrice = groupbuyStartShippingPrice;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing elements through it
         * changes this ValueBean.
         */
        public List<DrugListBean> getDrugList() {
            return DrugList;
        }

        public void setDrugList(List<DrugListBean> drugList) {
            DrugList = drugList;
        }

        public List<GroupbuyListBean> getGroupbuyList() {
            return GroupbuyList;
        }

        public void setGroupbuyList(List<GroupbuyListBean> groupbuyList) {
            GroupbuyList = groupbuyList;
        }

        /**
         * Entry in the drug section. It mirrors GroupbuyListBean field for field, but the two are
         * distinct types, so one cannot be assigned to the other's list.
         */
        public static class DrugListBean implements Serializable {

            private int ProductTypeId;
            private int SaleType;
            private int ActivityType;
            /**
             * A long, unlike the int fields around it. It is stored as given, with no countdown or
             * expiry logic in this class.
             */
            private long RemainTime;
            private String Name;
            private double Price;
            private double DiscountPrice;
            private int ProductId;
            private int ProductCount;
            private String Manufacturer;
            private double OriginalCost;
            private String PriceUnit;
            private String PriceUnitName;
            private String StandardUnit;
            private String StandardUnitName;
            /**
             * Both flags default to false. The accessors are named isValid/setValid and
             * isCecked/setCecked, which derives the property names "valid" and "cecked".
             */
            private boolean isValid;
            private boolean isCecked;
            /**
             * Photos are typed as ImageModel, not the nested PhotosBean, so only ImageModel
             * elements can be stored here.
             */
            private List<ImageModel> Photos;
            /**
             * Holds DrugListBean.TagsBean, a type separate from GroupbuyListBean.TagsBean even
             * though the fields match, so tag lists cannot be passed between the two entry kinds
             * without conversion.
             */
            private List<TagsBean> Tags;


            public long getRemainTime() {
                return RemainTime;
            }

            public void setRemainTime(long remainTime) {
                RemainTime = remainTime;
            }

            /**
             * Reports the per-entry flag only. The outer ShoppingCarModel.isValid() is a separate
             * field, and setting one never updates the other.
             */
            public boolean isValid() {
                return isValid;
            }

            public void setValid(boolean valid) {
                isValid = valid;
            }

            /**
             * Per-entry flag, independent of the outer isChecked. A caller that tracks selection
             * at both levels has to update each one itself.
             */
            public boolean isCecked() {
                return isCecked;
            }

            public void setCecked(boolean cecked) {
                isCecked = cecked;
            }


            public String getManufacturer() {
                return Manufacturer;
            }

            public void setManufacturer(String manufacturer) {
                Manufacturer = manufacturer;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public double getOriginalCost() {
                return OriginalCost;
            }

            public void setOriginalCost(double originalCost) {
                OriginalCost = originalCost;
            }

            public double getPrice() {
                return Price;
            }

            public void setPrice(double price) {
                Price = price;
            }

            public double getDiscountPrice() {
                return DiscountPrice;
            }

            public void setDiscountPrice(double discountPrice) {
                DiscountPrice = discountPrice;
            }

            public String getPriceUnit() {
                return PriceUnit;
            }

            public void setPriceUnit(String priceUnit) {
                PriceUnit = priceUnit;
            }

            public String getPriceUnitName() {
                return PriceUnitName;
            }

            public void setPriceUnitName(String priceUnitName) {
                PriceUnitName = priceUnitName;
            }

            public int getProductCount() {
                return ProductCount;
            }

            public void setProductCount(int productCount) {
                ProductCount = productCount;
            }

            public int getProductId() {
                return ProductId;
            }

            public void setProductId(int productId) {
                ProductId = productId;
            }

            public int getProductTypeId() {
                return ProductTypeId;
            }

            public void setProductTypeId(int productTypeId) {
                ProductTypeId = productTypeId;
            }

            public int getSaleType() {
                return SaleType;
            }

            public void setSaleType(int saleType) {
                SaleType = saleType;
            }

            public int getActivityType() {
                return ActivityType;
            }

            public void setActivityType(int activityType) {
                ActivityType = activityType;
            }

            public String getStandardUnit() {
                return StandardUnit;
            }

            public void setStandardUnit(String standardUnit) {
                StandardUnit = standardUnit;
            }

            public String getStandardUnitName() {
                return StandardUnitName;
            }

            public void setStandardUnitName(String standardUnitName) {
                StandardUnitName = standardUnitName;
            }

            /**
             * Returns the stored reference, which is null if setPhotos was never called.
             */
            public List<ImageModel> getPhotos() {
                return Photos;
            }

            public void setPhotos(List<ImageModel> photos) {
                Photos = photos;
            }

            public static class PhotosBean {
                private String Thumb;
                private String Original;

                public String getThumb() {
                    return Thumb;
                }

                public void setThumb(String thumb) {
                    Thumb = thumb;
                }

                public String getOriginal() {
                    return Original;
                }

                public void setOriginal(String original) {
                    Original = original;
                }
            }

            public List<TagsBean> getTags() {
                return Tags;
            }

            public void setTags(List<TagsBean> tags) {
                Tags = tags;
            }

            /**
             * Must stay Serializable because each element of the Tags list is written out when the
             * entry is serialized.
             */
            public static class TagsBean implements Serializable {

                private String Name;
                private int TagId;

                public String getName() {
                    return Name;
                }

                public void setName(String name) {
                    Name = name;
                }

                public int getTagId() {
                    return TagId;
                }

                public void setTagId(int tagId) {
                    TagId = tagId;
                }
            }
        }

        /**
         * Entry in the group-buy section, with the same shape as DrugListBean but its own nested
         * TagsBean. Its fields are declared in a different order, and Photos is declared further
         * down the class body, after the PhotosBean class.
         */
        public static class GroupbuyListBean implements Serializable {

            private int ProductTypeId;
            private int SaleType;
            private int ActivityType;
            private long RemainTime;
            private String Name;
            private double Price;
            private double DiscountPrice;
            private int ProductId;
            private int ProductCount;
            private String Manufacturer;
            private double OriginalCost;
            private String PriceUnit;
            private String PriceUnitName;
            /**
             * Defaults to false, like isValid below it. The accessors give these flags the
             * property names "cecked" and "valid".
             */
            private boolean isCecked;
            private String StandardUnit;
            private String StandardUnitName;
            private List<TagsBean> Tags;
            private boolean isValid;

            public boolean isValid() {
                return isValid;
            }

            public void setValid(boolean valid) {
                isValid = valid;
            }

            public boolean isCecked() {
                return isCecked;
            }

            public void setCecked(boolean cecked) {
                isCecked = cecked;
            }



            /**
             * Stored as a long and returned unchanged; this class does not decrement it or compare
             * it with a clock.
             */
            public long getRemainTime() {
                return RemainTime;
            }

            public void setRemainTime(long remainTime) {
                RemainTime = remainTime;
            }

            public String getManufacturer() {
                return Manufacturer;
            }

            public void setManufacturer(String manufacturer) {
                Manufacturer = manufacturer;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public double getOriginalCost() {
                return OriginalCost;
            }

            public void setOriginalCost(double originalCost) {
                OriginalCost = originalCost;
            }

            public double getPrice() {
                return Price;
            }

            public void setPrice(double price) {
                Price = price;
            }

            public double getDiscountPrice() {
                return DiscountPrice;
            }

            public void setDiscountPrice(double discountPrice) {
                DiscountPrice = discountPrice;
            }

            public String getPriceUnit() {
                return PriceUnit;
            }

            public void setPriceUnit(String priceUnit) {
                PriceUnit = priceUnit;
            }

            public String getPriceUnitName() {
                return PriceUnitName;
            }

            public void setPriceUnitName(String priceUnitName) {
                PriceUnitName = priceUnitName;
            }

            public int getProductCount() {
                return ProductCount;
            }

            public void setProductCount(int productCount) {
                ProductCount = productCount;
            }

            public int getProductId() {
                return ProductId;
            }

            public void setProductId(int productId) {
                ProductId = productId;
            }

            public int getProductTypeId() {
                return ProductTypeId;
            }

            public void setProductTypeId(int productTypeId) {
                ProductTypeId = productTypeId;
            }

            public int getSaleType() {
                return SaleType;
            }

            public void setSaleType(int saleType) {
                SaleType = saleType;
            }

            public int getActivityType() {
                return ActivityType;
            }

            public void setActivityType(int activityType) {
                ActivityType = activityType;
            }

            public String getStandardUnit() {
                return StandardUnit;
            }

            public void setStandardUnit(String standardUnit) {
                StandardUnit = standardUnit;
            }

            public String getStandardUnitName() {
                return StandardUnitName;
            }

            public void setStandardUnitName(String standardUnitName) {
                StandardUnitName = standardUnitName;
            }

            /**
             * Reads the Photos field declared further down. Java allows a method to use a field
             * declared after it in the class body.
             */
            public List<ImageModel> getPhotos() {
                return Photos;
            }

            public void setPhotos(List<ImageModel> photos) {
                Photos = photos;
            }

            public static class PhotosBean {
                private String Thumb;
                private String Original;

                public String getThumb() {
                    return Thumb;
                }

                public void setThumb(String thumb) {
                    Thumb = thumb;
                }

                public String getOriginal() {
                    return Original;
                }

                public void setOriginal(String original) {
                    Original = original;
                }
            }

            /**
             * This is the list that getPhotos and setPhotos above read and write. Like the other
             * lists, it is null until set, and its elements must be serializable for the entry to
             * serialize.
             */
            private List<ImageModel> Photos;


            /**
             * Returns the stored reference, not a copy, and null if setTags was never called.
             */
            public List<TagsBean> getTags() {
                return Tags;
            }

            public void setTags(List<TagsBean> tags) {
                Tags = tags;
            }

            /**
             * Separate type from DrugListBean.TagsBean: a List<DrugListBean.TagsBean> is not
             * accepted by setTags here without converting each element.
             */
            public static class TagsBean implements Serializable {

                private String Name;
                private int TagId;

                public String getName() {
                    return Name;
                }

                public void setName(String name) {
                    Name = name;
                }

                /**
                 * The tag id is an int that defaults to 0, so a tag whose id was never set reads
                 * as 0.
                 */
                public int getTagId() {
                    return TagId;
                }

                public void setTagId(int tagId) {
                    TagId = tagId;
                }
            }
        }
    }

}
