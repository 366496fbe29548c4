package welvivex.apps.easydrugs.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A medicine with its form and price. Parcelable so that DrugList keeps its result across
 * recreation; similarity is filled only by the smart search.
 */
public class Drug implements Parcelable {

	// CustomListManager matches favourites and recent items by this field's name.
	private int id;
	private String name;
	private String price;
	private String formId;
	private String formName;
	private float similarity;

	public Drug(int id, String name, String price, String formId, String formName) {
		this.id = id;
		this.name = name;
		this.price = price;
		this.formId = formId;
		this.formName = formName;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getFormId() {
		return formId;
	}

	public String getFormName() {
		return formName;
	}

	public float getSimilarity() {
		return similarity;
	}

	public void setSimilarity(float similarity) {
		this.similarity = similarity;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeString(name);
		out.writeString(price);
		out.writeString(formId);
		out.writeString(formName);
		out.writeFloat(similarity);
	}

	public static final Parcelable.Creator<Drug> CREATOR = new Parcelable.Creator<Drug>() {
		@Override
		public Drug createFromParcel(Parcel in) {
			Drug drug = new Drug(in.readInt(), in.readString(), in.readString(),
					in.readString(), in.readString());
			drug.similarity = in.readFloat();
			return drug;
		}

		@Override
		public Drug[] newArray(int size) {
			return new Drug[size];
		}
	};
}
