/*
 * Holds one company row, its database id and name, as DataManager reads them.
 */
package welvivex.apps.easydrugs.entities;

public class Company {

	private int id;
	private String name;

	public Company(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
