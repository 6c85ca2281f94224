// Stand-in for Minecraft's DimensionDataStorage: <world>/data/<name>.dat, by Java serialization.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
	private final File folder;
	private final Map<String, SavedData> cache = new HashMap<>();

	public DimensionDataStorage(File folder) {
		this.folder = folder;
	}

	public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
		return (T) cache.computeIfAbsent(name, n -> {
			File file = new File(folder, n + ".dat");
			if (!file.exists()) return create.get();
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				return load.apply((CompoundTag) in.readObject());
			} catch (Exception e) {
				// Minecraft logs an unreadable file and makes fresh data; this throws.
				throw new IllegalStateException("Could not read " + file, e);
			}
		});
	}

	public void m_78151_() throws Exception {
		folder.mkdirs();
		for (Map.Entry<String, SavedData> e : cache.entrySet()) {
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, e.getKey() + ".dat")))) {
				out.writeObject(e.getValue().m_7176_(new CompoundTag()));
			}
		}
	}
}
