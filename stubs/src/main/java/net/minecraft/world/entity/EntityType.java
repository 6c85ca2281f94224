// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType {
	public static Entity m_20645_(CompoundTag tag, Level level, Function<Entity, Entity> onCreated) {
		ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
		EntityType type = id == null ? null : ForgeRegistries.ENTITY_TYPES.getValue(id);
		if (type == null) return null;
		// Restores only the position; Minecraft loads all saved data and passengers too.
		Entity entity = new LivingEntity(type, level);
		ListTag pos = tag.m_128437_("Pos", 6);
		entity.x = pos.m_128772_(0);
		entity.y = pos.m_128772_(1);
		entity.z = pos.m_128772_(2);
		return onCreated.apply(entity);
	}
}
