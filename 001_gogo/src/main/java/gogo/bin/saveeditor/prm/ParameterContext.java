/*
 * Describes one save-data parameter as a node in a tree: its name, value, size, address relative
 * to its parent, and the ParameterIO that reads and writes it. Children sit in a ParameterMap
 * keyed by name and ordered by compareTo, and each child links back to its parent. addChild,
 * removeChild and changeName keep both sides of that link in step. getAbsoluteAddress sums offsets
 * up the parent chain, and clone copies a whole subtree.
 */
package gogo.bin.saveeditor.prm;

import java.util.Iterator;

public class ParameterContext implements Comparable<ParameterContext>, Cloneable {
	
	protected String name;
	protected ParameterValue value;
	protected int address, size;
	protected ParameterIO<?> io;
	protected boolean enabled;
	protected boolean relativeAddressMode;
	/**
	 * A lower priority sorts first in compareTo; the constructors start every context at 50.
	 */
	protected int priority;
	
	protected String ioName;
	protected String description;
	
	private ParameterContext parent;
	private ParameterMap<ParameterContext> childMap = new ParameterMap<>();
	
	public ParameterContext(String name, int address, int size, ParameterValue value, ParameterIO<?> io) {
		this.name = name;
		this.address = address;
		this.size = size;
		this.value = value;
		this.io = io;
		this.priority = 50;
		this.enabled = true;
		this.relativeAddressMode = true;
	}
	
	public ParameterContext(String name, ParameterValue param, ParameterIO<?> io) {
		this(name, 0, 0, param, io);
	}
	
	public ParameterContext() {
		this(null, null, null);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/** 名前を変更します。
	 * <br>正しく変更された場合にのみ{@code true}を返します。
	 * @param newName 新しい名前
	 * @return 正しく変更された場合に{@code true}
	 */
	public boolean changeName(String newName) {
		
		// A root has no sibling map whose keys must stay unique, so it renames at once.
		if (parent == null) {
			setName(newName);
			return true;
		} else {
			ParameterMap<ParameterContext> map = parent.getChildMap();
			if (map.containsKey(newName)) {
				return false;
			}
			
			// Removing under the old key before putting under the new one keeps the map's keys and
			// its sorted set in step. If nothing was stored under the old name, the rename is
			// refused and the name stays.
			ParameterContext deleted = map.remove(name);
			if (deleted == null) {
				return false;
			}
			System.out.printf("Parameter#changeName(String) %s => %s\n", name, newName);
			setName(newName);
			map.put(newName, this);
			return true;
		}
	}

	public ParameterValue getValue() {
		return value;
	}

	public void setValue(ParameterValue value) {
		this.value = value;
	}

	public int getAddress() {
		return address;
	}

	public void setAddress(int address) {
		this.address = address;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public ParameterIO<?> getIO() {
		return io;
	}
	
	void setIO(ParameterIO<?> io) {
		this.io = io;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	public String getIOName() {
		return ioName;
	}

	public void setIOName(String prmIOName) {
		this.ioName = prmIOName;
		
		// An unknown IO name still records ioName but keeps the IO set before.
		ParameterIO<?> io = ParameterFactory.getParameterIO(prmIOName);
		if (io != null) {
			setIO(io);
		}
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public int getAbsoluteAddress() {
		
		if (parent == null) {
			return address;
		}
		// A child at 4, under a parent at 0x100 whose own parent sits at 0x10, yields 0x114.
		return address + parent.getAbsoluteAddress();
	}
	
	public ParameterContext getParent() {
		return parent;
	}
	
	public void setParent(ParameterContext parent) {
		this.parent = parent;
	}
	
	public boolean addChild(ParameterContext child) {
		
		// A duplicate name is refused, and the child's parent is left as it was.
		if (this.childMap.containsKey(child.getName())) {
			return false;
		}
		this.childMap.put(child.getName(), child);
		child.setParent(this);
		return true;
	}
	
	public boolean removeChild(ParameterContext child) {
		
		// ParameterMap.remove(V) scans for this exact object, since equals is not overridden here,
		// so the lookup does not depend on the child's current name.
		ParameterContext p = this.childMap.remove(child);
		if (p == null) {
			return false;
		}
		
		child.setParent(null);
		return true;
	}
	
	public int getChildCount() {
		return childMap.size();
	}
	
	public boolean isLeaf() {

		if (this.childMap.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int compareTo(ParameterContext o) {
		
		int p1 = getPriority();
		int p2 = o.getPriority();
		
		if (p1 > p2) {
			return 1;
		} else if (p1 < p2) {
			return -1;
		} else {
			
			if (this.getAddress() > o.getAddress()) {
				return 1;
			} else if (this.getAddress() < o.getAddress()) {
				return -1;
			}
		}
		
		return this.name.compareTo(o.name);
	}

	
	public ParameterMap<ParameterContext> getChildMap() {
		return childMap;
	}
	
	public void setChildMap(ParameterMap<ParameterContext> childMap) {
		this.childMap = childMap;
	}

	@Override
	public ParameterContext clone() {
		
		// Children are cloned recursively into a new map, so the copy does not share its child map
		// or its value with this node.
		try {
			
			// super.clone copies fields shallowly, so the copy shares io and keeps this node's
			// parent, while only the cloned children point at the copy.
			ParameterContext p = (ParameterContext) super.clone();
			ParameterMap<ParameterContext> cMap = new ParameterMap<>();
			
			Iterator<ParameterContext> itr = this.childMap.getTreeSet().iterator();
			while (itr.hasNext()) {
				ParameterContext child = itr.next().clone();
				cMap.put(child.getName(), child);
				child.setParent(p);
			}
			p.setChildMap(cMap);
			if (value != null) {
				p.setValue(value.clone());
			}
			
			return p;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public String toString() {
		// A context named hp at address 0x1A with size 2 prints as hp, a tab, $0000001Ah(2), a
		// tab, and then the value.
		return String.format("%s\t$%08Xh(%d)\t%s", name, address, size, value == null ? null : value.toString());
	}

	public void setRelativeAddressMode(boolean relativeAddressMode) {
		this.relativeAddressMode = relativeAddressMode;
	}

	public boolean isRelativeAddressMode() {
		return this.relativeAddressMode;
	}
}
