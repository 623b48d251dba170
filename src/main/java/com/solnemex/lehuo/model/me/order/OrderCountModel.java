/*
 * Carries three order counts, one per order state, as plain ints with getters and setters; a new
 * instance starts with all three at zero.
 */
package com.solnemex.lehuo.model.me.order;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

public class OrderCountModel extends BaseModel implements
		ModelInterface {
	private int WaitPayment;// 等待付款	待付款
	private int WaitReceive;// 等待收货	待收货
	private int WaitEvaluate;// 等待评价	待评价

	public OrderCountModel() {

	}

	/**
	 * Every field is a primitive int, so there is nothing to null out here.
	 */
	@Override
	public void dispose() {

	}

	public int getWaitPayment() {
		return WaitPayment;
	}

	public void setWaitPayment(int waitPayment) {
		WaitPayment = waitPayment;
	}

	public int getWaitReceive() {
		return WaitReceive;
	}

	public void setWaitReceive(int waitReceive) {
		WaitReceive = waitReceive;
	}

	public int getWaitEvaluate() {
		return WaitEvaluate;
	}

	public void setWaitEvaluate(int waitEvaluate) {
		WaitEvaluate = waitEvaluate;
	}

}
