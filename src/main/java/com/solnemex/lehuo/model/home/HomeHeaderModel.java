/*
 * Holds the data for a home header as plain mutable fields: a search string and int type, a
 * seckill time and place, and five lists of nested bean types. Each getter returns the field as
 * stored and each setter assigns it with no validation. Lists are kept by reference and stay null
 * until set. The nested beans are static classes, so they can be created without an outer
 * instance. dispose does nothing.
 */
package com.solnemex.lehuo.model.home;

import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.List;

public class HomeHeaderModel implements ModelInterface {

    private String Search;
    /**
     * An int code with no range check; it reads as 0 until setSearchType is called.
     */
    private int SearchType;
    /**
     * A long that defaults to 0 until set; this class fixes no unit for it.
     */
    private long SeckillTime;
    private String SeckillPlace;
    private List<ViewPagerBean> ViewPager;
    private List<IconInformationBean> IconInformation;
    private List<LehuoHotBean> LehuoHot;
    private List<SeckillBean> Seckill;
    private List<FastSnapUpBean> FastSnapUp;

    public String getSearch() {
        return Search;
    }

    public void setSearch(String Search) {
        this.Search = Search;
    }

    public int getSearchType() {
        return SearchType;
    }

    /**
     * Assigns without this. because the parameter name differs from the field only in the case of
     * its first letter.
     */
    public void setSearchType(int searchType) {
        SearchType = searchType;
    }

    public long getSeckillTime() {
        return SeckillTime;
    }

    /**
     * Same pattern as setSearchType: the lowercase parameter name keeps it distinct from the
     * field, so no this. is needed.
     */
    public void setSeckillTime(long seckillTime) {
        SeckillTime = seckillTime;
    }

    public String getSeckillPlace() {
        return SeckillPlace;
    }

    public void setSeckillPlace(String SeckillPlace) {
        this.SeckillPlace = SeckillPlace;
    }

    public List<ViewPagerBean> getViewPager() {
        return ViewPager;
    }

    /**
     * Stores the given list reference, not a copy; passing null clears the field.
     */
    public void setViewPager(List<ViewPagerBean> ViewPager) {
        this.ViewPager = ViewPager;
    }

    public List<IconInformationBean> getIconInformation() {
        return IconInformation;
    }

    public void setIconInformation(List<IconInformationBean> IconInformation) {
        this.IconInformation = IconInformation;
    }

    public List<LehuoHotBean> getLehuoHot() {
        return LehuoHot;
    }

    public void setLehuoHot(List<LehuoHotBean> LehuoHot) {
        this.LehuoHot = LehuoHot;
    }

    public List<SeckillBean> getSeckill() {
        return Seckill;
    }

    public void setSeckill(List<SeckillBean> Seckill) {
        this.Seckill = Seckill;
    }

    public List<FastSnapUpBean> getFastSnapUp() {
        return FastSnapUp;
    }

    public void setFastSnapUp(List<FastSnapUpBean> FastSnapUp) {
        this.FastSnapUp = FastSnapUp;
    }


    /**
     * One page entry with an image string, an int Type code, and both a param and a url string;
     * nothing here enforces which of these is filled for a given Type.
     */
    public static class ViewPagerBean {
        private String PagerImage;
        private String param;
        private int Type;
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }


        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getPagerImage() {
            return PagerImage;
        }

        public void setPagerImage(String PagerImage) {
            this.PagerImage = PagerImage;
        }

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }
    }


    /**
     * Same three fields as the icon beans in LehuoModel, but a separate type, so an object of one
     * cannot be passed where the other is expected.
     */
    public static class IconInformationBean {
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
     * Wraps a single text string; it stays null until set.
     */
    public static class LehuoHotBean {

        private String HotText;

        public String getHotText() {
            return HotText;
        }

        public void setHotText(String HotText) {
            this.HotText = HotText;
        }
    }


    /**
     * SeckillId is a boxed Long, so it reads as null when unset, while the two prices are
     * primitive doubles that read as 0.0.
     */
    public static class SeckillBean {

        private Long SeckillId;
        /**
         * Held as a binary double, so a value such as 19.9 is stored as the nearest representable
         * number and may need formatting for display.
         */
        private double PrimaryPrice;
        private double SeckillPrice;
        private String SeckillImage;

        public Long getSeckillId() {
            return SeckillId;
        }

        public void setSeckillId(Long SeckillId) {
            this.SeckillId = SeckillId;
        }

        public double getPrimaryPrice() {
            return PrimaryPrice;
        }

        public void setPrimaryPrice(double PrimaryPrice) {
            this.PrimaryPrice = PrimaryPrice;
        }

        public double getSeckillPrice() {
            return SeckillPrice;
        }

        public void setSeckillPrice(double SeckillPrice) {
            this.SeckillPrice = SeckillPrice;
        }

        public String getSeckillImage() {
            return SeckillImage;
        }

        public void setSeckillImage(String SeckillImage) {
            this.SeckillImage = SeckillImage;
        }
    }

    /**
     * FastId is a primitive int, so a missing id reads as 0, not null as with SeckillId; type is a
     * lowercase field here, yet its accessors still use the getType and setType names.
     */
    public static class FastSnapUpBean {
        private int type;
        private String param;
        private String url;
        private int FastId;
        private String FastImage;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getFastId() {
            return FastId;
        }

        public void setFastId(int FastId) {
            this.FastId = FastId;
        }

        public String getFastImage() {
            return FastImage;
        }

        public void setFastImage(String FastImage) {
            this.FastImage = FastImage;
        }

    }

    /**
     * Empty: no resources are held, so calling it changes nothing.
     */
    @Override
    public void dispose() {

    }
}
