// Stand-in for Minecraft's Block: one state a block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
	private static int nextId;
	private final BlockState state = new BlockState(this, nextId++);

	public BlockState m_49966_() {
		return state;
	}

	public static int m_49956_(BlockState state) {
		return state.id();
	}
}
