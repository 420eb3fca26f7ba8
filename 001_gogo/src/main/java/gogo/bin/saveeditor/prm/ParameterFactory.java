/*
 * Keeps two static registries keyed by type name: ParameterIO handlers that read and write a value
 * at an address, and ParameterValue classes to instantiate. The static block registers handlers
 * for UnsignedByte, Word and DWord, and value classes for those three plus String and Boolean; the
 * put methods add or replace entries. The create helpers pair a fresh value with its matching
 * handler and a size of 1, 2 or 4 bytes. Each handler supplies a text-field editor that converts
 * between the value and decimal text.
 */
package gogo.bin.saveeditor.prm;

import gogo.bin.saveeditor.SaveDataReader;
import gogo.bin.saveeditor.SaveDataWriter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class ParameterFactory {
	
	@SuppressWarnings("rawtypes")
	static class DWordParameterIO extends ParameterIO<ParameterValue.DWord> {
		
		private DWordParameterIO() {}
		
		@Override
		public ParameterValue.DWord load(ParameterContext root, ParameterContext prm, SaveDataReader reader, int address, int size) {
			
			return new ParameterValue.DWord(reader.readDWord(address));
		}
		
		@Override
		public void store(ParameterContext root, ParameterContext prm, SaveDataWriter writer, int address, int size, ParameterValue.DWord value) {
			
			// intValue keeps the low 32 bits, so a stored 4294967295 is written as -1, which has
			// the same bit pattern.
			writer.writeInt(address, ((Number) value.getValue()).intValue());
		}

		@Override
		public ParameterEditorComponent createEditorComponent() {
			
			return new NumberEditorComponent() {

				@Override
				public String parseValue(ParameterValue value) {
					return String.valueOf(((ParameterValue.DWord) value).getValue());
				}
				
				// parseLong accepts text beyond int range, such as 4294967295; text that is not a
				// number throws NumberFormatException.
				@Override
				public void parseText(ParameterValue value, String text) {
					((ParameterValue.DWord) value).setValue(Long.parseLong(text));
				}
			};
		}
	}
	
	@SuppressWarnings("rawtypes")
	static class UnsignedByteParameterIO extends ParameterIO<ParameterValue.UnsignedByte> {
		
		private UnsignedByteParameterIO() {}
		
		@Override
		public ParameterValue.UnsignedByte load(ParameterContext root, ParameterContext prm, SaveDataReader reader, int address, int size) {
			
			return new ParameterValue.UnsignedByte(reader.readUnsignedByte(address));
		}
		
		@Override
		public void store(ParameterContext root, ParameterContext prm, SaveDataWriter writer, int address, int size, ParameterValue.UnsignedByte value) {
			
			// byteValue keeps the low 8 bits, so 200 is written as the byte 0xC8.
			writer.writeByte(address, ((Number) value.getValue()).byteValue());
		}

		@Override
		public ParameterEditorComponent createEditorComponent() {
			
			return new NumberEditorComponent() {

				@Override
				public String parseValue(ParameterValue value) {
					return String.valueOf(((ParameterValue.UnsignedByte) value).getValue());
				}
				
				@Override
				public void parseText(ParameterValue value, String text) {
					((ParameterValue.UnsignedByte) value).setValue(Integer.parseInt(text));
				}
			};
		}
	}
	
	@SuppressWarnings("rawtypes")
	public static class WordParameterIO extends ParameterIO<ParameterValue.Word> {
		
		@Override
		public ParameterValue.Word load(ParameterContext root, ParameterContext prm, SaveDataReader reader, int address, int size) {
			
			return new ParameterValue.Word(reader.readWord(address));
		}
		
		@Override
		public void store(ParameterContext root, ParameterContext prm, SaveDataWriter writer, int address, int size, ParameterValue.Word value) {
			
			writer.writeWord(address, ((Number) value.getValue()).intValue());
		}

		@Override
		public ParameterEditorComponent createEditorComponent() {
			
			return new NumberEditorComponent() {

				@Override
				public String parseValue(ParameterValue value) {
					return String.valueOf(((ParameterValue.Word) value).getValue());
				}
				
				@Override
				public void parseText(ParameterValue value, String text) {
					((ParameterValue.Word) value).setValue(Integer.parseInt(text));
				}
			};
		}
		
	}
	
	/**
	 * Both registries are static, so additions made through the put methods are seen by every
	 * later lookup.
	 */
	private static Map<String, ParameterIO<?>> ioMap = new HashMap<>();
	private static Map<String, Class<? extends ParameterValue>> valueClassMap = new HashMap<>();
	
	static {
		
		ioMap.put("UnsignedByte", new UnsignedByteParameterIO());
		ioMap.put("Word", new WordParameterIO());
		ioMap.put("DWord", new DWordParameterIO());
		
		valueClassMap.put("UnsignedByte", ParameterValue.UnsignedByte.class);
		valueClassMap.put("Word", ParameterValue.Word.class);
		valueClassMap.put("DWord", ParameterValue.DWord.class);
		valueClassMap.put("String", ParameterValue.StringValue.class);
		valueClassMap.put("Boolean", ParameterValue.BooleanValue.class);
	}
	
	public static ParameterContext createUnsignedByteParameter(String name, int address) {
		
		return new ParameterContext(name, address, 1, new ParameterValue.UnsignedByte(), getParameterIO("UnsignedByte"));
	}

	public static ParameterContext createWordParameter(String name, int address) {
		
		return new ParameterContext(name, address, 2, new ParameterValue.Word(), getParameterIO("Word"));
	}
	
	public static ParameterContext createDWordParameter(String name, int address) {
		
		return new ParameterContext(name, address, 4, new ParameterValue.DWord(), getParameterIO("DWord"));
	}
	
	public static ParameterValue createParameterValue(String name) {
		
		try {
			// An unregistered name makes get return null, so this line throws
			// NullPointerException, which is not caught. A class without an accessible no-argument
			// constructor prints a stack trace and yields null instead.
			return valueClassMap.get(name).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void putParameterValueClass(String name, Class<? extends ParameterValue> c) {
		
		// Registering a name that already exists replaces the earlier class; putParameterIO
		// behaves the same way for handlers.
		valueClassMap.put(name, c);
	}
	
	public static ParameterIO<?> getParameterIO(String name) {
		
		return ioMap.get(name);
	}
	
	public static void putParameterIO(String name, ParameterIO<?> io) {
		
		ioMap.put(name, io);
	}
	
	public static ParameterIO<?>[] getParameterIO() {
		
		// The array order follows the HashMap and is not sorted.
		return ioMap.values().toArray(new ParameterIO[ioMap.size()]);
	}
	
	public static String[] getSupportedParameterValueKey() {
		
		Set<String> set = valueClassMap.keySet();
		return set.toArray(new String[set.size()]);
	}
	
	public static String[] getSupportedParameterIOKey() {
		
		Set<String> set = ioMap.keySet();
		return set.toArray(new String[set.size()]);
	}
	
	/**
	 * The text field is itself the editor. load fills it from the context's value through
	 * parseValue, and store parses the text back into that same value object, so the context must
	 * already hold a value of the handler's type.
	 */
	static abstract class NumberEditorComponent extends JTextField implements ParameterEditorComponent {
		
		@Override
		public JComponent getEditorComponent(ParameterContext prm) {
			return this;
		}
		
		@Override
		public void load(ParameterContext prm) {
			setText(parseValue(prm.getValue()));
		}
		
		public abstract String parseValue(ParameterValue value);
		
		@Override
		public void store(ParameterContext dest) {
			parseText(dest.getValue(), getText());
		}
		
		public abstract void parseText(ParameterValue value, String text);
	}
}
