/*
 * Indexes parameter contexts by name in the HashMap, while a TreeSet holds the same contexts in
 * compareTo order for sorted iteration. put and both remove methods update the two views together.
 */
package gogo.bin.saveeditor.prm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class ParameterMap <V extends ParameterContext> extends HashMap<String, V> {
	
	private TreeSet<V> set;
	
	public ParameterMap() {
		this.set = new TreeSet<>();
	}
	
	public ParameterMap(TreeSet<V> set) {
		
		Iterator<V> itr = set.iterator();
		
		while (itr.hasNext()) {
			V prm = itr.next();
			super.put(prm.getName(), prm);
		}
		
		// The given set is adopted rather than copied, so later changes to it show through
		// getTreeSet.
		this.set = set; 
	}
	
	public TreeSet<V> getTreeSet() {
		return set;
	}
	
	public V remove(String key) {
		
		V p = super.remove(key);
		
		if (p != null) {
			set.remove(p);
		}
		return p;
	}
	
	public V remove(V value) {
		
		Set<String> set = this.keySet();
		for (String key : set) {
			if (get(key).equals(value)) {
				// Returning right after the removal keeps the key-set loop from going on over a
				// modified map.
				return remove(key);
			}
		}
		return null;
	}
	
	@Override
	public V get(Object key) {
		
		return super.get(key);
	}
	
	@Override
	public V put(String key, V value) {
		
		V v = super.put(key, value);
		// 置き換えた値は並びからも外します
		if (v != null) {
			this.set.remove(v);
		}
		this.set.add(value);
		return v;
	}
}
