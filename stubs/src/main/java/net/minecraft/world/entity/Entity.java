// Stand-in for Minecraft's Entity: a type, a level and a position.
package net.minecraft.world.entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.Level;

public class Entity {
	private final EntityType type;
	private final Level level;
	public double x, y, z;

	public Entity(EntityType type, Level level) {
		this.type = type;
		this.level = level;
	}

	public EntityType m_6095_() {
		return type;
	}

	public Level m_9236_() {
		return level;
	}

	public BlockPos m_20183_() {
		return BlockPos.m_274561_(x, y, z);
	}

	/**
	 * Writes only Pos; Minecraft also saves motion, rotation, UUID and more.
	 */
	public CompoundTag m_20240_(CompoundTag tag) {
		ListTag pos = new ListTag();
		pos.addAll(List.of(x, y, z));
		tag.m_128365_("Pos", pos);
		return tag;
	}
}
