/*
 * Entry point for creating request builders: a lazily created singleton whose methods each return
 * a new builder, so no request state is shared between calls.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.net.service.BaseService;

public class TwHttpUtils {


	public static final int BASEURLYPE = 1;
	public static final int BASE_PAY_URLTYPE = 2;
	public static final int DATAS_URLTYPE = 3;


	public static TwHttpUtils mInstance;

	public static TwHttpUtils getInstance() {
		if (mInstance == null) {
			synchronized (TwHttpUtils.class) {
				if (mInstance == null) {
					mInstance = new TwHttpUtils();
				}
			}
		}
		return mInstance;
	}

	public GetBuilder get() {
		return new GetBuilder();
	}

	public PostFormBuilder post() {
		return new PostFormBuilder();
	}

	/**
	 * The post*_URL variants preset the builder url from BaseService constants; post() leaves it
	 * to be set with url().
	 */
	public PostFormBuilder postORDER_URL() {
		return new PostFormBuilder(BaseService.ORDER_URL);
	}

	public PostFormBuilder postBASE_URL() {
		return new PostFormBuilder(BaseService.BASE_URL);
	}

	public PostFormBuilder postBASE_PAY_URL() {
		return new PostFormBuilder(BaseService.BASE_PAY_URL);
	}


}
