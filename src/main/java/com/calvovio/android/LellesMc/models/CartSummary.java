/*
 * Cart totals model holding product lines (Item) and extra cost lines (Cost) as arrays; getSum
 * adds price times quantity over both. A Promocode, whose fields are all strings, is converted
 * into a Cost and appended by addPromoCode, so it counts toward the sum like any other cost line.
 * toString renders the whole summary as JSON through Gson.
 */
package com.calvovio.android.LellesMc.models;

import com.google.gson.Gson;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class CartSummary {

	public CartSummary() {
		super();
	}

	/**
	 * Either array may be null; getSum then returns 0 and addPromoCode does nothing.
	 */
	Item[] items;
	Cost[] costs;
	public Item[] getItems() {
		return items;
	}
	public void setItems(Item[] items) {
		this.items = items;
	}
	public Cost[] getCosts() {
		return costs;
	}
	public void setCosts(Cost[] costs) {
		this.costs = costs;
	}
	public float getSum() {
        float val = 0f;
		// Returns 0 unless both arrays are present, even if one of them holds lines. Example: one
		// item at '99.50' with quantity 2, plus one cost of 49.0 with quantity 1, gives 248.0.
		if (items != null && costs != null) {
            for (Item i : items) {
			// Item prices are text and are parsed here, so a null or non-numeric price throws.
			val += Float.valueOf(i.getPrice_each()) * i.getQuantity();
		}
            for (Cost c : costs) {
                val += c.getPrice_each() * c.getQuantity();
            }
		}
        return val;
	}

	public void addPromoCode(Promocode promo) {
		if (promo != null && costs != null)	{
			// Arrays have a fixed size, so a copy one slot longer is made and the converted promo
			// fills the new last slot; an empty costs array becomes a one-element array.
			costs = Arrays.copyOf(costs, costs.length + 1);
			costs[costs.length - 1] = promo.toCost();
		}
	}

	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this).toString();
	}

	/**
	 * Cart line with price_each kept as text and quantity as an int.
	 */
	public static class Item {
        String artnr;
        int quantity;
        String price_each;
        String id;
        String[] product_attributes;
        public CharSequence getArtnr() {
            return artnr;
        }
        public void setArtnr(String artnr) {
            this.artnr = artnr;
        }
        public int getQuantity() {
            return quantity;
        }
        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
        public String getPrice_each() {
            return price_each;
        }
        public void setPrice_each(String price_each) {
            this.price_each = price_each;
        }
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
	}

	/**
	 * Non-product charge line whose float price_each feeds getSum directly.
	 */
	public static class Cost {
        int quantity;
        float price_each;
        String artnr;
        String type;
        String name;

        /**
         * Builds the JSON by hand under the same five names as the fields.
         */
        public JSONObject toJSON()throws JSONException {
            JSONObject object = new JSONObject();
            object.put("quantity", this.quantity);
            object.put("price_each", this.price_each);
            object.put("artnr", this.artnr);
            object.put("type", this.type);
            object.put("name", this.name);
            return object;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public float getPrice_each() {
            return price_each;
        }

        public void setPrice_each(float price_each) {
            this.price_each = price_each;
        }

        public String getArtnr() {
            return artnr;
        }

        public void setArtnr(String artnr) {
            this.artnr = artnr;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

		public CharSequence getName() {
			return name;
		}
		public void setName(String s) {
			name = s;
		}

	}

	/**
	 * All fields are strings and are parsed only in toCost.
	 */
	public static class Promocode {
		public String type;
        public String price;
        public String quantity;
        public String artnr;
        public String name;

		public Promocode() {
			super();
		}
		public Cost toCost() {
			Cost cost = new Cost();
			cost.setName(this.name);
			// A null or non-numeric price or quantity throws here; price '-50' with quantity '1'
			// gives a Cost worth -50.0 in getSum.
			cost.setPrice_each(Float.valueOf(this.price));
			cost.setQuantity(Integer.parseInt(this.quantity));
			cost.setType(this.type);
			cost.setArtnr(this.artnr);
			return cost;
		}
	}
}
