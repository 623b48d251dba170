/*
 * Fills OrderPaymentActivity's order fields from the "ordercode" and "price" extras. Insurance pay
 * is allowed only when a "goodslist" extra is present and every product in it has sale type 1.
 */
package com.solnemex.lehuo.activity.home.business;

import com.solnemex.lehuo.activity.me.order.OrderPaymentActivity;
import com.solnemex.lehuo.model.product.ProductModel;

import java.util.List;

/**
 * 药品订单的支付界面（我的订单中点“付款”进入）。与 OrderPaymentActivity 相同，
 * 只是订单号、金额取自 ordercode、price，能否用社保卡支付由 goodslist 中的商品决定。
 */
public class OrderPayActivity extends OrderPaymentActivity {

	@Override
	@SuppressWarnings("unchecked")
	protected void getParam() {
		orderCode = getIntent().getStringExtra("ordercode");
		price = getIntent().getStringExtra("price");
		List<ProductModel> goods = (List<ProductModel>) getIntent().getSerializableExtra("goodslist");
		// A present but empty list leaves insurance pay allowed. A list with sale types 1, 1, 2
		// turns it off at the third product.
		isInsurancePay = goods != null;
		if (goods != null) {
			for (ProductModel good : goods) {
				if (good.getSaleType() != 1) {
					isInsurancePay = false;
				}
			}
		}
	}
}
