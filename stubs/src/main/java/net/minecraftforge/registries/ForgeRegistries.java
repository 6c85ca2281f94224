// Stand-in for Forge's ForgeRegistries: ids to objects and back.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
	public static final ForgeRegistry<Block> BLOCKS = new ForgeRegistry<>();
	public static final ForgeRegistry<EntityType> ENTITY_TYPES = new ForgeRegistry<>();

	public static class ForgeRegistry<T> {
		private final Map<ResourceLocation, T> values = new HashMap<>();
		private final Map<T, ResourceLocation> keys = new HashMap<>();

		public void register(String id, T value) {
			values.put(new ResourceLocation(id), value);
			keys.put(value, new ResourceLocation(id));
		}

		public ResourceLocation getKey(T value) {
			return keys.get(value);
		}

		public boolean containsKey(ResourceLocation id) {
			return values.containsKey(id);
		}

		/**
		 * An unknown id gives null in this stub, while Forge's defaulted registries return their
		 * default value, such as air for blocks.
		 */
		public T getValue(ResourceLocation id) {
			return values.get(id);
		}
	}
}
