/*
 * Cart item carrying product identity, quantity, price and the chosen attribute values, keyed by
 * attribute name in attributeMap. Two items are equal when their ids match and their attribute
 * maps are equal or both absent, so one product in different variants stays distinct. toJSON
 * writes the id, article number, quantity and the ids of the chosen values. getPropertyString
 * renders the selections as one 'name : value' line each.
 */
package com.calvovio.android.LellesMc.models;

import com.calvovio.android.LellesMc.models.Attribute.AttributeValue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Item implements Comparable<Item> {
	private String name;
	private String id;
	private String image;
	private String artNo;
    private int sorting;
    private String type;
	private int quantity;
	private float price;
	private HashMap<String, AttributeValue> attributeMap;

	public Item() {

	}

    /**
     * Copy constructor; the map is copied into a new HashMap, so later puts on either item leave
     * the other unchanged, while the AttributeValue objects are shared.
     */
    public Item(Item source) {
        this.name = source.name;
        this.id = source.id;
        this.image = source.image;
        this.artNo = source.artNo;
        this.sorting = source.sorting;
        this.type = source.type;
        this.quantity = source.quantity;
        this.price = source.price;
        if (source.attributeMap != null) {
            this.attributeMap = new HashMap<>(source.attributeMap);
        }
    }

    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	@SuppressWarnings("NullableProblems")
	@Override
	public int compareTo(Item another) {
		// Orders by name only; a null name throws.
		return this.name.compareTo(another.getName());
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null && o instanceof Item) {
			Item i = (Item) o;
			// Throws when this item's id is null.
			boolean ids_equal = this.id.equals(i.getId());
			boolean sets_equal;
			// Both maps null with equal ids gives true, and one map null gives false. Two maps are
			// compared by HashMap.equals, which calls equals(Object) on the values, so
			// AttributeValue entries match only when they are the same object.
			if (this.attributeMap == null && i.getAttributeMap() == null) {
				sets_equal = ids_equal;
			} else {
				if (ids_equal && this.attributeMap != null && this.attributeMap.equals(i.getAttributeMap())) {
					sets_equal = true;
				} else {
					sets_equal = false;
				}
			}
			if (sets_equal) {
				result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public String getPropertyString() {
        String result;
        if (this.attributeMap == null) {
            result = "";
		} else {
			StringBuilder builder = new StringBuilder(this.attributeMap.size());
			if (!this.attributeMap.isEmpty()) {
				for (Map.Entry<String, AttributeValue> entry : this.attributeMap.entrySet()) {
					String property = entry.getKey();
					String value = entry.getValue().value;
					// Map size -> M and color -> red gives 'size : M' and 'color : red' on
					// separate lines, in HashMap iteration order.
					builder.append(property).append(" : ").append(value).append(System.getProperty("line.separator"));
				}
				// Trims the separator after the last line; this is skipped for an empty map, which
				// has nothing to trim.
				builder.delete(builder.length() - System.getProperty("line.separator").length(), builder.length());
			}
			result = builder.toString();
		}
		return result;
	}

	public String getArtNo() {
		return artNo;
	}

	public void setArtNo(String artNo) {
		this.artNo = artNo;
	}

	/**
	 * A negative argument lowers the quantity.
	 */
	public void addToQuantity(int i) {
		this.quantity += i;
	}

	public JSONObject toJSON() throws JSONException {
		JSONArray ids = new JSONArray();
		if (this.attributeMap != null) {
			// Only the value ids are sent, not the attribute names; a missing map yields an empty
			// array.
			for (AttributeValue value : this.attributeMap.values()) {
				ids.put(value.id);
			}
		}
        // Price, name, image, type and sorting are not included in the JSON.
        return new JSONObject().put("id", this.id).put("artnr", this.artNo).put("quantity", this.quantity).put("product_attributes", ids);
	}

	public HashMap<String, AttributeValue> getAttributeMap() {
		return attributeMap;
	}

	public void setAttributeMap(HashMap<String, AttributeValue> attributeMap) {
		this.attributeMap = attributeMap;
	}
}
