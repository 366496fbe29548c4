/*
 * Answers every screen's lookups against the SQLite drug database shipped in the assets.
 * openDatabase copies that database on first use and opens it read-only. query opens it for each
 * call, maps each cursor row through a RowReader into a list, then closes both cursor and
 * database; queryFirst keeps only the first row. The public methods build their SQL from the
 * shared column lists and order clauses and pass ids and keywords as bound arguments.
 */
package welvivex.apps.easydrugs.managers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import welvivex.apps.easydrugs.entities.AI;
import welvivex.apps.easydrugs.entities.Category;
import welvivex.apps.easydrugs.entities.Company;
import welvivex.apps.easydrugs.entities.Drug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Reads the drug database that ships as the asset DBConstants.DB_DBName. Each call opens the
 * database read-only and closes it again. Ids are passed as text, as the screens keep them.
 */
public class DataManager {

	// Medicine rows with their form's name, in the columns readDrug takes.
	private static final String SELECT_DRUGS = "SELECT Medicine.id, Medicine.Name, Medicine.Price, Medicine.Form_id, Form.Name"
			+ " FROM Medicine LEFT JOIN Form ON Form.id = Medicine.Form_id ";
	/**
	 * The two NULL columns fill the concentration and unit slots that readAI reads, so ingredients
	 * listed this way have null strength.
	 */
	private static final String SELECT_AIS = "SELECT id, Name, NULL, NULL FROM " + DBConstants.DBTblNm_AI + " ";
	/**
	 * NOCASE sorts names without regard to case, so "bayan" and "Bayan" sort together instead of
	 * all capitals coming first.
	 */
	private static final String ORDER_BY_NAME = " ORDER BY Name COLLATE NOCASE";

	/**
	 * Maps the cursor's current row to one object; column positions follow the SELECT of each
	 * query.
	 */
	private interface RowReader<T> {
		T read(Cursor cursor);
	}

	private static final RowReader<Drug> readDrug = cursor -> new Drug(cursor.getInt(0),
			cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
	private static final RowReader<AI> readAI = cursor -> new AI(cursor.getInt(0),
			cursor.getString(1), cursor.getString(2), cursor.getString(3));
	private static final RowReader<Company> readCompany = cursor -> new Company(cursor.getInt(0),
			cursor.getString(1));
	private static final RowReader<Category> readCategory = cursor -> new Category(
			cursor.getInt(0), cursor.getString(1));
	private static final RowReader<String> readString = cursor -> cursor.getString(0);

	Context context;

	public DataManager(Context context) {
		this.context = context;
	}

	/**
	 * On first use the database is copied from the assets into the databases folder, and the copy
	 * of the previous version is deleted.
	 */
	private SQLiteDatabase openDatabase() {
		File file = context.getDatabasePath(DBConstants.DB_DBName);
		// Only a missing file triggers the copy; an existing copy is opened as it is.
		if (!file.exists()) {
			context.deleteDatabase(DBConstants.DB_PreviousDBName);
			file.getParentFile().mkdirs();
			try (InputStream in = context.getAssets().open(DBConstants.DB_DBName);
					OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				int length;
				// read returns -1 at the end of the stream, which ends the loop.
				while ((length = in.read(buffer)) > 0)
					out.write(buffer, 0, length);
			} catch (IOException e) {
				// Removes a partial copy so the next call copies again instead of opening a
				// truncated file.
				file.delete();
				throw new RuntimeException(e);
			}
		}
		return SQLiteDatabase.openDatabase(file.getPath(), null,
				SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	private <T> ArrayList<T> query(String sql, RowReader<T> reader, String... args) {
		ArrayList<T> rows = new ArrayList<T>();
		SQLiteDatabase db = openDatabase();
		// try-with-resources closes the cursor before finally closes the database, including when
		// a reader throws.
		try (Cursor cursor = db.rawQuery(sql, args)) {
			while (cursor.moveToNext())
				rows.add(reader.read(cursor));
		} finally {
			db.close();
		}
		return rows;
	}

	private <T> T queryFirst(String sql, RowReader<T> reader, String... args) {
		List<T> rows = query(sql, reader, args);
		// Returns null when no row matches, so callers of getDrug, getDrugCompany and getAI must
		// check for it.
		return rows.isEmpty() ? null : rows.get(0);
	}

	public ArrayList<String> getAllDrugNames() {
		return query("SELECT Name FROM Medicine" + ORDER_BY_NAME, readString);
	}

	public ArrayList<String> getAllAINames() {
		return query("SELECT Name FROM " + DBConstants.DBTblNm_AI + ORDER_BY_NAME, readString);
	}

	public ArrayList<Drug> searchDrugs(String keyword) {
		// The keyword is wrapped in % so it matches anywhere in the name; for example "mol" finds
		// "Fevamol". SQLite's LIKE ignores case for ASCII letters.
		return query(SELECT_DRUGS + "WHERE Medicine.Name LIKE ?" + DBConstants.OrderBy_MedicinePrice,
				readDrug, "%" + keyword + "%");
	}

	public ArrayList<AI> searchAIs(String keyword) {
		return query(SELECT_AIS + "WHERE Name LIKE ?" + ORDER_BY_NAME, readAI, "%" + keyword + "%");
	}

	public ArrayList<Drug> getDrugsByCompany(String companyId) {
		return query(SELECT_DRUGS + "WHERE Medicine.Company_id = ?" + DBConstants.OrderBy_MedicinePrice,
				readDrug, companyId);
	}

	public ArrayList<Drug> getDrugsByAI(String aiId) {
		return query(SELECT_DRUGS + "WHERE Medicine.id IN (SELECT Medicine_id FROM MedicineActiveIngredient"
				+ " WHERE ActiveIngredient_id = ?)" + DBConstants.OrderBy_MedicinePrice, readDrug, aiId);
	}

	public ArrayList<Drug> getDrugsByCategory(String categoryId) {
		return query(SELECT_DRUGS + "WHERE Medicine.id IN (SELECT Medicine_id FROM MedicineCategory"
				+ " WHERE Category_id = ?)" + DBConstants.OrderBy_MedicinePrice, readDrug, categoryId);
	}

	/**
	 * ids is comma-joined, as getDrugSimilars returns it; orderBy is appended to the query.
	 */
	public ArrayList<Drug> getDrugsWithIds(String ids, String orderBy) {
		// One ? per id: "3,7,9" gives IN (?,?,?) with three bound values. An empty string still
		// yields one placeholder, bound to an empty string.
		String[] idArray = ids.split(",");
		String placeholders = TextUtils.join(",", Collections.nCopies(idArray.length, "?"));
		return query(SELECT_DRUGS + "WHERE Medicine.id IN (" + placeholders + ")" + orderBy, readDrug,
				idArray);
	}

	public ArrayList<Drug> getAllDrugs() {
		return query(SELECT_DRUGS + DBConstants.OrderBy_MedicinePrice, readDrug);
	}

	public Drug getDrug(String drugId) {
		return queryFirst(SELECT_DRUGS + "WHERE Medicine.id = ?", readDrug, drugId);
	}

	public Company getDrugCompany(String drugId) {
		return queryFirst("SELECT Company.id, Company.Name FROM Company"
				+ " JOIN Medicine ON Medicine.Company_id = Company.id WHERE Medicine.id = ?", readCompany,
				drugId);
	}

	public ArrayList<AI> getDrugActiveIngredients(String drugId) {
		return query("SELECT ActiveIngredient.id, ActiveIngredient.Name, MedicineActiveIngredient.Concentration,"
				+ " MedicineActiveIngredient.Unit FROM MedicineActiveIngredient JOIN ActiveIngredient"
				+ " ON ActiveIngredient.id = MedicineActiveIngredient.ActiveIngredient_id"
				+ " WHERE MedicineActiveIngredient.Medicine_id = ? ORDER BY ActiveIngredient.Name", readAI,
				drugId);
	}

	public ArrayList<Category> getDrugCategories(String drugId) {
		return query("SELECT Category.id, Category.Name FROM Category JOIN MedicineCategory"
				+ " ON MedicineCategory.Category_id = Category.id WHERE MedicineCategory.Medicine_id = ?"
				+ " ORDER BY Category.Name", readCategory, drugId);
	}

	/**
	 * The comma-joined ids of the other medicines of the same form that hold exactly these
	 * ingredients at the same concentrations and units; "" when there are none.
	 */
	public String getDrugSimilars(String medId, String formId, List<AI> ais) {
		// The count check requires the same number of ingredients, and each EXISTS below requires
		// one of them at equal concentration and unit. Together they demand exactly this set of
		// ingredients.
		StringBuilder sql = new StringBuilder("SELECT id FROM Medicine WHERE Form_id = ? AND id <> ?"
				+ " AND (SELECT COUNT(*) FROM MedicineActiveIngredient WHERE Medicine_id = Medicine.id)"
				+ " = CAST(? AS INTEGER)");
		List<String> args = new ArrayList<String>(
				Arrays.asList(formId, medId, String.valueOf(ais.size())));
		for (AI ai : ais) {
			sql.append(" AND EXISTS (SELECT 1 FROM MedicineActiveIngredient WHERE Medicine_id = Medicine.id"
					+ " AND ActiveIngredient_id = ? AND Concentration = ? AND Unit = ?)");
			// Arguments are added in the order of the placeholders: form, id and count first, then
			// three per ingredient.
			args.addAll(Arrays.asList(String.valueOf(ai.getId()), ai.getConcentration(), ai.getUnit()));
		}
		sql.append(" ORDER BY id");
		// Joins the ids with commas, the format that getDrugsWithIds splits; no match gives an
		// empty string.
		return TextUtils.join(",", query(sql.toString(), readString, args.toArray(new String[0])));
	}

	public ArrayList<Company> getAllCompanies() {
		return query("SELECT id, Name FROM " + DBConstants.DBTblNm_Company + ORDER_BY_NAME, readCompany);
	}

	public ArrayList<AI> getAllAIs() {
		return query(SELECT_AIS + ORDER_BY_NAME, readAI);
	}

	public AI getAI(String aiId) {
		return queryFirst(SELECT_AIS + "WHERE id = ?", readAI, aiId);
	}

	/**
	 * The categories under one parent; parent "0" gives the top level.
	 */
	public ArrayList<Category> getCategories(String parentId) {
		return query("SELECT id, Name FROM " + DBConstants.DBTblNm_Category + " WHERE "
				+ DBConstants.DBclmnNm_CategoryParentId + " = ?" + ORDER_BY_NAME, readCategory, parentId);
	}
}
