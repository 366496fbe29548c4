package welvivex.apps.easydrugs.entities;

/**
 * An active ingredient. Concentration and unit are filled only when it is read as part of a
 * medicine; similarity only by the smart search.
 */
public class AI {

	// CustomListManager matches favourites and recent items by this field's name.
	private int id;
	private String name;
	private String concentration;
	private String unit;
	private float similarity;

	public AI(int id, String name, String concentration, String unit) {
		this.id = id;
		this.name = name;
		this.concentration = concentration;
		this.unit = unit;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getConcentration() {
		return concentration;
	}

	public String getUnit() {
		return unit;
	}

	public float getSimilarity() {
		return similarity;
	}

	public void setSimilarity(float similarity) {
		this.similarity = similarity;
	}
}
