/*
 * Shows the result screen after an order payment. It reads intent extras and an optional bundle,
 * then picks one of these outcomes: order placed with money still owed, order paid,
 * social-insurance card paid, or failed. Unless isonline is "no", it appends a transaction line to
 * a stored record and uploads it. A card payment may also be confirmed with the server, and a
 * wrong-password status reports the error for the card number. Each background call runs through
 * its own TaskArchon, which its init method must build before the matching send method runs.
 * Leaving by the button or Back finishes several order and menu screens and opens a new main menu.
 */
package com.solnemex.lehuo.activity.me.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.MainMenuTabHost;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.activity.me.MeActivity;
import com.solnemex.lehuo.activity.shoppingcar.ShoppingCarActivity;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.me.order.OrderInsurancePassErrTimesAsyncTask;
import com.solnemex.lehuo.asynctask.me.order.OrderInsurancePaySuccessAsyncTask;
import com.solnemex.lehuo.asynctask.user.UserFeedbackAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *	订单支付成功界面
 */
public class OrderPaySuccessActivity extends BaseNewActivity {
	/**
	 * Result code from the bundle. "1" takes the card-success branch, "01700110001" is shown as a
	 * wrong password, and any other non-empty value is printed as the failure code.
	 */
	private String status="";//1为成功
	private String transferFlowNo = "";//交易流水号
	private String payAmount="";//支付金额
	private String lastPayAmount = "";//上次支付金额
	private String totalAmount="";//合计金额
	private String balance="";//账户余额
	private String cardNo="";//社保卡号
	private String certNo="";//身份证号
	private String custname = "";//姓名
	/**
	 * Read from plain intent extras rather than the bundle, so it is null when the extra is
	 * absent.
	 */
	private String price;// 商品实际价格
	private String orderCode;// 订单号
	/**
	 * Holds the most recently built transaction line from record().
	 */
	String recordContent="";
	
	private String isonline;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so every field is filled before any setup the
		// base class runs.
		getparam();
		super.onCreate(savedInstanceState);
		
		shebaoinfo_ll = (LinearLayout) findViewById(R.id.shebaoinfo_ll);
		name_tv = (TextView) findViewById(R.id.name_tv);
		shebaocard_tv = (TextView) findViewById(R.id.shebaocard_tv);
		iden_tv = (TextView) findViewById(R.id.iden_tv);
		payprice_tv = (TextView) findViewById(R.id.payprice_tv);
		yue_tv = (TextView) findViewById(R.id.yue_tv);
		paysuccess_iv = (ImageView) findViewById(R.id.paysuccess_iv);
		payfailed_iv = (ImageView) findViewById(R.id.payfailed_iv);
		price_tv = (TextView) findViewById(R.id.price_tv);
		ordercode_tv = (TextView) findViewById(R.id.ordercode_tv);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		// Chooses the button label from App.hy: "01" and "02" return to a product list, "03" to a
		// drug list, and anything else to the home page.
		if("01".equals(App.hy)){
			submit_btn.setText("返回商品列表");
		}
		else if("02".equals(App.hy)){
			submit_btn.setText("返回商品列表");
		}
		else if("03".equals(App.hy)){
			submit_btn.setText("返回药品列表");
		}
		else
			submit_btn.setText("返回首页");
		textNavigationTitle = (TextView) findViewById(R.id.tv_titlebar);
		// "no" means the order was only placed, so price is shown as the amount still to pay. No
		// record is written or uploaded on this path.
		if("no".equals(isonline)){
			SetPayImage(true);
			textNavigationTitle.setText("下单成功");
			price_tv.setText("下单成功,您还需支付的金额为"+price+"元");
			if(OrderPaymentActivity.instance!=null)
				OrderPaymentActivity.instance.finish();
		}else{
			// The upload task must exist before record() runs, because record() ends by calling
			// sendRecord(), which uses _sendTask.
			initSendRecordTask();
			record();
			// A non-empty order code counts as a paid order and is checked before status. The name
			// and card details are only shown on the status "1" branch.
			if(!"".equals(orderCode)&&orderCode!=null){
				SetPayImage(true);
				textNavigationTitle.setText("支付成功");
				price_tv.setText("支付成功,您支付的金额为"+price+"元!");
				if(OrderPaymentActivity.instance!=null)
					OrderPaymentActivity.instance.finish();
			}else{
				if("1".equals(status)){
					SetPayImage(true);
					textNavigationTitle.setText("支付成功");
					price_tv.setText("您已支付成功!");
					shebaoinfo_ll.setVisibility(View.VISIBLE);
					name_tv.setText("姓            名：" + App.insu_name);
					shebaocard_tv.setText("社保卡号码："+getBlurYibaoNo(App.insu_NO));//社保 脱敏显示
					iden_tv.setText("身份证号码："+getBlurIdenNo(certNo));//身份证号码打码 从第6位到第14位做掩码 
					payprice_tv.setText("本次支付：￥ "+payAmount+"元");//本次支付金额  
					yue_tv.setText("账户余额：￥ "+balance+"元");//账户余额   
					// Asks the server to confirm the card payment only when a stored value from
					// the earlier payment step exists. initTask() has to run first, since it
					// assigns _getTask for loadData().
					if(!"".equals(AppPreferences.loadInitHealthInsurancePay_value())&&AppPreferences.loadInitHealthInsurancePay_value()!=null){
						//查询社保是否支付成功
						initTask();
						loadData();
					}
				}
				else{
					SetPayImage(false);
					textNavigationTitle.setText("支付失败");
					if(!"".equals(status)&&status!=null){
						// For the wrong-password code, the task is built first and then the failed
						// attempt is reported against cardNo.
						if("01700110001".equals(status)){
							price_tv.setText("交易未成功,密码输入错误");
							initPassErrTask();
							SavePassErrTimes();//记录错误次数
						}
						else
							price_tv.setText("交易未成功,状态码:"+status);
					}else{
						price_tv.setText("支付失败");
					}
				}
			}
		}
		// The second line shows the order number when there is one and otherwise falls back to the
		// transaction flow number.
		if(!"".equals(orderCode)&&orderCode!=null){
    		ordercode_tv.setText("订单号:"+orderCode);
    	}else{
    		ordercode_tv.setText("交易流水号:"+transferFlowNo);
    	}
		//提交
		submit_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeOtherActivity();
				OrderPaySuccessActivity.this.finish();
			}
		});
	}

	@Override
	public int setView() {
		return R.layout.business_paysuccess;
	}

	@Override
	public void initView() {}

	@Override
	public void initData() {}

	@Override
	public void initListener() {}
	
	//控件
	TextView name_tv;//姓名
	TextView shebaocard_tv;//社保卡号码
	TextView iden_tv;//身份证号码
	TextView payprice_tv;//支付金额
	TextView yue_tv;//账户余额
	LinearLayout shebaoinfo_ll;//社保显示信息
	ImageView paysuccess_iv;//成功图标
	ImageView payfailed_iv;//失败图标
	Button submit_btn;//确定提交
	TextView price_tv;//显示支付信息
	TextView ordercode_tv;//订单号
	TextView textNavigationTitle;//标题
	//显示成功或失败图片
	private void SetPayImage(boolean issuccess){
		if(issuccess){
			paysuccess_iv.setVisibility(View.VISIBLE);
			payfailed_iv.setVisibility(View.GONE);
		}else{
			paysuccess_iv.setVisibility(View.GONE);
			payfailed_iv.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Task that confirms a card payment with the server; it is created only by initTask().
	 */
	private TaskArchon _getTask;
	//查询社保是否支付成功
	private void loadData(){
		Log.e("OrderPaySuccessActivity", "DrugsMarket_ConfirmHealthInsurancePay参数"
				+ "=====订单号===" + AppPreferences.loadNowOrderNo()
				+ " //  流水号===" + AppPreferences.loadInitHealthInsurancePay_value()
				+ " // 金额===" + payAmount);
		// Sends the stored current order number, the stored flow value, this payment amount, the
		// cardholder name held in App, certNo and the card number held in App.
		_getTask.executeAsyncTask(new OrderInsurancePaySuccessAsyncTask(
				  AppPreferences.loadNowOrderNo(),
				  AppPreferences.loadInitHealthInsurancePay_value(),
				  payAmount,
				  App.insu_name,
				  certNo,
				  App.insu_NO));
	}
	private void initTask(){
		_getTask = new TaskArchon(this,0);
		_getTask.setConfirmEnabled(true);
		_getTask.setWaitingEnabled(true);
		// Confirming on the task's prompt calls loadData() again, which re-sends the same
		// confirmation request.
		_getTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
				loadData();
			}
		});
		// Once the confirmation has loaded, the payment screen is closed if it is still open.
		_getTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent event) {
				if(OrderPaymentActivity.instance!=null)
					OrderPaymentActivity.instance.finish();
			}
		});
	}
	
	
	//社保支付密码错误，记录错误次数
	private TaskArchon _passErrTask;
	//交易密码错误 记录接口调用
	private void SavePassErrTimes(){
		// Requires initPassErrTask() to have run first, because _passErrTask is null until then.
		_passErrTask.executeAsyncTask(new OrderInsurancePassErrTimesAsyncTask(
				  cardNo));
	}
	//交易密码错误 记录接口调用
	private void initPassErrTask(){
		_passErrTask = new TaskArchon(this,0);
		_passErrTask.setConfirmEnabled(true);
		_passErrTask.setWaitingEnabled(true);
		// Confirming on the prompt reports the same card number again.
		_passErrTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
				SavePassErrTimes();
			}
		});
		_passErrTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent event) {
			}
		});
	}
	
	
	//转换为成*号码格式 3~5位
	private String getBlurYibaoNo(String yibaocardno){
		String yibaocardno2 = "";
		// Replaces characters 4 to 6 with "***" and keeps the rest. For example, a 10-character
		// number becomes its first 3 characters, "***", then its last 4. Strings of 6 or fewer
		// characters are returned unchanged. The input must be non-null, since length() is called
		// on it.
		if(yibaocardno.length()>6){
			yibaocardno2 = yibaocardno.substring(0, 3) + "***" + yibaocardno.substring(6);
		}else{
			yibaocardno2 = yibaocardno;
		}
		return yibaocardno2;
	}
	
	//转换为成*号码格式 第6位到第14位
	private String getBlurIdenNo(String idenno){
		String idenno2="";
		// Keeps the first 5 characters and replaces characters 6 to 14 with nine "*". An
		// 18-character number becomes 5 kept characters, 9 stars and the last 4, so the length
		// stays 18. Strings shorter than 14 characters are returned unchanged. The input must be
		// non-null.
		if(idenno.length()>13){
			idenno2 = idenno.substring(0, 5) + "*********" + idenno.substring(14);
		}else{
			idenno2 = idenno;
		}
		return idenno2;
	}
	
	//记录商城交易信息
	private void record(){
		// Both branches build the same line and differ only in the success or failure word. Each
		// line ends with "   ||   ", which separates entries once they are joined.
		if("1".equals(status)){
			recordContent = "交易记录："+"时间="+getTimeforrecord()+", 状态码="+status+" 交易成功"+
				", 流水号="+transferFlowNo+" , 金额="+payAmount+" , 身份证号="+certNo+
				" , 社保卡号="+cardNo+" , 姓名="+custname+" , userid="+AppUser.getCurrent().getUserId()+"   ||   ";
		}else{
			recordContent = "交易记录："+"时间="+getTimeforrecord()+", 状态码="+status+" 交易失败"+
				", 流水号="+transferFlowNo+" , 金额="+payAmount+" , 身份证号="+certNo+
				" , 社保卡号="+cardNo+" , 姓名="+custname+" , userid="+AppUser.getCurrent().getUserId()+"   ||   ";
		}
		// Appends the new line to whatever is already stored, then uploads the whole stored text,
		// not just this entry.
		if("".equals(AppPreferences.loadBusinessRecord())){
			AppPreferences.saveBusinessRecord(recordContent);
		}else{
			String EXstr = AppPreferences.loadBusinessRecord()+recordContent;
			AppPreferences.saveBusinessRecord(EXstr);
		}
		sendRecord();
	}
	private String getTimeforrecord(){
		// The pattern ends with a space, so the time is followed by a blank before ", 状态码=".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");     
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间     
        String   str = formatter.format(curDate);  
		return str;
	}
	//上传交易记录
	private TaskArchon _sendTask;
	//  保存记录信息
	private void sendRecord(){
		_sendTask.executeAsyncTask(new UserFeedbackAsyncTask(
				AppPreferences.loadBusinessRecord()));
	}
	private void initSendRecordTask(){
		_sendTask=new TaskArchon(this,0);
		_sendTask.setConfirmEnabled(false);
		_sendTask.setWaitingEnabled(false);
		// When the upload has loaded, the stored record is reset to "", so later calls start a
		// fresh string.
		_sendTask.setOnLoadedListener(new TaskArchon.OnLoadedListener(){
			@Override
			public void OnLoaded(JsonEvent event) {
				AppPreferences.saveBusinessRecord("");
			}
		});
		_sendTask.setOnCancelListener(new TaskArchon.OnCancelListener() {
			@Override
			public void onCancel() {
				status = "1";
			}
		});
	}
	
	
	
	//关闭无关activity
	private void closeOtherActivity(){
		// Finishes every listed screen whose static instance is non-null, including the current
		// main menu. It then starts a fresh MainMenuTabHost, so the user lands on a new main
		// screen.
		if(OrderConfirmActivity.instance!=null)
			OrderConfirmActivity.instance.finish();
		if(OrderListActivity.instance!=null)
			OrderListActivity.instance.finish();
		if(MeActivity.instance!=null)
			MeActivity.instance.finish();
		if(ShoppingCarActivity.instance!=null)
			ShoppingCarActivity.instance.finish();	
		if(MainMenuTabHost.instance!=null)
			MainMenuTabHost.instance.finish();
		//重新打开主界面
		Intent intent = new Intent(this,MainMenuTabHost.class);
		startActivity(intent);
	}
	//按键捕获 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
	    // Back does the same as the submit button. The method returns false for every key,
	    // including Back.
	    if(keyCode==KeyEvent.KEYCODE_BACK){
	        //退出
	    	closeOtherActivity();
	    	OrderPaySuccessActivity.this.finish();
	    }
	    
	    return false;
	}
	//获取参数
	private void getparam(){
		price = getIntent().getStringExtra("productTotalPrice");
		orderCode = getIntent().getStringExtra("orderCode");
		isonline = getIntent().getStringExtra("isonline");
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// Without a bundle, the "" defaults stay in place. With one, a missing key makes
		// Bundle.getString return null for that field.
		if(bundle!=null){
			status = bundle.getString("status");//1为成功
			transferFlowNo = bundle.getString("transferFlowNo");//交易流水号
			payAmount = bundle.getString("payAmount");//支付金额
			lastPayAmount = bundle.getString("lastPayAmount");//上次支付金额
			totalAmount = bundle.getString("totalAmount");//合计金额
			balance = bundle.getString("balance");//账户余额
			cardNo = bundle.getString("cardNo");//社保卡号
			certNo = bundle.getString("certNo");//身份证号
			custname = bundle.getString("custname");//社保卡姓名
		}
	}
	
}
