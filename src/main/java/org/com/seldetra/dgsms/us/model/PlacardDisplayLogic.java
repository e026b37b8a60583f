/*
 * Reads the open rows of one user's transaction, keeps those whose weight and flags call for a
 * placard, and merges them into one entry per placard code. BASIC lists those entries. SEMI
 * replaces two or more Table 2 placards with DANGEROUS where the rows allow it. OPTIMIZED first
 * drops the placards that 172.504(f) exempts and then applies the same merge. Before that,
 * temptransaction is refilled for this load, since DatabaseConf's checks read it. Any failure
 * returns three empty sections.
 */
package org.com.seldetra.dgsms.us.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.seldetra.dgsms.us.MyAppData;
import com.seldetra.dgsms.us.database.DatabaseHelper;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Decides the placards of a user's open load (49 CFR 172.504) and returns them as
 * BASIC "@@@" SEMI "@@@" OPTIMIZED, the form model/PlacardsString and Utils.optimize read:
 * each section "0::" or "1::" entries ",-GROUP-" letter "-NAME-" division ",-ISREQUIRED-" 0|1,
 * an entry being code "~~Z" zone ["~~" UN digits]. Writes nothing but temptransaction.
 */
public class PlacardDisplayLogic implements DBConstants {

	private static final String TAG = "PlacardDisplayLogic";
	// weight_index from which a row never needs a placard (9999999999 and NO_PLCRD_REQ 1.0E10)
	private static final double NEVER = 9999999999.0;

	private static final String SELECT_ROWS = "select primary_placard, secondary_placard, weight_in_kgs, isBulk, "
			+ "weight_index, dangerous_placard, zone, name, group_name, un_number, bulk_placard_status "
			+ "from transaction_details where user_id = ? and transaction_id = ? and transaction_status != '1' order by id";
	// one row per material (UN number) for DatabaseConf.checkSameBlandCw and isRequired
	private static final String FILL_TEMP = "insert into temptransaction (user_id, transaction_id, un_number, name, "
			+ "dg_weight, total_weight, number_of_units, ibc_status) select user_id, transaction_id, un_number, name, "
			+ "max(dg_weight), sum(weight_in_kgs), sum(number_of_units), max(isBulk) from transaction_details "
			+ "where user_id = ? and transaction_id = ? and transaction_status != '1' group by un_number";

	/** One open row of transaction_details. */
	private static class Row {
		/**
		 * SQL NULL columns arrive as "" through text(). pp and sp are the primary and secondary
		 * placards, kgs is weight_in_kgs, wi is weight_index, and safety is bulk_placard_status.
		 */
		String pp, sp, zone, name, group, un;
		double kgs, wi;
		boolean bulk, danger, safety;
	}

	/** One placard of a section. */
	private static class Entry {
		/**
		 * New entries start with table2, danger and nonBulk true, and add ANDs them down. A
		 * "danger" entry built by danger() keeps all the defaults.
		 */
		String code, zone = "", un = null, group = "null", name = "null";
		boolean table2 = true, danger = true, nonBulk = true;
		double div = 9; // class 1 division of the entry, 9 for the other classes
	}

	public String placardDisplayLogic(String userId, String transactionId) {
		try {
			Context context = MyAppData.getAppContext();
			SQLiteDatabase db = DatabaseHelper.getDatabaseInstance(context).getWritableDatabase();
			String[] args = {userId, transactionId};
			List<Row> rows = readRows(db, args);
			// Emptied before refilling, so temptransaction holds only this load. DatabaseConf
			// reads it, which is why FILL_TEMP must run before checkSameBlandCw and isRequired.
			db.delete("temptransaction", null, null);
			db.execSQL(FILL_TEMP, args);
			DatabaseConf conf = new DatabaseConf(context);
			boolean sameBlCw = "yes".equals(conf.checkSameBlandCw(userId, transactionId));
			int required = conf.isRequired(userId, transactionId);

			// The weight of all Table 2 rows together; each Table 2 row's weight_index is compared
			// with this total, not with its own weight.
			double table2Kgs = 0;
			for (Row r : rows) {
				if (isTable2(r))
					table2Kgs += r.kgs;
			}
			// safety (1) placards every class loaded, permissive (0) keeps the Table 2 threshold
			List<Row> placarded = new ArrayList<Row>();
			for (Row r : rows) {
				// Two non-bulk rows of 300 kg and 200 kg with weight_index 400 give 500 >= 400, so
				// both are kept; the 300 kg row alone would not be. A weight_index of 0, bulk, or
				// bulk_placard_status 1 keeps a row at any weight, and NEVER or above drops it.
				if (r.wi < NEVER && (r.wi == 0 || r.bulk || r.safety || table2Kgs >= r.wi))
					placarded.add(r);
			}
			List<Entry> basic = entries(placarded, sameBlCw, false);
			List<Entry> optimized = entries(placarded, sameBlCw, true);
			// SEMI is danger() over the BASIC entries and OPTIMIZED is danger() over the optimized
			// ones. The group text always comes from the list before merging, so a class 1 placard
			// absorbed into DANGEROUS still reports its group and division.
			return section(basic, basic, required) + "@@@" + section(danger(basic), basic, required)
					+ "@@@" + section(danger(optimized), optimized, required);
		} catch (Exception e) {
			Log.e(TAG, "placardDisplayLogic: " + e.getMessage());
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
			// Three empty sections, which Utils.placards turns into its "sempty:none" map.
			return "0::@@@0::@@@0::";
		}
	}//placardDisplayLogic

	private List<Row> readRows(SQLiteDatabase db, String[] args) {
		List<Row> rows = new ArrayList<Row>();
		Cursor c = db.rawQuery(SELECT_ROWS, args);
		try {
			while (c.moveToNext()) {
				Row r = new Row();
				r.pp = text(c, "primary_placard");
				r.sp = text(c, "secondary_placard");
				r.zone = text(c, "zone");
				r.name = text(c, "name");
				r.group = text(c, "group_name");
				r.un = text(c, "un_number");
				r.kgs = c.getDouble(c.getColumnIndexOrThrow("weight_in_kgs"));
				r.wi = c.getDouble(c.getColumnIndexOrThrow("weight_index"));
				r.bulk = c.getInt(c.getColumnIndexOrThrow("isBulk")) == 1;
				r.danger = c.getInt(c.getColumnIndexOrThrow("dangerous_placard")) == 1;
				r.safety = c.getInt(c.getColumnIndexOrThrow("bulk_placard_status")) == 1;
				rows.add(r);
			}
		} finally {
			// Closed in finally, so a failing column lookup does not leave the cursor open.
			c.close();
		}
		return rows;
	}//readRows

	/** BASIC entries, or with optimized the exceptions of 172.504(f) applied too. */
	private List<Entry> entries(List<Row> rows, boolean sameBlCw, boolean optimized) {
		List<Entry> list = new ArrayList<Entry>();
		for (Row r : rows) {
			if (optimized && r.name.equals("1.4") && r.group.equalsIgnoreCase("S"))
				continue; // (f)(5) 1.4S needs no placard
			// The primary placard falls back to the row's class name when empty. The UN number is
			// kept only for bulk rows or when checkSameBlandCw answered "yes", with its leading
			// letters stripped: "UN1203" becomes "1203".
			add(list, code(r.pp.trim().isEmpty() ? r.name : r.pp), r, true, (r.bulk || sameBlCw) ? r.un.replaceAll("^[A-Za-z]+", "") : null);
			// Subsidiary placards may be separated by commas, semicolons or whitespace: "3, 8"
			// gives "3" and "8". The empty piece left by a leading separator is skipped.
			for (String sub : r.sp.split("[,;\\s]+")) {
				if (!sub.isEmpty())
					add(list, code(sub), r, false, null);
			}
			if (!r.zone.isEmpty())
				add(list, "i_h", r, false, null); // poison inhalation hazard
		}
		if (optimized) {
			// class1 is taken before any removal, so the class 1 entry kept is the lowest division
			// of the whole load.
			Entry class1 = lowestClass1(list);
			boolean has21 = find(list, "2_1") != null, has23 = find(list, "2_3") != null;
			for (Iterator<Entry> it = list.iterator(); it.hasNext();) {
				Entry e = it.next();
				if ((e.div < 9 && e != class1) // (f)(1) lowest class 1 division only
						|| (e.code.equals("2_2") && e.nonBulk && has21) // (f)(2)
						|| (e.code.equals("5_1") && class1 != null && (class1.div == 1.1 || class1.div == 1.2 || class1.div == 1.5)) // (f)(3)(4)
						|| (e.code.equals("i_h") && has23) // (f)(7)
						|| (e.code.equals("9") && e.nonBulk)) // (f)(8)
					it.remove();
			}
		}
		return list;
	}//entries

	private void add(List<Entry> list, String code, Row r, boolean primary, String un) {
		// Rows sharing a code merge into one entry. The entry keeps the zone of the first row that
		// created it and the UN number of the first row that supplied one.
		Entry e = find(list, code);
		if (e == null) {
			e = new Entry();
			e.code = code;
			e.zone = r.zone;
			list.add(e);
		}
		if (e.un == null && un != null && !un.isEmpty())
			e.un = un;
		// An entry stays Table 2 and DANGEROUS-eligible only while every contribution is a primary
		// placard that passes the test; a single secondary use clears both flags.
		e.table2 &= primary && isTable2(r);
		e.danger &= primary && r.danger;
		e.nonBulk &= !r.bulk;
		// Only primary class 1 placards set a division. Rows 1.3 group C and then 1.1 group D both
		// map to code "1", and the entry ends with div 1.1, name "1.1" and group "D".
		double div = primary ? division(r.name) : 9;
		if (div < e.div) {
			e.div = div;
			e.name = r.name;
			e.group = r.group.isEmpty() ? "null" : r.group;
		}
	}//add

	/** 172.504(b): two or more Table 2 placards, those allowed (dangerous_placard 1) become one DANGEROUS. */
	private List<Entry> danger(List<Entry> list) {
		int table2 = 0;
		for (Entry e : list) {
			if (e.table2)
				table2++;
		}
		// With fewer than two Table 2 entries, the same list object is returned unchanged.
		if (table2 < 2)
			return list;
		List<Entry> out = new ArrayList<Entry>();
		boolean added = false;
		for (Entry e : list) {
			// Every entry that is both Table 2 and allowed collapses into one "danger" entry,
			// placed where the first such entry was. For example, [3, 8, 6_1 not allowed], all
			// Table 2, becomes [danger, 6_1]. The count above includes Table 2 entries that are
			// not allowed.
			if (!(e.table2 && e.danger)) {
				out.add(e);
			} else if (!added) {
				Entry d = new Entry();
				d.code = "danger";
				out.add(d);
				added = true;
			}
		}
		return out;
	}//danger

	private String section(List<Entry> list, List<Entry> groupSource, int required) {
		if (list.isEmpty())
			return "0::";
		StringBuilder sb = new StringBuilder("1::");
		for (Entry e : list) {
			// Every entry ends with a comma, the last one included; Utils.placards relies on this
			// when it cuts at the last comma before "-GROUP-". Example section:
			// "1::3~~Z~~1203,danger~~Z,-GROUP-null-NAME-null,-ISREQUIRED-1".
			sb.append(e.code).append("~~Z").append(e.zone).append(e.un == null ? "" : "~~" + e.un).append(",");
		}
		Entry class1 = lowestClass1(groupSource);
		return sb.append("-GROUP-").append(class1 == null ? "null" : class1.group)
				.append("-NAME-").append(class1 == null ? "null" : class1.name)
				.append(",-ISREQUIRED-").append(required).toString();
	}//section

	private static boolean isTable2(Row r) {
		// Non-bulk rows whose weight_index is positive and below NEVER. Rows with weight_index 0
		// are placarded at any weight instead.
		return r.wi > 0 && r.wi < NEVER && !r.bulk;
	}

	// "2.1" -> "2_1"; the explosives 1.1-1.3 share placard "1"; radioactive categories -> "7"
	private static String code(String placard) {
		// "2.1" -> "2_1", "1.2" -> "1", "1.4" -> "1_4", and any text starting with "7" -> "7".
		String c = placard.trim().replace('.', '_');
		if (c.startsWith("7"))
			return "7";
		return c.matches("1_[123]") ? "1" : c;
	}

	private static double division(String name) {
		try {
			double d = Double.parseDouble(name);
			// Only values from 1 up to, but not including, 2 count: "1.4" gives 1.4, while "3" or
			// "" gives 9.
			return (d >= 1 && d < 2) ? d : 9;
		} catch (NumberFormatException e) {
			return 9;
		}
	}

	private static Entry lowestClass1(List<Entry> list) {
		Entry low = null;
		for (Entry e : list) {
			// The comparison is strict, so of two equal divisions the one listed first wins.
			if (e.div < 9 && (low == null || e.div < low.div))
				low = e;
		}
		return low;
	}

	private static Entry find(List<Entry> list, String code) {
		for (Entry e : list) {
			if (e.code.equals(code))
				return e;
		}
		return null;
	}

	private static String text(Cursor c, String column) {
		int index = c.getColumnIndexOrThrow(column);
		return c.isNull(index) ? "" : c.getString(index);
	}
}
