// Stand-in for Minecraft's ResourceLocation: "namespace:path", minecraft when no namespace is given.
package net.minecraft.resources;

public record ResourceLocation(String m_135827_, String path) {
	public ResourceLocation {
		// Minecraft throws ResourceLocationException, not IllegalArgumentException, for a bad id.
		if (!m_135827_.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) throw new IllegalArgumentException("Bad id: " + m_135827_ + ":" + path);
	}

	public ResourceLocation(String id) {
		this(id.indexOf(':') < 0 ? "minecraft" : id.substring(0, id.indexOf(':')), id.substring(id.indexOf(':') + 1));
	}

	public static ResourceLocation m_135820_(String id) {
		try {
			return new ResourceLocation(id);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		return m_135827_ + ":" + path;
	}
}
