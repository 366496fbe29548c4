/*
 * Keeps a named list of items, newest first, stored as Gson JSON in the default shared
 * preferences, with one key per list such as favorite or recent drugs and active ingredients. The
 * constructor reads the stored JSON once. add and remove change the list in memory and then
 * rewrite the whole JSON under the same key. Items are matched through a field named id read by
 * reflection.
 */
package welvivex.apps.easydrugs.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import welvivex.apps.easydrugs.activities.MasterActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CustomListManager<ListItemType> {
	public static final String LISTNAME_FAVORITE_AIS="LISTNAME_FAVORITE_AIS";
	public static final String LISTNAME_RECENT_AIS="LISTNAME_RECENT_AIS";
	public static final String LISTNAME_FAVORITE_DRUGS="LISTNAME_FAVORITE_DRUGS";
	public static final String LISTNAME_RECENT_DRUGS="LISTNAME_RECENT_DRUGS";
	
	
	/**
	 * Static, so the same cap applies to every list.
	 */
	public static int maxListSize=100;
	String listName;
	Context context;
	List<ListItemType> list;
	/**
	 * The TypeToken carries the full generic element type, which erasure removes at runtime, so
	 * Gson can rebuild items of the right class.
	 */
	TypeToken<List<ListItemType>> listTypeToken;
	
	public CustomListManager(TypeToken<List<ListItemType>> typeToken,String listName,Context context){
		this.context=context;
		listTypeToken=typeToken;
		this.listName=listName;
		 String json = PreferenceManager.getDefaultSharedPreferences(context).getString(listName, "");
		Gson gson = new Gson();
		// list may be null here, which is why each method checks it before use and add creates it.
		list = gson.fromJson(json, typeToken.getType());
	}
	
	public List<ListItemType> getList(){
		return list;
	}
	
	public boolean contains(ListItemType item){
		if (list==null) return false;
		
		// items are matched by their "id" field
		try {
		Class<?> itemClass=item.getClass();
		// getDeclaredField only sees fields declared on the item's own class, not inherited ones;
		// any lookup or access error goes to the context, which must therefore be a
		// MasterActivity.
		Field idField=itemClass.getDeclaredField("id");
		idField.setAccessible(true);
		Object itemId = idField.get(item);
		for (int i=0;i<list.size();i++){
			if (itemId.equals(idField.get(list.get(i)))) return true;
		}
		} 
		catch (Exception e) {
			((MasterActivity)context).handleExcepion(e);
		}
		return false;
	}
	
	public void add(ListItemType item){
		
		if (list==null) 
			list=new ArrayList<ListItemType>();
		// Inserting at index 0 keeps the newest entry first.
		list.add(0, item);
		// trim the oldest entries beyond maxListSize
		if (list.size()>maxListSize)
			{for (int i=maxListSize;i<list.size();i++)
				list.remove(i);
			}
		
		Gson gson = new Gson();
		String json = gson.toJson(list);
		SharedPreferences.Editor mEditor;
		mEditor=PreferenceManager.getDefaultSharedPreferences(context).edit();
		mEditor.putString(listName, json);
		
		// commit writes to disk before returning, so the stored list is current once add ends.
		mEditor.commit();
	}
	
	public void remove(ListItemType item){
		if (list==null) return;
		// remove every entry with the same id
		try {
		Class<?> itemClass=item.getClass();
		Field idField=itemClass.getDeclaredField("id");
		idField.setAccessible(true);
		Object itemId = idField.get(item);
		for (int i=0;i<list.size();i++){
			if (itemId.equals(idField.get(list.get(i)))){
				list.remove(i);
				// Stepping back rechecks the element that slid into slot i; with ids 5, 5, 7,
				// removing id 5 deletes both copies and keeps 7.
				i--;
			}
		}
		}
		catch (Exception e) {
			((MasterActivity)context).handleExcepion(e);
		}
		// The list is saved again even when nothing matched or the lookup failed.
		Gson gson = new Gson();
		String json = gson.toJson(list);
		SharedPreferences.Editor mEditor;
		mEditor=PreferenceManager.getDefaultSharedPreferences(context).edit();
		mEditor.putString(listName, json);
		
		mEditor.commit();
	}

}
