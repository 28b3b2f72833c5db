/*
 * Keeps a cart as a list of Item lines and notifies registered Observers after every change,
 * passing the cart itself as the argument. Lines are found by id, compared ignoring case, and also
 * by attribute map when one is given. Adding an item merges its quantity into a matching line or
 * appends a new Item built from it. Registering observers triggers an immediate notification. The
 * cart also serves as a delete listener, routing deletions through remove.
 */
package com.calvovio.android.LellesMc.models;

import android.util.Log;
import roboguice.util.temp.Ln;

import com.calvovio.android.LellesMc.ui.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

public class ObservableCart extends Observable implements AppUtils.OnItemDeleteListener {
	/**
	 * getList and asList hand out this same list, so changes made through them do not notify
	 * observers.
	 */
	private ArrayList<Item> mCart;

	public ObservableCart(Item[] cart) {
		// A null array gives an empty cart; otherwise the array is copied into a new list, but the
		// Item objects themselves are shared.
		mCart = cart != null ? new ArrayList<Item>(Arrays.asList(cart)) : new ArrayList<Item>();
	}

	public void remove(Item item) {
		Ln.d("removing: " + item);
		// Removes the first element equal to item; observers are notified even when nothing was
		// removed.
		mCart.remove(item);
		triggerObservers();
	}

	public void addByCopyOrMergeQuantities(Item mItem) {
		Item existingItem = getIfExists(mItem.getId(), mItem.getAttributeMap());
		if (existingItem != null) {
			existingItem.addToQuantity(mItem.getQuantity());
		} else {
			mCart.add(new Item(mItem));
		}
		Ln.d("New quantity: " + getIfExists(mItem.getId()).getQuantity());

		triggerObservers();
	}

	public Item getIfExists(String id, HashMap<String, Attribute.AttributeValue> attrMap) {
		// A null attribute map falls back to matching by id alone, returning the first line with
		// that id.
		if (attrMap != null)
			for (Item item : mCart) {
				if (id.compareToIgnoreCase(item.getId()) == 0) {
					// Compare maps
					boolean same = compareMaps(item.getAttributeMap(), attrMap);
					if (same) {
						return item;
					}
				}
			}
		else
			return getIfExists(id);

		return null;
	}

	private boolean compareMaps(HashMap<String, Attribute.AttributeValue> map1,
			HashMap<String, Attribute.AttributeValue> map2) {
		// Maps match when they have the same size and every key in map1 maps to an equal value in
		// map2. For example, {color=red} against {size=L} has the same size but fails, because
		// map2 has no value for color. Values in map1 must be non-null.
		if (map1.size() == map2.size()) {
			for (String key : map1.keySet()) {
				if (!map1.get(key).equals(map2.get(key))) {
					return false; // Difference found, break
				}
			}
		} else {
			return false;
		}

		return true;
	}

	@Override
	public void addObserver(Observer observer) {
		super.addObserver(observer);
		// Trigger immediately:
		triggerObservers();
	}

	public void addObserver(Observer... observers) {
		for (Observer obs : observers) {
			Ln.d("Adding observer " + obs.getClass().getSimpleName());
			super.addObserver(obs);
		}
		// Observers are notified once, after all of them have been added.
		triggerObservers();
	}

	public void triggerObservers() {
		Log.d("observable cart", "update triggered");
		// Observable.notifyObservers does nothing unless the changed flag is set; it clears the
		// flag after notifying.
		setChanged();
		notifyObservers(this);
	}

	public void clear() {
		mCart.clear();
		triggerObservers();
	}

	public int size() {
		return mCart.size();
	}

	public Iterable<Item> getList() {
		return mCart;
	}

	public ArrayList<Item> asList() {
		return mCart;
	}

	/**
	 * Sums quantities, unlike size(): two lines with quantities 3 and 1 give 4 here but a size of
	 * 2.
	 */
	public int getItemCount() {
		int count = 0;
		for (Item item : mCart) {
			count += item.getQuantity();
		}
		return count;
	}

	public boolean hasArtId(String artId) {
		for (Item item : mCart) {
			if (artId.compareToIgnoreCase(item.getId()) == 0)
				return true;
		}
		return false;
	}

	public Item getIfExists(String id) {
		for (Item obj : mCart) {
			if (id.compareToIgnoreCase(obj.getId()) == 0)
				return obj;
		}
		return null;
	}

	public int getTotalCost() {
		float totalCost = 0;

		for (Item item : mCart) {
			float price = item.getPrice();
			// The sum is kept exact and rounded once: two items at price 1.5 give 3.
			totalCost = item.getQuantity() * price + totalCost;
		}
		// Rounds half up to an int: two items at 1.25 sum to 2.5, which becomes 3.
		return Math.round(totalCost);
	}

	public Item[] toArray() {
		return mCart.toArray(new Item[mCart.size()]);
	}

	public int getItemQuantity(String itemId) {
		Item hasItem = getIfExists(itemId);
		// Returns 0 when no line has that id.
		return hasItem != null ? hasItem.getQuantity() : 0;
	}

	public void removeFromItem(String itemId, int quantity) {
		Item changeObj = getIfExists(itemId);
		if (changeObj != null) {
			int newQty = changeObj.getQuantity() - quantity;
			// Dropping to 0 or below removes the whole line: quantity 3 minus 5 gives -2, so the
			// line is removed. Nothing happens, and no notification is sent, when the id is
			// absent.
			if (newQty > 0)
				changeObj.setQuantity(newQty);
			else
				mCart.remove(changeObj);

			triggerObservers();
		}
	}

	public Item getItem(int objId) {
		// Takes a list position, not an id; an out-of-range index throws
		// IndexOutOfBoundsException.
		return mCart.get(objId);
	}

	public void setItemQuantity(String itemId, int quantity) {
		Item changeObj = getIfExists(itemId);
		if (changeObj != null) {
			changeObj.setQuantity(quantity);
			if (changeObj.getQuantity() <= 0) {
				mCart.remove(changeObj);
			}

			triggerObservers();
		}
	}

	public void setItemQuantity(Item item, int quantity) {
		// The line is matched by equals, but the quantity is set on the argument object itself.
		if (mCart.contains(item)) {
			item.setQuantity(quantity);
			if (item.getQuantity() <= 0) {
				mCart.remove(item);
			}

			triggerObservers();
		}
	}

	@Override
	public void delete(Item item) {
		remove(item);
	}

	public void absorb(ObservableCart cart) {
		// The first toArray call is used only to size the new list. The items are shared with the
		// other cart, while this cart's observers stay as they were.
		mCart = new ArrayList<Item>(cart.toArray().length);
		Collections.addAll(mCart, cart.toArray());
		triggerObservers();
	}
}
