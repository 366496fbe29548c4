/*
 * Names, version and SQL fragments shared by the database code.
 */
package welvivex.apps.easydrugs.managers;

public class DBConstants {

	public static final int DB_DBVersion = 1;
	public static final String DB_DBName = "EasyDrugs231021.sqlite";
	public static final String DB_PreviousDBName = "EasyDrugs231220.sqlite";

	public static final String DBTblNm_AI = "ActiveIngredient";
	public static final String DBTblNm_Company = "Company";
	public static final String DBTblNm_Category="Category";
	public static final String DBclmnNm_Name = "Name";
	public static final String DBclmnNm_CategoryParentId = "Parent_id";
	
	
	/**
	 * Multiplying by 1 makes SQLite order prices as numbers, so 9 sorts before 10.
	 */
	public static final String OrderBy_MedicinePrice=" ORDER BY Medicine.Price*1 ";
}
