/*
 * Carries one completed in-app purchase. It holds the purchase data, sends it to the payment
 * response endpoint as a signed POST through BaseRequest, and round-trips to a local database row.
 * toContenValues writes the row with column names that buildPayResultFromCursor reads back, so the
 * two must change together. The purchase's original JSON and store signature travel unchanged in
 * the request alongside the game and order identifiers.
 */
package com.evrania.sdk.google.iab.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evrania.sdk.entity.RequestParamsMap;

public class R2PayResult extends BaseRequest {
	
    
    private static final String _ORDER_JSON = "order_json";
    private static final String _SIGNATURE  = "signature";
    private static final String _CNO = "cno";
    private static final String _GAMEID = "gameid";
    private static final String _ADREF = "adref";
    private static final String _MISSED = "missed";
    
    private String productId;
    private String userId;
    private String iabOrderId;
    private String gameId;
    private String cno;
    private String signature;
    private String originalJson;
    
    private String adref;
    private String missed;
    
	public R2PayResult(Context ctx,String productId, String userId, String gameId,
			String cno, String orderId, String originalJson, String signature, 
			String adref , String missed) {
		super(ctx);
		this.productId = productId;
		this.userId = userId;
		this.iabOrderId = orderId;
		this.gameId = gameId;
		this.cno = cno;
		this.signature = signature;
		this.originalJson = originalJson;
		this.adref = adref;
		this.missed = missed;
	}
	
	@Override
    protected RequestParamsMap buildRequestParams() {
        RequestParamsMap requestParams = super.buildRequestParams();
        // These keys repeat the base class's "gameid" and "adref" and are written after the base
        // values, so which value the map keeps depends on how RequestParamsMap.put treats an
        // existing key.
        requestParams.put(_GAMEID, gameId);
        requestParams.put(_ADREF, adref);
        requestParams.put(_CNO, cno);
        requestParams.put(_SIGNATURE, signature);
        requestParams.put(_ORDER_JSON, originalJson);
        requestParams.put(_MISSED, missed);
        return requestParams;
    }
	
	public String getProductId() {
		return productId;
	}

	public String getUserId() {
		return userId;
	}
	
	public String getadref(){
		return adref;
	}
	
	public String getGameId() {
		return gameId;
	}
	public String getCno() {
		return cno;
	}
	
	public String getIabOrderId() {
		return iabOrderId;
	}
	public String getOriginalJson() {
		return originalJson;
	}
	public String getSignature() {
		return signature;
	}
	public String getMissed() {
		return missed;
	}
	/**
	 * Column names, including the "pruchase_signature" spelling, must match the ones read in
	 * buildPayResultFromCursor.
	 */
	public ContentValues toContenValues(){
		 ContentValues value = new ContentValues();
		 value.put("order_id", iabOrderId);
		 value.put("product_id", productId);
		 value.put("user_id", userId);
		 value.put("original_json", originalJson);
		 value.put("pruchase_signature", signature);
    	 value.put("game_id", gameId);
    	 value.put("cno_id", cno);
    	 value.put("adref", adref);
    	 value.put("missed", missed);
		 return value;
	}
	@Override
	public String toString() {
		return "R2PayResult [productId=" + productId + ", userId=" + userId
				+ ", gameId=" + gameId
				+ ", cno=" + cno + ", iabOrderId=" + iabOrderId
				+ ", originalJson=" + originalJson + ", signature=" + signature + ", adref = "+adref+ ", missed = " + missed + "]";
	}
	
	@Override
	public String getUrl() {
		return "https://pay.sdk-vendor.example/payment/androidresponse";
	}

	/**
	 * Reads only the cursor's current row and does not move it, so the caller must have positioned
	 * it. Returns null for a null cursor, a cursor past its last row, or any exception while
	 * reading.
	 */
	public static R2PayResult buildPayResultFromCursor(Context context,Cursor cursor){
		R2PayResult result = null;
		if(cursor!=null&&!cursor.isAfterLast()){
				int i ;
				// These "" defaults remain for any column the table lacks, such as "missed", so
				// such a row still yields an object.
				String productId = "";
				String userId = "";
				String gameId ="";
				String cno = "";
				String iabOrderId = "";
				String originalJson = "";
				String signature = "";
				String glreferrer = "";
				String missed = "";
				
			    try {
			    	 i = cursor.getColumnIndex("order_id");
					 // getColumnIndex returns -1 for an unknown column, and this check keeps that
					 // value from reaching getString.
					 if(i>=0){
			    	 iabOrderId = cursor.getString(i);
			    	 }
			    	 
			    	 i = cursor.getColumnIndex("product_id");
			    	 if(i>=0){
			    	 productId = cursor.getString(i);
			    	 }
			    	 
			    	 i = cursor.getColumnIndex(("user_id"));
			    	 if(i>=0){
					 userId = cursor.getString(i);
			    	 }
			    	 
			    	 i = cursor.getColumnIndex(("game_id"));
			    	 if(i>=0){
			    	 gameId = cursor.getString(i);
			    	 }
			    	 
			    	 i = cursor.getColumnIndex(("cno_id"));
			    	 if(i>=0){
			    		 cno = cursor.getString(i);
			    	 }
			    	 
			    	 i = cursor.getColumnIndex(("original_json"));
			    	 if(i>=0){
			    	 originalJson = cursor.getString(i);
			    	 }
			    	 
			    	 i = cursor.getColumnIndex(("pruchase_signature"));
			    	 if(i>=0){
			    	 signature = cursor.getString(i);
			    	 }
			    	 
			    	 i = cursor.getColumnIndex("adref");
			    	 if(i>=0){
			    		 glreferrer = cursor.getString(i);
			    	 }
			    	 
			    	 i = cursor.getColumnIndex("missed");
					    	 if(i>=0){
					    		 missed = cursor.getString(i);
					    	 }
			    	 // Argument order differs from field order: the constructor takes cno before
			    	 // orderId, and glreferrer fills adref.
			    	 result = new R2PayResult(context,productId,userId,gameId,
			    			 cno,iabOrderId,originalJson,signature,glreferrer,missed);
				} catch (Exception e) {
				}
		}
		
		return result;
	}
	
}
