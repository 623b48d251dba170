/*
 * Defines a business-area category record with an id, a name, a title, a parent id, an optional
 * list of child categories, a sort value and two drawable resource ids for a normal and an active
 * icon. The first call to getAll builds a fixed set of categories into a static map keyed by name,
 * and every later caller shares that map. getIcon looks a category up by name in that map. When
 * the name is absent it falls back to the entry stored under the first key added, so an unknown
 * name still gets a record while that entry stays in the map.
 */
package com.solnemex.lehuo.model.lehuo.businessarea;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusinessAreaClassModel extends BaseModel implements
        ModelInterface {
    /**
     * The id is not unique in the built-in set, because two entries there share id 1.
     */
    private int _id;
    private String _name;
    private String _title;
    private int _parentId;
    /**
     * Child categories stay null until setChildrens or addChildren supplies a list.
     */
    private List<BusinessAreaClassModel> _childrens;
    private int _sort;
    /**
     * In the entries that getAll builds, this field and _active both hold drawable resource ids:
     * one for the normal icon and one for the active icon.
     */
    private int _icon;
    private int _active;
    /**
     * The map is created lazily inside getAll and then kept for the life of the class, shared by
     * all callers.
     */
    private static HashMap<String, BusinessAreaClassModel> hashMap;

    public BusinessAreaClassModel() {

    }

    /**
     * The title starts equal to the name, but the two are separate fields, so a later setName does
     * not change the title.
     */
    public BusinessAreaClassModel(int id, String name) {
        _id = id;
        _name = name;
        _title = name;
    }

    public BusinessAreaClassModel(int id, String name, int icon, int active) {
        _id = id;
        _name = name;
        _title = name;
        _icon = icon;
        _active = active;
    }

    /**
     * The method is synchronized so that two threads on the first call cannot both build the map.
     * It returns the live map rather than a copy, so any put or remove by a caller is seen by
     * every later caller and by getIcon.
     */
    public static synchronized HashMap<String, BusinessAreaClassModel> getAll() {
        if (hashMap == null) {
            hashMap = new HashMap<String, BusinessAreaClassModel>();
            // The first two entries both get id 1, so only the name key tells them apart. Every
            // entry here leaves sort at 0. HashMap iteration order does not follow the order of
            // these puts.
            hashMap.put("全部分类",
                    new BusinessAreaClassModel(1, "全部分类",
                            R.drawable.life_toolbar_category_icon_all_normal,
                            R.drawable.life_toolbar_category_icon_all_active));
            hashMap.put("餐饮美食",
                    new BusinessAreaClassModel(1, "餐饮美食",
                            R.drawable.life_toolbar_category_icon_food_normal,
                            R.drawable.life_toolbar_category_icon_food_active));
            hashMap.put("酒店宾馆",
                    new BusinessAreaClassModel(2, "酒店宾馆",
                            R.drawable.life_toolbar_category_icon_hotel_normal,
                            R.drawable.life_toolbar_category_icon_hotel_active));
            hashMap.put("休闲娱乐",
                    new BusinessAreaClassModel(3, "休闲娱乐",
                            R.drawable.life_toolbar_category_icon_leisure_normal,
                            R.drawable.life_toolbar_category_icon_leisure_active));
            hashMap.put("生活服务",
                    new BusinessAreaClassModel(4, "生活服务",
                            R.drawable.life_toolbar_category_icon_life_normal,
                            R.drawable.life_toolbar_category_icon_life_active));
            hashMap.put("礼仪服务",
                    new BusinessAreaClassModel(5, "礼仪服务",
                            R.drawable.life_toolbar_category_icon_beauty_normal,
                            R.drawable.life_toolbar_category_icon_beauty_active));
            hashMap.put("居家商旅",
                    new BusinessAreaClassModel(6, "居家商旅",
                            R.drawable.life_toolbar_category_icon_travel_normal,
                            R.drawable.life_toolbar_category_icon_travel_active));
            hashMap.put("同城购物",
                    new BusinessAreaClassModel(7, "同城购物",
                            R.drawable.life_toolbar_category_icon_shopping_normal,
                            R.drawable.life_toolbar_category_icon_shopping_active));
            hashMap.put("电影",
                    new BusinessAreaClassModel(8, "电影",
                            R.drawable.life_toolbar_category_icon_film_normal,
                            R.drawable.life_toolbar_category_icon_film_active));
        }
        return hashMap;
    }

    /**
     * The method returns the shared cached instance, so calling a setter on the result changes the
     * entry for every caller. A null or unknown name, such as getIcon("x"), fails containsKey and
     * returns the entry stored under the first key, which has id 1.
     */
    public static BusinessAreaClassModel getIcon(String name) {
        if (getAll().containsKey(name))
            return getAll().get(name);
        else
            return getAll().get("全部分类");
    }

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        this._id = id;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        this._name = name;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        this._title = title;
    }

    public int getParentId() {
        return _parentId;
    }

    public void setParentId(int parentId) {
        this._parentId = parentId;
    }

    public List<BusinessAreaClassModel> getChildrens() {
        return _childrens;
    }

    public void setChildrens(List<BusinessAreaClassModel> childrens) {
        this._childrens = childrens;
    }

    /**
     * The list is created on first use. The method does not check for duplicates, so adding the
     * same model twice lists it twice.
     */
    public void addChildren(BusinessAreaClassModel model) {
        if (_childrens == null) {
            _childrens = new ArrayList<BusinessAreaClassModel>();
        }
        _childrens.add(model);
    }

    public int getSort() {
        return _sort;
    }

    public void setSort(int sort) {
        this._sort = sort;
    }

    public int getIcon() {
        return _icon;
    }

    public void setIcon(int icon) {
        this._icon = icon;
    }

    public int getActive() {
        return _active;
    }

    public void setActive(int active) {
        this._active = active;
    }

    @Override
    public void dispose() {
    }
}
