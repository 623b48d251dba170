/*
 * Describes one order: ids, community, money amounts, several state codes, dates and text, plus a
 * list of Business_OrderSnapModel items, an address model, and lists of MyOrder_FlowsModel and
 * MyOrder_PayInfosModel entries. Every accessor stores or returns its field as given, with no
 * calculation, check or copy, so the lists and address are shared by reference with whoever set
 * them. The class is Serializable, so an instance can be written whole only if every object it
 * references is serializable too.
 */
package com.solnemex.lehuo.model.me;

import com.solnemex.lehuo.model.Business_AddressModel;
import com.solnemex.lehuo.model.Business_OrderSnapModel;
import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.io.Serializable;
import java.util.List;

/**
 * 订单
 */
public class MyOrderModel extends BaseModel implements ModelInterface, Serializable {
    /* 母单号 */
    private String _id;
    /* 行业id */
    private String _hy;
    /* 商家id */
    private int _userid;

    /* 社区编码 */
    private String _communityid;
    /* 社区名 */
    private String _communityname;

    /* 总商品原价 */
    private double _orderprice;
    /* 总商品实付价 */
    private double _payprice;
    /* 运费 */
    private double _price;
    /* 优惠金额 */
    private double _returnprice;

    /* 结单状态 */
    private int _finishstate;

    /* 支付方式 */
    private int _paytype;
    /* 支付状态 */
    private int _paystate;
    /* 退货状态 */
    private int _retastate;
    /* 订单状态 */
    private String _orderstate;
    /* 订单状态名 */
    private String _orderstatename;
    /* 生成日期 */
    private String _date;
    /* 商品列表 */
    List<Business_OrderSnapModel> snaps;
    /* 地址信息 */
    private Business_AddressModel address;
    /* 服务时间 */
    private String _servicedate;
    /* 发票信息 */
    private String _invoice;
    /* 备注 */
    private String _remark;


    /* 流转 */
    private List<MyOrder_FlowsModel> flowslist;
    /* 支付 */
    private List<MyOrder_PayInfosModel> payInfoslist;

    /**
     * The order id is a String while _userid is an int, and neither is checked or parsed here. No
     * serialVersionUID is declared, so Java computes one from the class shape. Adding or removing
     * fields changes it, and orders serialized before the change then fail to deserialize.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_hy() {
        return _hy;
    }

    public void set_hy(String _hy) {
        this._hy = _hy;
    }

    /**
     * _price, _orderprice, _payprice and _returnprice are independent doubles. Nothing here
     * derives one from the others or checks that they agree. Because double holds binary
     * fractions, sums can drift: 0.1 + 0.2 gives 0.30000000000000004, so callers comparing or
     * displaying totals should round.
     */
    public double get_price() {
        return _price;
    }

    public void set_price(double _price) {
        this._price = _price;
    }

    public int get_paytype() {
        return _paytype;
    }

    public void set_paytype(int _paytype) {
        this._paytype = _paytype;
    }

    public int get_paystate() {
        return _paystate;
    }

    public void set_paystate(int _paystate) {
        this._paystate = _paystate;
    }

    public int get_finishstate() {
        return _finishstate;
    }

    public void set_finishstate(int _finishstate) {
        this._finishstate = _finishstate;
    }

    public int get_retastate() {
        return _retastate;
    }

    public void set_retastate(int _retastate) {
        this._retastate = _retastate;
    }

    /**
     * The order state is a String, unlike the int _paystate, _finishstate and _retastate. Its
     * display name is a separate field and is not looked up from it.
     */
    public String get_orderstate() {
        return _orderstate;
    }

    public void set_orderstate(String _orderstate) {
        this._orderstate = _orderstate;
    }

    public String get_orderstatename() {
        return _orderstatename;
    }

    public void set_orderstatename(String _orderstatename) {
        this._orderstatename = _orderstatename;
    }

    public String get_date() {
        return _date;
    }

    public void set_date(String _date) {
        this._date = _date;
    }

    /**
     * snaps has package access, so classes in this package can read or replace it without this
     * getter. The getter and setter pass the same list reference, so later changes to the caller's
     * list show up here.
     */
    public List<Business_OrderSnapModel> getSnaps() {
        return snaps;
    }

    public void setSnaps(List<Business_OrderSnapModel> snaps) {
        this.snaps = snaps;
    }

    public int get_userid() {
        return _userid;
    }

    public void set_userid(int _userid) {
        this._userid = _userid;
    }

    /**
     * address is held by reference like the lists. Serializing the order writes it only if
     * Business_AddressModel is itself serializable; otherwise it fails with
     * NotSerializableException at runtime.
     */
    public Business_AddressModel getAddress() {
        return address;
    }

    public void setAddress(Business_AddressModel address) {
        this.address = address;
    }

    public String get_communityid() {
        return _communityid;
    }

    public void set_communityid(String _communityid) {
        this._communityid = _communityid;
    }

    public String get_communityname() {
        return _communityname;
    }

    public void set_communityname(String _communityname) {
        this._communityname = _communityname;
    }

    public double get_orderprice() {
        return _orderprice;
    }

    public void set_orderprice(double _orderprice) {
        this._orderprice = _orderprice;
    }

    public double get_payprice() {
        return _payprice;
    }

    public void set_payprice(double _payprice) {
        this._payprice = _payprice;
    }

    public double get_returnprice() {
        return _returnprice;
    }

    public void set_returnprice(double _returnprice) {
        this._returnprice = _returnprice;
    }

    public String get_remark() {
        return _remark;
    }

    public void set_remark(String _remark) {
        this._remark = _remark;
    }

    public String get_servicedate() {
        return _servicedate;
    }

    public void set_servicedate(String _servicedate) {
        this._servicedate = _servicedate;
    }

    public String get_invoice() {
        return _invoice;
    }

    public void set_invoice(String _invoice) {
        this._invoice = _invoice;
    }

    /**
     * Both lists stay null until set, so callers that iterate them must handle null as well as an
     * empty list.
     */
    public List<MyOrder_FlowsModel> getFlowslist() {
        return flowslist;
    }

    public void setFlowslist(List<MyOrder_FlowsModel> flowslist) {
        this.flowslist = flowslist;
    }

    public List<MyOrder_PayInfosModel> getPayInfoslist() {
        return payInfoslist;
    }

    public void setPayInfoslist(List<MyOrder_PayInfosModel> payInfoslist) {
        this.payInfoslist = payInfoslist;
    }

    /**
     * 释放内部资源（如：大部块内存）
     */
    @Override
    public void dispose() {
        /* do nothing */
    }


}
