/*
 * Drives a tree of ParameterContext nodes decoded from XML, walking each node's children in
 * tree-set order to initialize, clear, load and store values. Nodes carrying an IO object do the
 * work through it, while nodes without one only pass the walk down to their children. Load and
 * store add the offset of an optional SaveDataBlock to each address, and the block given to the
 * last load is kept for getParameterBlock.
 */
package gogo.bin.saveeditor;

import gogo.bin.saveeditor.prm.ParameterContext;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

public class ParameterModel {

	private ParameterContext root;
	private SaveDataBlock parameterBlock;

	public static ParameterModel createSaveEditorParameterModel(InputStream is) {
		XMLDecoder dec = new XMLDecoder(is);
		Object o = dec.readObject();
		if(o instanceof ParameterContext) {
			return new ParameterModel((ParameterContext)o);
		}else {
			System.err.println("unknown object \""+o+"\"");
			// Any other top-level object is reported on stderr and gives null, so callers must
			// check the result.
			return null;
		}
	}

	public static ParameterModel createSaveEditorParameterModel(File file) throws IOException {
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
		ParameterModel m = createSaveEditorParameterModel(bis);
		bis.close();
		return m;
	}

	public ParameterModel(ParameterContext root) {
		this.root = root;
	}

	public ParameterContext getRoot() {
		return root;
	}

	public void initParameters() {
		initParameters(root);
	}

	protected void initParameters(ParameterContext parent) {
		Iterator<ParameterContext> itr = parent.getChildMap().getTreeSet().iterator();
		while(itr.hasNext()) {
			ParameterContext p = itr.next();
			// A node with an IO is initialized as a unit and its children are not visited here.
			if(p.getIO()!=null) {
				p.getIO().init(p);
			}else {
				initParameters(p);
			}
		}
	}

	public void clearParameters() {
		clearParameters(root);
	}

	protected void clearParameters(ParameterContext parent) {
		Iterator<ParameterContext> itr = parent.getChildMap().getTreeSet().iterator();
		while(itr.hasNext()) {
			ParameterContext p = itr.next();
			// Nodes with an IO but no value yet fall through and have their children cleared
			// instead.
			if(p.getIO()!=null&&p.getValue()!=null) {
				p.getValue().clear();
			}else {
				clearParameters(p);
			}
		}
	}

	public void load(SaveDataReader reader,SaveDataBlock block) {
		load(root,reader, block);
	}

	protected void load(ParameterContext parent,SaveDataReader reader, SaveDataBlock block) {
		parameterBlock = block;
		int offset = block==null?0:block.getOffset();
		Iterator<ParameterContext> itr = parent.getChildMap().getTreeSet().iterator();
		while(itr.hasNext()) {
			ParameterContext p = itr.next();
			if(p.isEnabled()) {
				if(p.isLeaf()&&p.getIO()!=null){
					// With a block at offset 0x100 and an address of 0x20, the value is read from
					// 0x120.
					int address = offset+(p.isRelativeAddressMode()?p.getAbsoluteAddress():p.getAddress());
					p.setValue(p.getIO().load(root, p,reader,address,p.getSize()));
				}else {
					// Children are loaded before the parent's own IO, so the parent's load can
					// already see their values.
					load(p,reader, block);
					if(p.getIO()!=null){
						int address = offset+(p.isRelativeAddressMode()?p.getAbsoluteAddress():p.getAddress());
						p.setValue(p.getIO().load(root, p,reader,address,p.getSize()));
					}
				}
			}
		}
	}

	public void store(SaveDataWriter writer, SaveDataBlock block) {
		store(root, writer,block);
	}

	protected void store(ParameterContext parent, SaveDataWriter writer,SaveDataBlock block) {
		int offset = block==null?0:block.getOffset();
		Iterator<ParameterContext> itr = parent.getChildMap().getTreeSet().iterator();
		while(itr.hasNext()) {
			ParameterContext p = itr.next();
			if(p.isEnabled()){
				if(p.getIO()!=null){
					int address = offset+(p.isRelativeAddressMode()?p.getAbsoluteAddress():p.getAddress());
					p.getIO().storeValue(root, p,writer,address,p.getSize(),p.getValue());
					// Unlike load, the parent is written before its children, so where ranges
					// overlap the children's bytes land last.
					if(!p.isLeaf()) store(p, writer, block);
				}else {
					store(p, writer, block);
				}
			}
		}
	}

	public SaveDataBlock getParameterBlock() {
		return parameterBlock;
	}

}
