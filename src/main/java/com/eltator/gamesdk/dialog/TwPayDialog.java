/*
 * Shows a payment dialog for one game order and runs the chosen payment channel through to a
 * confirmed result. initView takes the TWPayParams given to setParams, or else the ones held by
 * TwConnectSDK. It fills the labels, registers for PayResultEvent and requests a notice to
 * display. Each channel row stores payChannel and then starts that channel's flow. A flow either
 * opens a server-provided URL in TwWebReActivity, hands a server order string to TwControlAllPay,
 * or fetches a union order on a worker thread. Returns through onActivityResult or PayResultEvent
 * either finish at once or call getOrderResult. That method queries the server, reports through
 * setCheckout and TWSDK.onResult, and may prompt for phone binding. The static flags
 * Constants.TWPAYDIALOGSHOWING and Constants.ISPAYCALLBACK are shared with other code. The
 * EventBus registration made in initView is undone in onDestroyView.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hardy.boom.Boom;
import com.hardy.logger.Logger;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.order.ExtensionBean;
import com.eltator.gamesdk.activity.TwWebReActivity;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.AlipayOrderResult;
import com.eltator.gamesdk.net.model.CommenHttpResult;
import com.eltator.gamesdk.net.model.NoticeBean;
import com.eltator.gamesdk.net.model.PayOrderParam;
import com.eltator.gamesdk.net.model.PayWayWrapper;
import com.eltator.gamesdk.net.model.RechargeWebJavaBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.gamesdk.widget.view.TwControlAllPay;
import com.eltator.gamesdk.worker.TwWorker;
import com.eltator.logreport.LogReportUtils;
import com.eltator.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TwPayDialog extends BaseDialogFragment implements View.OnClickListener {
	private static final String TAG = "TwPayDialog->%s";
	private TextView eltator_tv_service_name, eltator_tv_price, eltator_tv_game_name, eltator_tv_game_hint,eltator_tv_price_discount;
	private LinearLayout eltator_ll_wxpay, eltator_ll_zfbpay, eltator_ll_yhkpay,
            eltator_ll_notify;
	private ImageView eltator_iv_close_dia, eltator_iv_pay_notify;
	private TWPayParams mPayParams;
	/**
	 * Set to "wx", "zfb" or "yhk" by onClick, then sent as paymentChannel in the order query and
	 * to the pay report. It stays empty if setCheckout runs before any row was clicked.
	 */
	private String payChannel = "";
	private TextView eltator_tv_notify_paomadeng;
	/**
	 * Loaded in initView but only attached and started once the notice request returns at least
	 * one item.
	 */
	private AnimationDrawable mFrameAnim;

	@Override
	public String getLayoutId() {
		return "eltator_dialog_pay";
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Logger.e(TAG, "onLowMemory");
	}

	@Override
	public void initView(View view) {
		// Params given through setParams win over the TwConnectSDK copy. If both are null, the
		// dialog closes before any listener or EventBus registration is made.
		if (mPayParams == null) {
		    mPayParams = TwConnectSDK.getInstance().getPayParams();
			if (mPayParams == null) {
				Logger.e(TAG, "mPayParams is null");
				dismissAllowingStateLoss();
				return;
			}
		}
		// Reset every time the dialog builds its views.
		Constants.ISPAYCALLBACK = false;
		// Back counts as cancellation: it reports the same code 33 "pay cancel" as the close
		// button, dismisses and consumes the key. Menu is swallowed, and every other key keeps its
		// default handling.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					Log.i("eltator", "onkeydown");
					TWSDK.getInstance().onResult(33, "pay cancel");
					dismissAllowingStateLoss();
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					return true;
				}
				return false;
			}
		});
		// Needed for onEventMainThread to receive PayResultEvent; paired with the unregister in
		// onDestroyView.
		EventBus.getDefault().register(this);
		getDialog().setCanceledOnTouchOutside(false);
		eltator_ll_notify = view.findViewById(TwUtils.addRInfo("id", "eltator_ll_notify"));
		// INVISIBLE rather than GONE, so the row keeps its space until setNotifyPaomadeng learns
		// whether there is a notice.
		eltator_ll_notify.setVisibility(View.INVISIBLE);
		eltator_tv_notify_paomadeng = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_notify"));
		eltator_iv_pay_notify = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_pay_notify"));
		// Must be loaded before setNotifyPaomadeng, whose success callback attaches and starts
		// this animation.
		mFrameAnim=(AnimationDrawable)getResources().getDrawable(TwUtils.addRInfo("drawable", "eltator_pay_notify_anim"));
		setNotifyPaomadeng();
		eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id",
				"eltator_iv_close_dia"));
		eltator_iv_close_dia.setOnClickListener(this);
		eltator_tv_service_name = view.findViewById(TwUtils.addRInfo("id",
				"eltator_tv_service_name"));
		eltator_tv_service_name.setOnClickListener(this);
		eltator_tv_game_name = view.findViewById(TwUtils.addRInfo("id",
				"eltator_tv_game_name"));
		eltator_tv_price = view.findViewById(TwUtils.addRInfo("id",
				"eltator_tv_price"));
		eltator_tv_game_hint = view.findViewById(TwUtils.addRInfo("id",
				"eltator_tv_game_hint"));
		eltator_ll_wxpay = view.findViewById(TwUtils.addRInfo("id",
				"eltator_ll_wxpay"));
		eltator_ll_wxpay.setOnClickListener(this);
		eltator_ll_zfbpay = view.findViewById(TwUtils.addRInfo("id",
				"eltator_ll_zfbpay"));
		eltator_ll_zfbpay.setOnClickListener(this);
		eltator_ll_yhkpay = view.findViewById(TwUtils.addRInfo("id",
				"eltator_ll_yhkpay"));
		eltator_ll_yhkpay.setOnClickListener(this);

		// Default price text, replaced below when the extension JSON reports a discount.
		eltator_tv_price.setText("金额：" + mPayParams.getPrice() + "元");
		eltator_tv_service_name.setText("【" + mPayParams.getServerName() + "】- ");
		eltator_tv_game_hint.setText(mPayParams.getProductDesc());
		eltator_tv_game_name.setText(mPayParams.getRoleName());

		// Only channel id "1" keeps the "yhk" row and reports order creation; every other channel
		// hides the row and skips the report.
		if (!TwBaseInfo.gChannelId.equals("1")) {
			eltator_ll_yhkpay.setVisibility(View.GONE);
		}else{
			syToutiaoGetOrder();
		}

		eltator_tv_price_discount = view.findViewById(TwUtils.addRInfo("id",
				"eltator_tv_price_discount"));
		// The layout may lack this view, hence the null check. When has_discount is 1, the label
		// shows and the price text becomes getAfter_discount_money exactly as given, without the
		// prefix and unit added above. A null parse result or any other flag value hides the
		// label.
		if(eltator_tv_price_discount!=null){
			String extension = mPayParams.getExtension();
			ExtensionBean extensionBean = JsonUtils.fromJson(extension, ExtensionBean.class);
			if(extensionBean!=null&&extensionBean.getHas_discount()==1){
				eltator_tv_price_discount.setVisibility(View.VISIBLE);
				eltator_tv_price_discount.setText(extensionBean.getDiscount_label());
				eltator_tv_price.setText(extensionBean.getAfter_discount_money());
			}else{
				eltator_tv_price_discount.setVisibility(View.GONE);
			}
		}

		// Report with SDK_PURCHASE_ID "12" once the view is inflated; reportPayType sends "13"
		// when a channel is picked.
		JSONObject reportParams = new JSONObject();
		try {
			reportParams.put("SDK_PURCHASE_ID", "12");
			reportParams.put("ornum", mPayParams.getOrderID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		addViewInflateFinishReport(view,"SDK_PURCHASE",reportParams);
	}

	private void weChatPay() {
		Boom.put("pay","type","wx");
		// If the package is missing, the user sees a toast and the Boom event ends with status
		// false. No request is sent and the dialog stays open, so another channel can be picked.
		if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
			ToastUtils.toastShow(getActivity(), "您的手机没有安装微信");
			Boom.put("pay","boom_message","您的手机没有安装微信").status(false).endEvent();
			return;
		}
		webWxPay();
	}

	/**
	 * 微信h5支付
	 */
	private void webWxPay() {
		// Requests a pay page with do "w_w". The price is sent as its string form, and the
		// username comes from TWSDK's current user.
		TwHttpUtils.getInstance()
				.postBASE_PAY_URL()
				.addDo("w_w")
				.addParams("serverid", mPayParams.getServerId())
				.addParams("orderid", mPayParams.getOrderID())
				.addParams("paymoney", "" + mPayParams.getPrice())
				.addParams("username", TWSDK.getInstance().getUser().getUsername())
				.build()
				.execute(new CallBackAdapter<RechargeWebJavaBean>(RechargeWebJavaBean.class) {
					@Override
					protected void onError(int errorCode, String msg) {
						payFailDeal(msg);
					}

					@Override
					protected void onNext(final RechargeWebJavaBean result) {
						// The response can arrive after the fragment has detached; nothing is
						// started then.
						if (getActivity() == null) {
							return;
						}
						Boom.put("pay","order",result.toString());
						Intent intent = new Intent(TwPayDialog.this.getActivity(), TwWebReActivity.class);
						intent.putExtra("bg", "wei");
						intent.putExtra("pay_url", result.getPay_url());
						// Request code 123 is shared with webAlipay. When the page returns,
						// onActivityResult starts the order query.
						TwPayDialog.this.startActivityForResult(intent,123);
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Set on every click, including close; dismissAllowingStateLoss clears it again.
		Constants.TWPAYDIALOGSHOWING = true;
		if (v == eltator_iv_close_dia) {
			dismissAllowingStateLoss();
			TWSDK.getInstance().onResult(33, "pay cancel");
		}
		if (v == eltator_ll_wxpay) {
			payChannel = "wx";
			weChatPay();
			// Reported as soon as the flow starts, whatever its outcome. The string is sent as
			// gameroleid; the "yhk" row sends no such report.
			reportPayType("rolet");
		}
		if (v == eltator_ll_zfbpay) {
			payChannel = "zfb";
			alipay();
			reportPayType("roleo");
		}
		if (v == eltator_ll_yhkpay) {
			payChannel = "yhk";
			unionPay();
		}
	}

	/**
	 * 银联支付：取得交易流水号后打开银联收银台，结果回到 TwConnectSDK.onActivityResult
	 */
	private void unionPay() {
		// The Activity is captured before the thread starts. The order fetch runs off the UI
		// thread, and its result is handled back on the UI thread. A null result fails the
		// payment. Otherwise the returned order id is stored on the same TwControlAllPay before
		// upmpPay is called.
		final Activity activity = getActivity();
		final TwControlAllPay allPay = new TwControlAllPay(activity);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final AlipayOrderResult result = allPay.getUpmpOrderInfo(mPayParams.getOrderID(), "" + mPayParams.getPrice(),
						mPayParams.getProductDesc(), mPayParams.getProductDesc());
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Skips all handling if the fragment detached while the fetch ran.
						if (getActivity() == null) {
							return;
						}
						if (result == null) {
							payFailDeal("下单失败，请重试");
							return;
						}
						allPay.setAlipayId(result.getOrderid());
						allPay.upmpPay(activity);
					}
				});
			}
		}).start();
	}

	/**
	 * 支付宝支付
	 */
	private void alipay() {
		Boom.put("pay","type","alipay");
		if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
			ToastUtils.toastShow(getActivity(), "您的手机没有安装支付宝");
			Boom.put("pay","boom_message","您的手机没有安装支付宝").status(false).endEvent();
			return;
		}
		callPayWay();
	}

	/**
	 * Asks the server which do value to use for pay_way "alipay". An error, or a missing payWay or
	 * payDo, falls back to webAlipay(null), which posts "w_a". A returned "w_a" also goes to the
	 * web flow. Any other value, say "X", is passed to sdkAlipay and posted as do "X".
	 */
	private void callPayWay() {
		TwHttpUtils.getInstance()
				.postBASE_URL()
				.addDo("pChange")
				.addParams("pay_way", "alipay")
				.isShowprogressDia(true, getActivity())
				.build()
				.execute(new CallBackAdapter<PayWayWrapper>(PayWayWrapper.class) {
					@Override
					protected void onError(int errorCode, String msg) {
						if (getActivity() == null) {
							return;
						}
						webAlipay(null);
					}

					@Override
					protected void onNext(PayWayWrapper result) {
						if (getActivity() == null) {
							return;
						}
						if (result.getPayWay() == null || result.getPayWay().getPayDo() == null) {
							webAlipay(null);
							return;
						}
						String pay_do = result.getPayWay().getPayDo();
						if (pay_do.equals("w_a")) {
							webAlipay(pay_do);
						} else {
							sdkAlipay(pay_do);
						}
					}
				});
	}

	/**
	 * 网页支付宝支付
	 */
	private void webAlipay(String pay_do) {
		// A null or empty pay_do becomes "w_a". This request passes false to isShowprogressDia,
		// unlike callPayWay.
		Boom.put("pay","sub_type","web");
		TwHttpUtils.getInstance()
				.postBASE_PAY_URL()
				.isShowprogressDia(false, getActivity())
				.addDo(TextUtils.isEmpty(pay_do) ? "w_a" : pay_do)
				.addParams("serverid", mPayParams.getServerId())
				.addParams("paymoney", "" + mPayParams.getPrice())
				.addParams("username", TWSDK.getInstance().getUser().getUsername())
				.addParams("orderid", mPayParams.getOrderID())
				.build()
				.execute(new CallBackAdapter<RechargeWebJavaBean>(RechargeWebJavaBean.class) {
					@Override
					protected void onError(int errorCode, String msg) {
						payFailDeal(msg);
					}

					@Override
					protected void onNext(RechargeWebJavaBean result) {
						if (getActivity() == null) {
							return;
						}
						Boom.put("pay","order",result.toString());
						Intent intent = new Intent(TwPayDialog.this.getActivity(), TwWebReActivity.class);
						intent.putExtra("bg", "alipay");
						intent.putExtra("pay_url", result.getPay_url());
						TwPayDialog.this.startActivityForResult(intent,123);
					}
				});
	}

	/**
	 * 支付宝sdk支付
	 */
	private void sdkAlipay(String pay_do) {
		Boom.put("pay","sub_type","sdk");
		// A null or empty pay_do becomes "aliApp.tw". The (int) cast drops any fractional part of
		// the price, so 6.5 is sent as 6, while the web flows send the value unchanged.
		TwHttpUtils.getInstance()
				.postBASE_PAY_URL()
				.addDo(TextUtils.isEmpty(pay_do) ? "aliApp.tw" : pay_do)
				.addParams("serverid", mPayParams.getServerId())
				.addParams("paymoney", "" + (int) mPayParams.getPrice())
				.addParams("username", TWSDK.getInstance().getUser().getUsername())
				.addParams("orderid", mPayParams.getOrderID())
				.isShowprogressDia(false, getActivity())
				.build()
				.execute(new CallBackAdapter<PayOrderParam>(PayOrderParam.class) {
					@Override
					protected void onError(int errorCode, String msg) {
						payFailDeal(msg);
					}

					@Override
					protected void onNext(PayOrderParam result) {
						// The loading dialog is cancelled first. A null order string then returns
						// silently and leaves this dialog open.
						TwLoadingDialog.cancelDialogForLoading();
						if (getActivity() == null || result.getOrderString() == null) {
							return;
						}
						Boom.put("pay","order",result.toString());
						new TwControlAllPay(getActivity()).alipay(result.getOrderString());
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code and result code lead to the order query, so leaving the web page
		// without paying also triggers a server check.
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("eltator","onActivityResult pay");
		getOrderResultDelayed();
	}

	/**
	 * Called on the main thread by EventBus for each posted PayResultEvent. Code 10 records
	 * success and dismisses; 11 starts the server check and returns without a toast. Code 33
	 * records a cancel reason, and 10032 shows the event's own message. Any other code passes an
	 * empty text to the toast and dismisses.
	 */
	public void onEventMainThread(PayResultEvent event) {
		Log.i("eltator", "onEventMainThread");
		String text="";
		if (event.getPayCode() == 10) {
			setCheckout(true);
			text="支付成功";
			dismissAllowingStateLoss();
		} else if (event.getPayCode() == 11) {
			getOrderResultDelayed();
			return;
		}else if (event.getPayCode() == 33) {
			text="支付取消";
			Boom.put("pay","reason","支付取消");
		}

		if (event.getPayCode() == 10032) {
			text=event.getMsg();
		}
		ToastUtils.toastShow(mContext, text);
		dismissAllowingStateLoss();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Landscape (width greater than height) gets half the screen width, anything else 80%. For
		// example, 1920x1080 gives 960 px and 1080x1920 gives 864 px; height wraps the content.
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		if (getDialog() != null && getDialog().getWindow() != null) {
			if(mDisplayMetrics.widthPixels>mDisplayMetrics.heightPixels){
				getDialog().getWindow().setLayout((int) (mDisplayMetrics.widthPixels * 0.5), WindowManager.LayoutParams.WRAP_CONTENT);
			}else{
				getDialog().getWindow().setLayout((int) (mDisplayMetrics.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
			}
		}
	}

	/**
	 * 设置支付结果
	 */
	public void setCheckout(boolean result) {
		Log.i("eltator", "setCheckout is " + result);
		// The Boom event is closed with status(true) whatever result is. The pay report receives
		// result and the current payChannel.
		Boom.put("pay","is_success",result).status(true).endEvent();
		// setCheckout is public and may run before initView has set params, so it falls back to
		// TwConnectSDK's copy.
		if(mPayParams == null){
			mPayParams = TwConnectSDK.getInstance().getPayParams();
		}
		LogReportUtils.getDefault().onPayReport(mPayParams,payChannel,result);
	}

	/**
	 * 支付失败
	 */
	private void payFailDeal(String errMsg) {
		// Shared failure path for the order requests and a null union order. It reports code 11
		// "pay fail", ends the Boom event with status false and closes the dialog.
		TwLoadingDialog.cancelDialogForLoading();
		ToastUtils.toastShow(mContext, errMsg);
		TWSDK.getInstance().onResult(11, "pay fail");
		Boom.put("pay","boom_message",errMsg).status(false).endEvent();
		dismissAllowingStateLoss();
	}

	/**
	 * 支付结果确认
	 */
	private void getOrderResult() {
		TwLoadingDialog.showDialogForLoading(mContext, "支付结果查询中", true);
		long timestamp = System.currentTimeMillis();
		// sign is MD5(gAppKey + timestamp). The same timestamp is sent through overWriteTime so
		// both sides work from one value.
		final String sign = MD5.getMD5String(TwBaseInfo.gAppKey + timestamp);
		if (mPayParams == null) {
			mPayParams = TwConnectSDK.getInstance().getPayParams();
		}
		final String orderId = mPayParams.getOrderID();
		final String payQueryKey="PAYQUERY_KEY_PLACEHOLDER";
		// flag is MD5(MD5(timestamp + key) + key), built from the same timestamp as sign.
		String flag=MD5.getMD5String(MD5.getMD5String(timestamp+payQueryKey)+payQueryKey);
		Map<String,Object> params = new ArrayMap<>();
		params.put("paymentChannel",payChannel);
		// This JSON, which carries paymentChannel, is used only on the error path below.
		final String payParams = mPayParams.toJson(params);
		TwHttpUtils.getInstance()
				.post()
				.url(BaseService.ORDER_RESULT_CHECK)
				.addDo("Payquery")
				.overWriteSign(sign)
				.overWriteTime("" + timestamp)
				.addParams("orderid",orderId)
				.addParams("flag",flag)
				.addParams("key", payQueryKey)
				.build()
				.execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
					@Override
					protected void onError(int errorCode, String msg) {
						// On error the order is handed to TwWorker.checkOrderResult, keyed by
						// orderId.hashCode(). The game is still told code 11 with the server
						// message, and the dialog closes.
						TwConnectSDK.getInstance().getTwWorker().checkOrderResult(orderId.hashCode(),payParams,TwWorker.LIMIT_CHECK_ORDER_UNIT_TIME);
						TwLoadingDialog.cancelDialogForLoading();
						TWSDK.getInstance().onResult(11, msg);
						dismissAllowingStateLoss();
					}

					@Override
					protected void onNext(CommenHttpResult result) {
						// Any non-error response is treated as paid: it toasts the server message,
						// records success, reports code 10 and closes. bindPhone works from
						// TwBaseInfo.gContext rather than this fragment, so it can still run after
						// the dismissal.
						TwLoadingDialog.cancelDialogForLoading();
						ToastUtils.toastShow(mContext, result.getMsg());
						setCheckout(true);
						TWSDK.getInstance().onResult(10, "pay success");
						dismissAllowingStateLoss();
						bindPhone();
					}
				});
	}

	/**
	 * Runs the query right away, with no delay. The earlier loading dialog is cancelled so that
	 * only getOrderResult's own dialog is shown.
	 */
	private void getOrderResultDelayed() {
		TwLoadingDialog.cancelDialogForLoading();
		getOrderResult();
	}

	/**
	 * The argument is sent as gameroleid, together with SDK_PURCHASE_ID "13" and the order id.
	 */
	private void reportPayType(String roleId) {
		JSONObject reportParams = new JSONObject();
		try {
			reportParams.put("SDK_PURCHASE_ID", "13");
			reportParams.put("ornum", mPayParams.getOrderID());
			reportParams.put("gameroleid", roleId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogReportUtils.getDefault().onIntervalReport("SDK_PURCHASE",reportParams);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		// Cleared here as well as in dismissAllowingStateLoss, so a view destroyed without that
		// call also resets it.
		Constants.TWPAYDIALOGSHOWING = false;
	}

	@Override
	public void dismissAllowingStateLoss() {
		// Overridden so that each dismiss path clears the showing flag.
		super.dismissAllowingStateLoss();
		Constants.TWPAYDIALOGSHOWING = false;
	}

	/**
	 * 设置订单数据
	 */
	public void setParams(TWPayParams payParams) {
		// Must be called before the dialog's views are built to take precedence over
		// TwConnectSDK's params.
		this.mPayParams = payParams;
	}

	/**
	 * 上报创建订单
	 */
	private void syToutiaoGetOrder() {
		// Reached only when gChannelId is "1".
		LogReportUtils.getDefault().onOrderReport(mPayParams);
	}

	private void bindPhone() {
		// Stops when the global context is null or its Activity is finishing or destroyed, since
		// the prompts are shown on that Activity's FragmentManager.
		if (TwBaseInfo.gContext == null || ((Activity) TwBaseInfo.gContext).isFinishing() || ((Activity) TwBaseInfo.gContext).isDestroyed()) {
			Logger.e(TAG, "activity has destroy");
			return;
		}

		// Nothing is shown when the login data or its bind flag is null, or when the flag is "1".
		if (TwBaseInfo.gTwLoginReturn != null && TwBaseInfo.gTwLoginReturn.getBindPhone() != null) {
			if (!TwBaseInfo.gTwLoginReturn.getBindPhone().equals("1")) {
				// The prompt appears only while this preference is false. It is set to true right
				// after showing, so later payments skip it.
				boolean isFirstPay = TwUtils.getStringKeyForBoolValue(TwBaseInfo.gContext, "eltator_not_firstpay");
				if (!isFirstPay) {
					TwShowBindPhoneTipsDialog.getDefault().setContent(TwUtils.getString("eltator_bindphonebeforechangepsd")).setListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Confirming the tip closes it and opens TwBindingPhoneDialog on the
							// same Activity.
							TwShowBindPhoneTipsDialog.getDefault().dismiss();
							TwBindingPhoneDialog twBindingPhoneDialog = new TwBindingPhoneDialog();
							twBindingPhoneDialog.show(((Activity) TwBaseInfo.gContext).getFragmentManager(), "twBindingPhoneDialog");
						}
					}).show(((Activity) TwBaseInfo.gContext).getFragmentManager(), "TwShowBindPhoneTipsDialog");
					TwUtils.setSharePreferences(TwBaseInfo.gContext, "eltator_not_firstpay", true);
				}
			}
		}
	}

	/**
	 * 设置支付弹窗的跑马灯
	 */
	private void setNotifyPaomadeng() {
		// A missing user, or an empty id or token, sends empty strings instead; the request still
		// goes out.
		final String uname = TWSDK.getInstance().getUser() != null && !TextUtils.isEmpty(TWSDK.getInstance().getUser().getUserID()) ? TWSDK.getInstance().getUser().getUserID() : "";
		final String phpsessid = TWSDK.getInstance().getUser() != null && !TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken()) ? TWSDK.getInstance().getUser().getToken() : "";
		TwHttpUtils.getInstance().postBASE_URL().addDo("pmd")
				.addParams("uname", uname)
				.addParams("phpsessid", phpsessid)
				.build()
				.execute(new Callback<NoticeBean>(NoticeBean.class) {
					@Override
					protected void onError(int errorCode, String msg) {
						// Errors only show a toast; the notice row stays INVISIBLE.
						if (mContext != null) {
							Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					protected void onNext(NoticeBean bean) {
						// Only the first notice's title is displayed. API 16 and above use
						// setBackground; older versions use setBackgroundDrawable.
						if (bean.getData().size() > 0) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								eltator_iv_pay_notify.setBackground(mFrameAnim);
							} else {
								eltator_iv_pay_notify.setBackgroundDrawable(mFrameAnim);
							}
							mFrameAnim.start();
							eltator_ll_notify.setVisibility(View.VISIBLE);
							eltator_tv_notify_paomadeng.setText(bean.getData().get(0).getTitle());
							eltator_tv_notify_paomadeng.setFocusable(true);
							eltator_tv_notify_paomadeng.setFocusableInTouchMode(true);
						} else {
							eltator_ll_notify.setVisibility(View.INVISIBLE);
						}
					}
				});
	}
}
