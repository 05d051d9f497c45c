package com.evrania.sdk.google.iab;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The in-app billing database: the orders table (purchases stored until the SDK server answers
 * them, with the columns R2PayResult.toContenValues writes) and the Adjust data table (track token
 * and amount per product). Callers open a helper per use and close it.
 */
public class IabDbOpenHelper extends SQLiteOpenHelper {
	
	private static final String DB_NAME = "r2_google_iab.db";
	private static final int DB_VERSION = 1;
	
	static final String TABLE_ORDERS = "iab_orders";
	static final String TABLE_ADJUST_DATA = "adjust_data";
	
	static final String COLUMN_ORDER_ID = "order_id";
	static final String COLUMN_PRODUCT_ID = "product_id";
	static final String COLUMN_TRACK_TOKEN = "track_token";
	static final String COLUMN_TRACK_AMOUNT = "track_amount";
	
	public IabDbOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ORDERS + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COLUMN_ORDER_ID + " TEXT, "
				+ COLUMN_PRODUCT_ID + " TEXT, "
				+ "user_id TEXT, "
				+ "original_json TEXT, "
				+ "pruchase_signature TEXT, "
				+ "game_id TEXT, "
				+ "cno_id TEXT, "
				+ "adref TEXT, "
				+ "missed TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ADJUST_DATA + " ("
				+ COLUMN_PRODUCT_ID + " TEXT PRIMARY KEY, "
				+ COLUMN_TRACK_TOKEN + " TEXT, "
				+ COLUMN_TRACK_AMOUNT + " REAL)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// only version 1 exists
	}
}
