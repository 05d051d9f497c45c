/*
 * Wraps a RequestData as a POST network request. At construction the payload is encrypted to a
 * Base64 string and a flag is derived from that string. Both are stored under "data" and "flag" in
 * a parameter map, which getParams URL-encodes.
 */
package com.evrania.sdk.entity.request;

import com.evrania.sdk.common.utils.FlagUtil;
import com.evrania.sdk.entity.RequestParamsMap;
import com.evrania.sdk.network.NetworkRequestData;

public class AdapterRequest extends NetworkRequestData {

	private String url;
	private RequestData requestData;
	private int requestTimes;
	private RequestParamsMap requestParamsMap;
	
	public AdapterRequest(RequestData requestData,String url,int requestTimes)
	{
		this.requestData = requestData;
		this.url = url;
		this.requestTimes = requestTimes;
		
		requestParamsMap = new RequestParamsMap();
		
		// Runs only once, here, so the encrypted payload reflects requestData as it is now; later
		// changes to requestData do not reach getParams.
		initRequestParamsMap();
	}
	
	private void initRequestParamsMap()
	{
		String base64DataString = requestData.toBase64EncodedEncryptedData();
		
		String flag = FlagUtil.generateFlag(base64DataString);
		
		requestParamsMap.put("data", base64DataString);
		requestParamsMap.put("flag", flag);
	}

	@Override
	public String getUrl() {
		return this.url;
	}

	@Override
	public String getMethod() {
		return "POST";
	}

	@Override
	public String getParams() {
		return requestParamsMap.getURLEncodeRepresentation();
	}

	@Override
	public int getRequestTimes() {
		return this.requestTimes;
	}

	@Override
	public String getRepresentation() {
		return requestParamsMap.toString();
	}
	
}
