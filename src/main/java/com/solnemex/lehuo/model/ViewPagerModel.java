/*
 * Holds a response made of a search string, a result flag, a list of pager entries and a list of
 * icon entries, shaped like the JSON sketch in the comment below. Two nested static classes give
 * each list element its own getters and setters. Nothing here parses JSON or acts on the flag, and
 * dispose does nothing.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.List;

public class ViewPagerModel extends BaseModel implements ModelInterface {
    /**
     * Search is not among the documented JSON keys; it is set and read separately from them.
     */
    private String Search;

    public String getSearch() {
        return Search;
    }

    public void setSearch(String search) {
        Search = search;
    }

    @Override
    public void dispose() {

    }

    /**
     * ViewPager : [{"PagerImage":"<string>",
     * "Type":<int>,"Url":"<string>"}]
     * Result : true
     * IconInformation : [{"IconId":"<string>","IconImage":"<string>",
     * "IconText":"<string>"}]
     */

    private boolean Result;
    /**
     * Field names match the JSON keys in the comment above exactly, capital letters included.
     */
    private List<ViewPagerBean> ViewPager;
    private List<IconInformationBean> IconInformation;

    public List<ViewPagerBean> getViewPager() {
        return ViewPager;
    }

    public void setViewPager(List<ViewPagerBean> ViewPager) {
        this.ViewPager = ViewPager;
    }

    /**
     * Reads false until setResult is called, because boolean fields default to false.
     */
    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public List<IconInformationBean> getIconInformation() {
        return IconInformation;
    }

    public void setIconInformation(List<IconInformationBean> IconInformation) {
        this.IconInformation = IconInformation;
    }

    /**
     * Static, so entries can exist without an outer model; Type is an int whose values are not
     * given any meaning here.
     */
    public static class ViewPagerBean {
        /**
         * PagerImage : <string>
         * Type : <int>
         * Url : <string>
         */

        private String PagerImage;
        private int Type;
        private String Url;

        public String getPagerImage() {
            return PagerImage;
        }

        public void setPagerImage(String PagerImage) {
            this.PagerImage = PagerImage;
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
    }

    /**
     * Each entry holds three strings with no checks; every getter returns null until its setter is
     * called.
     */
    public static class IconInformationBean {
        /**
         * IconId : <string>
         * IconImage : <string>
         * IconText : <string>
         */

        private String IconId;
        private String IconImage;
        private String IconText;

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

        public String getIconId() {
            return IconId;
        }

        public void setIconId(String IconId) {
            this.IconId = IconId;
        }
    }
}
