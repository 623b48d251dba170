/*
 * Holds a record of store and type ids, a name and two int settings as mutable fields. Each is
 * read and written as given through underscore-named accessors, and dispose is left empty for
 * ModelInterface.
 */
package com.solnemex.lehuo.model.me;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

public class MyStore_GoodsTypesModel extends BaseModel implements ModelInterface {

    private int _id;
    private int _storeid;
    private String _hy;
    private String _hyid;
    private String _innertypeid;
    private String _name;
    /**
     * _order is kept as given. No sorting happens in this class, and equal values are allowed.
     */
    private int _order;
    /**
     * _activated is an int, not a boolean, so any value is accepted and callers decide which
     * values count as active.
     */
    private int _activated;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int get_storeid() {
        return _storeid;
    }

    public void set_storeid(int _storeid) {
        this._storeid = _storeid;
    }

    public String get_hy() {
        return _hy;
    }

    public void set_hy(String _hy) {
        this._hy = _hy;
    }

    public String get_hyid() {
        return _hyid;
    }

    public void set_hyid(String _hyid) {
        this._hyid = _hyid;
    }

    public String get_innertypeid() {
        return _innertypeid;
    }

    public void set_innertypeid(String _innertypeid) {
        this._innertypeid = _innertypeid;
    }

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public int get_order() {
        return _order;
    }

    public void set_order(int _order) {
        this._order = _order;
    }

    public int get_activated() {
        return _activated;
    }

    public void set_activated(int _activated) {
        this._activated = _activated;
    }

    @Override
    public void dispose() {

    }
}
