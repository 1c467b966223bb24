/*
 * Models a brand and its products. A Product holds the brand type, name and image, a home image
 * and a List of nested ProductsBean entries. Each entry describes one item: inventory, price,
 * units, order limits, weight, postage flag, image and detail. The list reference is stored as
 * passed and returned as is, so the caller and the Product share one list. ProductsBean has four
 * constructors that fill different field subsets and leave the rest null, and every number-like
 * value is kept as a String.
 */
package com.telvaren.Model.entity;

import java.util.List;

public class Product {

    private String home_img;
    private String brand_type;
    private String brand_name;
    private String brand_img;
    /**
     * The constructor and setProducts store the caller's List reference directly, so changes made
     * through either side show up in the other. Null is accepted.
     */
    private List<ProductsBean> products;

    public String getHome_img() {
        return home_img;
    }

    @Override
    public String toString() {
        // Prints home_img after brand_img even though home_img is declared first. The products
        // part uses the List's own toString, which calls ProductsBean.toString for each entry,
        // giving products=[ProductsBean{...}, ...] or products=null.
        return "Product{" +
                "brand_type='" + brand_type + '\'' +
                ", brand_name='" + brand_name + '\'' +
                ", brand_img='" + brand_img + '\'' +
                ", home_img='" + home_img + '\'' +
                ", products=" + products +
                '}';
    }

    public void setHome_img(String home_img) {
        this.home_img = home_img;
    }

    /**
     * home_img is the fourth parameter even though it is declared first, so positional calls must
     * follow this order: type, name, brand image, home image, list.
     */
    public Product(String brand_type, String brand_name, String brand_img, String home_img, List<ProductsBean> products) {
        this.brand_type = brand_type;
        this.brand_name = brand_name;
        this.brand_img = brand_img;
        this.home_img = home_img;
        this.products = products;
    }

    public String getBrand_type() {
        return brand_type;
    }

    public void setBrand_type(String brand_type) {
        this.brand_type = brand_type;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_img() {
        return brand_img;
    }

    public void setBrand_img(String brand_img) {
        this.brand_img = brand_img;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    /**
     * A static nested class, so instances need no enclosing Product and can be built on their own
     * before being added to the list.
     */
    public static class ProductsBean {
        /**
         * Both inventory values have getters and setters, but none of the four constructors sets
         * them. They stay null until setAudit_inventory or setProduct_inventory is called.
         */
        private String audit_inventory;
        private String product_inventory;
        private String name;
        private String product_id;
        private String price;
        private String out_unit;
        private String product_img;
        private String name_describe;
        private String pro_specification;
        private String base_type;
        private String product_attributes;
        /**
         * The order limits stay as text. Checking that a quantity of 5 lies between min_number "1"
         * and max_number "10" needs numeric parsing by the caller, because as Strings "5" sorts
         * after "10".
         */
        private String max_number;
        private String min_number;
        private String weight;
        /**
         * A String, so any yes/no meaning depends on the text the caller stores.
         */
        private String is_postage;
        private String sunit;
        private String product_detail;

        public String getName_describe() {
            return name_describe;
        }

        public void setName_describe(String name_describe) {
            this.name_describe = name_describe;
        }

        public String getProduct_inventory() {
            return product_inventory;
        }

        public void setProduct_inventory(String product_inventory) {
            this.product_inventory = product_inventory;
        }

        public String getAudit_inventory() {
            return audit_inventory;
        }

        public void setAudit_inventory(String audit_inventory) {
            this.audit_inventory = audit_inventory;
        }

        /**
         * Fifteen-argument form: sets every field except the two inventory values.
         */
        public ProductsBean(String weight, String base_type, String name, String pro_specification, String is_postage, String sunit, String out_unit, String price, String max_number, String min_number, String name_describe, String product_img, String product_detail, String product_id, String product_attributes) {
            this.weight = weight;
            this.base_type = base_type;
            this.name = name;
            this.pro_specification = pro_specification;
            this.is_postage = is_postage;
            this.sunit = sunit;
            this.out_unit = out_unit;
            this.price = price;
            this.max_number = max_number;
            this.min_number = min_number;
            this.name_describe = name_describe;
            this.product_img = product_img;
            this.product_detail = product_detail;
            this.product_id = product_id;
            this.product_attributes = product_attributes;
        }

        /**
         * Eight-argument form: base type, name, specification, price, image, id, attributes and
         * description. Units, limits, weight, postage flag and detail stay null.
         */
        public ProductsBean(String base_type, String name, String pro_specification, String price, String product_img, String product_id, String product_attributes, String name_describe) {
            this.base_type = base_type;
            this.name = name;
            this.pro_specification = pro_specification;
            this.price = price;
            this.product_img = product_img;
            this.product_id = product_id;
            this.product_attributes = product_attributes;
            this.name_describe = name_describe;
        }

        /**
         * Nine-argument form with product_id first: adds the outgoing unit and the min and max
         * limits. Description, specification, weight, postage flag, sunit and detail stay null.
         */
        public ProductsBean(String product_id, String name, String price, String out_unit, String max_number, String min_number, String product_img, String product_attributes, String base_type) {
            this.name = name;
            this.product_id = product_id;
            this.price = price;
            this.out_unit = out_unit;
            this.max_number = max_number;
            this.min_number = min_number;
            this.product_img = product_img;
            this.product_attributes = product_attributes;
            this.base_type = base_type;
        }

        /**
         * Seven-argument form, also with product_id first. Unlike the other three forms, it leaves
         * base_type and product_attributes null.
         */
        public ProductsBean(String product_id, String name, String price, String out_unit, String product_img, String name_describe, String pro_specification) {
            this.name = name;
            this.product_id = product_id;
            this.price = price;
            this.out_unit = out_unit;
            this.product_img = product_img;
            this.name_describe = name_describe;
            this.pro_specification = pro_specification;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getBase_type() {
            return base_type;
        }

        public void setBase_type(String base_type) {
            this.base_type = base_type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIs_postage() {
            return is_postage;
        }

        public void setIs_postage(String is_postage) {
            this.is_postage = is_postage;
        }

        public String getSunit() {
            return sunit;
        }

        public String getMin_number() {
            return min_number;
        }

        public void setMin_number(String min_number) {
            this.min_number = min_number;
        }

        public void setSunit(String sunit) {
            this.sunit = sunit;
        }

        public String getOut_unit() {
            return out_unit;
        }

        public void setOut_unit(String out_unit) {
            this.out_unit = out_unit;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMax_number() {
            return max_number;
        }

        public void setMax_number(String max_number) {
            this.max_number = max_number;
        }

        public String getProduct_img() {
            return product_img;
        }

        public void setProduct_img(String product_img) {
            this.product_img = product_img;
        }

        public void setPro_specification(String pro_specification) {
            this.pro_specification = pro_specification;
        }

        public String getProduct_detail() {
            return product_detail;
        }

        public void setProduct_detail(String product_detail) {
            this.product_detail = product_detail;
        }

        public String getPro_specification() {
            return pro_specification;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getProduct_attributes() {
            return product_attributes;
        }

        public void setProduct_attributes(String product_attributes) {
            this.product_attributes = product_attributes;
        }

        @Override
        public String toString() {
            // Leaves out name_describe, min_number and both inventory fields, so objects that
            // differ only in those print the same. Null fields print as null.
            return "ProductsBean{" +
                    "weight='" + weight + '\'' +
                    ", base_type='" + base_type + '\'' +
                    ", name='" + name + '\'' +
                    ", pro_specification='" + pro_specification + '\'' +
                    ", is_postage='" + is_postage + '\'' +
                    ", sunit='" + sunit + '\'' +
                    ", out_unit='" + out_unit + '\'' +
                    ", price='" + price + '\'' +
                    ", max_number='" + max_number + '\'' +
                    ", product_img='" + product_img + '\'' +
                    ", product_detail='" + product_detail + '\'' +
                    ", product_id='" + product_id + '\'' +
                    ", product_attributes='" + product_attributes + '\'' +
                    '}';
        }
    }
}
