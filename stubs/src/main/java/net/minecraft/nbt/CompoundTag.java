// Stand-in for Minecraft's CompoundTag: map-backed, saved by Java serialization.
package net.minecraft.nbt;

import java.util.HashMap;

public class CompoundTag extends HashMap<String, Object> {
	public void m_128365_(String key, Object tag) {
		put(key, tag);
	}

	public void m_128359_(String key, String value) {
		put(key, value);
	}

	public void m_128379_(String key, boolean value) {
		put(key, value);
	}

	public void m_128356_(String key, long value) {
		put(key, value);
	}

	public String m_128461_(String key) {
		return get(key) instanceof String s ? s : "";
	}

	public boolean m_128471_(String key) {
		return get(key) instanceof Boolean b && b;
	}

	public long m_128454_(String key) {
		return get(key) instanceof Long l ? l : 0;
	}

	public CompoundTag m_128469_(String key) {
		return get(key) instanceof CompoundTag t ? t : new CompoundTag();
	}

	/**
	 * The type is ignored; Minecraft gives an empty list when elements differ in type.
	 */
	public ListTag m_128437_(String key, int type) {
		return get(key) instanceof ListTag l ? l : new ListTag();
	}

	public CompoundTag m_6426_() {
		CompoundTag copy = new CompoundTag();
		forEach((k, v) -> copy.put(k, v instanceof CompoundTag t ? t.m_6426_() : v instanceof ListTag l ? l.clone() : v));
		return copy;
	}
}
