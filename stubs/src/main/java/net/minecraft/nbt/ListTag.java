// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Object> {
	public double m_128772_(int i) {
		// A negative index throws here, while Minecraft's ListTag returns 0.
		return i < size() && get(i) instanceof Double d ? d : 0;
	}
}
