// Stand-in for Minecraft's ServerLevel, the overworld: blocks in a map (unset is air), entities in a list, build height -64 to 320.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
	public final RandomSource f_46441_ = new RandomSource();
	public final Map<Long, BlockState> blocks = new HashMap<>();
	public final List<Entity> entities = new ArrayList<>();
	public long gameTime;
	private final MinecraftServer server;
	private final DimensionDataStorage dataStorage;

	public ServerLevel(MinecraftServer server, DimensionDataStorage dataStorage) {
		this.server = server;
		this.dataStorage = dataStorage;
	}

	public int m_141937_() {
		return -64;
	}

	public int m_151558_() {
		return 320;
	}

	public boolean m_46805_(BlockPos pos) {
		return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_();
	}

	public BlockState m_8055_(BlockPos pos) {
		return blocks.getOrDefault(pos.m_121878_(), Blocks.f_50016_.m_49966_());
	}

	/**
	 * Flags are ignored: no neighbour updates or client sync, which Minecraft does per flag.
	 */
	public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
		if (!m_46805_(pos)) return false;
		if (state.m_60795_()) blocks.remove(pos.m_121878_());
		else blocks.put(pos.m_121878_(), state);
		return true;
	}

	/**
	 * Empty here; Minecraft sends the event's sound or particles to nearby players.
	 */
	public void m_46796_(int type, BlockPos pos, int data) {
	}

	public long m_46467_() {
		return gameTime;
	}

	public ResourceKey<Level> m_46472_() {
		return f_46428_;
	}

	public MinecraftServer m_7654_() {
		return server;
	}

	public DimensionDataStorage m_8895_() {
		return dataStorage;
	}

	public boolean m_7967_(Entity entity) {
		if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false))) return false;
		return entities.add(entity);
	}
}
