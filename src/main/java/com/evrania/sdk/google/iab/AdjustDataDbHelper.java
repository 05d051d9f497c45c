package com.evrania.sdk.google.iab;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrania.sdk.google.iab.entity.R2AdjustData;

/**
 * The Adjust token and amount per product, stored at an internally tracked purchase and read by
 * PayResultSender once the SDK server confirms the order. A later purchase of the same product
 * replaces them.
 */
public class AdjustDataDbHelper {
	
	private Context mContext;
	
	/**
	 * @param context the value can be null passed in, then nothing is read
	 */
	public AdjustDataDbHelper(Context context) {
		mContext = context;
	}
	
	public void saveAdjustData(String productId, String trackToken, double trackAmount) {
		ContentValues values = new ContentValues();
		values.put(IabDbOpenHelper.COLUMN_PRODUCT_ID, productId);
		values.put(IabDbOpenHelper.COLUMN_TRACK_TOKEN, trackToken);
		values.put(IabDbOpenHelper.COLUMN_TRACK_AMOUNT, trackAmount);
		IabDbOpenHelper helper = new IabDbOpenHelper(mContext);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.insertWithOnConflict(IabDbOpenHelper.TABLE_ADJUST_DATA, null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		} finally {
			helper.close();
		}
	}
	
	/**
	 * Returns null when nothing is stored for the product.
	 */
	public R2AdjustData getAdjustDataByProductId(String productId) {
		if (mContext == null) {
			return null;
		}
		R2AdjustData adjustData = null;
		IabDbOpenHelper helper = new IabDbOpenHelper(mContext);
		Cursor cursor = null;
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			cursor = db.query(IabDbOpenHelper.TABLE_ADJUST_DATA,
					new String[] { IabDbOpenHelper.COLUMN_TRACK_TOKEN, IabDbOpenHelper.COLUMN_TRACK_AMOUNT },
					IabDbOpenHelper.COLUMN_PRODUCT_ID + " = ?", new String[] { productId },
					null, null, null);
			if (cursor.moveToFirst()) {
				adjustData = new R2AdjustData(productId, cursor.getString(0), cursor.getDouble(1));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			helper.close();
		}
		return adjustData;
	}
}
