/*
 * Collects payment details on one screen and hands them to an external bank app by starting one of
 * its activities through an explicit component. onCreate reads the incoming extras into fields and
 * pre-fills the card and order inputs from them. The button then runs three steps in order:
 * checkInput must pass, isAvilibleHBBank must find the bank package, and only then does toHBBANK
 * build the extras bundle and start the bank activity. The bundle also carries this app's package
 * name and a merchant activity path for the bank side to use.
 */
package com.solnemex.lehuo.activity.test;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solnemex.lehuo.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PayTestActivity extends Activity {
	/**
	 * Package that isAvilibleHBBank looks for and that toHBBANK uses as the component package; the
	 * class name in toHBBANK must belong to this same package.
	 */
	private String HBBankPackName = "com.yitong.hrb.people.android";
	private String flowno;
	private String transferFlowNo;
	private String EndDate;
	private String MerType;
	private String acctFlag;
	private String agtname;
	private String BusiPeriod;
	private String orderno;// 订单号
	private String payAmount;
	private String cardNo;// 社保卡号
	private String O2TRSN;
	private String certNo;// 身份证号
	private String packageName;
	private String activityPath;
	private String appName;

	EditText acc_et, oc_et, pwd_et, f1_et, f2_et, f3_et,id_et;
	Button btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the launching Intent before the layout exists, which works because getIntent() is
		// already set, so cardNo and orderno are ready when the inputs are filled below.
		getParams_2();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payinputactivity);
		/**
		 * 输入框对应关系: acc_et(cardNo), id_et(certNo), pwd_et(密码), oc_et(orderno),
		 * f1_et(flowno), f2_et(transferFlowNo), f3_et(O2TRSN)
		 */

		acc_et = (EditText) findViewById(R.id.acc_et);
		id_et = (EditText) findViewById(R.id.id_et);
		pwd_et = (EditText) findViewById(R.id.pwd_et);
		oc_et = (EditText) findViewById(R.id.oc_et);
		btn = (Button) findViewById(R.id.btn);
		f1_et = (EditText) findViewById(R.id.f1_et);
		f2_et = (EditText) findViewById(R.id.f2_et);
		f3_et = (EditText) findViewById(R.id.f3_et);
		
		// If the extra was absent, setText(null) leaves the field empty, and checkInput then asks
		// the user to type the value.
		acc_et.setText(cardNo);
		oc_et.setText(orderno);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Input is checked before the install check, so the install toast only appears
				// once both required fields hold text.
				if (checkInput()) {
					if (isAvilibleHBBank(PayTestActivity.this, HBBankPackName)) {
						toHBBANK();
					} else {
						Toast.makeText(PayTestActivity.this, "请确认您的手机已安装哈尔滨银行程序。",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * 输入框检测
	 */
	private boolean checkInput() {
		// length() counts raw characters, so a field holding only spaces passes. Only the card and
		// order fields are required; the id and flow fields may be sent as empty strings.
		if (acc_et.length() == 0) {
			Toast.makeText(PayTestActivity.this, "请输入社保卡号",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (oc_et.length() == 0) {
			Toast.makeText(PayTestActivity.this, "请输入订单号", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		return true;
	}

	public void toHBBANK() {
		try {

			// The component names one activity class inside the bank package. If that class is
			// missing or not exported, startActivity throws and the catch below shows the same
			// install toast.
			ComponentName componentName = new ComponentName(HBBankPackName,
					"com.yitong.hrb.people.android.activity.GifViewActivity");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Every value travels as a string inside one nested Bundle under the key "bundle", so
			// the receiving activity has to read getBundleExtra("bundle") rather than top-level
			// extras.
			bundle.putString("flowno", f1_et.getText().toString());
			bundle.putString("transferFlowNo", f2_et.getText().toString());
			// EndDate is the time of the click from getNowDate, not the EndDate extra read in
			// onCreate.
			bundle.putString("EndDate", getNowDate());
			bundle.putString("MerType", "0");
			// 记账方式
			bundle.putString("acctFlag", "1");
			// 代理人
			bundle.putString("agtname", "qwer");
			// 业务时限
			bundle.putString("BusiPeriod", "20150000");
			// 商户订单号
			bundle.putString("orderno", oc_et.getText().toString());
			// 转账金额
			bundle.putString("payAmount", "0.01");
			// 银行帐号(卡号)
			bundle.putString("cardNo", acc_et.getText().toString());
			// 银联流水
			bundle.putString("O2TRSN", f3_et.getText().toString());
			// 身份证号
			bundle.putString("certNo", id_et.getText().toString());
			// 这里是商户包名
			bundle.putString("packageName", "com.solnemex.lehuo");
			// 里面是商户的activity全名
			bundle.putString("activityPath",
					"com.solnemex.lehuo.activity.me.order.OrderPaySuccessActivity");
			bundle.putString("appName", "乐活哈南");// 银联第三方标识
			intent.putExtra("bundle", bundle);// 装载数据
			intent.setComponent(componentName);
			startActivity(intent);// 启动
		} catch (Exception e) {
			Toast.makeText(PayTestActivity.this, "请确认您的手机已安装哈尔滨银行程序。",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 获取当前系统时间(例:20150916123058)
	 */
	private String getNowDate() {
		// HH is the 24-hour clock in the device's default time zone, so a click at 3:30:58 pm
		// gives a string ending in 153058.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = sDateFormat.format(new Date());
		return date;
	}

	/**
	 * 检查哈尔滨银行程序是否存在
	 */
	private boolean isAvilibleHBBank(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		// Flag 0 asks for no extra package details, since the loop needs only packageName. Any
		// list with no match, including an empty one, returns false.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			// Letter case is ignored, so a package name that differs only in case still counts as
			// installed.
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
				return true;
		}
		return false;
	}

	/**
	 * 获取参数
	 */
	private void getParams_2() {
		flowno = getIntent().getStringExtra("flowno");
		transferFlowNo = getIntent().getStringExtra("transferFlowNo");
		EndDate = getIntent().getStringExtra("EndDate");
		MerType = getIntent().getStringExtra("MerType");
		acctFlag = getIntent().getStringExtra("acctFlag");
		agtname = getIntent().getStringExtra("agtname");
		BusiPeriod = getIntent().getStringExtra("BusiPeriod");
		orderno = getIntent().getStringExtra("orderno");// 订单号
		payAmount = getIntent().getStringExtra("payAmount");
		Log.e("getParams", "payAmount======" + payAmount);
		cardNo = getIntent().getStringExtra("cardNo");// 社保卡号
		O2TRSN = getIntent().getStringExtra("O2TRSN");
		certNo = getIntent().getStringExtra("certNo");// 身份证号
		packageName = getIntent().getStringExtra("packageName");
		activityPath = getIntent().getStringExtra("activityPath");
		appName = getIntent().getStringExtra("appName");

	}

}
