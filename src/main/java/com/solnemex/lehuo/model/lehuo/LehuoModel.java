/*
 * Holds one page's data as four lists: view pager entries and three icon groups. The three icon
 * bean classes have identical fields, a text, an image and an int id, but are distinct types, so
 * each list accepts only its own kind. Every list is kept by reference through plain getters and
 * setters and stays null until set. dispose does nothing, so no cleanup order is needed.
 */
package com.solnemex.lehuo.model.lehuo;

import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.List;

public class LehuoModel implements ModelInterface {

    private List<ViewPagerBean> ViewPager;
    private List<PublicIconDataBean> PublicIconData;
    /**
     * Only this list field starts lowercase; its accessors still follow the same naming as the
     * others.
     */
    private List<FacilitateIconDataBean> facilitateIconData;
    private List<HealthIconDataBean> HealthIconData;

    public List<ViewPagerBean> getViewPager() {
        return ViewPager;
    }

    public void setViewPager(List<ViewPagerBean> ViewPager) {
        this.ViewPager = ViewPager;
    }

    public List<PublicIconDataBean> getPublicIconData() {
        return PublicIconData;
    }

    public void setPublicIconData(List<PublicIconDataBean> PublicIconData) {
        this.PublicIconData = PublicIconData;
    }

    public List<FacilitateIconDataBean> getFacilitateIconData() {
        return facilitateIconData;
    }

    public void setFacilitateIconData(List<FacilitateIconDataBean> facilitateIconData) {
        this.facilitateIconData = facilitateIconData;
    }

    public List<HealthIconDataBean> getHealthIconData() {
        return HealthIconData;
    }

    public void setHealthIconData(List<HealthIconDataBean> HealthIconData) {
        this.HealthIconData = HealthIconData;
    }


    /**
     * Differs from HomeHeaderModel.ViewPagerBean: the url field is Url with a capital letter and
     * there is no param field, so the two are not interchangeable.
     */
    public static class ViewPagerBean {

        private String PagerImage;
        private String Url;
        private int Type;

        public int getType() {
            return Type;
        }

        /**
         * Assigns without this. because the parameter's lowercase name already differs from the
         * Type field.
         */
        public void setType(int type) {
            Type = type;
        }

        public String getPagerImage() {
            return PagerImage;
        }

        public void setPagerImage(String PagerImage) {
            this.PagerImage = PagerImage;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }

    /**
     * IconId is a primitive int, so an unset id reads as 0, which can clash with a real id of 0.
     */
    public static class PublicIconDataBean {

        private String IconText;
        private String IconImage;
        private int IconId;

        public String getIconText() {
            return IconText;
        }

        public void setIconText(String IconText) {
            this.IconText = IconText;
        }

        public String getIconImage() {
            return IconImage;
        }

        public void setIconImage(String IconImage) {
            this.IconImage = IconImage;
        }

        public int getIconId() {
            return IconId;
        }

        public void setIconId(int IconId) {
            this.IconId = IconId;
        }
    }

    /**
     * Field for field the same as PublicIconDataBean; a change to one does not carry over to the
     * other.
     */
    public static class FacilitateIconDataBean {

        private String IconText;
        private String IconImage;
        private int IconId;

        public String getIconText() {
            return IconText;
        }

        public void setIconText(String IconText) {
            this.IconText = IconText;
        }

        public String getIconImage() {
            return IconImage;
        }

        public void setIconImage(String IconImage) {
            this.IconImage = IconImage;
        }

        public int getIconId() {
            return IconId;
        }

        public void setIconId(int IconId) {
            this.IconId = IconId;
        }
    }

    /**
     * Third copy of the same icon shape; keep all three in step if their fields change.
     */
    public static class HealthIconDataBean {

        private String IconText;
        private String IconImage;
        private int IconId;

        public String getIconText() {
            return IconText;
        }

        public void setIconText(String IconText) {
            this.IconText = IconText;
        }

        public String getIconImage() {
            return IconImage;
        }

        public void setIconImage(String IconImage) {
            this.IconImage = IconImage;
        }

        public int getIconId() {
            return IconId;
        }

        public void setIconId(int IconId) {
            this.IconId = IconId;
        }
    }

    /**
     * Empty: there is nothing to release.
     */
    @Override
    public void dispose() {

    }
}
