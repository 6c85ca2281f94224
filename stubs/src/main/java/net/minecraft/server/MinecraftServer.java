// Stand-in for Minecraft's MinecraftServer: one level (the overworld), its tick count and command dispatcher.
package net.minecraft.server;

import java.io.File;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class MinecraftServer {
	public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
	public int tickCount;
	private final ServerLevel overworld;

	public MinecraftServer(File world) {
		overworld = new ServerLevel(this, new DimensionDataStorage(new File(world, "data")));
	}

	public ServerLevel m_129880_(ResourceKey<Level> dimension) {
		// Only the overworld exists; nether and end keys give null here, unlike Minecraft.
		return dimension.equals(Level.f_46428_) ? overworld : null;
	}

	public ServerLevel m_129783_() {
		return overworld;
	}

	public int m_129921_() {
		return tickCount;
	}
}
