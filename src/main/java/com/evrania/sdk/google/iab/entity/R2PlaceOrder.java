/*
 * Requests an order check before purchase by posting the product, user, server, role and mobile
 * transaction id to the androidCheck endpoint, signed and encoded by BaseRequest. These fields are
 * added to the base device and app parameters in buildRequestParams and are fixed at construction.
 */
package com.evrania.sdk.google.iab.entity;

import android.content.Context;

import com.evrania.sdk.entity.RequestParamsMap;

public class R2PlaceOrder extends BaseRequest {
	
	private static final String _PRODUCTID = "productId";
    private static final String _USERID    = "userid";
    private static final String _SERVERID = "server";
    private static final String _MOBILE_TRANSID = "mobile_transid";
    private static final String _ROLEID = "role";
    
    /**
     * The "" initializers are overwritten by the constructor, so a null argument reaches the
     * request map as null.
     */
    private String productId = "";
    private String userId = "";
    private String serverId= "";
    private String mobile_transid = "";
    private String roleId = "";
	/**
	 * Parameter order puts mobile_transid before roleId. Both are strings, so swapping them at a
	 * call site would still compile.
	 */
	public R2PlaceOrder(Context ctx,String productId, String userId, String serverId,
			String mobile_transid, String roleId) {
		super(ctx);
		this.productId = productId;
		this.userId = userId;
		this.serverId = serverId;
		this.roleId = roleId;
		this.mobile_transid = mobile_transid;
	}
	
	@Override
    protected RequestParamsMap buildRequestParams() {
        RequestParamsMap requestParams = super.buildRequestParams();
        requestParams.put(_PRODUCTID, productId);
        requestParams.put(_USERID, userId);
        requestParams.put(_SERVERID,serverId);
        requestParams.put(_MOBILE_TRANSID, mobile_transid);
        requestParams.put(_ROLEID, roleId);
        return requestParams;
    }
	
	public String getProductId() {
		return productId;
	}

	public String getUserId() {
		return userId;
	}

	public String getServerId() {
		return serverId;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getMobile_transid() {
		return mobile_transid;
	}

	@Override
	public String getUrl() {
		return "https://pay.sdk-vendor.example/payment/androidCheck";
	}

	
}
